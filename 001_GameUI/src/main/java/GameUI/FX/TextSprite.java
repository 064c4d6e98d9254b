/*
 * Draws a bold text banner that drifts by a fixed step on each paint and fades from opaque toward
 * transparent over counter paints.
 */
package GameUI.FX;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;

public class TextSprite extends Sprite
{
	public int x;
	public int y;
	public int x_step;
	public int y_step;
	public String banner;
	protected Color color;
	protected float fading;
	protected float fading_step;
	
	public TextSprite(int x, int y, int x_step, int y_step, String banner, int counter, Color color)
	{
		this.x = x;
		this.y = y;
		this.x_step = x_step;
		this.y_step = y_step;
		this.counter = counter;
		this.banner = banner;
		this.color = color;
		fading = 1;
		// Fading drops by 1/counter on each paint. With counter 20 it falls from 1 toward 0 in
		// steps of 0.05, and AlphaComposite.getInstance accepts only values from 0 to 1.
		fading_step = 1 / (float)counter;
	}

	@Override
	public void paint(Graphics2D g)
	{	
		if ( banner != null )
		{
			// With no color given, text that contains a minus sign, such as -5, is red, and any
			// other text, such as +3, is blue.
			if ( color == null )
			{
				if ( banner.contains("-") )
					g.setColor(Color.RED);
				else
					g.setColor(Color.BLUE);
			}
			else
			{
				g.setColor(color);
			}
			
			Font oldF = g.getFont();
			Font newF = new Font("Tahoma",1,20);
			g.setFont(newF);
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, fading));
			g.drawString(banner, x, y); 
			// Restores the font and resets the color and the opaque composite, so later drawing is
			// not faded.
			g.setFont(oldF);
			g.setColor(Color.WHITE);
			g.setComposite(AlphaComposite.SrcOver);
		}
			
		x += x_step;
		y += y_step;
		counter--;
		fading -= fading_step;
	}
}
