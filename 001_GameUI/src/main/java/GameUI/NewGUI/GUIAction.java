/*
 * A single no-argument action that a component runs, as NButton does when clicked.
 */
package GameUI.NewGUI;

public interface GUIAction {
	void doAction();
}
