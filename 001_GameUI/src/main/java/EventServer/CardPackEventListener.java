/*
 * Forwards card-pack events to the shared GameEventServer, wrapping each event whose nature is not
 * EventConstants.MOVE in a GameEvent of type MOVE_EVENT; events with nature MOVE are dropped.
 */
package EventServer;

import Logging.Logger;

import ValbeNia.GameEventServer;

public class CardPackEventListener {

 /**
  * Created eagerly when the class loads, so getInstance never returns null.
  */
 private static CardPackEventListener ourInstance = new CardPackEventListener();

 public static CardPackEventListener getInstance() {
  return ourInstance;
 }

 public void processEvent(CardEvent evt) {
  if(evt.getEventNature()!=EventConstants.MOVE){
      Logger.debug("-CPEL- Firing MOVE event for card " + evt.getEventCard(), this);
      GameEventServer.getInstance().fireGameEvent(new GameEvent(GameEventConstants.MOVE_EVENT, evt));
  }
 }
}
