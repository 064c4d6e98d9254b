/*
 * Actor that marks each selected card's attack ability as used and then fires that card's first
 * attack-type ability through GameEventServer.
 */
package Scenario;

import ZenteRa.Card;

import Logging.Logger;

import ValbeNia.GameEventServer;
import ValbeNia.Phaser;

import java.util.Vector;

public class AttackAbilityActor extends AbstractSimpleActor{

	@SuppressWarnings("unchecked")
	@Override
	public Boolean playRole() {
		super.logMe();
		Vector<Card> cards = new Vector<Card>();
		cards.addAll(Phaser.getInstance().getGameField().getSelectedCards());
		
		for (Card playCard: cards){
			Logger.debug("-AttackAA- Running attack ability for " + playCard, this);
			// get(0) requires every selected card to have at least one attack ability; with an
			// empty list this line throws.
			int abilNum = (Integer) playCard.getAbilityNumByType("attack").get(0);
			Logger.debug("-AttackAA Attack ability for card "+ playCard + " is " + abilNum, this);
			// The flag is set before processCardAction runs; GameCoordinator clears it again on
			// game event type 12.
			playCard.setAttackAbilityUsed(true);
			
			Logger.log("Используется способность АТАКА карты "+ playCard);
			
			GameEventServer.getInstance().processCardAction(playCard, abilNum);
		}
		
		return true;
	}

}
