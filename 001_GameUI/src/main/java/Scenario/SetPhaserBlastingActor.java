/*
 * Sets Phaser's blasting flag to the value given at construction and reports success.
 */
package Scenario;

import ValbeNia.Phaser;

public class SetPhaserBlastingActor extends AbstractSimpleActor {

	private Boolean blasting;
	
	public SetPhaserBlastingActor(Boolean blasting){
		this.blasting = blasting;
	}

	@Override
	public Boolean playRole() {
		super.logMe();
		Phaser.getInstance().setBlasting(blasting);
		return true;
	}

}
