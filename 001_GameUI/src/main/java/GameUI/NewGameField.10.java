package GameUI;

import AI.AIPlayer;
import ZenteRa.Card;
import ZenteRa.CardPack;
import ZenteRa.DeckBuildingRules;

import EventServer.GFEvent;
import EventServer.IGameEventListener;

import Logging.ILogger;
import Logging.Logger;
import Logging.Messages;

import Network.GameNetworker;
import ValbeNia.GameEventServer;
import ValbeNia.Phaser;

import Scenario.Director;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.util.Vector;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenuItem;

public class NewGameField extends JFrame implements Runnable, KeyListener, MouseListener, MouseWheelListener, MouseMotionListener, IGameEventListener, ILogger {

    private Boolean modeChanging = false;
    private int currentMode;
    private Boolean stopPaint = false;
    public Boolean stateChanged = true;
    public Boolean nullRepaint = false;
    private Vector<NewGameFieldCard> playerHandCards = new Vector<NewGameFieldCard>();
    private Vector<NewGameFieldCard> playerGameCards = new Vector<NewGameFieldCard>();
    private Vector<NewGameFieldCard> enemyGameCards = new Vector<NewGameFieldCard>();
    private Vector<NewGameFieldCard> previousCards = new Vector<NewGameFieldCard>();
    private NewGameFieldCard playerHeroCard;
    private NewCardZone playerHandZone;
    private NewCardZone playerGameZone;
    private NewCardZone enemyGameZone;
    private NewCardZone extCardZone;
    private Vector<Card> selectedCards;
    private int cardsSelected;
    private NewCardZone deckZone;
    private Boolean selectMandatory;

