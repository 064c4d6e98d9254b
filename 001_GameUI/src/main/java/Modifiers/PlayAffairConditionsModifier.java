/*
 * Decides whether an affair card may be played. Only affair cards on the three play-affair events
 * are examined, and every other event returns true. Each numbered ability is checked in turn, and
 * a single failing check refuses the play.
 */
package Modifiers;

import ZenteRa.Card;
import ZenteRa.CardConstants;
import ZenteRa.CardFilter;
import ZenteRa.CardPack;
import ZenteRa.CardWorker;

import EventServer.GameEvent;
import EventServer.PlayerActionConstants;

import ValbeNia.CardFinder;
import ValbeNia.GameEventServer;

public class PlayAffairConditionsModifier implements IGameModifier {

	public Boolean testPAction (GameEvent event) {
		Boolean result = true;

		if (event.getGameCardEvent() == null) {
			return true;
		}
		Card targetCard = event.getGameCardEvent().getEventCard();

		if (targetCard == null) {
			return true;
		}
		
		if (targetCard.getCardType() != CardConstants.AFFAIR) {
			return true;
		}

		if (event.getGameEventType() != PlayerActionConstants.PLAY_AFFAIR &&
				event.getGameEventType() != PlayerActionConstants.PA_PLAYER_PLAY_AFFAIR &&
				event.getGameEventType() != PlayerActionConstants.PA_ENEMY_PLAY_AFFAIR) {
			result = true;
		} else {
			
			int abilityNum = CardWorker.getInstance().getCardAbilityNum(targetCard);
			
			// Abilities are numbered 1 to abilityNum inclusive. With zero abilities the loop is
			// skipped and the affair is allowed.
			for (int i=1;i<=abilityNum;i++) {
				
				// A null ability type counts as not a subaction and is checked too. Because of &=,
				// one failing ability keeps result false.
				if (CardWorker.getInstance().getCardAbilityType(targetCard, i) == null || 
						!CardWorker.getInstance().getCardAbilityType(targetCard, i).equals("subaction")) { 
					// an ability that only fires as a reaction does not allow playing the affair
					result &= (targetCard.getNumAbilityKey(i, "action_event") != null && targetCard.getNumAbilityKey(i, "action_event").equals("enter")) || 
							(targetCard.getNumAbilityKey(i, "action_event") == null) || !(targetCard.getNumAbilityKey(i, "action_event").equals("reaction"));
				}
				// This runs for subactions as well as other abilities.
				if (targetCard.getNumAbilityKey(i, "action").equals("set ability")) {
					CardFilter filter = new CardFilter().generateCardFilter(targetCard, i);
					CardPack target = null;
					GameEventServer server = GameEventServer.getInstance();
					int owner = server.intCardOwner(targetCard);
					String targetZone = targetCard.getNumAbilityKey(i, "action_target");
					String targetPlayer = targetCard.getNumAbilityKey(i, "action_player");
					
					// With both keys missing, the target resolves to the owner's own game zone.
					if (targetZone == null) {
						targetZone = "player game";
					} 
					
					if (targetPlayer == null) {
						targetPlayer = "player";
					}

					// The player key picks a side relative to the owner: owner 1 with "player"
					// resolves to the enemy game.
					if (owner == 1 && targetPlayer.equals("player")) {
						target = server.getEnemyGame();
					} else if (owner == 1 && targetPlayer.equals("enemy")) {
						target = server.getPlayerGame();
					} else if (owner == 0 && targetPlayer.equals("player")) {
						target = server.getPlayerGame();
					} else if (owner == 0 && targetPlayer.equals("enemy")) {
						target = server.getEnemyGame();
					}
					
					// "enemy game" then overrides that choice, picking the side opposite the
					// owner: owner 0 gets the enemy game and owner 1 the player game.
					if (owner == 0 && targetZone.equals("enemy game")) {
						target = server.getEnemyGame();
					} else if (owner == 1 && targetZone.equals("enemy game")) {
						target = server.getPlayerGame();
					}

					// An empty search result refuses the play. A non-empty one leaves result as it
					// was.
					if (CardFinder.findCards(target, filter, true).size() == 0) {
						result = false;
					}
				}
			}
		}

		if (!result) {
		} 

		return result;
	}

}
