/*
 * Turns the card's delta angle in a straight line, from its value at the first frame to radians,
 * around the image centre.
 */
package GameUI.CardAnimators;

import GameUI.NewGameFieldCard;

import java.awt.geom.AffineTransform;

/**
 * Поворачивает карту (относительно центра) до угла radians за frames кадров.
 */
public class SimpleRotateAnimator extends BasicMoveAnimator {
    private double radians;
    private double startDelta;

    public SimpleRotateAnimator(NewGameFieldCard card, double radians, int frames) {
        super(card, frames);
        this.radians = radians;
    }

    protected void start() {
        startDelta = card.getDelta();
    }

    protected AffineTransform step(AffineTransform transform, double part) {
        double newDelta = between(startDelta, radians, part);
        // Only the angle change since the last step is added. From 0 to π/2 over 2 frames, each
        // call rotates by π/4.
        transform.rotate(newDelta - card.getDelta(), centerX(), centerY());
        card.setDelta(newDelta);
        return transform;
    }
}
