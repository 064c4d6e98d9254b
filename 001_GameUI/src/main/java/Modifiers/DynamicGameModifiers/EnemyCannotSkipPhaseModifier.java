/*
 * Stops the enemy from skipping a phase named by param's "phase" entry, defaulting to bomb.
 * testPAction always returns false, so the registered skip action sets its scope.
 */
package Modifiers.DynamicGameModifiers;

import EventServer.GameEvent;
import EventServer.PlayerActionConstants;

import java.util.Map;

public class EnemyCannotSkipPhaseModifier extends AbstractDynamicGameModifier {

	
	public EnemyCannotSkipPhaseModifier(Boolean oneTurnModifier,Boolean runOnCreate,
			Map<String,String> param) {
		super(oneTurnModifier, runOnCreate, null, null);
		
		//Default can't skip bomb
		if(param.get("phase")==null) param.put("phase", "bomb");
		
		// Only bomb and krip register an event; other names leave the list empty, so the modifier
		// matches nothing.
		String c=param.get("phase");
		//Default - bomb
		if(c.equals("bomb"))
			addTargetEvent(PlayerActionConstants.PA_ENEMY_CAN_SKIP_BOMB_PHASE);
		else if(c.equals("krip"))
			addTargetEvent(PlayerActionConstants.PA_ENEMY_CAN_SKIP_KRIP_PHASE);
		
	}


	@Override
	public Boolean testPAction(GameEvent event) {
		return false;
	}

}
