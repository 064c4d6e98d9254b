/*
 * Allows the enemy's first-turn card draw: it listens only for PA_ENEMY_GET_CARD_AT_FIRST_TURN and
 * answers true to every event it is asked about.
 */
package Modifiers.DynamicGameModifiers;

import EventServer.GameEvent;
import EventServer.PlayerActionConstants;

public class EnableFirstEnemyTurnCardDynamicModifier extends
		AbstractDynamicGameModifier {

	public EnableFirstEnemyTurnCardDynamicModifier(Boolean oneTurnModifier,
			Boolean runOnCreate) {
		super(oneTurnModifier, runOnCreate, null, null);
		addTargetEvent(PlayerActionConstants.PA_ENEMY_GET_CARD_AT_FIRST_TURN);
	}

	@Override
	public Boolean testPAction(GameEvent event) {
		return true;
	}
}
