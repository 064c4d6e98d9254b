/*
 * Hands the field's current selection to the owning director's store. It passes the Vector
 * returned by getSelectedCards directly, without the copy other actors here make.
 */
package Scenario;

import ZenteRa.Card;

import Logging.Logger;

import ValbeNia.Phaser;

import java.util.Vector;

public class StoreSelectedActor extends AbstractSimpleActor {

	@Override
	public Boolean playRole() {
		super.logMe();
		Vector<Card> selectedCards = Phaser.getInstance().getGameField().getSelectedCards();
		actorDirector.store(selectedCards);
		Logger.debug("-StoSA- Storing "+selectedCards,this);
		return true;
	}

}
