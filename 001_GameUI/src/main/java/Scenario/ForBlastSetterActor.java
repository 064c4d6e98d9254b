package Scenario;

import Logging.Logger;

import ValbeNia.Phaser;

import java.util.Vector;

/**
 * This actor sets the selected cards as the bombs for blast
 */
public class ForBlastSetterActor extends AbstractSimpleActor{

    @Override
    public Boolean playRole() {
        super.logMe();
        //Set selected cards to fields value
        Phaser ph = Phaser.getInstance();
        // The selection is copied before cleanSelection runs, so the blasting bombs are held in a
        // vector of their own.
        Vector blBombs = new Vector ();
        blBombs.addAll(ph.getGameField().getSelectedCards());
        ph.setBlastingBombs(blBombs);
        Logger.debug("Blasting boms is " + ph.getBlastingBombs(), this);
        //Clear selection
        ph.getGameField().cleanSelection(true);
        
        return true;
    }
    
}
