/*
 * Tags a card that is being played or taken from hand as a foreign-command card when its command
 * is neither "neutral" nor the command of its owner's hero. It does this by adding a new ability
 * to the card's init params, numbered one past the card's current ability count. That ability has
 * action "drop" and a value of 1, or 2 for a rare card. SatisfyPriceCheck later finds it by its
 * "foreign command" type and requires enough matching cards in hand to drop. The check never
 * blocks an event, because every path returns true.
 */
package Modifiers;

import ZenteRa.Card;
import ZenteRa.CardWorker;

import EventServer.GameEvent;
import EventServer.PlayerActionConstants;

import Logging.Logger;

import ValbeNia.GameEventServer;

import java.util.HashMap;

public class PlayingForeignCommandCard implements IGameModifier {
	
	public PlayingForeignCommandCard(){
	}
	
	public Boolean testPAction(GameEvent e) {
		if (e.getGameCardEvent() == null){
			return true;
		}
		HashMap<String, String> pre_result = new HashMap<String, String>();
		Card real_event_card = e.getGameCardEvent().getEventCard();
		// The new ability takes the next free index, so a card that already has two abilities gets
		// keys such as "ability3_type" and "ability3_action".
		int abCurNum = CardWorker.getInstance().getCardAbilityNum(real_event_card);
		abCurNum ++;
	//prepare special ability:
		pre_result.put("ability"+abCurNum+"_type", "foreign command");
		pre_result.put("ability"+abCurNum+"_name", "Карта чужой команды!");
		pre_result.put("ability"+abCurNum+"_action", "drop");
		pre_result.put("ability"+abCurNum+"_action_card", "any");
		pre_result.put("ability"+abCurNum+"_action_card_command", "any");
		pre_result.put("ability"+abCurNum+"_action_mandatory", "yes");
		pre_result.put("ability"+abCurNum+"_action_player", "player");
		pre_result.put("ability"+abCurNum+"_action_abolish","yes");
		String hero_card_command;
		Boolean needCheck = false;
		
		if (real_event_card == null) return true;
		// A card that already carries a "foreign command" ability returns here. Repeated events
		// for the same card therefore do not add a second copy under a new index.
		if (CardWorker.getInstance().hasAbilityKey(real_event_card, "type", "foreign command")){ /* Already scanned */
				return true;
		}
		// Type 0 is accepted along with the play and take-from-hand events. Any other event type
		// leaves the card untouched.
		if (e.getGameEventType() == PlayerActionConstants.PA_PLAYER_PLAY_BOMB
			|| e.getGameEventType() == PlayerActionConstants.PA_ENEMY_PLAY_AFFAIR
			|| e.getGameEventType() == PlayerActionConstants.PA_PLAYER_PLAY_ALTERATION
			|| e.getGameEventType() == PlayerActionConstants.PA_PLAYER_PLAY_CONDITION
			|| e.getGameEventType() == PlayerActionConstants.PA_ENEMY_PLAY_ALTERATION
			|| e.getGameEventType() == PlayerActionConstants.PA_ENEMY_PLAY_CONDITION
			|| e.getGameEventType() == PlayerActionConstants.PA_ENEMY_PLAY_BOMB     || e.getGameEventType() == PlayerActionConstants.PA_ENEMY_PLAY_KRIP
			|| e.getGameEventType() == PlayerActionConstants.PA_PLAYER_PLAY_BOMB	|| e.getGameEventType() == PlayerActionConstants.PA_PLAYER_PLAY_SUPPORT
			|| e.getGameEventType() == PlayerActionConstants.PA_ENEMY_PLAY_SUPPORT
			|| e.getGameEventType() == PlayerActionConstants.PLAY_BOMB || e.getGameEventType() == PlayerActionConstants.PLAY_KRIP || e.getGameEventType() == PlayerActionConstants.PLAY_ALTERATION
			|| e.getGameEventType() == PlayerActionConstants.PLAY_AFFAIR || e.getGameEventType() == PlayerActionConstants.PLAY_CONDITION || e.getGameEventType() == PlayerActionConstants.PLAY_SUPPORT
			|| e.getGameEventType() == PlayerActionConstants.PA_PLAYER_PLAY_AFFAIR
			|| e.getGameEventType() == PlayerActionConstants.PA_PLAYER_PLAY_KRIP 	|| e.getGameEventType() == PlayerActionConstants.PA_PLAYER_GET_KRIPS_FROM_HAND
			|| e.getGameEventType() == PlayerActionConstants.PA_PLAYER_GET_BOMBS_FROM_HAND
			|| e.getGameEventType() == PlayerActionConstants.PA_ENEMY_GET_BOMBS_FROM_HAND
			|| e.getGameEventType() == PlayerActionConstants.PA_ENEMY_GET_KRIPS_FROM_HAND
			|| e.getGameEventType() == PlayerActionConstants.PA_PLAYER_GET_SUPPORT_FROM_HAND
			|| e.getGameEventType() == PlayerActionConstants.PA_ENEMY_GET_SUPPORT_FROM_HAND
			|| e.getGameEventType() == 0){
			GameEventServer game_server = GameEventServer.getInstance();
			// Owner 0 is compared against the player's hero, and any other owner against the enemy
			// hero.
			if (real_event_card.getOwner() == 0){
				hero_card_command = game_server.getPlayerHero().getCardCommand();
			}else{
				hero_card_command = game_server.getEnemyHero().getCardCommand();
			}
			if (real_event_card.getCardCommand().equals("neutral") || hero_card_command.equals(real_event_card.getCardCommand())){
				/* normal card */
			}else{
				needCheck = true;
				// Example: a rare card of another command gets action_value "2", so its owner must
				// drop two cards, while a common one gets "1".
				Integer act_value = 1;
				if (real_event_card.isRare()){
					act_value = 2;
				}
				pre_result.put("ability"+abCurNum+"_action_value", String.valueOf(act_value));
				
			}
			if (needCheck){
				/* Avoid re-setting this ability */
				if (!CardWorker.getInstance().hasAbilityKey(real_event_card, "type", "foreign command")){
					System.out.println("Setting foreign check for card "+real_event_card);
					Logger.debug("Setting foreign check for card "+real_event_card, this);
							
					// The prepared keys are merged only here. For neutral or same-command cards
					// the map is discarded, and action_value is never set.
					real_event_card.getInitParams().putAll(pre_result);
				}	
			}
		}
		
		if (needCheck && GameEventServer.getInstance().getPrintPermissionMessages()){
		}
		return true;
	}	
}
