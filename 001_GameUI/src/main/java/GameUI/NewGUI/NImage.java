/*
 * Paints an ImageIcon at the component's position, taken either from a given icon or loaded from a
 * file path.
 */
package GameUI.NewGUI;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.ImageIcon;

public class NImage extends AbstractGUIComponent{
	ImageIcon image;

	public NImage(ImageIcon image) {
		this.image = image;
	}

	public NImage(String path) {
		image = new ImageIcon(path);
	}

	@Override
	public void doPaint(Graphics g) {
		((Graphics2D)g).drawImage(image.getImage(), getX(), getY(), image.getImageObserver());
	}

}
