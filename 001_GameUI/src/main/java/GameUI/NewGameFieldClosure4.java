package GameUI;

import ValbeNia.Phaser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Loads the player deck and hands it to the phaser and the game field.
 */
class NewGameFieldClosure4 implements ActionListener
{
	final NewGameField gameField;
	
	NewGameFieldClosure4(final NewGameField gameField) {
		super();
		this.gameField = gameField;
	}
	
	/**
	 * Whatever loadDeck returns is stored in Phaser first and then in the game field.
	 */
	public void actionPerformed(final ActionEvent e) {
		final String deck = gameField.loadDeck("player");
		Phaser.getInstance().setPlayerDeckName(deck);
		gameField.setPlayerDeck(deck);
	}
}
