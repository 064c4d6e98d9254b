/*
 * Wraps a CardEvent with a game-event type code, and extends GameEventConstants so the codes are
 * reachable as inherited fields; both values are fixed at construction.
 */
package EventServer;

public class GameEvent extends GameEventConstants{
 protected int GameEventType;
 protected CardEvent GameCardEvent;

 public GameEvent(int GameEventType, CardEvent cardEvent)
 {
  this.GameEventType=GameEventType;
  this.GameCardEvent=cardEvent;
 }

 public int getGameEventType()
 {
  return GameEventType;
 }

 public CardEvent getGameCardEvent()
 {
  return GameCardEvent;
 }
}
