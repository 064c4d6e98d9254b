/*
 * On each repaint, makes a copy of the image it is given and paints two random translucent black
 * dots on it. After frames successful repaints it removes itself from the card.
 */
package GameUI.CardImageProcessors;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.util.Random;

import javax.swing.ImageIcon;

/**
 * Повреждение: за frames кадров на карте появляются черные пятна (остаются до восстановления изображения).
 */
public class BlackDotImageAnimator extends BasicImageProcessor {
    private int frames;
    private int frame = 0;
    private Random random = new Random();

    public BlackDotImageAnimator(int frames) {
        this.frames = frames;
    }

    public ImageIcon getProcessedImage(Image image, ImageObserver observer) {
        BufferedImage copy = copyImage(image, observer);
        // If the image size is unknown, copyImage has already removed this processor, and the
        // image is returned unchanged.
        if (copy == null) return new ImageIcon(image);
        Graphics2D g = copy.createGraphics();
        g.setColor(new Color(0, 0, 0, 200));
        for (int i = 0; i < 2; i++) {
            // nextInt(16) gives 0 to 15, so d ranges from 8 to 23. Centres are random points in
            // the image, so dots can overhang the edges.
            int d = 8 + random.nextInt(16);
            g.fillOval(random.nextInt(copy.getWidth()) - d / 2, random.nextInt(copy.getHeight()) - d / 2, d, d);
        }
        g.dispose();
        frame++;
        // With frames 10, the tenth call removes the processor but still returns its dotted copy.
        if (frame >= frames) done();
        return new ImageIcon(copy);
    }
}
