/*
 * A hero card whose marking asks the player in a dialog whether to activate the hero ability.
 * processHeroAbility takes the dialog answer. On YES it marks the turn ability used, rotates the
 * card, fires a rotate event, then runs the first "hero ability" number through GameEventServer,
 * sending HER#ACTION first in a network game. Any other answer returns the field to mode 0.
 */
package GameUI;

import ZenteRa.Card;

import EventServer.CardEvent;
import EventServer.GameEvent;
import EventServer.GameEventConstants;

import Logging.Logger;

import Network.GameNetworker;

import ValbeNia.GameEventServer;

import java.util.Vector;

import javax.swing.JOptionPane;

public class HeroCard extends GameFieldCard{

	public HeroCard(Card card) {
		super(card);
	}
	
	@Override
	public void markMe(){
				
		Card card = getCard();
		
		// A rotated card has already used its ability, so marking it again shows no dialog.
		if(card.getRotated()){
			Logger.debug("_HERO ABILITY USED!_",this);
			return;
		}
	
		HeroCard.processHeroAbility(
			JOptionPane.showConfirmDialog(null, 
				"Активировать способность героя ?", "Способность героя",
				JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.ERROR_MESSAGE, this.getIcon() ), card);

	}
	
	
	public static void processHeroAbility(int answer, Card card){
		
		Vector heroAbilities = card.getAbilityNumByType("hero ability");
		
		if(answer == JOptionPane.YES_OPTION){
			card.setTurnAbilityUsed(true);
			card.setRotated(true);
			
			GameEvent rotateEvent = new GameEvent(GameEventConstants.ROTATE_EVENT,
					new CardEvent(card,0));				
			
			GameEventServer.getInstance().fireGameEvent(rotateEvent);			
			
			Logger.debug("-HC- Hero abilities : "+heroAbilities.size(),null);
	
			// Only the first hero ability number is run, even if the card lists several.
			if(heroAbilities.size() > 0){

				Logger.debug("-HC- Running hero ability : "+card+" "+heroAbilities.get(0),null);
				
				if(GameNetworker.isNetworkGame())
    				GameNetworker.getNetworker().writeData("HER#ACTION");
				
				// Waits for the rotate animation before processing, then flags the field state as
				// changed.
				NewGameField.getInstance().waitAnimationEnd();
				GameEventServer.getInstance().processCardAction(card, (Integer)heroAbilities.get(0));
				NewGameField.getInstance().setStateChanged(true);
				
			}
			
		} else{
			Logger.debug("-HC- Answer is "+answer,null);
			NewGameField.getInstance().setCurrentMode(0);
		}
		
	}
	
}
