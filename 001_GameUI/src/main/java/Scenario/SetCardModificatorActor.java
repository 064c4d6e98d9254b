/*
 * Builds one modifier through CardsModifierFactory from the given name and parameters and adds it
 * to every selected card. With a null name, or a null result from the factory, no card is touched.
 */
package Scenario;

import ZenteRa.Card;

import Logging.Logger;

import Modifiers.AbstractCardSimpleModifier;
import Modifiers.CardsModifierFactory;

import ValbeNia.Phaser;

import java.util.HashMap;
import java.util.Vector;

public class SetCardModificatorActor extends AbstractSimpleActor {

	private Card modificatorCard;
	private HashMap<String,String> params;
	private String modifier;
	
	public SetCardModificatorActor(String modifier, Card modificatorCard, HashMap<String,String> params){
		this.modificatorCard = modificatorCard;
		this.params = params;
		this.modifier = modifier;
	}
	
	@Override
	public Boolean playRole() {
		super.logMe();
		Vector<Card> selectedCards = new Vector<Card>(); selectedCards.addAll(Phaser.getInstance().getGameField().getSelectedCards()); 
		Logger.debug("-AAA- Selected cards is " + selectedCards, this);
		AbstractCardSimpleModifier mod = null;
		// The modifier is created once, so the same object is added to every selected card rather
		// than one per card.
		if (modifier!=null) mod = CardsModifierFactory.createModifier(modificatorCard,modifier,params);
		for(Card card : selectedCards){
			Logger.debug("-AAA- adding modifier for card " + card + " by " + modificatorCard,this);
			if (mod!=null) {
				card.addModifier(mod);
				// The source card keeps only the last card it was applied to, because each put
				// replaces the value under the same key.
				modificatorCard.getAddInfoCards().put("alterated card", card);
			}
		}
		return true;
	}

}
