/*
 * Puts every selected card into the rotated state when the argument is "rotated" and into the
 * unrotated state for any other string, calling rotateCard only when the state must change.
 */
package Scenario;

import ZenteRa.Card;

import Logging.Logger;

import ValbeNia.Phaser;

import java.util.Vector;

public class RotateCardActor extends AbstractSimpleActor {

	private String rotateUnrotate;
	
	public RotateCardActor(String rotateUnrotate){
		this.rotateUnrotate = rotateUnrotate;
	}
	@Override
	public Boolean playRole() {
		super.logMe();
		Vector<Card> selectedCards = new Vector<Card>(); 
		selectedCards.addAll(Phaser.getInstance().getGameField().getSelectedCards());
		if (selectedCards.size()==0){
			// An empty selection marks the actor's result as failed while playRole still returns
			// true.
			actorPlayResult = false;
			return true;
		};
		for(Card card : selectedCards){
			if (rotateUnrotate.equals("rotated")) Logger.log("Закручивается карта " + card); 
			else Logger.log("Раскручивается карта " + card);
			Logger.debug("Rotating card in actor - "+card,this);
			// The XOR is true only when the current state and the target differ. Example: a
			// rotated card with target "rotated" gives true^true = false, so it is left alone.
			if (card.getRotated()^ rotateUnrotate.equals("rotated"))  
				card.rotateCard(false);
		}
		
		return true;
	}

}
