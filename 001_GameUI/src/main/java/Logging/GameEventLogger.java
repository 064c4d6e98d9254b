/*
 * Checks each game event for a card event while GameEventServer.allDebug is set; the guarded block
 * is empty, so nothing is logged.
 */
package Logging;

import EventServer.GameEvent;
import EventServer.IGameEventListener;

import ValbeNia.GameEventServer;

public class GameEventLogger implements IGameEventListener {

    @Override
    public void processGameEvent(GameEvent evt) {
        if ((evt!=null) && (evt.getGameCardEvent()!=null) && (GameEventServer.allDebug)) {
        }
    }


}
