/*
 * Makes no game change of its own in the code shown. It runs each queued subaction whose
 * action_subaction_conditional is positive result, with a missing key counting as positive, then
 * empties both subaction queues and fires END_ACTION.
 */
package CalleRel;

import ZenteRa.Card;
import ZenteRa.CardConstants;
import ZenteRa.CardWorker;

import EventServer.GFEvent;
import EventServer.GameFieldEventConstants;

import Logging.Logger;

import ValbeNia.Phaser;

public class GeneralReduceBlastAction extends SimpleAction
{
	public GeneralReduceBlastAction(Card card, int abilityNum)
	{
		setActionCard(card);
		setAbilityNum(abilityNum);		
	}

	@Override
	public void doAction() 
	{
		Logger.debug(0,"8### DOING ACTION "+CardConstants.ACTIONS[CardWorker.getInstance().getActionNum((String)actionCard.getCardAbilityByNum(abilityNum).get("action"))], null);
		//fire subaction if exist
		for(int j = 0; j<ges.getSubactionCard().size();j++)
		{
			// The card and ability queues are read in parallel, so index j in one matches index j
			// in the other.
			String conditional = ges.getSubactionCard().get(j).getNumAbilityKey(ges.getSubactionAbility().get(j),"action_subaction_conditional");
			if(conditional == null) conditional = "positive result";			
			if(conditional.equals("positive result"))
			ges.checkSubAction(ges.getSubactionCard().get(j), ges.getSubactionAbility().get(j));
		}
		//subaction finded and used
		ges.getSubactionAbility().removeAllElements();
		// Both queues are cleared only after the loop, so no queued subaction is lost before it is
		// checked.
		ges.getSubactionCard().removeAllElements();
		Logger.debug(0,"8###!# END ACTION "+CardConstants.ACTIONS[CardWorker.getInstance().getActionNum((String)actionCard.getCardAbilityByNum(abilityNum).get("action"))], null);
		Phaser.getInstance().getGameField().fireGameFieldEvent(new GFEvent(GameFieldEventConstants.END_ACTION));
	}

}
