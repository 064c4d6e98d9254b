/*
 * Actor that gives the modifier card's ability to every card selected on the game field. It
 * attaches an AddAbilityModifier to each selected card and records that card in the modifier
 * card's extra-info map.
 */
package Scenario;

import ZenteRa.Card;

import Logging.Logger;

import Modifiers.AddAbilityModifier;

import ValbeNia.Phaser;

import java.util.Vector;

/**
 * Актор добавления новой способности другим картам
 *
 */
public class AddAbilityActor extends AbstractSimpleActor{

	private Boolean time;
	private Card modificatorCard;

	public AddAbilityActor(Card modificatorCard, Boolean time) {
		this.time = time;
		this.modificatorCard = modificatorCard;
	}
	
	
	@Override
	public Boolean playRole() {
		super.logMe();
		
		Vector<Card> cards = new Vector<Card>();
		// Copying the selection into a new Vector makes the loop iterate a snapshot instead of the
		// field's own list.
		cards.addAll(Phaser.getInstance().getGameField().getSelectedCards());
		
		Logger.debug("-AAA- Selected cards is "+ cards, this);
		
		//TODO: Добавить нужный параметр targetScRefer
		
		for (Card selected: cards){
			Logger.debug("-AAA- adding ability for card "+ selected + " by "+ modificatorCard, this);
			selected.addModifier(new AddAbilityModifier(modificatorCard, selected));
			// The same map key is written for each target, so with several selected cards only the
			// last one stays recorded.
			modificatorCard.getAddInfoCards().put("alterated card", selected);
			Logger.debug("-AAA- Card now have ability "+ selected.getParams(), this);
		}
				
		return true;
	}

}
