/*
 * Runnable that calls doFilter on the owning game field when run.
 */
package GameUI;

class NewGameFieldClosure24x1 implements Runnable {
	final NewGameField owner;

	NewGameFieldClosure24x1(final NewGameField owner) {
		this.owner = owner;
	}

	public void run() {
		owner.doFilter();
	}
}
