/*
 * Turns on the krip phase for the side not currently taking its turn and turns it off for the side
 * that is.
 */
package Scenario;

import ValbeNia.Phaser;

public class SetKripPhase extends AbstractSimpleActor {

	@Override
	public Boolean playRole() {
		super.logMe();
		Phaser phaser = Phaser.getInstance();
		phaser.setPlayerKripPhase(!phaser.getPlayerTurn());
		phaser.setEnemyKripPhase(phaser.getPlayerTurn());
		return true;
	}

}
