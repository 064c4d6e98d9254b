/*
 * Contract for objects that receive game events carrying card events.
 */
package EventServer;

public interface IGameEventListener
{
 public void processGameEvent(GameEvent gm);
}
