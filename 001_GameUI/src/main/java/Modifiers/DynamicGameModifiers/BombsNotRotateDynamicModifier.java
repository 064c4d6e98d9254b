/*
 * Vetoes bomb rotation by either side: it registers both rotate-bomb codes and, for those events,
 * returns false unless the event's card equals the modifier's own card; every other case returns
 * null.
 */
package Modifiers.DynamicGameModifiers;

import EventServer.GameEvent;
import EventServer.PlayerActionConstants;

//При попытке игрока/оппонента повернуть бомбу - запретить поворот (кроме карты самого модификатора)
public class BombsNotRotateDynamicModifier extends AbstractDynamicGameModifier{
	
	public BombsNotRotateDynamicModifier(Boolean oneTurnModifier,
			Boolean runOnCreate) {
		// Passes null as the source card, so the exemption in testPAction only covers a card set
		// later with setModificatorCard.
		super(oneTurnModifier, runOnCreate, null, null);
		addTargetEvent(PlayerActionConstants.PA_ENEMY_ROTATE_BOMBS);
		addTargetEvent(PlayerActionConstants.PA_PLAYER_ROTATE_BOMBS);
	}

	@Override
	public Boolean testPAction(GameEvent event) {
		if(event.getGameEventType()==PlayerActionConstants.PA_ENEMY_ROTATE_BOMBS ||
				event.getGameEventType()==PlayerActionConstants.PA_PLAYER_ROTATE_BOMBS
			)
			if(!event.getGameCardEvent().getEventCard().equals(this.getModificatorCard()))
				return false;
		
		return null;
	}
}
