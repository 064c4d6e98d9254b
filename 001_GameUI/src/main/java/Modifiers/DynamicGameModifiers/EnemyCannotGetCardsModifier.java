/*
 * Blocks the enemy's turn draw from the deck: it registers only
 * PA_ENEMY_GET_CARD_FROM_DECK_AT_TURN and returns false for any event passed in.
 */
package Modifiers.DynamicGameModifiers;

import EventServer.GameEvent;
import EventServer.PlayerActionConstants;

public class EnemyCannotGetCardsModifier extends AbstractDynamicGameModifier {

	public EnemyCannotGetCardsModifier(Boolean oneTurnModifier,
			Boolean runOnCreate) {
		super(oneTurnModifier, runOnCreate, null, null);
		addTargetEvent(PlayerActionConstants.PA_ENEMY_GET_CARD_FROM_DECK_AT_TURN);
	}

	@Override
	public Boolean testPAction(GameEvent event) {
		return false;
	}

}
