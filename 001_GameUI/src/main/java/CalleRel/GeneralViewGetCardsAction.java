/*
 * One side views the cards of a zone and takes up to action_value of the filtered ones into a
 * target zone, and ViewAndGetAction handles the interaction. Defaults are taker "player", pack
 * owner "player", pack "deck", target "hand", put "top", and order and show-opponent "no".
 * Subactions and END_ACTION follow even when nothing is viewed.
 */
package CalleRel;

import ZenteRa.Card;
import ZenteRa.CardFilter;
import ZenteRa.CardPack;

import EventServer.GFEvent;
import EventServer.GameFieldEventConstants;

import Logging.Logger;

import ValbeNia.CardFinder;
import ValbeNia.Phaser;

import java.util.Vector;

/**
 * Игрок action_player смотрит колоду action_pack и берёт из неё action_value подходящих карт
 * в action_target_pack (через ViewAndGetAction).
 */
public class GeneralViewGetCardsAction extends SimpleAction
{
	public GeneralViewGetCardsAction(Card card, int abilityNum)
	{
		setActionCard(card);
		setAbilityNum(abilityNum);
	}

	/**
	 * Returns def when the ability has no value for name.
	 */
	private String key(String name, String def)
	{
		String value = actionCard.getNumAbilityKey(abilityNum, name);
		return value == null ? def : value;
	}

	@Override
	public void doAction()
	{
		Logger.debug("4### DOING VIEW AND GET CARDS ACTION ", this);
		int owner = ges.intCardOwner(actionCard);
		int whoGet = ((owner == 0) == key("action_player", "player").equals("player")) ? 0 : 1;
		// The taker and the pack's owner are resolved separately, so cards can be taken from the
		// enemy's zone into the player's own.
		int packSide = ((owner == 0) == key("action_pack_owner", "player").equals("player")) ? 0 : 1;
		CardPack pack = ges.getZoneByName((packSide == 0 ? "player " : "enemy ") + key("action_pack", "deck"));
		CardPack targetPack = ges.getZoneByName((whoGet == 0 ? "player " : "enemy ") + key("action_target_pack", "hand"));
		String put = key("action_put_cards", "top");
		// Put mode: "bottom" is 1, "choose" is 2, and anything else, including "top", is 0.
		int putTo = put.equals("bottom") ? 1 : (put.equals("choose") ? 2 : 0);

		Vector<Card> cardsView = new Vector<Card>();
		// The zone's cards are copied into a new vector, so removing the acting card below leaves
		// the zone unchanged.
		cardsView.addAll(pack.getCards());
		cardsView.remove(actionCard);
		// All of cardsView is shown, but only cardsGet, the filtered subset, can be taken.
		Vector<Card> cardsGet = CardFinder.findCards(cardsView, new CardFilter().generateCardFilter(actionCard, abilityNum), false);
		// If the view is empty, the delegate is skipped.
		if(cardsView.size() > 0)
			new ViewAndGetAction(whoGet, cardsView, cardsGet, Integer.parseInt(key("action_value", "1")), targetPack, putTo,
					key("action_put_cards_order", "no"), key("action_show_opponent", "no")).doAction();

		runPositiveSubactions();
		Logger.debug("4### END VIEW AND GET CARDS ACTION ", this);
		Phaser.getInstance().getGameField().fireGameFieldEvent(new GFEvent(GameFieldEventConstants.END_ACTION));
	}
}
