/*
 * Puts back the card selection that the owning director saved, emptying the field's current
 * selection vector first and then setting the restored one.
 */
package Scenario;

import GameUI.NewGameField;

import Logging.Logger;

import ValbeNia.Phaser;

import java.util.Vector;

public class RestoreSelectedActor extends AbstractSimpleActor {

    @Override
    public Boolean playRole() {

        super.logMe();
        int seli = 0;
        NewGameField gf = Phaser.getInstance().getGameField();

        Vector selecte = this.actorDirector.restore();

        gf.getSelectedCards().removeAllElements();
        Logger.debug("-RestSA- Restoring " + selecte, this);
        gf.setSelectedCards(selecte);

        return true;
        } }