    public void selectFromExtPack(int type, Vector<Card> vSelect, Vector<Card> vView, int cards, Boolean mandatory, String title) {

        if ((vView == null) || (vView.size() == 0)) {
            Logger.debug("-NGF- Returning cause no cards to view...", this);
            setSelectedCards(new Vector<Card>());
            if (GameNetworker.isNetworkGame()) {
                GameNetworker.getNetworker().writeData("PHS#CARDS_SELECTED");
                Logger.debug("-NGF- Writing cards!!!", this);
                if (selectedCards == null) {
                    selectedCards = new Vector<Card>();
                }
                GameNetworker.writeCards(selectedCards);
            }

            Logger.debug("From mode select!!!", this);
            waitAnimationEnd();
            enableExtDialogButtons(false);
            fireGameFieldEvent(new GFEvent(6, getSelectedCards()));

            return;

        } else {

            Logger.debug("-NGF- Selecting from ext pack....[sel]=" + vSelect + "   [view]=" + vView, this);

            previousCards.clear();
            previousCards.addAll(currentPlayCards);

            Vector<Card> vv = new Vector<Card>();
            vv.addAll(vView);

            Logger.debug("-NGF- Removing selected...." + getSelectedCards(), this);
            getSelectedCards().removeAllElements();
            NewGameFieldCard card;
            Logger.debug("Checking pack!", this);
            CardPack curPack = GameEventServer.getInstance().getZoneByCard(vv.get(0));

            Logger.debug("Current pack is " + curPack, this);
            if ((type != 0) || AIPlayer.getTwoAIplay()) {
                if (!GameNetworker.isNetworkGame()) {
                    Logger.debug("AI selecting from ext pack...", this);
                    Logger.debug("Selecting cards is " + vSelect, this);
                    Logger.debug("Selecting num is " + cards, this);
                    if (curPack != null) {
                        Logger.debug("Current pack is " + curPack.getType(), this);
                    }
                    AIPlayer.setAIChoose(curPack.getType());
                    Vector<Card> selected = AIPlayer.AIChooseToSelectCards(vSelect, cards, mandatory);
                    Logger.debug("ai select cards..." + selected, this);
                    setSelectedCards(selected);
                    fireGameFieldEvent(new GFEvent(6, getSelectedCards()));
                } else {
                    if (GameNetworker.isNetworkGame()) {
                        getStatus().setText(Messages.ENEMY + " выбирает карты");
                        startBar();
                        hideCommandDialog();

                        String cmd = GameNetworker.getNetworker().readData();
                        if (cmd.equals("PHS#END_CHOICE")) {
                            fireGameFieldEvent(new GFEvent(10, null));
                            return;
                        }
                        if (cmd.equals("PHS#CARDS_SELECTED")) {
                            Vector c = GameNetworker.readCards();

                            Logger.debug("%NET : Card received " + c, this);

                            setSelectedCards(c);
                            if (Phaser.getInstance().getPlayerTurn()) {
                                getStatus().setText("...");
                                stopBar();
                            } else {
                                getStatus().setText("Ход противника");
                            }
                            fireGameFieldEvent(new GFEvent(6, getSelectedCards()));

                            return;
                        }
                    }

                }
            } else {

                setSelectMode(1);
                cardsSelected = 0;
                selectMandatory = mandatory;
                cardsToSelect = cards;

                hideCommandDialog();

                if (extCardZone != null) {
                    extCardZone.removeAllCards();
                }

                Vector<NewGameFieldCard> fvv = new Vector<NewGameFieldCard>();
                for (Card c : vv) {

                    card = new NewGameFieldCard(c);
                    fvv.add(card);
                }

                waitAnimationEnd();
                fadeScreen();
                enableExtDialogButtons(true);

                extCardZone = new NewCardZone(fvv, new Rectangle(NewUIConstants.EXT_CARDS_X, NewUIConstants.EXT_CARDS_Y, NewUIConstants.EXT_CARDS_WIDTH, NewUIConstants.EXT_CARDS_HEIGHT), 0);
                if (title.length() == 0) {
                    // title depends on the zone type of the viewed cards
                    switch (GameEventServer.getInstance().getZoneByCard(vView.get(0)).getType()) {
                        case 2:
                            title = "Карты в руке " + Messages.ENEMY_S;
                            break;
                        case 10:
                            title = "Зона пустоты " + Messages.PLAYER_S;
                            break;
                        case 30:
                            title = "Зона пустоты " + Messages.ENEMY_S;
                            break;
                        case 200:
                            title = "Свалка " + Messages.PLAYER_S;
                            break;
                        case 300:
                            title = "Свалка " + Messages.ENEMY_S;
                            break;
                        case 3000:
                            title = "Карты из колоды " + Messages.PLAYER_S;
                            break;
                        case 4000:
                            title = "Карты из колоды " + Messages.ENEMY_S;
                            break;
                        default:
                            break;
                    }

                }
                extCardZone.setTitle(title);
                extCardZone.repackCards(true);
                nullRepaint = true;

                // Fill current play cards!
                currentPlayCards = new Vector<NewGameFieldCard>();
                Logger.debug("-NGF- Clearing playable in selectFromExtPack()", this);
                clearPlayable();

                for (Card c : vSelect) {

                    for (NewGameFieldCard ngf : fvv) {

                        if (ngf.getCard() == c) {
                            currentPlayCards.add(ngf);
                            ngf.setCurrentlyPlay(false);
                        }
                    }

                }
                redrawCurrentlyPlay();
            }
        }
    }

    public void selectFromEnemyHand(Vector<Card> vEnemyHand, int cards, Boolean mandatory) {
        if (Director.dirDebug) {
            Logger.debug("NGF: selectFromEnemyHand " + vEnemyHand, this);
        }
        cardsSelected = 0;
        getSelectedCards().removeAllElements();
        selectMandatory = mandatory;

        if ((!AIPlayer.getEnabledAI()) && (!GameNetworker.isNetworkGame())) {

            getCommandDialog().dialogTitle("Выбор " + Messages.ENEMY_S);
            if (mandatory == false) {
                getCommandDialog().showDialog();

            } else {
                getCommandDialog().hideDialog();
            }
            cardsToSelect = cards;

        } else if (!GameNetworker.isNetworkGame()) {
            AIPlayer.setAIChoose(2);
            setSelectedCards(AIPlayer.AIChooseToSelectCards(vEnemyHand, cards, mandatory));
            fireGameFieldEvent(new GFEvent(6, getSelectedCards()));
        } else if (GameNetworker.isNetworkGame()) {

            getStatus().setText(Messages.ENEMY + " выбирает карты");
            startBar();
            hideCommandDialog();
            String cmd = GameNetworker.getNetworker().readData();
            if (cmd.equals("PHS#UNDO")) {
                fireGameFieldEvent(new GFEvent(11, null));
                return;
            }
            if (cmd.equals("PHS#CARDS_SELECTED")) {
                Vector c = GameNetworker.readCards();

                Logger.debug("%NET : Card received " + c, this);

                setSelectedCards(c);
                if (Phaser.getInstance().getPlayerTurn()) {
                    getStatus().setText("...");
                    stopBar();
                } else {
                    getStatus().setText("Ход противника");
                }
                fireGameFieldEvent(new GFEvent(6, getSelectedCards()));
                return;
            }
        }
    }
    public JMenuItem enemyDeckItem;

