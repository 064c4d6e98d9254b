package Scenario;

import ZenteRa.Card;
import ZenteRa.CardPack;

import EventServer.CardEvent;
import EventServer.GameEvent;

import Logging.Logger;
import Logging.Messages;

import ValbeNia.GameEventServer;
import ValbeNia.Phaser;

import java.util.Vector;

/**
 * This class manage all blasts in game <br>
 * 1) Blasting is player blasting? If yes then make ref for blasting player
 * game, otherwise (enemy blaster blast) make ref for enemy game <br>
 * 2) Every defending krip reduces the blast power by its defend count; with
 * poison a defending krip is broken <br>
 * 3) Blast power can't be less than 0 <br>
 * 4) If blast power remains, or the bomb is shrapnel with less than 2
 * defending krips, the defending hero is damaged <br>
 * 5) Broken krips are moved to dump <br>
 * 6) Bomb after blast removed to dump <br>
 */

public class DoBlastActor extends AbstractSimpleActor{

    
    
    
    /**
     * Resolves one bomb blast against the defending side's krips and hero. It always returns true,
     * even when there are no blasting bombs.
     */
    @Override
    public Boolean playRole() {
        super.logMe();
        
        Phaser ph = Phaser.getInstance();
        
        //     1) Blasting is player blasting? If yes then make ref for blasting player game, otherwise (enemy blaster blast) make ref for enemy game
        boolean player;
        CardPack game;
        CardPack dump;
        CardPack defGame;
        CardPack defDump;

        
        // Sides are chosen only by whose turn it is. The turn holder blasts and the other side
        // defends.
        if (ph.getPlayerTurn()) { // Player is blasting, defending player is enemy
            game = GameEventServer.getInstance().getPlayerGame();
            dump = GameEventServer.getInstance().getPlayerDump();
            defGame = GameEventServer.getInstance().getEnemyGame();
            defDump = GameEventServer.getInstance().getEnemyDump();
            player = true;
        }
        else { // Enemy is blasting, defending is player
            game = GameEventServer.getInstance().getEnemyGame();
            dump = GameEventServer.getInstance().getEnemyDump();
            defGame = GameEventServer.getInstance().getPlayerGame();
            defDump = GameEventServer.getInstance().getPlayerDump();      
            player = false;
        }

        // 2) Every defending krip reduces the blast power by its defend count
        Vector krips = new Vector();
        
        // The shared defend list is copied into a local vector. A null list means no krips defend.
        if (GameEventServer.getDefendKrips() != null) {
            krips.addAll(GameEventServer.getDefendKrips());
        }
        

        Logger.debug("Krips for defend is " + krips, this);
        // This return comes before anything is damaged or moved, so the shared defend list is not
        // cleared on this path.
        if (Phaser.getInstance().getBlastingBombs() == null) return true; // Nowhere bombs for blast
        
        // 3) Blast power can't be less than 0
        Logger.log("BOOOOOOOOOOOOOOOOOOOOOOOOOO-O-O-O-O-M !");
        
        
        int blastPower;

        // Bomb power is stored as text. A value that is not a number throws NumberFormatException
        // here.
        blastPower = Integer.parseInt(ph.getBlastingBomb().getCardPower());
        
        // Only the starting power is clamped. Subtracting defend counts below can take it under
        // zero, and the later "> 0" test treats that as no power remaining.
        if (blastPower < 0) blastPower = 0;
        
        boolean poison = ph.getBlastingBomb().haveAttrib("poison");
        
        // adds counts only krips whose defend count is above 0. The shrapnel rule for the hero
        // uses this count.
        int adds = 0;       
        
        
        
        if (krips.size() > 0) {
            for (int i = 0; i < krips.size(); i++) {
                
                Card krip = (Card) krips.get(i);

                Logger.debug("-DBA- Damaging krip " + krip + " by " + krip.getDefendCount(), this);
                              
                // Example: a bomb of power 5 against defend counts 2 and 2 leaves 1. Against 3 and
                // 3 it leaves -1.
                blastPower -= krip.getDefendCount();
                
                if (krip.getDefendCount() > 0)
                {
                    adds ++;
                }

                Logger.debug("-DBA- BlastPower after defender is " + blastPower, this);
                
                // With poison, a krip that really defended is given its remaining power (power
                // minus damage) as damage. The dump check below then breaks it.
                if (poison && (krip.getDefendCount() > 0)) { 
                    
                    Logger.debug("-DBA- Krip " + krip + " power is " + krip.getCardPower(), this);
                    Logger.debug("-DBA- Krip " + krip + " damege is " + krip.getDamage(), this);

                    krip.setDamage(Integer.parseInt(krip.getCardPower()) - krip.getDamage(), true , false);
                }
                // The defend count is cleared only after it has been used for the subtraction, the
                // adds count and the poison test. Clearing it earlier would zero all three.
                krip.setDefendCount(0);
                
                Logger.debug("-DBA- Krip " + krip + " power after defend is " + 
                        (Integer.parseInt(krip.getCardPower()) - krip.getDamage())
                        , this);

                Logger.debug("-DBA- Poison is " + poison , this);
                
                
                //TODO If Poison and blastPower remained > 0 then remaining can be damage to hero by blast
                // If poison and power lost is 0 really?

                //		5) Krips with no power left are moved to dump
                if (Integer.parseInt(krip.getCardPower()) - krip.getDamage() <= 0) {
                    // The krip leaves play with its damage reset and its attributes cleared. The
                    // bomb is recorded as the card that removed it.
                    krip.resetDamage();
                    krip.setRemovedByCard(ph.getBlastingBomb());
                    Logger.log(0, "Крип " + krip + " ломается и попадает на свалку!", null);
                    defGame.moveTo(krip, defDump, 0); // Move krip to dump
                    krip.clearAllAttrib(); // Clear Krip's modifiers
                }
                else {
                    // A surviving krip is released from defending, and all reacting state is
                    // reset.
                    krip.setDefendCount(0);
                    krip.setForDefendSelected(false);
                    GameEventServer.getInstance().resetAllReacting();

                }
            }
        
        }
        
        Logger.debug("-DBA- Blast power after all krips is " + blastPower, this);
        
        //Check the blast remain
        Boolean blRemain = blastPower > 0;
        
        // The hero is hit when power remains. It is also hit when the bomb is shrapnel with power
        // above 1 and fewer than 2 krips actually defended. Example: a shrapnel bomb of power 3
        // that is fully absorbed by one krip still hits the hero.
        Logger.debug("-DBA- Shrapnel is  " + ph.getBlastingBomb().isShrapnel() + " Krips for defend is " + adds + " Blasting bomb power is " + ph.getBlastingBomb().getCardPower(), this);
        
        // Remains if blastpower > 0 or shrapnel is true, less than 2 kars for defend and bomb power > 1
        if ((blRemain | (ph.getBlastingBomb().isShrapnel() && (adds < 2 ) 
           && Integer.parseInt(ph.getBlastingBomb().getCardPower()) > 1
           ) )) {
            // If default blast logick, blast power remain on krips or it is shrapnel
                
            if (player == true) { //Player is blaster and enemy is defender
                Card enemyHero = GameEventServer.getInstance().getEnemyHero();
                Logger.log(0, "Бомба " + ph.getBlastingBomb() + " наносит повреждения герою " + Messages.ENEMY_S, null);
                // The hero always takes exactly 1 damage, whatever power remains.
                enemyHero.setDamage(1, true , false);
                // Remove then put keeps a single "damaged hero" entry on the bomb. It is set
                // before the event is fired.
                ph.getBlastingBomb().getAddInfoCards().remove("damaged hero");
                ph.getBlastingBomb().getAddInfoCards().put("damaged hero", enemyHero);
                GameEventServer.getInstance().fireGameEvent(new GameEvent(8, new CardEvent(ph.getBlastingBomb(), 0)));
            }
            else {
                Card playerHero = GameEventServer.getInstance().getPlayerHero();
                Logger.log(0, "Бомба " + ph.getBlastingBomb() + " наносит повреждения герою " + Messages.PLAYER_S, null);
                playerHero.setDamage(1, true , false);
                ph.getBlastingBomb().getAddInfoCards().remove("damaged hero");
                ph.getBlastingBomb().getAddInfoCards().put("damaged hero", playerHero);
                GameEventServer.getInstance().fireGameEvent(new GameEvent(8, new CardEvent(ph.getBlastingBomb(), 0)));
            }
        }
        // 6) Bomb after blast removed to dump
        Logger.debug("------> ERROR WATCH in " + getClass() + " : Blasting bomb is " + ph.getBlastingBomb(), this);
 
        // The bomb goes from the blaster's game to the blaster's dump and loses all modifiers.
        Card blasting = ph.getBlastingBomb();
        
        if (blasting != null) {
            //Move to dump
            Logger.debug("Removing bomb to dump " + ph.getBlastingBomb(), this);
            game.moveTo(blasting, dump, 0);
            blasting.removeAllModifiers(); // Clear all modifers from bombs
        }
        
        //Clear krips to defend from bomb blast
        GameEventServer.setDefendKrips(null);
        
        // The defend list was cleared above, so the next blast starts with no defenders.
        return true;
    }
}
