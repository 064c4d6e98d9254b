/*
 * Draws a small white banner with a one-pixel black shadow, faded by the inherited alpha. On each
 * paint it moves, ages and fades the banner the same way TextSprite does.
 */
package GameUI.FX;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;

public class CustomTextSprite extends TextSprite {

	public CustomTextSprite(int x, int y, int x_step, int y_step, String banner,
			int counter, Color color) {
		super(x, y, x_step, y_step, banner, counter, color);
	}

	@Override
	public void paint(Graphics2D g) {
		if (banner != null) {

			Font oldF = g.getFont();
			Font newF = new Font("Tahoma", 0, 10);
			g.setFont(newF);
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
					fading));
			// The shadow is drawn first at (x+1, y+1) so the white text lands on top. The font and
			// the opaque composite are restored afterwards.
			g.setColor(Color.BLACK);
			g.drawString(banner, x + 1, y + 1);
			g.setColor(Color.WHITE);
			g.drawString(banner, x, y);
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
