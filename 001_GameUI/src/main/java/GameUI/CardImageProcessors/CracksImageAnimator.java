/*
 * Picks a random impact point and six directions on the first call. On each later call it extends
 * every crack by one segment in a slightly bent direction. It removes itself after frames calls.
 */
package GameUI.CardImageProcessors;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.util.Random;

import javax.swing.ImageIcon;

/**
 * Гибель крипа: за frames кадров от точки удара по карте расходятся трещины.
 */
public class CracksImageAnimator extends BasicImageProcessor {
    private static final int CRACKS = 6;
    private int frames;
    private int frame = 0;
    private Random random = new Random();
    private double[] x, y, angle;

    public CracksImageAnimator(int frames) {
        this.frames = frames;
    }

    public ImageIcon getProcessedImage(Image image, ImageObserver observer) {
        BufferedImage copy = copyImage(image, observer);
        if (copy == null) return new ImageIcon(image);
        int w = copy.getWidth(), h = copy.getHeight();
        if (x == null) {
            x = new double[CRACKS];
            y = new double[CRACKS];
            angle = new double[CRACKS];
            // The impact point falls between 0.3 and 0.7 of the width and of the height.
            double cx = w * (0.3 + 0.4 * random.nextDouble()), cy = h * (0.3 + 0.4 * random.nextDouble());
            for (int i = 0; i < CRACKS; i++) {
                x[i] = cx;
                y[i] = cy;
                // Directions are spread around the circle with jitter of up to half a sector:
                // crack i starts between 2π·i/6 and 2π·(i+0.5)/6.
                angle[i] = 2 * Math.PI * (i + random.nextDouble() * 0.5) / CRACKS;
            }
        }
        //Каждый кадр удлиняет каждую трещину на один излом.
        double length = Math.max(w, h) * 0.8 / Math.max(frames, 1);
        // Each segment is 0.8 of the longer side divided by frames, and max(frames, 1) avoids
        // division by zero. For a 100×140 image with frames 8, each segment is 14 px, or 112 px in
        // total.
        Graphics2D g = copy.createGraphics();
        g.setColor(Color.BLACK);
        g.setStroke(new BasicStroke(3));
        // Each call draws only the newest segment of every crack onto the copy it receives. The x
        // and y arrays keep the crack tips between calls.
        for (int i = 0; i < CRACKS; i++) {
            // Every step bends the direction by up to ±0.4 radians.
            angle[i] += (random.nextDouble() - 0.5) * 0.8;
            double nx = x[i] + Math.cos(angle[i]) * length, ny = y[i] + Math.sin(angle[i]) * length;
            g.drawLine((int) x[i], (int) y[i], (int) nx, (int) ny);
            x[i] = nx;
            y[i] = ny;
        }
        g.dispose();
        frame++;
        if (frame >= frames) done();
        return new ImageIcon(copy);
    }
}
