/*
 * Actor that runs a permission check on each selected card and then reads its foreign-command
 * flag. For each flagged card it registers this Director and actor as current on GameEventServer
 * and runs the card's first foreign-command ability.
 */
package Scenario;

import ZenteRa.Card;

import EventServer.CardEvent;
import EventServer.GameEvent;

import Logging.Logger;

import ValbeNia.GameEventServer;
import ValbeNia.Phaser;

import java.util.Vector;

public class CheckForeignCommandActor extends AbstractSimpleActor {

	@Override
	public Boolean playRole() {
		super.logMe();
		Boolean result = false;

		//Работает только с уже выбранными картами. Иначе ничего не делает.
		
		Phaser ph = Phaser.getInstance();
		
		Vector<Card> cards = new Vector<Card>();
		cards.addAll(ph.getGameField().getSelectedCards());
		
		for (Card callCard: cards){
			GameEvent ev = new GameEvent(0,new CardEvent(callCard, 0));
			// The event uses type 0 and nature 0, and it is checked before isForeignCommand is
			// read for the same card.
			GameEventServer.getInstance().checkPermissions(ev);
			
			if (callCard.isForeignCommand()) {
				Logger.log("Карта " + callCard + " - карта чужой команды!");
				// The director and actor are handed to the server before processCardAction is
				// called for the card.
				GameEventServer.getInstance().setCurrentDirector(this.actorDirector);
				GameEventServer.getInstance().setCurrentActor(this);
				result = true;
				Logger.log("Необходимо сбросить карты чтобы сыграть эту карту!");
				GameEventServer.getInstance().processCardAction(callCard, (Integer) callCard.getAbilityNumByType("foreign command").get(0));
			}
			
		}
		
		// Both branches return true, so the Director's last result is true whether or not any card
		// was flagged.
		if (result == false) return true;
		else
			return true;
	}
	
}
