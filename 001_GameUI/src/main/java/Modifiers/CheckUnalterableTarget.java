/*
 * Refuses an owner-target selection when the chosen card is unalterable and lies in a zone of type
 * 10000 or 11000. Every other event, including ones without a card, is allowed.
 */
package Modifiers;

import ZenteRa.Card;
import ZenteRa.CardPack;

import EventServer.GameEvent;
import EventServer.PlayerActionConstants;

import ValbeNia.GameEventServer;

public class CheckUnalterableTarget implements IGameModifier {

	public Boolean testPAction (GameEvent event) {
		Boolean result = true;

		if (event.getGameCardEvent() == null) {
			return true;
		}
		Card targetCard = event.getGameCardEvent().getEventCard();

		if (targetCard == null) {
			return true;
		}

		// Only SELECT_OWNER_TARGET is examined here, unlike the strong and untouchable checks.
		if (event.getGameEventType() == PlayerActionConstants.SELECT_OWNER_TARGET) {
			CardPack pack = GameEventServer.getInstance().getZoneByCard(targetCard);
			if ((pack.getType() == 10000 ||
					pack.getType() == 11000) && targetCard.isUnalterable()) {
				result = false;
			}
		}

		if (!result) {
			if (GameEventServer.getInstance().getPrintPermissionMessages()) {
			}
		}
		return result;
	}

}
