/*
 * Blocks either side from taking a circulation card back from the dump or the void whenever the
 * Phaser's current mode is not 0. All other events pass.
 */
package Modifiers;

import ZenteRa.Card;

import EventServer.GameEvent;
import EventServer.PlayerActionConstants;

import ValbeNia.Phaser;

public class CirculationTestModifier implements IGameModifier {

	public Boolean testPAction (GameEvent event) {
		Boolean result = false;

		if (event.getGameCardEvent() == null) {
			return true;
		}
		Card targetCard = event.getGameCardEvent().getEventCard();

		if (targetCard == null) {
			return true;
		}

        // result starts false, but every path that reaches here has a card, so the event test
        // begins from allowed.
        result = true;

        int eventType = event.getGameEventType();
        
        if (eventType==PlayerActionConstants.PA_PLAYER_GET_CARD_FROM_DUMP ||
                eventType==PlayerActionConstants.PA_PLAYER_GET_CARD_FROM_VOID ||
                eventType==PlayerActionConstants.PA_ENEMY_GET_CARD_FROM_DUMP ||
                eventType==PlayerActionConstants.PA_ENEMY_GET_CARD_FROM_VOID) {
            if (targetCard.isCirculation() && Phaser.getInstance().getCurrentMode() != 0) {
                result = false;
            }
        }

		if (!result) {
		}
		return result;
	}

}
