/*
 * Actor that, while the Phaser reports blasting, builds and plays a nested Director. That Director
 * runs the blast steps, a redraw, and finally BombsRepeater, which replays the nested scenario for
 * each remaining bomb.
 */
package Scenario;

import ValbeNia.Phaser;

public class BlastBombsActor extends AbstractSimpleActor {

	@Override
	public Boolean playRole() {
		super.logMe();
		Phaser phase = Phaser.getInstance();
		
		Director bombsDir = new Director("($Blast in BlastBombs)");
		
		if ( phase.getBlasting() ){
			
			//Блестим бомбой
			bombsDir.addActor(new SetBlastingBombActor());
    
    		//Подсвечиваем прочие бомбы того же цвета
        	bombsDir.addActor(new SendBlastEventsActor());

            //GET KRIPS FOR DEFEND 
            
            int target = (!phase.getPlayerTurn()) ? 0 : 1;
                        
            // The defender index is 0 when it is not the player's turn and 1 when it is.
            bombsDir.addActor(new GetKripsForDefendActor(target));
            
            //BLAST 
            bombsDir.addActor(new DoBlastActor());
        	
            //Redraw
        	bombsDir.addActor(new GFRedrawActor());
    		//BOMBS REPEAT
        	bombsDir.addActor(new BombsRepeater(this));
    		
        	bombsDir.playScenario();
        
		}
		// Returns false whether or not a blast scenario was played.
		return false;
	}

}
