/*
 * Turns off one phase flag (krip, bomb or support, chosen by action_phase) on the Phaser for the
 * card's owner. The game field is then marked as changed, positive subactions run, and END_ACTION
 * is fired.
 */
package CalleRel;

import ZenteRa.Card;

import EventServer.GFEvent;
import EventServer.GameFieldEventConstants;

import Logging.Logger;

import ValbeNia.Phaser;

/**
 * Владелец карты теряет фазу (krip, bomb, support) этого хода; обратное к GeneralEnablePhaseAction.
 */
public class GeneralSkipPhaseAction extends SimpleAction
{

	public GeneralSkipPhaseAction(Card acard, int anum)
	{
		super();
		setActionCard(acard);
		setAbilityNum(anum);
	}

	public void doAction()
	{
		Logger.debug("### DOING SKIP PHASE ACTION ", this);
		String phase = actionCard.getNumAbilityKey(abilityNum, "action_phase");
		Phaser phaser = Phaser.getInstance();

		// The side comes from the card's getOwner() rather than from ges.intCardOwner, and
		// action_player is not read here.
		if(actionCard.getOwner() == 0)
		{
			Logger.debug("-SkipPA- Skipping player phase " + phase, this);
			// A phase name other than these three changes no flag, but the state change and
			// END_ACTION still happen.
			if(phase.equals("krip")) phaser.setPlayerKripPhase(false);
			if(phase.equals("bomb")) phaser.setPlayerBombPhase(false);
			if(phase.equals("support")) phaser.setPlayerSupportPhase(false);
		}
		else
		{
			Logger.debug("-SkipPA- Skipping enemy phase " + phase, this);
			if(phase.equals("krip")) phaser.setEnemyKripPhase(false);
			if(phase.equals("bomb")) phaser.setEnemyBombPhase(false);
			if(phase.equals("support")) phaser.setEnemySupportPhase(false);
		}

		phaser.getGameField().setStateChanged(true);
		runPositiveSubactions();
		Logger.debug("### END SKIP PHASE ACTION ", this);

		phaser.getGameField().fireGameFieldEvent(new GFEvent(GameFieldEventConstants.END_ACTION));
	}
}
