/*
 * Registers for both game events and game field events, but both handlers have empty bodies, so
 * delivered events produce no output.
 */
package Logging;

import EventServer.GFEvent;
import EventServer.GameEvent;
import EventServer.IGameEventListener;
import EventServer.IGameFieldEventListener;

public class DebugGameEventsLogger implements IGameEventListener, IGameFieldEventListener {

    @Override
    public void processGameEvent(GameEvent evt) {
    }

    @Override
    public void processGameFieldEvent(GFEvent evt) {
    }


}
