/*
 * Permission test that blocks playing an alteration card when nothing on the targeted side could
 * take it. Only the listed support, condition, alteration and get-support event types are
 * examined. For an ALTERATION card, the side comes from ability 1's action_target and the
 * candidates from CardFinder with a filter built from ability 1; each candidate must also pass
 * GameEventServer permission checks. Every other event, and any event without a card, is allowed.
 */
package Modifiers;

import ZenteRa.Card;
import ZenteRa.CardConstants;
import ZenteRa.CardFilter;
import ZenteRa.CardPack;

import EventServer.CardEvent;
import EventServer.GameEvent;
import EventServer.PlayerActionConstants;

import ValbeNia.CardFinder;
import ValbeNia.GameEventServer;

import java.util.Vector;

/**
 * Forbids playing an alteration when no valid target card is found
 * in the targeted game.
 */
public class AlterationPlayConditions implements IGameModifier {

    @Override
    public Boolean testPAction(GameEvent desiredEvent) {
       // Stays true unless the alteration branch finds no valid target.
       Boolean result=true;
       if (desiredEvent.getGameCardEvent()==null) {}
       else {
       Card theCard=desiredEvent.getGameCardEvent().getEventCard();
       if (theCard==null) result=true;
       else {
           int oword= GameEventServer.getInstance().intCardOwner(theCard);
           if ((desiredEvent.getGameEventType()==PlayerActionConstants.PLAY_SUPPORT)||
                    (desiredEvent.getGameEventType()==PlayerActionConstants.PA_PLAYER_PLAY_SUPPORT)||
                    (desiredEvent.getGameEventType()==PlayerActionConstants.PA_ENEMY_PLAY_SUPPORT)||
                    (desiredEvent.getGameEventType()==PlayerActionConstants.PA_PLAYER_PLAY_CONDITION)||
                    (desiredEvent.getGameEventType()==PlayerActionConstants.PA_ENEMY_PLAY_CONDITION)||
                    (desiredEvent.getGameEventType()==PlayerActionConstants.PA_PLAYER_PLAY_ALTERATION)||
                    (desiredEvent.getGameEventType()==PlayerActionConstants.PA_ENEMY_PLAY_ALTERATION)||
                    (desiredEvent.getGameEventType()==PlayerActionConstants.PA_ENEMY_GET_SUPPORT_FROM_HAND)||
                    (desiredEvent.getGameEventType()==PlayerActionConstants.PA_PLAYER_GET_SUPPORT_FROM_HAND)
               ) {

            if ((theCard.getCardType()==CardConstants.ALTERATION)) {

               String action=theCard.getNumAbilityKey(1, "action_card");
               // action_target must exist in ability 1, since equals is called on it.
               String target=theCard.getNumAbilityKey(1, "action_target");
               CardFilter cf=new CardFilter().generateCardFilter(theCard,1);
               CardPack targetPack;
               // "enemy game" picks the side opposite the owner from intCardOwner: owner 1 gets
               // the player game and any other owner the enemy game. Any other target picks the
               // owner's own side, with owner 0 meaning the player game.
               if (target.equals("enemy game")) {
                   if (oword==1)
                   targetPack=GameEventServer.getInstance().getPlayerGame();
                   else targetPack=GameEventServer.getInstance().getEnemyGame();
               } else {
                   if (oword==0)
                   targetPack=GameEventServer.getInstance().getPlayerGame();
                   else targetPack=GameEventServer.getInstance().getEnemyGame();
               }
               // When no pack was found, falls back on the card's own owner field: 0 means the
               // player game and anything else the enemy game.
               if (targetPack==null) {
                   if (theCard.getOwner()==0) targetPack=GameEventServer.getInstance().getPlayerGame();
                   else targetPack=GameEventServer.getInstance().getEnemyGame();
               }
               GameEventServer ges=GameEventServer.getInstance();
               Vector<Card> resultCards=new Vector<Card> ();
               Vector<Card> cards=CardFinder.findCards(targetPack, cf, true);
               for(Card cur:cards) {
                    Boolean valid=true;
                    // A candidate needs SELECT_TARGET permission. One owned by the other side must
                    // also pass the break, return, rotate and opponent target checks, and any
                    // refusal drops it.
                    if (!ges.checkPermissions(new GameEvent(PlayerActionConstants.SELECT_TARGET, new CardEvent(cur,0)))) {
                          valid=false;
                     }
                     if (theCard.getOwner()!=cur.getOwner())
                     if (!ges.checkPermissions(new GameEvent(PlayerActionConstants.SELECT_BREAK_TARGET, new CardEvent(cur,0)))) {
                                valid=false;
                     }
                     if (theCard.getOwner()!=cur.getOwner())
                     if (!ges.checkPermissions(new GameEvent(PlayerActionConstants.SELECT_RETURN_TARGET, new CardEvent(cur,0)))) {
                                valid=false;
                     }
                     if (theCard.getOwner()!=cur.getOwner())
                     if (!ges.checkPermissions(new GameEvent(PlayerActionConstants.SELECT_ROTATE_TARGET, new CardEvent(cur,0)))) {
                                valid=false;
                     }
                     if (theCard.getOwner()!=cur.getOwner())
                     if (!ges.checkPermissions(new GameEvent(PlayerActionConstants.SELECT_OPPONENT_TARGET, new CardEvent(cur,0)))) {
                                valid=false;
                     }
                     if (valid) resultCards.add(cur);

                   }
                   // One valid candidate is enough to allow the play.
                   result=(resultCards.size()>0);
               }
             }
           }
           if (!result)
          if (GameEventServer.getInstance().getPrintPermissionMessages())
           {
          }
       }
       return result;
    }



}
