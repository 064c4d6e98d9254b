/*
 * Takes the first entry of Phaser's blasting-bomb list and makes it the current blasting bomb,
 * which SendBlastEventsActor later reads through getBlastingBomb.
 */
package Scenario;

import ZenteRa.Card;

import Logging.Logger;

import ValbeNia.Phaser;

public class SetBlastingBombActor extends AbstractSimpleActor {

	@Override
	public Boolean playRole() {
		Card blastingBomb = (Card) Phaser.getInstance().getBlastingBombs().get(0);
		Phaser.getInstance().setBlastingBomb(blastingBomb);
		Logger.debug(0,"-SBBA- Set blasting bomb in blast actor to "+Phaser.getInstance().getBlastingBomb(), null); 
		return true;
	}

}
