/*
 * Contract for a widget that paints itself and reports event handling.
 */
package GameUI.NewGUI;

import java.awt.Graphics;

public interface NewGUIComponent {
	public void doPaint(Graphics g);
	public boolean eventProcessed();
}
