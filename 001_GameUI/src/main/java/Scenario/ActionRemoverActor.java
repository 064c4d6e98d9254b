/*
 * Actor that, when played, unregisters one stored action object from GameEventServer and always
 * reports success to its Director.
 */
package Scenario;

import ValbeNia.GameEventServer;

/**
 * Вспомогательный класс для отмены регистрации действия.
 *
 */
public class ActionRemoverActor extends AbstractSimpleActor{
	private Object actionToRemove;


	public ActionRemoverActor(Object object) {
		actionToRemove = object;
	}

	@Override
	public Boolean playRole() {
		GameEventServer.unregisterRunningAction(actionToRemove);
		return true;
	}
	
	

}
