/*
 * Base class for scenario actors. It holds the Director that runs the actor, an end-of-role flag
 * and a debug trace. Subclasses supply playRole, and the Director stores each Boolean result in
 * its last actor result.
 */
package Scenario;

import Logging.Logger;

public abstract class AbstractSimpleActor implements IScenarioActor{
	Director actorDirector;
	Boolean endRole = false;
	Boolean actorPlayResult = true;
	

	public void logMe(){
		// The trace prints only when Director.dirDebug is on; DebugSetter switches that flag
		// together with the other debug flags.
		if (Director.dirDebug)
			Logger.debug("Running " + this.toString() + " in "+ this.actorDirector, this);
		
	}
	
	public AbstractSimpleActor() {
		
	}

	public AbstractSimpleActor(Director actorDirector) {
		this();
		this.actorDirector = actorDirector;
	}

	public Director getActorDirector() {
		return actorDirector;
	}

	public void setActorDirector(Director actorDirector) {
		this.actorDirector = actorDirector;
	}
	
	public abstract Boolean playRole();

	public Boolean isEndRole() {
		return endRole;
	}

	public void setEndRole(Boolean endRole) {
		this.endRole = endRole;

	}
	
	public void finalize() {
		try {
			super.finalize();
			
		} catch (Throwable e) {
			
			e.printStackTrace();
		}
	}
}