    public JMenuItem getEnemyDeckItem() {
        return enemyDeckItem;
    }
    JMenuItem startItem;

    public JMenuItem getStartMenuItem() {
        return startItem;
    }
    JCheckBoxMenuItem randomEnemyDeck;

    public JCheckBoxMenuItem getEnemyRandomDeckItem() {
        return randomEnemyDeck;
    }

    public void selectFromPlayerGame(Vector<Card> vPlayerCards, int cards, Boolean mandatory, int opMode) {
        if (Director.dirDebug) {
            Logger.debug("GF: selectFromPlayerGame " + vPlayerCards, this);
        }
        cardsSelected = 0;
        getSelectedCards().removeAllElements();
        selectMandatory = mandatory;

        if (!AIPlayer.getTwoAIplay()) {
            if (mandatory == false) {
                Logger.debug("selectFromPlayerGame : Mandatory is " + mandatory + " Blasting is " + Phaser.getInstance().getBlasting(), this);
                getCommandDialog().setMode(opMode);
                Logger.debug("-SelFPG- Showing dialog...", this);
                getCommandDialog().showDialog();
            } else {
                Logger.debug("-SelFPG- Hiding dialog...", this);
                getCommandDialog().hideDialog();
            }
            cardsToSelect = cards;

            // Fill current play cards!
            Logger.debug("-NGF- Clearing playable in selectFromPlayerGame()", this);
            clearPlayable();

            for (NewGameFieldCard ngf : playerGameCards) {
                if (vPlayerCards.contains(ngf.getCard())) {
                    currentPlayCards.add(ngf);
                    ngf.setCurrentlyPlay(false);
                }
            }

            playerGameZone.repackCards(true);
            setCurrentMode(1);
            redrawCurrentlyPlay();
        } else {
            AIPlayer.setAIChoose(10000);
            setSelectedCards(AIPlayer.AIgetFromGame(vPlayerCards, cards, mandatory));
            fireGameFieldEvent(new GFEvent(6, getSelectedCards()));
        }

    }

    public void selectFromGame(int side, Vector<Card> vAllCards, int cards, Boolean mandatory) {
        Vector<Card> vPlayerCards = new Vector<Card>();
        Vector<Card> vEnemyCards = new Vector<Card>();
        cardsSelected = 0;
        getSelectedCards().removeAllElements();

        selectMandatory = mandatory;

        if ((AIPlayer.getTwoAIplay()) || ((AIPlayer.getEnabledAI()) && (side == 1)) || ((GameNetworker.isNetworkGame()) && (side == 1))) {
            if (!GameNetworker.isNetworkGame()) {
                if (Phaser.getInstance().getPlayerTurn()) {
                    AIPlayer.setAIChoose(10000);
                } else {
                    AIPlayer.setAIChoose(11000);
                }
                setSelectedCards(AIPlayer.AIChooseToSelectCards(vAllCards, cards, mandatory));
                fireGameFieldEvent(new GFEvent(6, getSelectedCards()));
            } else {

                if (GameNetworker.isNetworkGame()) {

                    getStatus().setText(Messages.ENEMY + " выбирает карты");
                    startBar();
                    hideCommandDialog();
                    String cmd = GameNetworker.getNetworker().readData();
                    if (cmd.equals("PHS#UNDO")) {
                        fireGameFieldEvent(new GFEvent(11, null));
                        return;
                    }
                    if (cmd.equals("PHS#CARDS_SELECTED")) {
                        Vector c = GameNetworker.readCards();

                        Logger.debug("%NET : Card received " + c, this);

                        setSelectedCards(c);
                        if (Phaser.getInstance().getPlayerTurn()) {
                            getStatus().setText("...");
                            stopBar();
                        } else {
                            getStatus().setText("Ход противника");
                        }
                        fireGameFieldEvent(new GFEvent(6, getSelectedCards()));
                        return;
                    }
                }

            }
        } else {

            if (side == 0) {
                getCommandDialog().dialogTitle("Выбор " + Messages.PLAYER_S);
            } else {
                getCommandDialog().dialogTitle("Выбор " + Messages.ENEMY_S);
            }
            if (mandatory == false) {
                getCommandDialog().setMode(3);
                getCommandDialog().showDialog();

            } else {
                getCommandDialog().hideDialog();
            }
            Vector<Card> vPlayer = GameEventServer.getInstance().getPlayerGame().getCards();
            Vector<Card> vEnemy = GameEventServer.getInstance().getEnemyGame().getCards();

            for (Card c : vAllCards) {
                if (vPlayer.contains(c)) {
                    vPlayerCards.add(c);
                } else if (vEnemy.contains(c)) {
                    vEnemyCards.add(c);
                }
            }
            cardsToSelect = cards;

            Logger.debug("-GF- ALL GAME : Selecting from player cards " + vPlayerCards, this);
            Logger.debug("-GF- ALL GAME : Selecting from enemy cards " + vEnemyCards, this);

            // Fill current play cards!
            Logger.debug("-NGF- Clearing playable in selectFromAllGame()", this);
            clearPlayable();

            for (NewGameFieldCard ngf : playerGameCards) {
                if (vAllCards.contains(ngf.getCard())) {
                    currentPlayCards.add(ngf);
                    ngf.setCurrentlyPlay(false);
                }
            }

            for (NewGameFieldCard ngf : enemyGameCards) {
                if (vAllCards.contains(ngf.getCard())) {
                    currentPlayCards.add(ngf);
                    ngf.setCurrentlyPlay(false);
                }
            }

            playerGameZone.repackCards(true);
            enemyGameZone.repackCards(true);
            setCurrentMode(1);
            redrawCurrentlyPlay();

        }

    }
    private String[] logStr = {"", "", "", "", "", "", "", ""};

