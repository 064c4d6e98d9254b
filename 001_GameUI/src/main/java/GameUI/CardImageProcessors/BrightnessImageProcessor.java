/*
 * Adjusts brightness once. RescaleOp multiplies red, green and blue by factor and leaves alpha
 * unchanged.
 */
package GameUI.CardImageProcessors;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;

import javax.swing.ImageIcon;

/**
 * Один раз меняет яркость изображения карты (factor > 1 - ярче, < 1 - темнее).
 */
public class BrightnessImageProcessor extends BasicImageProcessor {
    private float factor;

    public BrightnessImageProcessor(float factor) {
        this.factor = factor;
    }

    public ImageIcon getProcessedImage(Image image, ImageObserver observer) {
        BufferedImage copy = copyImage(image, observer);
        if (copy == null) return new ImageIcon(image);
        // The processor is removed on the first call that gets a copy, so this processor applies
        // the change only once.
        done();
        return new ImageIcon(brightness(copy, factor));
    }
}
