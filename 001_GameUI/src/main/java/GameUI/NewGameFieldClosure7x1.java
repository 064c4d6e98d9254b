/*
 * Runnable that calls askExit on the owning game field, so it can be scheduled as a task.
 */
package GameUI;

class NewGameFieldClosure7x1 implements Runnable
{
    final NewGameField owner;
    
    NewGameFieldClosure7x1(final NewGameField owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public void run() {
        this.owner.askExit();
    }
}
