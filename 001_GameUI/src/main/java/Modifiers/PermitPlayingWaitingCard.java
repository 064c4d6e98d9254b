/*
 * Refuses playing, or taking from hand, a card whose initial params set attrib_waiting to "yes"
 * while the Phaser reports its owner's first turn. Owner 0 is checked against the player's
 * first-turn flag and any other owner against the enemy's. Cards without that value, events
 * without a card and other event types return true.
 */
package Modifiers;

import ZenteRa.Card;

import EventServer.GameEvent;
import EventServer.PlayerActionConstants;

import ValbeNia.GameEventServer;
import ValbeNia.Phaser;

public class PermitPlayingWaitingCard implements IGameModifier {

	public Boolean testPAction (GameEvent event) {

		Boolean result = true;


		if (event.getGameCardEvent() == null) {
			return true;
		}
		Card targetCard = event.getGameCardEvent().getEventCard();

		if (targetCard == null) {
			return true;
		}

		// Same play and from-hand event list as the secret and master checks.
		if (event.getGameEventType() == PlayerActionConstants.PLAY_BOMB || 
		        		event.getGameEventType() == PlayerActionConstants.PLAY_KRIP ||
		        		event.getGameEventType() == PlayerActionConstants.PLAY_ALTERATION ||
		        		event.getGameEventType() == PlayerActionConstants.PLAY_AFFAIR ||
		        		event.getGameEventType() == PlayerActionConstants.PLAY_CONDITION ||
					    event.getGameEventType() == PlayerActionConstants.PA_ENEMY_PLAY_BOMB ||
					    event.getGameEventType() == PlayerActionConstants.PA_ENEMY_PLAY_KRIP ||
					    event.getGameEventType() == PlayerActionConstants.PA_PLAYER_PLAY_BOMB ||
					    event.getGameEventType() == PlayerActionConstants.PA_PLAYER_PLAY_SUPPORT ||
					    event.getGameEventType() == PlayerActionConstants.PA_ENEMY_PLAY_SUPPORT ||
					    event.getGameEventType() == PlayerActionConstants.PA_PLAYER_PLAY_BOMB ||
					    event.getGameEventType() == PlayerActionConstants.PA_PLAYER_PLAY_AFFAIR ||
					    event.getGameEventType() == PlayerActionConstants.PA_ENEMY_PLAY_AFFAIR ||
					    event.getGameEventType() == PlayerActionConstants.PA_PLAYER_PLAY_KRIP ||
					    event.getGameEventType() == PlayerActionConstants.PA_PLAYER_GET_KRIPS_FROM_HAND ||
    		        	event.getGameEventType() == PlayerActionConstants.PA_ENEMY_GET_KRIPS_FROM_HAND ||
		        		event.getGameEventType() == PlayerActionConstants.PA_PLAYER_GET_BOMBS_FROM_HAND ||
		        		event.getGameEventType() == PlayerActionConstants.PA_ENEMY_GET_BOMBS_FROM_HAND ||
		        		event.getGameEventType() == PlayerActionConstants.PA_PLAYER_GET_SUPPORT_FROM_HAND ||
		        		event.getGameEventType() == PlayerActionConstants.PA_ENEMY_GET_SUPPORT_FROM_HAND) {

			// The null test comes first so a card with no attrib_waiting key is skipped. Any value
			// other than "yes" leaves the card allowed.
			if (targetCard.getInitParams().get("attrib_waiting") != null && targetCard.getInitParams().get("attrib_waiting").equals("yes")) {
				int owner = GameEventServer.getInstance().intCardOwner(targetCard);
				if (owner == 0) {
					// Example: a waiting card owned by 0 while getPlayerFirstTurn returns true
					// gives !true = false and is refused. Once that flag returns false, the play
					// passes.
					result = !Phaser.getInstance().getPlayerFirstTurn();
				} else {
					result = !Phaser.getInstance().getEnemyFirstTurn();
				}
			}
		}



		if (!result) {
			if (GameEventServer.getInstance().getPrintPermissionMessages()) {
			}
		}
		return result;
	}


}
