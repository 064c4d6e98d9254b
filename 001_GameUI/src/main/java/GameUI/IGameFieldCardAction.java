/*
 * Contract for what a game field card does when it is marked or unmarked.
 */
package GameUI;

public interface IGameFieldCardAction {

	public void doActionMark();
	
	public void doActionUnmark();	
	
}
