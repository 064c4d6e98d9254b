/*
 * Turns on the support phase for the side not currently taking its turn and turns it off for the
 * side that is.
 */
package Scenario;

import ValbeNia.Phaser;

public class SetSupportPhase extends AbstractSimpleActor {

	@Override
	public Boolean playRole() {
		super.logMe();
		Phaser phaser = Phaser.getInstance();
		phaser.setPlayerSupportPhase(!phaser.getPlayerTurn());
		phaser.setEnemySupportPhase(phaser.getPlayerTurn());
		return true;
	}

}
