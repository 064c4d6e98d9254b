/*
 * Moves every card selected on the game field from its owner's hand to that owner's dump, marking
 * each card as removed by the action card given to the constructor. The owner is read from the
 * first selected card only: 0 selects the player's hand and dump, and any other value selects the
 * enemy's. The outcome is reported through actorPlayResult, while playRole itself returns true on
 * every path.
 */
package Scenario;

import ZenteRa.Card;
import ZenteRa.CardPack;

import Logging.Logger;

import ValbeNia.GameEventServer;
import ValbeNia.Phaser;

import java.util.Vector;

/**
 * This actor drops all selected cards
 */
public class DropCardsActor extends AbstractSimpleActor{
    private Card actionCard = null;
    
    public DropCardsActor (Card actionCard){
        this.actionCard = actionCard;
    }
    
    
    @Override
    public Boolean playRole() {
        super.logMe();        
        
        // Copies the selection into a new local Vector, so the loop below runs over this copy
        // rather than the field's own collection.
        Vector selectedCards = new Vector();
        selectedCards.addAll(Phaser.getInstance().getGameField().getSelectedCards());           
        
        // With nothing selected, the actor reports failure through actorPlayResult but still
        // returns true, and the current mode is left unchanged.
        if (selectedCards.size() == 0){
            actorPlayResult = false;
            return true;
        }
        Phaser.getInstance().setCurrentMode(0);
        
        // Every selected card is moved out of this one owner's hand, so mixing player and enemy
        // cards in one selection sends them all through the same packs.
        int owner = ((Card)selectedCards.get(0)).getOwner();
        
        Logger.debug("-DCA- Dropping card owner is  " + owner, this);
        
        CardPack hand = null;
        CardPack dump = null;
        
        if (owner == 0) {
            hand = GameEventServer.getInstance().getPlayerHand();
            dump = GameEventServer.getInstance().getPlayerDump();
        }
        else {
            hand = GameEventServer.getInstance().getEnemyHand();
            dump = GameEventServer.getInstance().getEnemyDump();            
        }
        
        for (Card c : (Vector<Card>) selectedCards) {
            Logger.log("Сбрасывается карта " + c);
            Logger.debug("-DCA- Setting to " + c + " removed by " + actionCard, this);
            c.setRemovedByCard(actionCard);
            hand.moveTo(c, dump, 0);
            
        }
        
            
        actorPlayResult = true;
        
        return true;
    }
    
}
