/*
 * Wraps NewGameField.doFilter in a Runnable so it can run as a task.
 */
package GameUI;

class NewGameFieldClosure22x1 implements Runnable {
	final NewGameField owner;

	NewGameFieldClosure22x1(final NewGameField owner) {
		this.owner = owner;
	}

	public void run() {
		owner.doFilter();
	}
}
