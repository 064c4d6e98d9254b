package Modifiers;

import ZenteRa.Card;
import ZenteRa.CardPack;

import EventServer.GameEvent;

import ValbeNia.GameEventServer;

public class CheckStrongTarget implements IGameModifier {

	public Boolean testPAction (GameEvent event) {
		Boolean result = true;

		if (event.getGameCardEvent() == null) {
			return true;
		}
		Card targetCard = event.getGameCardEvent().getEventCard();
		
		if (targetCard == null) {
			return true;
		}
		
		if (event.getGameEventType() == 4009 ||
				event.getGameEventType() == 4010 ||
				event.getGameEventType() == 4012) {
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
