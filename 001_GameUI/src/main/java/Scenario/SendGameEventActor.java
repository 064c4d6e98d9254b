/*
 * Fires the single GameEvent given at construction through the GameEventServer singleton each time
 * it plays, and always reports success.
 */
package Scenario;

import EventServer.GameEvent;

import Logging.Logger;

import ValbeNia.GameEventServer;

public class SendGameEventActor extends AbstractSimpleActor {
	
	private GameEvent event;
	
	public SendGameEventActor(GameEvent event){
		this.event = event;
	}

	@Override
	public Boolean playRole() {
		Logger.debug("-SGEA- SEND GAME EVENT ACTOR with event " + event, this);
		GameEventServer.getInstance().fireGameEvent(event);
		return true;
	}

}
