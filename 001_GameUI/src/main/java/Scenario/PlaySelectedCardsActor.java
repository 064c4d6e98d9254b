/*
 * Puts the first selected card into play for cardOwner: this actor and its director become current
 * on GameEventServer, the card's ability-used flags are cleared, and it either moves to the side's
 * game zone or, if it is an affair, is handed to the game field through event 12. Master cards set
 * that side's master flag, and playAsPlay also fires game event 15 for the card.
 */
package Scenario;

import AI.AIPlayer;

import ZenteRa.Card;
import ZenteRa.CardConstants;
import ZenteRa.CardPack;

import EventServer.CardEvent;
import EventServer.GFEvent;
import EventServer.GameEvent;

import GameUI.NewGameField;

import Logging.Logger;
import Logging.Messages;

import ValbeNia.GameEventServer;
import ValbeNia.Phaser;

import java.util.Vector;

public class PlaySelectedCardsActor extends AbstractSimpleActor {
    /*
     кого играеи
     */
    private int cardOwner;
    /*
    играем как игру или как вчимок
     */
    private Boolean playAsPlay;

    public PlaySelectedCardsActor(int cardOwner, Boolean playAsPlay) {
        super();
        this.cardOwner = cardOwner;
        this.playAsPlay = playAsPlay;

    }

    @Override
    public Boolean playRole() {

        super.logMe();

        // Set even when the selection is empty and nothing is played.
        Phaser.getInstance().setAfterActionRedraw(true);
        NewGameField gf = Phaser.getInstance().getGameField();
        // получем играемый кард

        Vector<Card> selv = new Vector<Card>();

        selv.addAll(gf.getSelectedCards());

        CardPack gp = null;
        CardPack gd = null;
        Card cardToPlay = null;

        // The target game zone follows cardOwner, not the owner of the card itself.
        if (cardOwner == 0) {
            gp = GameEventServer.getInstance().getPlayerGame();
        } else {
            gp = GameEventServer.getInstance().getEnemyGame();
        }
        Boolean master = false;

        Logger.debug("-PSCA- Selected cards is " + selv, this);
        if (selv.size() == 0) {
            return true;
        }

        // Only the first selected card is used; the loop exits after logging it. An enemy card
        // played while a single AI opponent is enabled is logged through the level-0 overload.
        for (Card c : selv) {
            String owner = "";
            if (GameEventServer.getInstance().intCardOwner(c) == 0) {
                owner = Messages.PLAYER;
            } else {
                owner = Messages.ENEMY;
            }
            if ((GameEventServer.getInstance().intCardOwner(c) == 1) && (AIPlayer.getEnabledAI() && (!AIPlayer.getTwoAIplay()))) {
                Logger.log(0, owner + " играет карту " + c, null);
            } else {

                Logger.log(owner + " играет карту " + c);
            }

            cardToPlay = c;
            break;
        }


        CardPack cp = GameEventServer.getInstance().getZoneByCard(cardToPlay);
        // Both are registered before any event below is fired for the card.
        GameEventServer.getInstance().setCurrentDirector(this.actorDirector);
        GameEventServer.getInstance().setCurrentActor(this);
        gf.setCardsSelected(0);
        cardToPlay.setAttackAbilityUsed(false);
        cardToPlay.setTurnAbilityUsed(false);
        if (cardToPlay.getCardType() == CardConstants.BOMB) { // бомба
            Logger.debug("-PSCA- Rotating bomb!", this);
            cardToPlay.setRotated(true);
        }

        // Affairs are not moved here: the selection is narrowed to this one card and GFEvent 12 is
        // fired on the field.
        if (cardToPlay.getCardType() == CardConstants.AFFAIR) {

            Vector sela = new Vector();
            sela.add(cardToPlay);
            gf.setSelectedCards(sela);
            gf.fireGameFieldEvent(new GFEvent(12));

        } else { // кладем на бсто
            // Placed at position 0 of the target game zone.
            cp.moveTo(cardToPlay, gp, 0);
        }

        if (cardToPlay.isMaster()) {

            // A cardOwner other than 0 or 1 sets neither master flag.
            switch (cardOwner) {
                case 0:
                    Phaser.getInstance().setPlayerPlayMaster(true);
                    break;
                case 1:
                    Phaser.getInstance().setEnemyPlayMaster(true);
                    break;
            }
        }

        if (playAsPlay) {
            GameEventServer.getInstance().fireGameEvent(new GameEvent(15,
                new CardEvent(cardToPlay, 0)));
        }

        return true;
    }
}
