/*
 * Base for drawable effects: each paint draws one frame and counts down the public counter
 * lifetime.
 */
package GameUI.FX;

import java.awt.Graphics2D;

abstract public class Sprite {

	public abstract void paint(Graphics2D g);

	public int counter;

	public int getCounter() {
		return counter;
	}

	public void setCounter(int counter) {
		this.counter = counter;
	}
	
	
}
