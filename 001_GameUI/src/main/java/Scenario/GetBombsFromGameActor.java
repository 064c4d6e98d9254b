/*
 * Lets the player (cardOwner 0) or the enemy pick bombs from their own game zone. It collects that
 * zone's cards of type BOMB and keeps only those for which a SELECT_TARGET permission check
 * passes. The number to pick comes from the server's per-owner get-bombs count, unless a nonzero
 * bombNum overrides it. When the owner's get-bombs-from-game permission holds, a nested Director
 * runs a single get-cards actor over the filtered bombs. The method returns true either way.
 */
package Scenario;

import ZenteRa.Card;
import ZenteRa.CardConstants;

import EventServer.CardEvent;
import EventServer.GameEvent;
import EventServer.PlayerActionConstants;

import Logging.Messages;

import ValbeNia.GameEventServer;
import ValbeNia.Phaser;

import java.util.Vector;

/**
 * This class is Actor class for get n bombs from player or from enemy
 */
public class GetBombsFromGameActor extends AbstractSimpleActor {

    /**
     * 0 means the player, and any other value means the enemy.
     */
    int cardOwner;
    
    /**
     * Zero means no override, so the server's get-bombs count is used.
     */
    int bombNum = 0;
    
    public GetBombsFromGameActor(int cardOwner) {
        this.cardOwner = cardOwner;
    }
    
    public GetBombsFromGameActor(int cardOwner, int bombNum) {
        this.cardOwner = cardOwner;
        this.bombNum = bombNum;
    }
    
    @Override
    public Boolean playRole() {
        super.logMe();

        //TODO Implemetation wildcards in bombs

        Director dir = new Director("($Select cards<bombs> in Actor)");

        Vector cards = null;
        int quantity = 0;
        Boolean perms = null;

        if (cardOwner == 0) {
            quantity = GameEventServer.getInstance().getPlayerGetBombsNum();
            
            // The filter below checks each bomb separately, so a bomb that fails the check cannot
            // be picked, even if fewer candidates than quantity remain.
            cards = GameEventServer.getInstance().getPlayerGame().getCardsOfType(CardConstants.BOMB);
            // Keep only the bombs that are permitted
            Vector res = new Vector ();
            
            for (Card c : (Vector<Card>) cards) {
                if (GameEventServer.getInstance().checkPermissions(new GameEvent(PlayerActionConstants.SELECT_TARGET, new CardEvent(c, 0)))) {
                    res.add(c);
                }
            }
            
            cards = res;
           
            
            perms = GameEventServer.getInstance().checkPermissions(new GameEvent(PlayerActionConstants.PA_PLAYER_GET_BOMBS_FROM_GAME, null));

        } else {
            
            quantity = GameEventServer.getInstance().getEnemyGetBombsNum();
            
            cards = GameEventServer.getInstance().getEnemyGame().getCardsOfType(CardConstants.BOMB);
            
            // Keep only the bombs that are permitted
            Vector res = new Vector ();
            
            for (Card c : (Vector<Card>) cards) {
                if (GameEventServer.getInstance().checkPermissions(new GameEvent(PlayerActionConstants.SELECT_TARGET, new CardEvent(c, 0)))) {
                    res.add(c);
                }
            }            
            
            cards = res;
            
            perms = GameEventServer.getInstance().checkPermissions(new GameEvent(PlayerActionConstants.PA_ENEMY_GET_BOMBS_FROM_GAME, null));

        }
        
        // The override replaces the count only when nonzero: with a server count of 2, bombNum 3
        // yields 3, while bombNum 0 keeps 2.
        if (bombNum != 0) {
            quantity = bombNum;
        }
        
        if (perms) {
            if (cardOwner == 0) {
                Phaser.getInstance().getGameField().getCommandDialog().dialogTitle("Выбор " + Messages.PLAYER_S);
                dir.addActor(new GetCardsFromPlayerGameActor(cards, quantity, false, 2));
                endRole = true;
            } else {

                Phaser.getInstance().getGameField().getCommandDialog().dialogTitle("Выбор " + Messages.ENEMY_S);
                dir.addActor(new GetCardsFromEnemyGameActor(cards, quantity, false, 2));
                endRole = true;

            }
            dir.playScenario();
        }
        
        // Returns true even when the permission check failed and no selection scenario ran.
        return true;
    }
}
