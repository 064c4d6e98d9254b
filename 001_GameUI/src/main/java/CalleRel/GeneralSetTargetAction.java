/*
 * Turns a card ability into a list of target cards and stores it on the game event server as the
 * predefined target. Ability keys give the zone, the side and the count, with the defaults "player
 * game", "player" and "1". For "self" the acting card is the target. Otherwise filtered,
 * permission-checked cards are offered through a selection scenario, and the game field's selected
 * cards are taken. Positive subactions then run, and END_ACTION is fired last.
 */
package CalleRel;

import ZenteRa.Card;
import ZenteRa.CardFilter;

import EventServer.CardEvent;
import EventServer.GFEvent;
import EventServer.GameEvent;
import EventServer.GameFieldEventConstants;
import EventServer.PlayerActionConstants;

import Logging.Logger;

import ValbeNia.CardFinder;
import ValbeNia.GameEventServer;
import ValbeNia.Phaser;

import Scenario.Director;
import Scenario.GetCardsFromAllGameActor;
import Scenario.GetCardsFromEnemyGameActor;
import Scenario.GetCardsFromPlayerGameActor;

import java.util.Vector;

/**
 * Выбирает карты в игре и запоминает их как цель ("last target"); обратное к GeneralRemoveTargetAction.
 */
public class GeneralSetTargetAction extends SimpleAction
{
	public GeneralSetTargetAction(Card card, int abilityNum)
	{
		setActionCard(card);
		setAbilityNum(abilityNum);
	}

	@Override
	public void doAction()
	{
		// The action is registered as running for the whole method and is unregistered just before
		// END_ACTION is fired.
		GameEventServer.registerRunningAction(this, "SET_TARGET");
		Logger.debug("18### DOING SET TARGET ACTION ", this);
		CardFilter cf = new CardFilter().generateCardFilter(actionCard, abilityNum);
		String target = actionCard.getNumAbilityKey(abilityNum, "action_target");
		if(target == null) target = "player game";
		String player = actionCard.getNumAbilityKey(abilityNum, "action_player");
		if(player == null) player = "player";
		String value = actionCard.getNumAbilityKey(abilityNum, "action_value");
		if(value == null) value = "1";
		// Side 0 is the player's side, found by comparing two tests: owner 0 with "player" gives
		// 0, owner 1 with "player" gives 1, and owner 1 with "enemy" gives 0.
		int side = ((ges.intCardOwner(actionCard) == 0) == player.equals("player")) ? 0 : 1;

		Vector<Card> targets = new Vector<Card>();
		if(target.equals("self"))
			targets.add(actionCard);
		else
		{
			Vector<Card> found = new Vector<Card>();
			// "all game" collects both sides, whatever side is.
			if(target.equals("all game") || side == 0) found.addAll(ges.getPlayerGame().getCards());
			if(target.equals("all game") || side == 1) found.addAll(ges.getEnemyGame().getCards());
			Vector<Card> allowed = new Vector<Card>();
			// Only cards that pass the filter and get a permitted SELECT_TARGET event can be
			// chosen.
			for(Card c : CardFinder.findCards(found, cf, true))
				if(ges.checkPermissions(new GameEvent(PlayerActionConstants.SELECT_TARGET, new CardEvent(c, 0))))
					allowed.add(c);

			Director director = new Director("$Set target director");
			// action_value must parse as an integer, or parseInt throws NumberFormatException.
			if(target.equals("all game"))
				director.addActor(new GetCardsFromAllGameActor(side, allowed, Integer.parseInt(value), false, 3));
			else if(side == 0)
				director.addActor(new GetCardsFromPlayerGameActor(allowed, Integer.parseInt(value), false, 3));
			else
				director.addActor(new GetCardsFromEnemyGameActor(allowed, Integer.parseInt(value), false, 3));
			Phaser.getInstance().setCurrentMode(1);
			director.playScenario();
			// The selection is read from the game field, so this has to come after playScenario.
			targets.addAll(Phaser.getInstance().getGameField().getSelectedCards());
		}
		Logger.debug("-GSTA- Target is " + targets, this);
		// The target is stored before subactions run, so the subactions can use it.
		ges.setPredefinedTarget(targets);
		//fire subaction if exist
		runPositiveSubactions();
		Logger.debug("18### END SET TARGET ACTION ", this);
		GameEventServer.unregisterRunningAction(this);
		Phaser.getInstance().getGameField().fireGameFieldEvent(new GFEvent(GameFieldEventConstants.END_ACTION));
	}
}
