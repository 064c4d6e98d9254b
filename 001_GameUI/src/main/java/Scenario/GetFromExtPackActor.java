/*
 * Shows the player or the AI a set of cards from a zone and lets up to num of them be taken. If
 * the zone is a pack, it then puts the untaken rest back into the same pack, at the top or the
 * bottom, and optionally in an order the player picks. playRole opens the selection on the game
 * field, registers itself as listener and polls until processGameFieldEvent sets cardsSelected, so
 * the two methods share that flag and the listener registration. The taken cards land in
 * GameEventServer's last-selected list, which the put-back step reads to tell them from the
 * leftovers. In a network game the top/bottom answer is exchanged with the other side.
 */
package Scenario;

import AI.AIPlayer;

import ZenteRa.Card;
import ZenteRa.CardPack;

import EventServer.GFEvent;
import EventServer.IGameFieldEventListener;

import GameUI.NewGameField;

import Logging.Logger;
import Logging.Messages;

import Network.GameNetworker;

import ValbeNia.GameEventServer;
import ValbeNia.Phaser;

import java.util.Vector;

import javax.swing.JOptionPane;

public class GetFromExtPackActor extends AbstractSimpleActor implements IGameFieldEventListener {

    /**
     * Cards shown to the chooser; the zone for the put-back step is looked up from the first of
     * them after the selection has finished.
     */
    private Vector<Card> cardsView;
    /**
     * Passed to the field as the cards that may actually be taken, separately from the viewed
     * cards.
     */
    private Vector<Card> cardsGet;
    /**
     * Set to true only by processGameFieldEvent; playRole polls it to know the field finished a
     * selection pass.
     */
    private Boolean cardsSelected = false;
    /**
     * Required count when mond is true: ending a pick with fewer cards cancels the action.
     */
    private int num;
    private Boolean mond;
    /**
     * Keeps a repeated playRole call from opening the first selection again; it is never reset, so
     * one instance opens it at most once.
     */
    private Boolean gfQuery = false; // вопрос к филду уже выведен на экрн
    private int mode;
    /**
     * With local AI enabled, 1 means the AI chooses; in a network game the side where this is 0
     * shows the top/bottom dialog.
     */
    private int whoGet; // кто выбирает


    /**
     * 0 puts leftovers on top and 1 at the bottom; 2 asks the chooser first and is then replaced
     * by 0 or 1.
     */
    private int restPutTo; // куда положить остатки колоды
    /**
     * "no" keeps leftovers in viewing order; any other value lets the player choose the order,
     * though the AI path ignores it.
     */
    private String restPutOrder;

    public GetFromExtPackActor(int whoGet, Vector<Card> cardsView, Vector<Card> cardsGet, int num, Boolean mond, int selectMode, int restPutTo, String restPutOrder) {
        super();
        this.cardsView = cardsView;
        this.cardsGet = cardsGet;
        this.num = num;
        this.mond = mond;
        this.mode = selectMode;
        cardsSelected = false;
        this.whoGet = whoGet;

        this.restPutTo = restPutTo;
        this.restPutOrder = restPutOrder;
    }

