/*
 * Clears the server's predefined target list by setting a new empty vector. It then runs
 * positive-result subactions, empties both subaction queues and fires END_ACTION so the game field
 * can continue.
 */
package CalleRel;

import ZenteRa.Card;

import EventServer.GFEvent;
import EventServer.GameFieldEventConstants;

import Logging.Logger;

import ValbeNia.Phaser;

import java.util.Vector;

public class GeneralRemoveTargetAction extends SimpleAction
{
	public GeneralRemoveTargetAction(Card card, int abilityNum)
	{
		setActionCard(card);
		setAbilityNum(abilityNum);		
	}

	@Override
	public void doAction() 
	{
		Logger.debug("16### DOING REMOVE TARGET ACTION ", this);
		Vector<Card> vTargetClear = new Vector<Card>();
		ges.setPredefinedTarget(vTargetClear);
		//fire subaction if exist
		for(int j = 0; j<ges.getSubactionCard().size();j++)
		{
			// Subaction card j is read together with subaction ability j, so both queues must stay
			// the same length.
			String conditional = ges.getSubactionCard().get(j).getNumAbilityKey(ges.getSubactionAbility().get(j),"action_subaction_conditional");
			if(conditional == null) conditional = "positive result";			
			if(conditional.equals("positive result"))
			ges.checkSubAction(ges.getSubactionCard().get(j), ges.getSubactionAbility().get(j));
		}
		//subaction finded and used
		ges.getSubactionCard().removeAllElements();
		ges.getSubactionAbility().removeAllElements();
		Logger.debug("16### END REMOVE TARGET ACTION ", this);
		Phaser.getInstance().getGameField().fireGameFieldEvent(new GFEvent(GameFieldEventConstants.END_ACTION));
	}
}
