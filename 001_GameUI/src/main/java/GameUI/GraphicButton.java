/*
 * A Swing button that ignores repaint requests from the OS, takes no focus and is opaque. The text
 * constructors use 6-point bold Verdana. The icon constructor removes the border and content fill,
 * shows the same icon for the normal, rollover and pressed states, and sizes the button to the
 * icon.
 */
package GameUI;

import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JButton;

class GraphicButton extends JButton {
	public GraphicButton(String text) {
		super(text);
		this.setIgnoreRepaint(true);
		this.setFocusable(false);
		this.setOpaque(true);
		
		Font myFont = new Font("Verdana", Font.BOLD, 6);
		this.setFont(myFont);

	}
	
	public GraphicButton() {
		super();
		this.setIgnoreRepaint(true);
		this.setFocusable(false);
		this.setOpaque(true);
		
		Font myFont = new Font("Verdana", Font.BOLD, 6);
		this.setFont(myFont);

	}
	
	public GraphicButton(ImageIcon icon){
		super();
		this.setIgnoreRepaint(true);
		this.setFocusable(false);
		this.setBorder(null);
		this.setContentAreaFilled(false);
		this.setOpaque(true);
		this.setIcon(icon);
		this.setRolloverIcon(icon);
		this.setPressedIcon(icon);
		this.setSize(icon.getIconWidth(), icon.getIconHeight());		
	}
	
}
