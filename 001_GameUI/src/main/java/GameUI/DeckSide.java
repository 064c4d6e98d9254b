/*
 * A deck button that paints its icon, then a small black box with a yellow border showing the card
 * count of the player's or the enemy's deck. The count is read from GameEventServer on every
 * repaint.
 */
package GameUI;

import ValbeNia.GameEventServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class DeckSide extends JButton{

	private  GameField gf;
	private Boolean isPlayerDeck;

	public DeckSide(ImageIcon icon, Boolean isPlayer) {
		super(icon);
		isPlayerDeck = isPlayer;
	}

	public void setGf(GameField gf) {
		this.gf = gf;
	}

	@Override
	public void paintComponent(Graphics g) {
		// The box covers 20x12 pixels at (5,4); the number's baseline is drawn at (8,15).
		int x = 5;
		int y = 4;
		int w = 20;
		int h = 12;
		super.paintComponent(g);
		Graphics2D g2d = (Graphics2D)g;
		g2d.setColor(Color.BLACK);
		g2d.fillRect(x, y, w, h);
		g2d.setColor(Color.YELLOW);
		g2d.drawRect(x, y, w, h);
		g2d.setFont(new Font("Monospaced", Font.PLAIN, 12));
		int cardNumber;

		if (isPlayerDeck)
			cardNumber = GameEventServer.getInstance().getPlayerDeck().cardNumber();
		else
			cardNumber = GameEventServer.getInstance().getEnemyDeck().cardNumber();

		g2d.drawString(""+cardNumber, x + 3, y + 11);
	}
}
