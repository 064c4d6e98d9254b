/*
 * Event listener that, on game event type 12, clears the turn-ability-used and attack-ability-used
 * flags on every card in the player's and the enemy's in-game packs; it ignores all other events.
 */
package ValbeNia;

import ZenteRa.Card;

import EventServer.GameEvent;
import EventServer.IGameEventListener;

public class GameCoordinator implements IGameEventListener {

	@Override
	public void processGameEvent(GameEvent ev) {
		switch (ev.getGameEventType()){
		case 12: 
			// очистка в начале хода: сбрасываем отметки об использованных способностях
		
			for (Card card: GameEventServer.getInstance().getPlayerGame().getCards()){
				card.setTurnAbilityUsed(false);
				card.setAttackAbilityUsed(false);
			}
			
			for (Card card: GameEventServer.getInstance().getEnemyGame().getCards()){
				card.setTurnAbilityUsed(false);
				card.setAttackAbilityUsed(false);
			}
		}

	}

}