    public void writeLog(String ss) {
        // shift the log up by one line and append the new one at the bottom
        System.arraycopy(logStr, 1, logStr, 0, logStr.length - 1);
        logStr[logStr.length - 1] = ss;
    }
    private int cardsToSelect;

    public int getDeckCardsNumber() {
        int num = 0;
        Vector<NewGameFieldCard> pack = deckZone.getPackToZone();
        for (NewGameFieldCard c : pack) {
            num += c.getDeckBuilderNumber();
        }
        return num;
    }
    private String invalidDeck = "";

    public void afterLoadValidation() {
        Vector<Card> deck = new Vector<Card>();
        deck.addAll(GameEventServer.getInstance().getPlayerDeck().getCards());
        deck.add(GameEventServer.getInstance().getPlayerHero());

        DeckBuildingRules.getInstance().validateDeck(deck);

        if (DeckBuildingRules.getInstance().getLastMessages().size() > 0) {
            invalidDeck = "Колода составлена неправильно!";
        } else {
            invalidDeck = "";
        }

    }

    public void checkDeckValidation() {
        Vector<Card> deck = new Vector<Card>();

        Vector<NewGameFieldCard> pack = deckZone.getPackToZone();

        for (NewGameFieldCard c : pack) {
            for (int i = 0; i < c.getDeckBuilderNumber(); i++) {
                deck.add(new Card(c.getCard().getInitParams()));
            }
        }

        DeckBuildingRules.getInstance().validateDeck(deck);
        int z = 0;
        for (int i = 0; i < deckValidation.length; i++) {
            deckValidation[i] = "";
        }
        for (String str : DeckBuildingRules.getInstance().getLastMessages()) {
            deckValidation[z] = str;
            z++;
        }

    }

    public void showBuilderValidation(Graphics2D g2) {
        for (int i = 0; i < deckValidation.length; i++) {
            if (deckValidation[i].length() != 0) {
                g2.setColor(Color.RED);
                g2.setFont(new Font("Tahoma", Font.BOLD, 16));
                g2.drawString(deckValidation[i], 20, 130 + i * 20);
            }
        }
    }
    private String[] deckValidation = {"", "", "", ""};

    public void showLog(Graphics2D g2) {

        String s;
        String ss;

        // each line is "<format info>#<text>"
        for (int i = 0; i < logStr.length; i++) {
            if (logStr[i].contains("#")) {
                s = logStr[i].substring(0, logStr[i].indexOf('#'));
                ss = logStr[i].substring(logStr[i].indexOf('#') + 1);
                setFontFromInfo(g2, s);
                g2.drawString(ss, NewUIConstants.LOG_X, NewUIConstants.LOG_Y + i * 10);
            }
        }


    }

