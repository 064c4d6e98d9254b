/*
 * Plays each selected card as an affair: its abilities are either queued on ActionsStack or
 * ability 1 is run at once, and the card then goes to its owner's dump. A card with no ability
 * typed "affair action", "action" or untyped ends the whole step early, so it and any later
 * selected cards are neither played nor moved.
 */
package Scenario;

import ZenteRa.Card;
import ZenteRa.CardPack;
import ZenteRa.CardWorker;

import EventServer.CardEvent;
import EventServer.GameEvent;

import Logging.Logger;

import ValbeNia.ActionsStack;
import ValbeNia.GameEventServer;
import ValbeNia.Phaser;

import java.util.Vector;

/*
при розыгрыше поступка поступок следует в стек, а сам разыгрывем на дамп
Поступок отрабатываем как действие
 */
public class PlayAffairActor extends AbstractSimpleActor {
    @Override
    public Boolean playRole() {
        super.logMe();
        CardPack movepack;
        CardPack dumppack;
        Vector selv = new Vector();
        // Iterates over a copy, so changes to the field selection while abilities run do not
        // affect the loop.
        selv.addAll(Phaser.getInstance().getGameField().getSelectedCards());
        for (Card card : (Vector<Card>) selv) {
            // The dump is chosen by intCardOwner, while the master flag below uses
            // card.getOwner().
            if (GameEventServer.getInstance().intCardOwner(card) == 0) {
                movepack = GameEventServer.getInstance().getZoneByCard(card);
                dumppack = GameEventServer.getInstance().getPlayerDump();
            } else {
                movepack = GameEventServer.getInstance().getZoneByCard(card);
                dumppack = GameEventServer.getInstance().getEnemyDump();
            }


            if (card.isMaster()) {
                if (card.getOwner() == 0) {
                    Phaser.getInstance().setPlayerPlayMaster(true);
                } else {
                    Phaser.getInstance().setEnemyPlayMaster(true);
                }
            }


            Boolean singleaffair = false;


            // singleaffair becomes true when at least one ability whose action_mandatory is "no"
            // has a type other than "price"; abilities typed price and affair action give true, a
            // lone price ability gives false.
            Vector msof = CardWorker.getInstance().getAbilityNumByAction(card, "action_mandatory", "no");
            for (Integer numab : (Vector<Integer>) msof) {

                String gAType = CardWorker.getInstance().getCardAbilityType(card, numab);
                if (gAType != null && !gAType.equals("price")) {
                    singleaffair = true;
                }
            }
            /*
             проверяем только на аффаир
             */
            Vector numabsof = CardWorker.getInstance().getAbilityNumByType(card, "affair action");
            numabsof.addAll(CardWorker.getInstance().getAbilityNumByType(card, "action"));
            numabsof.addAll(CardWorker.getInstance().getAbilityNumByType(card, null));
            if (!(numabsof.size() > 0)) {
                /*
                обрываем действие
                 */
                return true;


            }
            /*
            тут вызываем особый стек для поступков
             */
            // пробуждаем поступок
            GameEventServer.getInstance().fireGameEvent(new GameEvent(31, new CardEvent(card, 0)));

            //добавим в стек действия
            if (msof.size() > 0 && singleaffair) {

                // When singleaffair holds, every ability in that set, price ones included, is
                // pushed to ActionsStack; only the affair action ones are logged.
                for (Integer numab : (Vector<Integer>) msof) {
                    String atype = CardWorker.getInstance().getCardNumAbilityKey(card, numab, "type");
                    if (atype != null && atype.equals("affair action")) {
                        Logger.log(GameEventServer.getInstance().cardOwner(card) + "срабатывает способность карты [" + card.getCardName() + "] : " + card.getNumAbilityKey(numab.intValue(), "name"));
                    }
                    ActionsStack.getInstance().addAction(card, numab);
                }
            }

            // Otherwise ability 1 is processed immediately, before the card is moved.
            if (!singleaffair) {
                Logger.log(GameEventServer.getInstance().cardOwner(card) + "срабатывает способность карты [" + card.getCardName() + "] : " + card.getNumAbilityKey(1, "name"));
                GameEventServer.getInstance().processCardAction(card, 1);
            }

            /*
            перемещеам карту
             */

            Logger.debug("-PAA- Moving " + card + " to dump!!!", this);

            // Moves to the dump at position 0 only if the card is still in the zone found earlier;
            // a card already taken out of it is left where it is.
            if (movepack.getCards().contains(card)) {
                movepack.moveTo(card, dumppack, 0);
            }
        }

        return true;
    }
}