    @Override
    public Boolean playRole() {
        // Nothing to show: returns success at once, without registering as listener or touching
        // any pack.
        if (cardsView == null || cardsView.size() == 0) {
            return true;
        }

        Logger.debug("----------> CARDS TO VIEW " + cardsView, this);
        Logger.debug("----------> CARDS TO GET " + cardsGet, this);
        super.logMe();
        // Clears any earlier selection so cards picked by a previous step are not counted as
        // picked here.
        Phaser.getInstance().getGameField().setSelectedCards(new Vector<Card>());

        GameEventServer ges = GameEventServer.getInstance();


        if (!gfQuery) {
            Logger.debug("Running GET CARDS FROM EXT PACK!", null);
            Phaser.getInstance().getGameField().setSelectMode(mode);
            // Registration must come before selectFromExtPack so the finishing event (type 6 or
            // 10) reaches processGameFieldEvent, which unregisters again.
            Phaser.getInstance().getGameField().addGfEventListener(this);
            Phaser.getInstance().setCurrentMode(1);
            cardsSelected = false;

            NewGameField.getInstance().setExtMode(1);
            Logger.debug("Running selecting from ext pack. Who get is " + whoGet, null);
            Phaser.getInstance().getGameField().selectFromExtPack(whoGet, cardsGet, cardsView, num, mond, "");
            gfQuery = true;

        }
        // Sleeps in 50 ms steps until the field event arrives, so playRole must run on a thread
        // other than the one that delivers game-field events, or it would never return.
        while (!cardsSelected) {

            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        CardPack cp = GameEventServer.getInstance().getZoneByCard(cardsView.get(0));
        Logger.debug("Card pack is " + cp, this);
        Logger.debug("restPutTo is " + restPutTo, this);
        Logger.debug("restPutOrder is " + restPutOrder, this);

        // Leftovers are handled only for zones of type 3000 or 4000, and only when restPutTo is
        // non-zero or restPutOrder is not "no"; with 0 and "no" the untaken cards stay where they
        // are.
        if (cp.getType() == 3000 || cp.getType() == 4000) {
            // если колода, то будем возвращать в колоду
            if (restPutTo != 0 || (!restPutOrder.equals("no"))) {
                // да собираемся раскладывать
                Logger.debug("-GFEPA- Last selected is " + ges.getLastSelected(), this);
                Vector origsel = new Vector<Card>();
                // Snapshot of the first pick, needed because the ordering pass overwrites both the
                // field selection and last-selected; it is put back at the end of that pass.
                origsel.addAll(Phaser.getInstance().getGameField().getSelectedCards());
                // если просили спросить игрока о порядке, то спрашиваем
                if (restPutTo == 2) {

                    // определим, кто выбирает

                    if ((!GameNetworker.isNetworkGame() && AIPlayer.getEnabledAI() && whoGet == 1) || AIPlayer.getTwoAIplay()) {
                        // проверим
                        // если выбирает не наш игрок
                        restPutTo = 0;
                    } else {
                        // если выбирает игрок
                        Logger.debug("-GFEPA- Asking player for put order....", this);
                        // When the AI or two-AI play chooses, a request to ask (2) has just become
                        // 0, top, with no dialog; otherwise the answer is gathered here as text
                        // and any value other than "0" means bottom.
                        String answer = "";
                        // Locally the dialog always appears; in a network game only the side where
                        // whoGet is 0 shows it and sends the choice, while the other side waits to
                        // read it.
                        if (!GameNetworker.isNetworkGame() || (GameNetworker.isNetworkGame() && whoGet == 0)) {
                            Object[] options = {"Положить сверху",
                                    "Положить снизу"};
                            Integer response = JOptionPane.showOptionDialog(NewGameField.getInstance(),
                                    "Куда положить оставшиеся карты?", "Оставшиеся карты",
                                    JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE,
                                    null, options, options[0]);
                            // showOptionDialog returns the button index, 0 for top and 1 for
                            // bottom, or -1 if the dialog is closed, which therefore counts as
                            // bottom; for bottom "ANS#1" is sent.
                            answer += response;
                            if (GameNetworker.isNetworkGame()) {
                                // отправляем ответ
                                GameNetworker.getNetworker().writeData("ANS#" + response);
                            }

                        } else {
                            if (GameNetworker.isNetworkGame()) {
                                Phaser.getInstance().getGameField().getStatus().setText(Messages.ENEMY + " "
                                        + "выбирает действия");
                                Phaser.getInstance().getGameField().startBar();
                                // ждем ответ соперника
                                String s = GameNetworker.getNetworker().readData().substring(4);
                                answer = s;

                            }
                        }

                        if (answer.equals("0")) {
                            // положить сверху
                            restPutTo = 0;
                        } else {
                            // снизу
                            restPutTo = 1;
                        }

                    }

                }


                // Same AI test as above: when the AI chose, leftovers go back in viewing order
                // with no prompt, whatever restPutOrder says.
                if ((!GameNetworker.isNetworkGame() && AIPlayer.getEnabledAI() && whoGet == 1) || AIPlayer.getTwoAIplay()) {
                    /*
                    если ИИ сам выбирает то и раскладывает сам
                     */
                    Logger.debug("-GFEPA- AI Put Cards....", this);
                    CardPack cpd = ges.getZoneByCard(cardsView.get(0));
                    // на какие карты посмотрели
                    Vector checkCards = new Vector<Card>();
                    // Leftovers are the viewed cards minus those in last-selected; for example 5
                    // viewed and 2 taken leave 3 to move.
                    checkCards.addAll(cardsView);
                    if (ges.getLastSelected() != null) {
                        for (Card s : ges.getLastSelected()) {
                            // удаляем взятое
                            checkCards.remove(s);
                        }
                    }
                    // оставшиеся карты
                    for (Card s : (Vector<Card>) checkCards) {
                        // Each leftover is moved from cpd into cpd itself at position restPutTo.
                        cpd.moveTo(s, cpd, restPutTo);
                    }


                } else {
                    Logger.debug("Putting cards back to pack without order...", this);

                    CardPack cpd = ges.getZoneByCard(cardsView.get(0));
                    // на какие карты посмотрели
                    Vector checkCards = new Vector<Card>();
                    checkCards.addAll(cardsView);
                    if (ges.getLastSelected() != null) {
                        for (Card s : ges.getLastSelected()) {
                            // удаляем взятое
                            checkCards.remove(s);
                        }
                    }

                    // With "no" the leftovers go back in the order they were viewed.
                    if (restPutOrder.equals("no")) {
                        // оставшиеся карты
                        for (Card s : (Vector<Card>) checkCards) {
                            cpd.moveTo(s, cpd, restPutTo);
                        }

                    } else {
                        Logger.debug("-GFEPA- Choosing put order...", this);
                        String action = "";
                        if (restPutTo == 1) {
                            action = "[Внизу]";
                        } else if (restPutTo == 0) {
                            action = "[Вверху]";
                        }

                        Logger.log("Выберите порядок расположения оставшихся карт " + action);
                        // A second pass, reusing this actor as listener, runs only for two or more
                        // leftovers: the player picks all of them and the pick order becomes the
                        // placing order. cardsSelected is reset first so the wait below does not
                        // end at once.
                        if (checkCards.size() > 1) {
                            Phaser.getInstance().getGameField().setSelectMode(mode);
                            Phaser.getInstance().getGameField().addGfEventListener(this);
                            Phaser.getInstance().setCurrentMode(1);
                            cardsSelected = false;

                            NewGameField.getInstance().setExtMode(1);

                            Phaser.getInstance().getGameField().selectFromExtPack(whoGet,
                                    checkCards, checkCards,
                                    checkCards.size(), true, "Выберите порядок расположения оставшихся карт ");
                            while (!cardsSelected) {

                                try {
                                    Thread.sleep(50);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            Logger.debug("-GFEPA- Last selected is " + ges.getLastSelected(), this);

                        }
                        Vector newRest = new Vector<Card>();
                        if (checkCards.size() > 1) {
                            newRest.addAll(Phaser.getInstance().getGameField().getSelectedCards());
                        }
                        // Falls back to viewing order when there was a single leftover or the
                        // field returned no selection.
                        if (newRest.size() == 0) {
                            newRest =checkCards;
                        }
                        for (Card s : (Vector<Card>) newRest) {
                            cpd.moveTo(s, cpd, restPutTo);
                        }
                        Logger.debug("-GFEPA- Previous selected is " + origsel, this);

                        // Restores the first pick so later steps see the cards that were taken,
                        // not the ordering pass.
                        ges.setLastSelected(origsel);
                        Phaser.getInstance().getGameField().setSelectedCards(origsel);
                        Logger.debug("-GFEPA- GF Selected is  " + Phaser.getInstance().getGameField().getSelectedCards(), this);


                    }
                }

            }
        }

        Logger.debug("-----------> CARDS FROM EXT PACK SELECTED! " + GameEventServer.getInstance().getLastSelected(), this);
        return true;
    }

    @Override
    public void processGameFieldEvent(GFEvent gfe) {

        // Event 6 finishes a pick and event 10 ends it without recording cards; both unregister,
        // reset the select mode and set cardsSelected, releasing playRole. Other types are ignored
        // and leave the actor registered.
        switch (gfe.getType()) {
            case 6:


                Phaser.getInstance().getGameField().getCommandDialog().setMode(0);
                // кратковременно сохраняем в очередь
                Vector last = new Vector<Card>();
                // Copies the selection into last-selected, which playRole uses to separate taken
                // cards from leftovers.
                last.addAll(Phaser.getInstance().getGameField().getSelectedCards());

                GameEventServer.getInstance().setLastSelected(last);

                Phaser.getInstance().getGameField().removeGfEventListener(this);
                Phaser.getInstance().getGameField().setSelectMode(0);
                // проверяем, выбрано ли достаточно карт
                if (last.size() < num && mond) {
                    // Picking fewer than num while mond is set, e.g. 1 of 2, runs the negative
                    // conditional subaction and marks the action canceled; the picked cards are
                    // still recorded.
                    GameEventServer.getInstance().runConditionalSubaction(false);
                    GameEventServer.getInstance().setActionCanceled(true);
                }

                Phaser.getInstance().getGameField().setSelectMode(0);
                Phaser.getInstance().getGameField().setStateChanged(true);
                // Set last, after the listener is removed and the mode is reset, so playRole
                // resumes only once the field is back in mode 0.
                cardsSelected = true;
                break;
            case 10:
                // Last-selected is left as it was, so the put-back step treats nothing from this
                // pass as taken.
                Phaser.getInstance().getGameField().getCommandDialog().setMode(0);
                Phaser.getInstance().setCurrentMode(1);
                Logger.debug("-GF- Running negative conditional subaction....", this);

                Phaser.getInstance().getGameField().removeGfEventListener(this);
                Phaser.getInstance().getGameField().setSelectMode(0);

                cardsSelected = true;
                break;
            default:
                break;
        }

    }
}