    public void setFontFromInfo(Graphics2D g2, String s) {
        if (s.contains("CR")) {
            g2.setColor(Color.RED);
        } else {
            g2.setColor(Color.WHITE);
        }
        if (s.contains("FI")) {
            g2.setFont(new Font("Tahoma", Font.BOLD | Font.ITALIC, 12));
        } else {
            g2.setFont(new Font("Tahoma", Font.BOLD, 12));
        }
    }

    public int getCurrentMode() {
        return currentMode;
    }

    public void setCurrentMode(int newMode) {
        if (AIPlayer.getTwoAIplay()) {
            return;
        }
        currentMode = newMode;
        if (!stateChanged) {
            Logger.debug("-NGF- State not changed! Returning!", this);
            return;
        }
        modeChanging = true;
        if (currentMode == 3) {

            enemyGameZone.hideScrollButtons();
            playerGameZone.hideScrollButtons();
            playerHandZone.hideScrollButtons();

            getCommandDialog().hideDialog();
            waitAnimationEnd();
        }

        if ((currentMode == 0) && Phaser.getInstance().getPlayerTurn()) {
            enemyGameZone.showScrollButtons();
            playerGameZone.showScrollButtons();
            playerHandZone.showScrollButtons();

            repackPlayerCards();

            // set playable cards
            getCommandDialog().setMode(0);
            getCommandDialog().showDialog();

            Logger.debug("-NGF- -------------------Setting playable player cards...", this);
            Logger.debug("-NGF- Clearing playable in setCurrentMode() [BEFORE SETTING NEW PLAYABLE]", this);
            clearPlayable();

            Vector<Card> playableCards = Phaser.getInstance().getPlayableCards();

            Vector<NewGameFieldCard> vv = new Vector<NewGameFieldCard>();
            for (NewGameFieldCard ngf : playerHandCards) {
                if (playableCards.contains(ngf.getCard())) {
                    vv.add(ngf);
                    ngf.setCurrentlyPlay(false);
                }
            }

            for (NewGameFieldCard ngf : playerGameCards) {
                if ((ngf.getCard().haveTurnAbility()) && (!ngf.getCard().getTurnAbilityUsed())) {
                    Logger.debug("-NGF- Setting action to card " + ngf, this);
                    ngf.setAction(new GameFieldCardAbilitiesAction(ngf.getCard(), 1));
                    vv.add(ngf);
                    ngf.setCurrentlyPlay(false);
                }
            }

            Logger.debug("-NGF- Setting playable cards to " + playableCards, this);

            if (!playerHeroCard.getCard().getRotated()) {
                vv.add(playerHeroCard);
                playerHeroCard.setCurrentlyPlay(false);
            }

            // check whether the playable list has changed
            boolean changed = false;

            if (vv.size() == lastPlayCards.size()) {
                for (NewGameFieldCard ngf : vv) {
                    if (!lastPlayCards.contains(ngf)) {
                        changed = true;
                    }
                }
            } else {
                changed = true;
            }

            lastPlayCards.removeAllElements();
            lastPlayCards.addAll(currentPlayCards);

            if (!changed) {
                currentPlayCards.addAll(vv);
            } else {
                currentPlayCards.addAll(vv);
                redrawCurrentlyPlay();
                stateChanged = false;
                waitAnimationEnd();
            }

        } else if (currentMode != 3) {
            enemyGameZone.showScrollButtons();
            playerGameZone.showScrollButtons();
            playerHandZone.showScrollButtons();
        }
        modeChanging = false;
    }
    private Vector<NewGameFieldCard> currentPlayCards = new Vector<NewGameFieldCard>();
    private Vector<NewGameFieldCard> lastPlayCards = new Vector<NewGameFieldCard>();

    public void repackPlayerCards() {
        if ((currentMode == 3) || (stopPaint)) {
            return;
        }
        Logger.debug("-NGF- Repacking player cards....................", this);
        playerHandZone.repackCards(true);
        playerGameZone.repackCards(true);
    }

    public Boolean animateCardCond(NewGameFieldCard card) {
        if (extCardZone == null) {
            return true;
        }
        if ((extCardZone.getPackToZone().contains(card)) && (currentMode == 3)) {
            return true;
        }
        if ((!extCardZone.getPackToZone().contains(card)) && (currentMode != 3)) {
            return true;
        }
        return false;
    }

}
