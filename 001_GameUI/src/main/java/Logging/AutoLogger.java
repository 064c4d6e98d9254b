/*
 * On game events of type 8, writes a debug line naming the damaged hero: "Enemy" when the event
 * card is the enemy hero, otherwise "Player".
 */
package Logging;

import EventServer.GameEvent;
import EventServer.IGameEventListener;

import ValbeNia.GameEventServer;

/** Logs damage events as hero damage to the debug log.
 */
public class AutoLogger implements IGameEventListener {

    @Override
    public void processGameEvent(GameEvent evt) {
        if (evt.getGameEventType() == 8) {
            String who = "Player";
            if (evt.getGameCardEvent().getEventCard().equals(GameEventServer.getInstance().getEnemyHero())) {
                who = "Enemy";
            }
            // This line is written only while GameEventServer.allDebug is set, because
            // Logger.debug ignores the level argument.
            Logger.debug(Logger.ACTION_LOG, who+" hero damaged!!!", null);
        }
    }
}
