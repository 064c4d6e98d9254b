/*
 * Shuffles one zone of one side: action_pack (default "deck") of the side that action_player picks
 * relative to the card's owner. When the zone is found, event 23 is fired for the acting card
 * before shuffleCards(2500). Subactions and END_ACTION follow either way.
 */
package CalleRel;

import ZenteRa.Card;
import ZenteRa.CardPack;

import EventServer.CardEvent;
import EventServer.GFEvent;
import EventServer.GameEvent;
import EventServer.GameFieldEventConstants;

import Logging.Logger;

import ValbeNia.Phaser;

/**
 * Перемешивает колоду (action_pack, по умолчанию deck) игрока action_player.
 */
public class GeneralShuffleAction extends SimpleAction
{
	public GeneralShuffleAction(Card card, int abilityNum)
	{
		setActionCard(card);
		setAbilityNum(abilityNum);
	}

	@Override
	public void doAction()
	{
		Logger.debug("13### DOING SHUFFLE ACTION ", this);
		String player = actionCard.getNumAbilityKey(abilityNum, "action_player");
		if(player == null) player = "player";
		String pack = actionCard.getNumAbilityKey(abilityNum, "action_pack");
		if(pack == null) pack = "deck";
		Boolean own = (ges.intCardOwner(actionCard) == 0) == player.equals("player");
		// The zone name is "player " or "enemy " plus the pack name. For example, owner 1 with
		// action_player "player" gives "enemy deck". If no zone is found, nothing is shuffled.
		CardPack zone = ges.getZoneByName((own ? "player " : "enemy ") + pack);

		if(zone != null)
		{
			Logger.log("Перемешивается колода");
			ges.fireGameEvent(new GameEvent(23, new CardEvent(actionCard, 0)));
			zone.shuffleCards(2500);
		}
		runPositiveSubactions();
		Logger.debug("13### END SHUFFLE ACTION ", this);
		Phaser.getInstance().getGameField().fireGameFieldEvent(new GFEvent(GameFieldEventConstants.END_ACTION));
	}
}
