/*
 * Only when the phaser's after-action redraw flag is set, marks the game field as changed and puts
 * both the field and its command dialog back into mode 0; otherwise it only logs.
 */
package Scenario;

import Logging.Logger;

import ValbeNia.Phaser;

public class GFRedrawScenario extends AbstractSimpleActor{
     
    @Override
    public Boolean playRole() {
        super.logMe();
        
        if (Phaser.getInstance().getAfterActionRedraw() == true) {
            Logger.debug("-GFRS- After action redraw!", this);
            Phaser.getInstance().getGameField().setStateChanged(true);
            Phaser.getInstance().getGameField().setCurrentMode(0);
            Phaser.getInstance().getGameField().getCommandDialog().setMode(0);
        }
        else {
            Logger.debug("-GFRS- After action redraw is false!", this);
        }
        
        return true;
    }
    
}
