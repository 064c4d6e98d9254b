/*
 * A card shown in ExtCardPackDialog. Marking it hides the command dialog and redraws that dialog
 * in mode 0 with an empty list of cards to select.
 */
package GameUI;

import ZenteRa.Card;

import ValbeNia.Phaser;

import java.util.Vector;

public class DumpCard extends GameFieldCard{

	private ExtCardPackDialog dialog;

	public DumpCard(Card card, ExtCardPackDialog dialog) {
		super(card);
		this.dialog = dialog;
	}

	@Override
	public void markMe() {

		Phaser.getInstance().getGameField().hideCommandDialog();
		dialog.setCardsToSelect(new Vector<Card>());
		dialog.setMode(0);
		dialog.drawDialog();
	}
}
