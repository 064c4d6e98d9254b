/*
 * Rotates a streamed image a quarter turn anticlockwise by swapping its width and height and
 * rearranging each delivered pixel block before passing it on to the consumer.
 */
package GameUI;

import java.awt.image.ColorModel;
import java.awt.image.ImageFilter;

/**
 * An image filter which turns the image 90 degrees anticlockwise.
 */
public class RotateFilter extends ImageFilter
{
  public void setHints(int hints)
  {
    // Rotated blocks no longer arrive top-down in complete scanlines, so those hints are cleared
    // before the consumer sees them.
    consumer.setHints(hints & ~(TOPDOWNLEFTRIGHT | COMPLETESCANLINES));
  }

  public void setDimensions(int width, int height)
  {
    consumer.setDimensions(height, width);
  }

  public void setPixels(int x, int y, int w, int h, ColorModel model, byte[] pixels, int off, int scansize)
  {
    byte[] dest = new byte[pixels.length];
    // Destination row row, column col takes source row col counted from the right end of its
    // scanline; with w = 3, h = 2, scansize = 3, off = 0, dest[0] = pixels[2].
    for (int col = 0; col < h; col++)
      for (int row = 0; row < w; row++)
        dest[row * h + col] = pixels[(col + 1) * scansize - row - 1 + off];
    consumer.setPixels(y, x, h, w, model, dest, 0, h);
  }

  public void setPixels(int x, int y, int w, int h, ColorModel model, int[] pixels, int off, int scansize)
  {
    int[] dest = new int[pixels.length];
    for (int col = 0; col < h; col++)
      for (int row = 0; row < w; row++)
        dest[row * h + col] = pixels[(col + 1) * scansize - row - 1 + off];
    consumer.setPixels(y, x, h, w, model, dest, 0, h);
  }
}
