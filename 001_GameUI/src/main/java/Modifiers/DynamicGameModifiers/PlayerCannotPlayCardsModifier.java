/*
 * Forbids the player from playing one kind of card, chosen by param's "card" value. testPAction
 * returns false unconditionally, so the single registered play action decides where it applies.
 */
package Modifiers.DynamicGameModifiers;

import EventServer.GameEvent;
import EventServer.PlayerActionConstants;

import Logging.Logger;

import java.util.Map;

public class PlayerCannotPlayCardsModifier extends AbstractDynamicGameModifier {

	public PlayerCannotPlayCardsModifier(Boolean oneTurnModifier,
			Boolean runOnCreate,Map<String,String> param) {
		super(oneTurnModifier, runOnCreate, null, null);
		
		// A missing kind is logged and defaulted to affair by writing into the caller's map, so
		// the factory later stores the changed map.
		if(param.get("card")==null)
		{
			Logger.log("Error while creating modifier!!! Param is null!!!");
			param.put("card", "affair");
		}
				
		if(param.get("card").equals("affair"))
			addTargetEvent(PlayerActionConstants.PA_PLAYER_PLAY_AFFAIR);
		else if(param.get("card").equals("alteration"))
			addTargetEvent(PlayerActionConstants.PA_PLAYER_PLAY_ALTERATION);
		else if(param.get("card").equals("condition"))
			addTargetEvent(PlayerActionConstants.PA_PLAYER_PLAY_CONDITION);
		else if(param.get("card").equals("krip"))
			addTargetEvent(PlayerActionConstants.PA_PLAYER_PLAY_KRIP);
		else if(param.get("card").equals("bomb"))
			addTargetEvent(PlayerActionConstants.PA_PLAYER_PLAY_BOMB);
	}

	@Override
	public Boolean testPAction(GameEvent event) {
		return false;
	}

}
