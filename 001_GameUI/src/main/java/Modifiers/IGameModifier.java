/*
 * Contract for checks that allow (true) or refuse (false) a game event.
 */
package Modifiers;

import EventServer.GameEvent;

public interface IGameModifier extends IModifier {

	public Boolean testPAction(GameEvent event);

}
