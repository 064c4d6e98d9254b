/*
 * Runs queued subactions that GameEventServer keeps as two parallel vectors: the card at index i
 * is paired with the ability number at index i. A subaction runs only when its conditional key is
 * absent or equals "positive result", and only if the director's last actor succeeded. Both queues
 * are emptied afterwards.
 */
package Scenario;

import ZenteRa.Card;

import Logging.Logger;

import ValbeNia.GameEventServer;

public class SubactionConditionalRunner extends AbstractSimpleActor {

	@Override
	public Boolean playRole() {
		super.logMe();
		Logger.debug("-SCR- SUBACTION CARDS IS "+GameEventServer.getInstance().getSubactionCard(),this);
		// The size is re-read on each pass, so if checkSubAction adds entries during the loop,
		// they are visited too.
		for (int i=0; i<GameEventServer.getInstance().getSubactionCard().size(); i++){
			Card modifCard = GameEventServer.getInstance().getSubactionCard().get(i);
			Integer subactionNum = GameEventServer.getInstance().getSubactionAbility().get(i);
			Logger.debug("-SCR- Running "+modifCard + "   for  "+subactionNum,this);
			String scenario = modifCard.getNumAbilityKey(subactionNum,"action_subaction_conditional");
			if (scenario==null) scenario="positive result";
			if(scenario.equals("positive result")&&(actorDirector.getLastActorResult())) {
				Logger.debug("-AA- Running subaction from RUNNER",this);
				GameEventServer.getInstance().checkSubAction(modifCard, subactionNum);
			}
		}
		
		// Clearing both vectors keeps the card and ability queues the same length for the next
		// run.
		GameEventServer.getInstance().getSubactionCard().removeAllElements();
		GameEventServer.getInstance().getSubactionAbility().removeAllElements();
		return true;
	}

}
