/*
 * Contract for objects that receive game-field events as GFEvent objects.
 */
package EventServer;

public interface IGameFieldEventListener {

    public void processGameFieldEvent(GFEvent e);
}
