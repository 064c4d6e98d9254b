package Modifiers;

import ZenteRa.Card;
import ZenteRa.CardConstants;

import EventServer.GameEvent;
import EventServer.PlayerActionConstants;

import ValbeNia.GameEventServer;

import java.util.Vector;

public class PermitPlayingBossAndUnique implements IGameModifier {
	
	/**
	 * For play and take-from-hand events: a boss needs at least two KRIP cards on its owner's side
	 * and no boss among those sharing its command. A unique card is refused if its owner's cards
	 * already hold one with the same image.
	 */
	public Boolean testPAction (GameEvent event) {
		
		Boolean result = true;
		
		
		if (event.getGameCardEvent() == null) {
			return true;
		}
		Card targetCard = event.getGameCardEvent().getEventCard();
		
		if (targetCard == null) {
			return true;
		}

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
			
			if (targetCard.isBoss()) {
				Vector<Card> cards;
				if (GameEventServer.getInstance().intCardOwner(targetCard) == 0) {
					cards = GameEventServer.getInstance().getPlayerGame().getCardsOfType(CardConstants.KRIP);
				} else {
					cards = GameEventServer.getInstance().getEnemyGame().getCardsOfType(CardConstants.KRIP);
				}
				
				// With fewer than two KRIP cards a boss is refused; one KRIP gives false.
				if (cards.size() < 2) {
					result &= false;
				}
				// This check and the same-command check only AND with true, so they never turn a
				// refusal back into an allow.
				if (targetCard.getCardCommand().equals("neutral")) {
					result &= true;
				}
				for (Card master : cards) {
					if (master.getCardCommand().equals(targetCard.getCardCommand())) {
						result &= true;
						if (master.isBoss()) {
							result = false;
						}
					}
				}
			} else if (targetCard.isUnique()) {
				Vector<Card> cards;
				// The owner here comes from the card itself, not from intCardOwner as in the boss
				// branch.
				if (targetCard.getOwner() == 0) {
					cards = GameEventServer.getInstance().getPlayerGame().getCards();
				} else {
					cards = GameEventServer.getInstance().getEnemyGame().getCards();
				}
				
				for (Card card : cards) {
					// One card with the same image is enough to refuse.
					if (card.getCardImage().equals(targetCard.getCardImage())) {
						result = false;
					}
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
