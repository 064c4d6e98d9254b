/*
 * A rectangular clickable button with an optional label. It darkens while hovered and runs its
 * action when clicked inside its bounds.
 */
package GameUI.NewGUI;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;

public class NButton extends AbstractGUIComponent{
	
	/**
	 * Default geometry is 80x30 at (50,50).
	 */
	public NButton(){
		this.x = 50;
		this.y = 50;
		this.dimX = 80;
		this.dimY = 30;
	}
	
	public NButton(int x, int y, int dimX, int dimY) {
		this.setX(x);
		this.setY(y);
		this.setDimX(dimX);
		this.setDimY(dimY);
	}
	
	public NButton(String label, int x, int y, int dimX, int dimY) {
		this.setLabel(label);
		this.setX(x);
		this.setY(y);
		this.setDimX(dimX);
		this.setDimY(dimY);
	}

	/**
	 * Draws at x and y as given; NFrame shifts these to screen coordinates before painting. The
	 * text starts half of ten pixels per character to the right, so "OK" starts at x+10. The
	 * baseline is at y+dimY/2+5, which is y+20 for a height of 30.
	 */
	@Override
	public void doPaint(Graphics g) {
		Graphics2D g2d = (Graphics2D)g;
		g2d.setFont(new Font("Tahoma", Font.BOLD, 15));
		if(pointed){
			g2d.setColor(Color.DARK_GRAY);
			g2d.fillRect(x, y, dimX, dimY);
			if(getLabel() != null){
				g2d.setColor(Color.WHITE);
				g2d.drawString(getLabel(), getX() + (getLabel().length()*10)/2, (getY() + dimY/2) + 5);
			}
		}
		g2d.setColor(Color.BLACK);		
		if(getLabel() != null && !pointed){
			g2d.drawString(getLabel(), getX() + (getLabel().length()*10)/2,  (getY() + dimY/2) + 5 );
		}
		g2d.drawRect(getX() + 1, getY() + 1, dimX - 3, dimY - 3);
	}

	@Override
	public void processMouseEvent(MouseEvent e) {
		super.processMouseEvent(e);
		if(e.getID() == MouseEvent.MOUSE_CLICKED){
			if(inBounds(e.getX(), e.getY())){
				if(mainAction != null){
					mainAction.doAction();
				}
			}
		}
	}
}
