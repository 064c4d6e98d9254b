/*
 * Gives the bomb phase to the side whose turn it is not: on the player's turn the enemy bomb phase
 * is set and the player's cleared, and the reverse otherwise.
 */
package Scenario;

import Logging.Logger;

import ValbeNia.Phaser;

public class SetBombPhase extends AbstractSimpleActor {

	@Override
	public Boolean playRole() {
		super.logMe();
		Phaser phaser = Phaser.getInstance();
		Logger.debug("SETTING BOMB PHASE "+phaser.getPlayerTurn(),this);
		phaser.setPlayerBombPhase(!phaser.getPlayerTurn());
		phaser.setEnemyBombPhase(phaser.getPlayerTurn());
		return true;
	}

}
