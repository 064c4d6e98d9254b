/*
 * Lets the player (cardOwner 0) or the enemy (any other value) choose the order in which the given
 * bombs blast. It switches the phaser to mode 2 and checks the owner's get-bombs-from-game
 * permission. If that is granted, it sets select mode 1, titles the command dialog and queues a
 * hand redraw. It then runs a nested Director whose single get-cards actor must take every bomb in
 * blBombs.
 */
package Scenario;

import ZenteRa.Card;

import EventServer.GameEvent;
import EventServer.PlayerActionConstants;

import Logging.Logger;
import Logging.Messages;

import ValbeNia.GameEventServer;
import ValbeNia.Phaser;

import java.util.Vector;

import javax.swing.SwingUtilities;

public class GetBlastBombsFromGameActor extends AbstractSimpleActor {

    /**
     * 0 means the player, and any other value means the enemy.
     */
    int cardOwner;
    
    /**
     * Bombs whose blast order is being chosen; its size also sets how many cards must be selected.
     */
    Vector<Card> blBombs;
    
    public GetBlastBombsFromGameActor(int cardOwner, Vector<Card> blBombs) {
        this.cardOwner = cardOwner;
        this.blBombs = blBombs;
    }
    
    @Override
    public Boolean playRole() {
        super.logMe();

        Director dir = new Director("($Select cards<blasting bombs> in Actor)");

        //Mode for select only cards
        Phaser.getInstance().setCurrentMode(2);

        Vector cards = null;
        int quantity = 0;
        Boolean perms = null;

        // Both branches take the same cards and quantity; the only difference is which permission
        // event is checked.
        if (cardOwner == 0) {
            
            quantity = blBombs.size();
            cards = blBombs;
            
            perms = GameEventServer.getInstance().checkPermissions(new GameEvent(PlayerActionConstants.PA_PLAYER_GET_BOMBS_FROM_GAME, null));

        } else {

            quantity = blBombs.size();
            cards = blBombs;
            
            perms = GameEventServer.getInstance().checkPermissions(new GameEvent(PlayerActionConstants.PA_ENEMY_GET_BOMBS_FROM_GAME, null));

        }

         // Check permissions for player or enemy to get bombs
        if (perms) {
            Logger.log("Выберете порядок взрыва бомб...");
            //Set mode for select cards to blast
            Phaser.getInstance().getGameField().setSelectMode(1);
            if (cardOwner == 0) {
                Phaser.getInstance().getGameField().getCommandDialog().dialogTitle("Выбор " + Messages.PLAYER_S);

                // The hand redraw is posted to the Swing event thread instead of running here, so
                // it happens some time after this call.
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        Phaser.getInstance().getGameField().drawPlayerHand();
                    }
                });
                
                // The true flag and the 2 are passed to the get-cards actor; GetBombsFromGameActor
                // passes false with the same 2 for ordinary bomb selection.
                dir.addActor(new GetCardsFromPlayerGameActor(cards, quantity, true, 2));
                endRole = true;
            } else {

                Phaser.getInstance().getGameField().getCommandDialog().dialogTitle("Выбор " + Messages.ENEMY_S);
                
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        Phaser.getInstance().getGameField().drawEnemyHand();
                    }
                });
                
                dir.addActor(new GetCardsFromEnemyGameActor(cards, quantity, true, 2));
                endRole = true;

            }
            // The end-choice flag is cleared before the nested scenario starts.
            Phaser.getInstance().getGameField().getCommandDialog().setEndChoice(false);
            dir.playScenario();
        }
        
        // Returns false whether or not permission was granted or a scenario was played.
        return false;
        
    }
}
