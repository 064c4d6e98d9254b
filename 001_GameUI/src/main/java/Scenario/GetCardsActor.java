/*
 * Moves the cards currently selected on the game field into targetPack at the putTo position. The
 * source zone and the owner are both taken from the first selected card. The move happens only if
 * the owner's dynamic permission to get a card from the deck at this turn holds. For certain
 * target pack types it also logs a discard message. Afterwards it refreshes the command dialog's
 * buttons, whether or not the move was permitted.
 */
package Scenario;

import ZenteRa.Card;
import ZenteRa.CardPack;

import EventServer.GameEvent;
import EventServer.PlayerActionConstants;

import Logging.Logger;

import ValbeNia.GameEventServer;
import ValbeNia.Phaser;

import java.util.Vector;

public class GetCardsActor extends AbstractSimpleActor{

    /**
     * Receives every moved card.
     */
    private CardPack targetPack; // Target pack for move cards
    /**
     * Passed unchanged to moveTo as the insert position.
     */
    private int putTo; // TOP, BOTTOM Sign
    
    public GetCardsActor(CardPack pack, int putTo) {
        targetPack = pack;
        this.putTo = putTo;
    }
    
    @Override
    public Boolean playRole() {
        super.logMe();
        
        Vector selectedCards = new Vector();
        
        Logger.debug("-GCA- Selected cards is " + Phaser.getInstance().getGameField().getSelectedCards(), this);
        
        selectedCards.addAll(Phaser.getInstance().getGameField().getSelectedCards());
        
        if (selectedCards != null && selectedCards.size() > 0) {
            Logger.debug(0, "-------------> And now puts selected cards to " + targetPack + " : " + selectedCards, null);
            
            // Every selected card is moved out of cpack, the zone of the first card, so the
            // selection is expected to come from one zone.
            int owner = GameEventServer.getInstance().intCardOwner((Card) selectedCards.get(0));
            CardPack cpack = GameEventServer.getInstance().getZoneByCard((Card) selectedCards.get(0));
            
        //TODO Permissions actions for player deck
            Boolean perms = true;
            // Owner 0 checks the player's permission; any other owner checks the enemy's.
            if (owner == 0) {
                perms = GameEventServer.getInstance().checkDynamicPermissions(new GameEvent(PlayerActionConstants.PA_PLAYER_GET_CARD_FROM_DECK_AT_TURN, null));  
                
            }
            else {

                perms = GameEventServer.getInstance().checkDynamicPermissions(new GameEvent(PlayerActionConstants.PA_ENEMY_GET_CARD_FROM_DECK_AT_TURN, null));
            }

            // Check permissions for player or enemy
            if (perms) {

                for (Card c : (Vector<Card>) selectedCards) {
                    
                    // The pack type test affects only whether the discard message is logged; the
                    // move below happens for every type.
                    if (
                            targetPack.getType() == 200
                            || targetPack.getType() == 10
                            || targetPack.getType() == 300 || targetPack.getType() == 30
                            ) 
                    {
                        Logger.log("Сбрасывается карта " + c);
                    }
                    

                    cpack.moveTo(c, targetPack, putTo);
                }
            }
            
            // Button states are refreshed even when the permission was refused and nothing moved.
            Phaser.getInstance().getGameField().getCommandDialog().checkEnableButtons();
            
            return true;
        }
        // False is returned only when nothing was selected; in that case no move or button refresh
        // happens.
        return false;
    }

    

}
