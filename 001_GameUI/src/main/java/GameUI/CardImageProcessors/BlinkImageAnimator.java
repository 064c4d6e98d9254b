/*
 * On the first call with a known size, stores the source image and a copy brightened by 1.6. It
 * then alternates between the two every three frames. After NewUIConstants.LONG_ANIMATION frames
 * it removes itself and returns the source.
 */
package GameUI.CardImageProcessors;

import GameUI.NewUIConstants;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;

import javax.swing.ImageIcon;

/**
 * Карта несколько раз вспыхивает (перед взрывом), потом возвращается к исходному изображению.
 */
public class BlinkImageAnimator extends BasicImageProcessor {
    private Image source;
    private BufferedImage bright;
    private int frame = 0;

    public ImageIcon getProcessedImage(Image image, ImageObserver observer) {
        // source stays null until a copy succeeds, so the preparation is retried on later calls.
        // Once it succeeds, later images passed in are ignored.
        if (source == null) {
            bright = copyImage(image, observer);
            if (bright == null) return new ImageIcon(image);
            source = image;
            bright = brightness(bright, 1.6f);
        }
        frame++;
        if (frame >= NewUIConstants.LONG_ANIMATION) {
            done();
            return new ImageIcon(source);
        }
        // Integer division by 3: frames 1–2 are bright, 3–5 show the source, 6–8 are bright, and
        // so on.
        return new ImageIcon((frame / 3) % 2 == 0 ? bright : source);
    }
}
