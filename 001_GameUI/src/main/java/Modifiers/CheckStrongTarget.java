/*
 * Game-action check that refuses opponent, break or rotate target selections on a strong card
 * lying in a zone of type 10000 or 11000. Events of any other type pass.
 */
package Modifiers;

import ZenteRa.Card;
import ZenteRa.CardPack;

import EventServer.GameEvent;
import EventServer.PlayerActionConstants;

import ValbeNia.GameEventServer;

public class CheckStrongTarget implements IGameModifier {

	public Boolean testPAction (GameEvent event) {
		Boolean result = true;

		// Events that carry no card, or no event card, return true without being checked.
		if (event.getGameCardEvent() == null) {
			return true;
		}
		Card targetCard = event.getGameCardEvent().getEventCard();
		
		if (targetCard == null) {
			return true;
		}
		
		if (event.getGameEventType() == PlayerActionConstants.SELECT_OPPONENT_TARGET ||
				event.getGameEventType() == PlayerActionConstants.SELECT_BREAK_TARGET ||
				event.getGameEventType() == PlayerActionConstants.SELECT_ROTATE_TARGET) {
			CardPack pack = GameEventServer.getInstance().getZoneByCard(targetCard);
			if ((pack.getType() == 10000 ||
					pack.getType() == 11000) && targetCard.isStrong()) {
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
