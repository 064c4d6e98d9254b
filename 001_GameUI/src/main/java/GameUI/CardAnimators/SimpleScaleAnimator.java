/*
 * Moves the card's scale in a straight line, from its value at the first frame to scale, keeping
 * the image centre fixed.
 */
package GameUI.CardAnimators;

import GameUI.NewGameFieldCard;

import java.awt.geom.AffineTransform;

/**
 * Масштабирует карту (относительно центра) до scale за frames кадров.
 */
public class SimpleScaleAnimator extends BasicMoveAnimator {
    private double scale;
    private double startScale;

    public SimpleScaleAnimator(NewGameFieldCard card, double scale, int frames) {
        super(card, frames);
        this.scale = scale;
    }

    protected void start() {
        startScale = card.getScale();
    }

    protected AffineTransform step(AffineTransform transform, double part) {
        double newScale = between(startScale, scale, part);
        double oldScale = card.getScale();
        // When the current scale is 0, the ratio is skipped because it would divide by zero. The
        // scale field is still updated.
        if (oldScale != 0) {
            int cx = centerX(), cy = centerY();
            transform.translate(cx, cy);
            // The ratio takes the previous scale to the new one. From 1 to 2 over 2 frames, the
            // factors are 1.5/1 and then 2/1.5. The translates around it keep the centre in place.
            transform.scale(newScale / oldScale, newScale / oldScale);
            transform.translate(-cx, -cy);
        }
        card.setScale(newScale);
        return transform;
    }
}
