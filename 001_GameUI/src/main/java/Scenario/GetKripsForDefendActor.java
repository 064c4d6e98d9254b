/*
 * Collects the KRIP-type cards of the defending side that may defend and, if the rules let that
 * side pick from its game zone, runs a nested director in which it chooses any of them. The chosen
 * cards are read back from GameEventServer's last-selected list and stored as the defend set. Both
 * sides are filtered the same way, except that only the player branch drops ghost cards.
 */
package Scenario;

import ZenteRa.Card;
import ZenteRa.CardConstants;

import EventServer.CardEvent;
import EventServer.GameEvent;
import EventServer.PlayerActionConstants;

import Logging.Logger;
import Logging.Messages;

import ValbeNia.GameEventServer;
import ValbeNia.Phaser;

import java.util.Vector;

public class GetKripsForDefendActor extends AbstractSimpleActor {
    /*
    какой игрок сейчас защищается
     */
    int cardOwner;

    public GetKripsForDefendActor(int cardOwner) {
        super();
        this.cardOwner = cardOwner;
    }

    @Override
    public Boolean playRole() {
        super.logMe();
        // Built up front but only played when selection is allowed.
        Director sub = new Director("($Select cards<krip> for defend in Actor)");
        Phaser.getInstance().setCurrentMode(3);

        Phaser.getInstance().getGameField().getPlayerPhase();
        Phaser.getInstance().getGameField().setSelectedCards(new Vector());
        Boolean selectKrips = true;
        Vector defendKrips = null;
        int num = 0;
        if (cardOwner == 0) {
            defendKrips = new Vector<Card>();
            Vector playeractive = GameEventServer.getInstance().getPlayerGame().getCardsOfType(CardConstants.KRIP);
            /*
            отсеиваем тех, кто не может защищаться
             */
            for (Card card : (Vector<Card>) playeractive) {
                // Each candidate must pass the permission check for a GameEvent of type 1 (type 0
                // on the enemy side); while the blasting bomb is napalm, only cards with damage 0
                // or less remain.
                if (GameEventServer.getInstance().checkPermissions(new GameEvent(1,
                        new CardEvent(card, 0)))) {
                    if (!Phaser.getInstance().getBlastingBomb().isNapalm() || card.getDamage() <= 0) {
                        if (!card.isGhost()) {
                            defendKrips.add(card);
                        }
                    }
                }
            }

            // Selection also needs this side's game-wide rule and at least one candidate;
            // otherwise nothing is asked and the stored defend set is not touched.
            boolean checkRule = GameEventServer.getInstance().checkPermissions(new GameEvent(PlayerActionConstants.PA_PLAYER_GET_KRIPS_FROM_GAME, null));

            Logger.debug("Check if player can select krips from game :" + checkRule, this);

            if (checkRule && defendKrips.size() > 0) {
                selectKrips = true;
            } else {
                selectKrips = false;
            }

            Logger.debug("Check if player krips number is > 0 :" + selectKrips, this);
            // num equals the candidate count, so with 3 candidates the chooser may take up to all
            // 3.
            num = defendKrips.size();

        } else {
            defendKrips = new Vector<Card>();
            Vector enemyactive = GameEventServer.getInstance().getEnemyGame().getCardsOfType(CardConstants.KRIP);
                        /*
            отсеиваем таких, кто не может защищаться
             */
            for (Card card : (Vector<Card>) enemyactive) {
                // Enemy cards are checked with event type 0, the mirror of the player branch.
                if (GameEventServer.getInstance().checkPermissions(new GameEvent(0,
                        new CardEvent(card, 0)))) {
                    Logger.debug("-----> ERROR WATCH " + this.getClass() + ": Blasting bomb " + Phaser.getInstance().getBlastingBomb(), this);
                    Logger.debug("-----> ERROR WATCH " + this.getClass() + ": Blasting bomb is napalm " + Phaser.getInstance().getBlastingBomb().isNapalm(), this);
                    if (!Phaser.getInstance().getBlastingBomb().isNapalm() || card.getDamage() <= 0) {
                        defendKrips.add(card);
                    }
                }
            }
            boolean checkRule = GameEventServer.getInstance().checkPermissions(new GameEvent(PlayerActionConstants.PA_ENEMY_GET_KRIPS_FROM_GAME, null));

            Logger.debug("Check if enemy can select krips from game :" + checkRule, this);
            if (checkRule && defendKrips.size() > 0) {
                selectKrips = true;

            } else {
                selectKrips = false;

            }

            Logger.debug("Check if enemy krips number is > 0 :" + selectKrips, this);
            num = defendKrips.size();
        }

        Logger.debug("Can select defend krips : " + selectKrips, this);

        if (selectKrips) {
            Logger.log(0, "Выбор крипов для защиты...", null);
            if (cardOwner == 0) {
                endRole = true;
                Phaser.getInstance().getGameField().getCommandDialog().dialogTitle("Крипы "+Messages.PLAYER_S);
                sub.addActor(new GetCardsFromPlayerGameActor(defendKrips, num, false, 2));
            } else {
                endRole = true;

                Phaser.getInstance().getGameField().getCommandDialog().dialogTitle("Крипы "+Messages.ENEMY_S);
                sub.addActor(new GetCardsFromEnemyGameActor(defendKrips, num, false, 2));
            }
            // setEndChoice is set before playScenario, which has to return only after the choice
            // is made so that last-selected already holds it.
            Phaser.getInstance().getGameField().getCommandDialog().setEndChoice(true);
            sub.playScenario();
            /*
            берем выбранное и сохраняем как крипов для защиты
             */
            Vector last = new Vector<Card>();
            // A fresh vector is stored, so later replacement of last-selected does not alter the
            // defend set.
            last.addAll(GameEventServer.getInstance().getLastSelected());
            GameEventServer.setDefendKrips(last);
        }

        return true;
    }
}
