/*
 * Last actor of the blast scenario. It drops the first entry of the Phaser's blasting-bomb list,
 * then either turns blasting off when the list is empty or rewinds its Director to replay the
 * scenario for the next bomb.
 */
package Scenario;

import ZenteRa.Card;

import Logging.Logger;

import ValbeNia.GameEventServer;
import ValbeNia.Phaser;

import java.util.Vector;

public class BombsRepeater extends AbstractSimpleActor{
	
	Vector<Card> blBombs = Phaser.getInstance().getBlastingBombs();
	AbstractSimpleActor parentActor;
	
	public BombsRepeater(AbstractSimpleActor parentActor) {
		this.parentActor = parentActor;
	}

	@Override
	public Boolean playRole() {
		super.logMe();
        // remove(0) throws on an empty list, so this actor must only run while at least one bomb
        // is listed.
        blBombs.remove(0);
        if (GameEventServer.allDebug) Logger.debug("Blasting bombs is "+ blBombs, this);
        
        if (blBombs.size() == 0) {
        	Phaser.getInstance().setBlasting(false); 
        	return true;
        }
        else{
        	// перезапуск сценария с первого актёра (после инкремента станет 0)
        	actorDirector.setCurrentActor(-1);
        	return true;
        }
	}
}
