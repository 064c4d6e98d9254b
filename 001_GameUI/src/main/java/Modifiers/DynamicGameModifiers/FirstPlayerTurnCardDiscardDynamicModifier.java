package Modifiers.DynamicGameModifiers;

import EventServer.GameEvent;
import EventServer.PlayerActionConstants;

import ValbeNia.Phaser;

/*
 * Запрещает взятие карты в первый ход
 */
public class FirstPlayerTurnCardDiscardDynamicModifier extends
		AbstractDynamicGameModifier {

	public FirstPlayerTurnCardDiscardDynamicModifier(Boolean oneTurnModifier,
			Boolean runOnCreate) {
		super(oneTurnModifier, runOnCreate, null, null);
		addTargetEvent(PlayerActionConstants.PA_PLAYER_GET_CARD_AT_FIRST_TURN);
	}

	/**
	 * Refuses the first-turn draw while Phaser reports the player's first turn and allows it after
	 * that. Any other event type gives false.
	 */
	@Override
	public Boolean testPAction(GameEvent event) {
		//Если это взятие первоначальной карты
		if(event.getGameEventType()==PlayerActionConstants.PA_PLAYER_GET_CARD_AT_FIRST_TURN)
		{
			//Запретить взятие в первый ход
			if(Phaser.getInstance().getPlayerFirstTurn())
			{
				return false;
			}
			else
			{
				return true;
			}
		}
		
		return false;
	}

}
