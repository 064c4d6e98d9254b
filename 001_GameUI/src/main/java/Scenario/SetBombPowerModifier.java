/*
 * Applies a bomb power modifier from a source card to each selected card, choosing by the card's
 * current power. A card whose power is at or under thresh gets either an exact-power modifier or
 * an increase. For an increase, a signed "power changed" label is written and game event 7 is
 * fired for the card. A card above thresh gets a zero increase and records the source under
 * "ingame alteration", which ReturnCardsActor later reads.
 */
package Scenario;

import ZenteRa.Card;
import ZenteRa.CardConstants;

import EventServer.CardEvent;
import EventServer.GameEvent;

import Logging.Logger;

import Modifiers.BombPowerIncrease;
import Modifiers.BombSetExactPower;

import ValbeNia.GameEventServer;
import ValbeNia.Phaser;

import java.util.Vector;

public class SetBombPowerModifier extends AbstractSimpleActor {
	
	private int val;
	private int thresh;
	private Boolean time;
	private Card modificatorCard;
	private Boolean exactPower;
	private Boolean applyLast;
	
	public SetBombPowerModifier(Card modificatorCard, int val, int thresh, Boolean time, Boolean exactPower, Boolean applyLast){
		this.val = val;
		this.thresh = thresh;
		this.time = time;
		this.modificatorCard = modificatorCard;
		this.exactPower = exactPower;
		this.applyLast = applyLast;
	}

	@Override
	public Boolean playRole() {
		super.logMe();
		Vector<Card> selectedCards = new Vector<Card>(); selectedCards.addAll(Phaser.getInstance().getGameField().getSelectedCards()); 
		for(Card card : selectedCards) {
			// An alteration source remembers only the last selected card: with several cards, each
			// put overwrites the previous value.
			if (modificatorCard.getCardType()==CardConstants.ALTERATION) modificatorCard.getAddInfoCards().put("alterated card", card);
			// getCardPower returns a string, so a non-integer value makes parseInt throw
			// NumberFormatException. Example: with thresh 3, power "3" takes this branch and "4"
			// takes the else branch.
			if (Integer.parseInt(card.getCardPower()) <= thresh){
				Logger.debug("-SBPM- Adding modifier to " + card ,this);
				if (exactPower) card.addModifier( new BombSetExactPower( val , modificatorCard, applyLast));
				else {
					card.addModifier( new BombPowerIncrease( val , modificatorCard , applyLast));
					card.getAdditionalInfo().remove("power changed");
					// Example: val 2 gives "+2" and val -3 gives "-3". val 0 gives "-0", since
					// only positive values take the plus branch.
					if (val>0)card.getAdditionalInfo().put("power changed","+"+String.valueOf(val));
					else card.getAdditionalInfo().put("power changed","-"+String.valueOf(Math.abs(val)));
					CardEvent cardEvent = new CardEvent(card,0);
					GameEventServer.getInstance().fireGameEvent(new GameEvent(7, cardEvent));
				}
			} else {
				card.addModifier( new BombPowerIncrease( 0 , modificatorCard , applyLast )); //добавляет модифиер, в который первоначально пихается карта-модифаер
				card.getAddInfoCards().put("ingame alteration", modificatorCard);//для трансфера инфы о карте-модифаере, которая первоначально в паке\руке...
			};
		};
		return true;
	}

}
