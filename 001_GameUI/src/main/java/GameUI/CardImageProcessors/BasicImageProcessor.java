package GameUI.CardImageProcessors;

import GameUI.NewGameFieldCard;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.awt.image.RescaleOp;

import javax.swing.ImageIcon;

/**
 * Обработчик изображения карты: вызывается при каждой перерисовке карты и
 * возвращает новое изображение (исходное общее для всех карт с этим именем - его не трогаем).
 */
public abstract class BasicImageProcessor {
    protected NewGameFieldCard card;

    public void setGameFieldCard(NewGameFieldCard card) {
        this.card = card;
    }

    public abstract ImageIcon getProcessedImage(Image image, ImageObserver observer);

    //Копия изображения для рисования; null, если размер неизвестен (тогда обработчик снимается).
    protected BufferedImage copyImage(Image image, ImageObserver observer) {
        // The size is -1 while the image is not yet loaded.
        int w = image.getWidth(observer), h = image.getHeight(observer);
        // The processor removes itself. Callers then return the unprocessed image.
        if (w <= 0 || h <= 0) {
            done();
            return null;
        }
        // ARGB keeps the transparency of the source.
        BufferedImage copy = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = copy.createGraphics();
        g.drawImage(image, 0, 0, observer);
        g.dispose();
        return copy;
    }

    protected static BufferedImage brightness(BufferedImage image, float factor) {
        // Multiplies red, green and blue by factor and keeps alpha. Example: 1.6 turns 100 into
        // 160, and 200 clamps to 255.
        return new RescaleOp(new float[] {factor, factor, factor, 1f}, new float[4], null).filter(image, null);
    }

    protected void done() {
        card.removeImageProcessor(this);
    }
}
