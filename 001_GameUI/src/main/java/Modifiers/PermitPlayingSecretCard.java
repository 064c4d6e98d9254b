/*
 * Refuses playing, or taking from hand, a secret card unless its command matches the command of
 * its owner's hero. Owner 0 is compared with the player hero and any other owner with the enemy
 * hero, both looked up through the GameEventServer singleton. Non-secret cards, events without a
 * card, and event types outside the list below return true.
 */
package Modifiers;

import ZenteRa.Card;

import EventServer.GameEvent;
import EventServer.PlayerActionConstants;

import ValbeNia.GameEventServer;

public class PermitPlayingSecretCard implements IGameModifier {
	
	public Boolean testPAction (GameEvent event) {
		
		Boolean result = true;
		
		
		if (event.getGameCardEvent() == null) {
			return true;
		}
		Card targetCard = event.getGameCardEvent().getEventCard();
		
		if (targetCard == null) {
			return true;
		}

		// The list holds generic play events, player and enemy play events for bombs, krips,
		// support and affairs, and the get-from-hand events for krips, bombs and support.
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
			
			if (targetCard.isSecret()) {
				GameEventServer server = GameEventServer.getInstance();
				if (server.intCardOwner(targetCard) == 0) {
					// Example: a secret card with command A owned by 0 passes only when the player
					// hero's command equals A; anything else gives false.
					result = targetCard.getCardCommand().equals(server.getPlayerHero().getCardCommand());
				} else {
					result = targetCard.getCardCommand().equals(server.getEnemyHero().getCardCommand());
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
