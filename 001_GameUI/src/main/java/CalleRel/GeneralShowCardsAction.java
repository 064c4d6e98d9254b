/*
 * The side named by action_player picks up to action_value filtered cards from its own hand, and
 * those cards are shown to the other side. A single scenario chains a redraw, the hand selection
 * and the showing actor. After it, positive subactions run and END_ACTION is fired.
 */
package CalleRel;

import ZenteRa.Card;
import ZenteRa.CardFilter;

import EventServer.GFEvent;
import EventServer.GameFieldEventConstants;

import Logging.Logger;

import ValbeNia.CardFinder;
import ValbeNia.Phaser;

import Scenario.Director;
import Scenario.GFRedrawActor;
import Scenario.GetCardsFromEnemyHandActor;
import Scenario.GetCardsFromPlayerHandActor;
import Scenario.ShowCardsActor;

import java.util.Vector;

/**
 * Игрок action_player выбирает action_value подходящих карт своей руки и показывает их сопернику.
 */
public class GeneralShowCardsAction extends SimpleAction
{
	public GeneralShowCardsAction(Card card, int abilityNum)
	{
		setActionCard(card);
		setAbilityNum(abilityNum);
	}

	@Override
	public void doAction()
	{
		Logger.debug("20### DOING SHOW CARDS ACTION ", this);
		CardFilter cf = new CardFilter().generateCardFilter(actionCard, abilityNum);
		String player = actionCard.getNumAbilityKey(abilityNum, "action_player");
		if(player == null) player = "player";
		String value = actionCard.getNumAbilityKey(abilityNum, "action_value");
		if(value == null) value = "1";
		// Same side rule as the other actions: owner 0 with "player" gives 0, owner 1 with
		// "player" gives 1.
		int side = ((ges.intCardOwner(actionCard) == 0) == player.equals("player")) ? 0 : 1;
		Vector<Card> cards = CardFinder.findCards(side == 0 ? ges.getPlayerHand() : ges.getEnemyHand(), cf, false);
		// The acting card is dropped from the candidates, so it can never show itself.
		cards.remove(actionCard);

		Director director = new Director("$Show cards director");
		director.addActor(new GFRedrawActor());
		if(side == 0)
			director.addActor(new GetCardsFromPlayerHandActor(cards, Integer.parseInt(value), true, 1));
		else
			director.addActor(new GetCardsFromEnemyHandActor(cards, Integer.parseInt(value), true, 1));
		// The cards are shown to the opposite side: side 0 shows them to 1, and side 1 shows them
		// to 0.
		director.addActor(new ShowCardsActor(1 - side));
		Phaser.getInstance().setCurrentMode(1);
		director.playScenario();

		runPositiveSubactions();
		Logger.debug("20### END SHOW CARDS ACTION ", this);
		Phaser.getInstance().getGameField().fireGameFieldEvent(new GFEvent(GameFieldEventConstants.END_ACTION));
	}
}
