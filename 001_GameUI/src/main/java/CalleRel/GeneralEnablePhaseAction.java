/*
 * Turns one of the krip, bomb or support phases back on for the side that owns the acting card
 * (owner 0 for the player, owner 1 for the enemy) by setting the matching flag on Phaser. It then
 * marks the game field as changed, runs pending positive-result subactions, empties the shared
 * subaction lists and fires END_ACTION.
 */
package CalleRel;

import ZenteRa.Card;

import EventServer.GFEvent;
import EventServer.GameFieldEventConstants;

import Logging.Logger;

import ValbeNia.Phaser;

public class GeneralEnablePhaseAction extends SimpleAction
{

	public GeneralEnablePhaseAction(Card acard, int anum)
	{
		super();
		setActionCard(acard);
		setAbilityNum(anum);
	}

	public void doAction()
	{
		Logger.debug("### DOING ENABLE PHASE ACTION ", this);
		// The phase key has no default: when it is missing and the owner is 0 or 1, phase.equals
		// throws NullPointerException. An unknown phase name or another owner value sets no flag,
		// but everything after the switch still runs.
		String phase = actionCard.getNumAbilityKey(abilityNum, "action_phase");

		switch(actionCard.getOwner())
		{
		case 0:

			if(phase.equals("krip"))
			{
				Logger.debug("-SkipPA- Enabling player phase " + phase, this);

				Phaser.getInstance().setPlayerKripPhase(true);
			}

			if(phase.equals("bomb"))
			{
				Logger.debug("-SkipPA- Enabling player phase " + phase, this);

				Phaser.getInstance().setPlayerBombPhase(true);
			}

			if(phase.equals("support"))
			{
				Logger.debug("-SkipPA- Enabling player phase " + phase, this);

				Phaser.getInstance().setPlayerSupportPhase(true);
			}
			break;
		case 1:

			if(phase.equals("krip"))
			{
				Logger.debug("-SkipPA- Enabling enemy phase " + phase, this);

				Phaser.getInstance().setEnemyKripPhase(true);
			}

			if(phase.equals("bomb"))
			{
				Logger.debug("-SkipPA- Enabling enemy phase " + phase, this);

				Phaser.getInstance().setEnemyBombPhase(true);
			}

			if(phase.equals("support"))
			{
				Logger.debug("-SkipPA- Enabling enemy phase " + phase, this);

				Phaser.getInstance().setEnemySupportPhase(true);
			}
		}

		Phaser.getInstance().getGameField().setStateChanged(true);
		// Subaction cards and ability numbers are parallel lists read by the same index; an unset
		// conditional counts as positive result, so only entries explicitly marked negative are
		// skipped.
		for(int i = 0; i < ges.getSubactionCard().size(); i++)
		{
			Card subActionCard = ges.getSubactionCard().get(i);

			String conditionType = subActionCard.getNumAbilityKey(ges.getSubactionAbility().get(i), "action_subaction_conditional");

			if(conditionType == null)
			{
				conditionType = "positive result";
			}

			if(conditionType.equals("positive result"))
			{
				ges.checkSubAction(ges.getSubactionCard().get(i), ges.getSubactionAbility().get(i));
			}
		}

		ges.getSubactionCard().removeAllElements();
		ges.getSubactionAbility().removeAllElements();
		Logger.debug("### END ENABLE PHASE ACTION ", this);

		Phaser.getInstance().getGameField().fireGameFieldEvent(new GFEvent(GameFieldEventConstants.END_ACTION));
	}
}
