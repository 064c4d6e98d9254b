/*
 * Drives card animators and image processors by painting one field card onto an off-screen canvas.
 * Each test then checks position, scale, the field's count of running animators and the drawn
 * pixels. Every card gets a solid red image, and that image is shared across cards, so the last
 * test can check that the processors leave it red.
 */
package GameUI;

import static org.junit.Assert.*;

import GameUI.CardAnimators.SimpleMoveAnimator;
import GameUI.CardAnimators.SimpleScaleAnimator;
import GameUI.CardImageProcessors.BlackDotImageAnimator;
import GameUI.CardImageProcessors.BlinkImageAnimator;

import ZenteRa.Card;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.HashMap;

import javax.swing.ImageIcon;

import org.junit.Test;

/** Card animators and image processors driven through NewGameFieldCard.paint (one paint = one frame). */
public class CardAnimationTest {
    private final NewGameField gf = NewGameField.getInstance();
    private final BufferedImage canvas = new BufferedImage(1024, 768, BufferedImage.TYPE_INT_RGB);
    private final Graphics2D g = canvas.createGraphics();
    /**
     * At scale 0.55 this 250x347 image is drawn 137x190 (250 * 0.55 = 137.5 and 347 * 0.55 =
     * 190.85, truncated).
     */
    private final BufferedImage shared = new BufferedImage(250, 347, BufferedImage.TYPE_INT_RGB);

    private NewGameFieldCard card() {
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("card_type", "krip");
        args.put("card_image", "test");
        Graphics2D s = shared.createGraphics();
        s.setColor(Color.RED);
        s.fillRect(0, 0, 250, 347);
        s.dispose();
        NewGameFieldCard card = new NewGameFieldCard(new Card(args));
        card.setCardImage(new ImageIcon(shared));
        return card;
    }

    @Test
    public void moveThenScaleChainEndsOnTargets() {
        NewGameFieldCard card = card();
        SimpleMoveAnimator move = new SimpleMoveAnimator(card, 500, 100, 5);
        move.setNextAnimator(new SimpleScaleAnimator(card, 0.55, 4));
        card.addMoveAnimator(move);
        card.paint(g);
        assertEquals(260, card.getX_coord(), 1e-9);
        int paints = 1;
        // Paints until no position animator is left; the cap of 20 makes a stuck chain fail the
        // count check instead of looping forever. Throughout the run the whole chain counts as one
        // running animator.
        while (!card.__debug__getPositionAnimators().isEmpty() && paints < 20) {
            assertEquals(1, gf.getAnimatorsRunning());
            card.paint(g);
            paints++;
        }
        assertEquals(8, paints);
        assertEquals(0, gf.getAnimatorsRunning());
        assertEquals(500.0, card.getX_coord(), 0);
        assertEquals(100.0, card.getY_coord(), 0);
        assertEquals(0.55, card.getScale(), 0);
        // the last frame is drawn at the target: 137x190 around (500, 100)
        assertEquals(Color.RED.getRGB(), canvas.getRGB(500 + 60, 100 + 85));
        // A point 75 pixels right of (500, 100) lies past the half width of 68, so it falls
        // outside the drawn card.
        assertNotEquals(Color.RED.getRGB(), canvas.getRGB(500 + 75, 100));
    }

    @Test
    public void finishAnimationMidChainJumpsToFinalState() {
        NewGameFieldCard card = card();
        SimpleMoveAnimator move = new SimpleMoveAnimator(card, 400, 300, 10);
        move.setNextAnimator(new SimpleMoveAnimator(card, 700, 50, 10));
        SimpleScaleAnimator scale = new SimpleScaleAnimator(card, 0.5, 10);
        scale.setNextAnimator(new SimpleScaleAnimator(card, 0.25, 10));
        card.addMoveAnimator(move);
        card.addMoveAnimator(scale);
        for (int i = 0; i < 3; i++) card.paint(g);
        // Called partway through, so both chains must jump to the values of their second steps,
        // (700, 50) and 0.25, with no animator left running.
        card.finishAnimation();
        assertEquals(0, gf.getAnimatorsRunning());
        // One more paint must leave the final values in place.
        card.paint(g);
        assertEquals(700.0, card.getX_coord(), 0);
        assertEquals(50.0, card.getY_coord(), 0);
        assertEquals(0.25, card.getScale(), 0);
        assertEquals(0, gf.getAnimatorsRunning());
    }

    @Test
    public void imageProcessorsLeaveSharedImageAndDetach() {
        NewGameFieldCard card = card();
        card.addImageProcessor(new BlackDotImageAnimator(3));
        for (int i = 0; i < 3; i++) card.paint(g);
        // After its three frames the processor has given the card an image of its own in place of
        // the shared one.
        assertNotSame(shared, card.getCardImage().getImage());
        ImageIcon dotted = card.getCardImage();
        card.paint(g);
        // Once the dot processor has ended, further paints keep the same icon.
        assertSame(dotted, card.getCardImage());

        card.addImageProcessor(new BlinkImageAnimator());
        assertEquals(1, gf.getAnimatorsRunning());
        // The blink runs for LONG_ANIMATION paints, then detaches and leaves the dotted image it
        // started from.
        for (int i = 0; i < NewUIConstants.LONG_ANIMATION; i++) card.paint(g);
        assertEquals(0, gf.getAnimatorsRunning());
        assertSame(dotted.getImage(), card.getCardImage().getImage());

        // Checked on a 7-pixel grid, the shared image must still be red after both processors.
        for (int x = 0; x < 250; x += 7)
            for (int y = 0; y < 347; y += 7)
                assertEquals(Color.RED.getRGB(), shared.getRGB(x, y));
    }
}
