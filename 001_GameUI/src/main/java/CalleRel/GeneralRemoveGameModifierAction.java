/*
 * Removes the dynamic game modifier that the server finds for the acting card, then runs
 * positive-result subactions, empties both subaction queues and fires END_ACTION so play can
 * continue.
 */
package CalleRel;

import ZenteRa.Card;

import EventServer.GFEvent;
import EventServer.GameFieldEventConstants;

import Logging.Logger;

import Modifiers.DynamicGameModifiers.AbstractDynamicGameModifier;

import ValbeNia.Phaser;

public class GeneralRemoveGameModifierAction extends SimpleAction
{
	public GeneralRemoveGameModifierAction(Card card, int abilityNum)
	{
		setActionCard(card);
		setAbilityNum(abilityNum);		
	}

	@Override
	public void doAction() 
	{
		Logger.debug("### DOING REMOVE MODIFIER ACTION ", this);
		actionCard.getNumAbilityKey(abilityNum,"action_modifier");
		// The modifier is looked up by the acting card alone, not by ability number.
		AbstractDynamicGameModifier mod = ges.findDynamicModifierByCard(actionCard);
		Logger.debug("-GRGM- Removing modifier : "+mod, this);
		ges.unregisterDynamicModifier(mod);
		//fire subaction if exist
		for(int j = 0; j<ges.getSubactionCard().size();j++)
		{
			// A missing condition counts as positive result, so subactions without the key fire
			// here.
			String conditional = ges.getSubactionCard().get(j).getNumAbilityKey(ges.getSubactionAbility().get(j),"action_subaction_conditional");
			if(conditional == null) conditional = "positive result";			
			if(conditional.equals("positive result"))
			ges.checkSubAction(ges.getSubactionCard().get(j), ges.getSubactionAbility().get(j));
		}
		//subaction finded and used
		ges.getSubactionCard().removeAllElements();
		ges.getSubactionAbility().removeAllElements();
		Logger.debug("### END REMOVE MODIFIER ACTION ", this);
		Phaser.getInstance().getGameField().fireGameFieldEvent(new GFEvent(GameFieldEventConstants.END_ACTION));
	}
}
