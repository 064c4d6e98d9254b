/*
 * Gate actor that passes when the previous actor in its Director returned true. Otherwise it cuts
 * off the rest of that scenario and empties GameEventServer's pending subaction card and ability
 * lists.
 */
package Scenario;

import ValbeNia.GameEventServer;

public class ConditionContinuatorActor extends AbstractSimpleActor {

	public ConditionContinuatorActor() {
		super();
	}

	@Override
	public Boolean playRole() {
		super.logMe();
		
		if (this.actorDirector.getLastActorResult() == true)
			return true;
		else {
			// removeAllActors pushes currentActor past the end, so playScenario's loop stops after
			// this actor.
			actorDirector.removeAllActors();
			//TODO: Убирать из списка больше ничего не нужно!
			GameEventServer.getInstance().getSubactionCard().removeAllElements();
			GameEventServer.getInstance().getSubactionAbility().removeAllElements();
			
			return false;
		}
	}

}
