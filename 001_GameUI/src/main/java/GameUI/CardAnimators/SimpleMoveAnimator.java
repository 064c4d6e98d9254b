/*
 * Moves the card's centre coordinates in a straight line, from their value at the first frame to
 * (x, y), over frames frames.
 */
package GameUI.CardAnimators;

import GameUI.NewGameFieldCard;

import java.awt.geom.AffineTransform;

/**
 * Перемещает центр карты в точку (x, y) за frames кадров.
 */
public class SimpleMoveAnimator extends BasicMoveAnimator {
    private double x, y;
    private double startX, startY;

    public SimpleMoveAnimator(NewGameFieldCard card, double x, double y, int frames) {
        super(card, frames);
        this.x = x;
        this.y = y;
    }

    protected void start() {
        startX = card.getX_coord();
        startY = card.getY_coord();
    }

    protected AffineTransform step(AffineTransform transform, double part) {
        double newX = between(startX, x, part);
        double newY = between(startY, y, part);
        // Only the change since the previous step is added. For example, going from 0 to 100 over
        // 4 frames moves to 25, 50, 75 and 100, adding 25 each time.
        transform.translate(newX - card.getX_coord(), newY - card.getY_coord());
        card.setX_coord(newX);
        card.setY_coord(newY);
        return transform;
    }
}
