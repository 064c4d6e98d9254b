package GameUI;

class NewGameFieldClosure24x1 implements Runnable {
	final NewGameField$24 owner;

	NewGameFieldClosure24x1(final NewGameField$24 owner) {
		this.owner = owner;
	}

	public void run() {
		owner.gameField.doFilter();
	}
}
