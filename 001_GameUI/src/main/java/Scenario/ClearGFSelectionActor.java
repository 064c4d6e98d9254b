/*
 * Actor that empties the game field's selected-card list in place, skips that when the list is
 * null, and reports success.
 */
package Scenario;

import ValbeNia.Phaser;

public class ClearGFSelectionActor extends AbstractSimpleActor {

	@Override
	public Boolean playRole() {
		super.logMe();
		
		if (Phaser.getInstance().getGameField().getSelectedCards() != null)
		Phaser.getInstance().getGameField().getSelectedCards().removeAllElements();
		return true;
	}

}
