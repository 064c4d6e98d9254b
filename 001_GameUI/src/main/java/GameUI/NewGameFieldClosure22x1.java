package GameUI;

class NewGameFieldClosure22x1 implements Runnable {
	final NewGameField$22 owner;

	NewGameFieldClosure22x1(final NewGameField$22 owner) {
		this.owner = owner;
	}

	public void run() {
		owner.gameField.doFilter();
	}
}
