package GameUI;

import AI.AIPlayer;
import ZenteRa.Card;

import EventServer.GFEvent;
import EventServer.IGameEventListener;
import EventServer.IGameFieldEventListener;
import GameUI.CardAnimators.SimpleScaleAnimator;
import GameUI.CardImageProcessors.BrightnessImageProcessor;
import GameUI.FX.Sprite;
import GameUI.NewGUI.NFrame;
import GameUI.NewGUI.StandartForms.FormBuilder;
import GameUI.NewGUI.StandartForms.FormTypeEnum;

import Logging.ILogger;
import Logging.Logger;
import Logging.Messages;

import Network.GameNetworker;
import ValbeNia.GameEventServer;
import ValbeNia.Phaser;

import Scenario.Director;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Label;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.awt.image.RescaleOp;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JProgressBar;

public class NewGameField extends JFrame
	implements Runnable, KeyListener, MouseListener, MouseWheelListener, MouseMotionListener,
					 IGameEventListener, ILogger {

	private Boolean exitMode = false;
	private Boolean painting = false;
	private Boolean modeChanging = false;
	private int animatorsRunning;
	private BufferedImage backBuffer;
	private BufferedImage backBufferSupport;
	private int currentMode;
	private Boolean faded = false;
	private Boolean restored = true;
	private Boolean stopPaint = false;
	public Boolean stateChanged = true;
	private Vector<NewGameFieldCard> currentPlayCards = new Vector<>();
	private Vector<NewGameFieldCard> playerHandCards = new Vector<>();
	private Vector<NewGameFieldCard> playerGameCards = new Vector<>();
	private Vector<NewGameFieldCard> enemyGameCards = new Vector<>();
	private NewGameFieldCard playerHeroCard;
	private NewGameFieldCard enemyHeroCard;
	private CopyOnWriteArrayList<NewGameFieldCard> temporaryCards = new CopyOnWriteArrayList<>();
	private CopyOnWriteArrayList<NewGameFieldCard> staticCards = new CopyOnWriteArrayList<>();
	private CopyOnWriteArrayList<Sprite> sprites = new CopyOnWriteArrayList<>();
	private Boolean stop = false;
	private NewCardZone playerHandZone;
	private NewCardZone extCardZone;
	private ImageIcon titleImage;
	static CopyOnWriteArrayList<IGameFieldEventListener> gfEventListeners;
	private Vector<Card> selectedCards;
	private int cardsToSelect;
	private int cardsSelected;
	private String title;
	private Boolean optionChoosed;
	private NewCardZone filteredZone;
	private NewCardZone deckZone;
	public JMenuItem playerDeckItem;
	public JMenuItem enemyDeckItem;
	private Label status = new Label();
	private Boolean selectMandatory;
	NewCommandDialog commandDialog;
	private int selectMode;
	
	JProgressBar bar;
	
	private Boolean showMessage;
	private String lastMessage;
	private int showCount;
	private int showTics;
	private int messageX;
	private int messageY;
	private int messageLength;
	




public NewGameFieldCard findGFCardByCard(Card card) {
    if (AIPlayer.getTwoAIplay()) return null;
    NewGameFieldCard result = null;

    if (playerHeroCard != null && playerHeroCard.getCard().equals(card)) {
        result = playerHeroCard;
    }

    if (enemyHeroCard != null && enemyHeroCard.getCard().equals(card)) {
        result = enemyHeroCard;
    }

    if (temporaryCards != null && temporaryCards.size() > 0) {
        Iterator<NewGameFieldCard> iterator = temporaryCards.iterator();
        NewGameFieldCard nextCard;

        while (iterator.hasNext()) {
            nextCard = iterator.next();
            if (nextCard.getCard() != null && nextCard.getCard().equals(card)) {
                result = nextCard;
            }
        }
    }

    if (playerGameCards != null && playerGameCards.size() > 0) {
        Iterator<NewGameFieldCard> iterator = playerGameCards.iterator();
        NewGameFieldCard nextCard;

        while (iterator.hasNext()) {
            nextCard = iterator.next();
            if (nextCard.getCard() != null && nextCard.getCard().equals(card)) {
                result = nextCard;
            }
        }
    }

    if (enemyGameCards != null && enemyGameCards.size() > 0) {
        Iterator<NewGameFieldCard> iterator = enemyGameCards.iterator();
        NewGameFieldCard nextCard;

        while (iterator.hasNext()) {
            nextCard = iterator.next();
            if (nextCard.getCard() != null && nextCard.getCard().equals(card)) {
                result = nextCard;
            }
        }
    }

    if (playerHandCards != null && playerHandCards.size() > 0) {
        Iterator<NewGameFieldCard> iterator = playerHandCards.iterator();
        NewGameFieldCard nextCard;

        while (iterator.hasNext()) {
            nextCard = iterator.next();
            if (nextCard.getCard() != null && nextCard.getCard().equals(card)) {
                result = nextCard;
            }
        }
    }

    if (extCardZone != null && extCardZone.getPackToZone().size() > 0) {
        Iterator<NewGameFieldCard> iterator = extCardZone.getPackToZone().iterator();
        NewGameFieldCard nextCard;

        while (iterator.hasNext()) {
            nextCard = iterator.next();
            if (nextCard.getCard() != null && nextCard.getCard().equals(card)) {
                result = nextCard;
            }
        }
    }


    return result;
}





@Override
public void setTitle(String title) {
    this.title = title;
}

public void setPlayerDeck(String s) {
    if (playerDeckItem == null) return;
    playerDeckItem.setText("Выбрать колоду игрока... (" + s + ")");
}

public void setEnemyDeck(String s) {
    if (enemyDeckItem == null) return;
    enemyDeckItem.setText("Выбрать колоду противника... (" + s + ")");
}

public void initGf() {
    gfEventListeners = new CopyOnWriteArrayList<>();
    selectedCards = new Vector<>();
    hideMessage();
}

public void setMessageString(String msg) {
    lastMessage = msg;
}

public void showMessage(String s) {
    this.showMessage = true;
    this.lastMessage = s;
    messageLength = s.length() * 10 + 50;
    messageX = (NewUIConstants.DISPLAY_WIDTH -  messageLength)/2;
    messageY = NewUIConstants.DISPLAY_HEIGHT / 2 - 40;
}

public void hideMessage() {
    this.showMessage = false;
    this.lastMessage = "";
    this.showCount = 0;
    this.showTics = 0;
    this.messageX = 0;
    this.messageY = 0;
    this.messageLength = 0;
}

public void clearLog() {

}

@Deprecated
public void totalRedraw(boolean heroStance) {

}

public void addGfEventListener(IGameFieldEventListener listener) {
    gfEventListeners.add(listener);
}
public void removeGfEventListener(IGameFieldEventListener listener) {
    gfEventListeners.remove(listener);
}

public void fireGameFieldEvent (GFEvent event) {

    // 6: cards selected
    if (event.getType() == 6) {
        Logger.debug("-NGF- Clearing playable in fireGameFieldEvent() [CARDS_SELECTED]", this);
        Logger.debug("-NGF- State changed ? "+stateChanged, this);
        if (stateChanged) {
            clearPlayable();
        }
    }

    // 11: undo
    if (event.getType() == 11) {
        Logger.debug("-NGF- Clearing predefined targets... ", this);
        GameEventServer.getInstance().setPredefinedTarget(new Vector<Card>());
        getCommandDialog().setMode(0);
        if (Phaser.getInstance().getPlayerTurn()) {
            getCommandDialog().showDialog();
        }
    }


    Iterator<IGameFieldEventListener> it = gfEventListeners.iterator();
    IGameFieldEventListener egfel;
    while (it.hasNext()) {
        egfel = it.next();
        egfel.processGameFieldEvent(event);
    }
}

@Deprecated
public void drawTurnBorder() {
    }

@Deprecated
public void setPhaseName(String text) {

}

@Deprecated
public void totalRepaint() {

}

public void showCommandDialog () {
    if (AIPlayer.getTwoAIplay()) return;
    getCommandDialog().showDialog();
    }

public void waitSpritesAnimationEnd() {
    if (stopPaint) return;
    int count = 0;
    Logger.debug("Running wait sprites animation end...", this);
    while (sprites.size() > 0) {
        count++;
        if (count>NewUIConstants.LONG_ANIMATION*4) {
            Logger.debug("Ending animation by timeout...!!!!!!!!!!!!!!!!!!!!!!", this);
            Logger.debug("Animators running is " + getAnimatorsRunning(), null);
            break;
        }
        try {Thread.sleep(50);
        } catch (InterruptedException ie) {}
    }
}

public void waitAnimationEnd()
{
    if (stopPaint) return;
    int count = 0;
    Logger.debug("Running wait animation end...", this);

    while (getAnimatorsRunning() > 0) {
        count++;
        if (count>NewUIConstants.LONG_ANIMATION*2) {
            Logger.debug("Ending animation by timeout...!!!!!!!!!!!!!!!!!!!!!!", this);
            Logger.debug("Animators running is "+getAnimatorsRunning(), null);
            __debug__showAnimatorsRunnig();
            break;
        }
        try {Thread.sleep(50);} catch (InterruptedException ie) {}
    }
}

public void waitPaintingEnd() {
    Logger.debug("Running wait painting end...", this);
    while (painting) {
        try {Thread.sleep(50);} catch (InterruptedException ie) {}
    }
}

public void waitModeChanging() {
    Logger.debug("Running wait mode changing end...", this);
    while (modeChanging) {
        try {Thread.sleep(50);} catch (InterruptedException ie) {}
    }
}

public void enableEnemyHero(final boolean mode) {
    if (AIPlayer.getTwoAIplay()) return;
    Runnable sem = new Runnable() {
        @Override
        public void run() {
            if (enemyHeroCard != null) {
                if (mode) {
                    SimpleScaleAnimator moveAn = new SimpleScaleAnimator(enemyHeroCard, NewUIConstants.HERO_SCALE + 0.1, NewUIConstants.SHORT_ANIMATION);
                    restoreInitialImageForCard(enemyHeroCard.getCard());
                    enemyHeroCard.addMoveAnimator(moveAn);
                } else {
                    SimpleScaleAnimator moveAn = new SimpleScaleAnimator(enemyHeroCard, NewUIConstants.HERO_SCALE, NewUIConstants.SHORT_ANIMATION);
                    BrightnessImageProcessor bip = new BrightnessImageProcessor(0.5f);
                    enemyHeroCard.addMoveAnimator(moveAn);
                    enemyHeroCard.addImageProcessor(bip);
                }
            }
        }
    };
    Thread dealThread = new Thread(sem);
    dealThread.start();
}

public void enablePlayerHero(final boolean mode) {
    if (AIPlayer.getTwoAIplay()) return;
    Runnable sem = new Runnable() {
        @Override
        public void run() {
            if (playerHeroCard != null) {
                if (mode) {
                    SimpleScaleAnimator moveAn = new SimpleScaleAnimator(playerHeroCard, NewUIConstants.HERO_SCALE + 0.1, NewUIConstants.SHORT_ANIMATION);
                    restoreInitialImageForCard(playerHeroCard.getCard());
                    playerHeroCard.addMoveAnimator(moveAn);
                } else {
                    SimpleScaleAnimator moveAn = new SimpleScaleAnimator(playerHeroCard, NewUIConstants.HERO_SCALE, NewUIConstants.SHORT_ANIMATION);
                    BrightnessImageProcessor bip = new BrightnessImageProcessor(0.5f);
                    playerHeroCard.addImageProcessor(bip);
                    playerHeroCard.addMoveAnimator(moveAn);
                }
            }
        }
    };
    Thread dealThread = new Thread(sem);
    dealThread.start();
}

public NewCommandDialog getCommandDialog() {
    if (AIPlayer.getTwoAIplay()) return new NewCommandDialog();
    return commandDialog;
}

public void drawActionsButtons() {

}

public void hideCommandDialog() {
    if (AIPlayer.getTwoAIplay()) return;
    getCommandDialog().setMode(-1);
}

public int getCardsToSelect() {
    return cardsToSelect;
}

public void setCardsToSelect(int cardsToSelect) {
    this.cardsToSelect = cardsToSelect;
}

public int getCardsSelected() {
    return cardsSelected;
}

public void setCardsSelected(int cardsSelected) {
    this.cardsSelected = cardsSelected;
}

public Vector<Card> getSelectedCards() {
    return selectedCards;
}

public void setSelectedCards(Vector<Card> selCards) {
    this.selectedCards = selCards;
}

public Label getStatus() {
    return status;
}

public void getPlayerPhase() {
    if (AIPlayer.getTwoAIplay()) return;
    if (Phaser.getInstance().getPlayerTurn())
        getCommandDialog().setMode(0);
    else
        getCommandDialog().setMode(-1);
}

public void startBar() {
    if (AIPlayer.getTwoAIplay()) return;
    bar.setVisible(true);
    bar.setIndeterminate(true);
}

public void stopBar() {
    if (AIPlayer.getTwoAIplay()) return;
    bar.setIndeterminate(false);
    bar.setVisible(false);
}

public void setVisuPlayerHero(Card card) {
    showInitHeroAnimation(card);
}

public void setVisuEnemyHero(Card card) {
    showInitHeroAnimation(card);
}

@Deprecated
public void drawPlayerHand() {

}

@Deprecated
public void drawPlayerDump() {

}

@Deprecated
public void drawEnemyHand() {

}

@Deprecated
public void drawEnemyDump() {

}

public boolean getSelectMandatory() {
    return false;
}

public void cleanSelection(boolean dialogMode) {

}

public GameFieldCard getGFCard(Card card) {
    return null;
}

public int getSelectMode() {
    return selectMode;
}

public void setSelectMode(int selectMode) {
    this.selectMode = selectMode;
}

public void selectFromEnemyGame(Vector<Card> vector, int nSel, Boolean mandatory,
                                    int gameRow) {
    Logger.debug("GF: selectFromEnemyGame "+vector, this);
    cardsSelected = 0;
    this.getSelectedCards().removeAllElements();
    selectMandatory = mandatory;

    if (AIPlayer.getEnabledAI() || GameNetworker.isNetworkGame()) {

        if (!GameNetworker.isNetworkGame()) {
            AIPlayer.setAIChoose(11000);
            Logger.debug(0, "Sending request to AI for getting cards in game... - cards "+vector, null);
            setSelectedCards( AIPlayer.AIgetFromGame(vector, nSel, mandatory) );
            fireGameFieldEvent(new GFEvent(6, getSelectedCards()));
        } else {
            if (GameNetworker.isNetworkGame()) {

                getStatus().setText(Messages.ENEMY + " выбирает карты");
                startBar();

                hideCommandDialog();

                String data = GameNetworker.getNetworker().readData();
                if (data.equals("PHS#UNDO")) {
                    fireGameFieldEvent(new GFEvent(11, null));
                } else if (data.equals("PHS#CARDS_SELECTED")) {
                    Vector<Card> vc = GameNetworker.readCards();
                    Logger.debug("%NET : Card received "+vc, this);
                    setSelectedCards(vc);
                    if (Phaser.getInstance().getPlayerTurn()) {
                        getStatus().setText("...");
                        stopBar();
                    } else {
                        getStatus().setText("Ход противника");
                    }

                    fireGameFieldEvent(new GFEvent(6, getSelectedCards()));
                }

            }
        }

    } else {
        if (!mandatory) {
            Logger.debug("selectFromEnemyGame : Mandatory is "+mandatory+" Blasting is "+Phaser.getInstance().getBlasting(), this);
            getCommandDialog().setMode(gameRow);
            getCommandDialog().showDialog();
        } else {
            getCommandDialog().hideDialog();
        }
        cardsToSelect = nSel;
    }
}



public void selectCardForBan (int mode) {
    	NFrame form = FormBuilder.buildForm(FormTypeEnum.BanForm);
		addGUIComponent(form);
		setOptionChoosed(false);

		while (!optionChoosed) {
            try {
                Thread.sleep(150);
            } catch (InterruptedException e) {}
        }
        setOptionChoosed(false);
		Card card = (Card) form.getFormData().get("selected card");
		if (card != null) {
        	Vector<Card> vc = new Vector<>();
        	vc.add(card);
        	setSelectedCards(vc);
        	fireGameFieldEvent(new GFEvent(6, getSelectedCards()));
    	} else {
			fireGameFieldEvent(new GFEvent(11, getSelectedCards()));
    	}
}

public void selectFromPlayerHand(Vector<Card> vector, int nSel, Boolean mandatory) {
    if (Director.dirDebug) Logger.debug("GF: selectFromPlayerHand "+vector, this);
    cardsSelected = 0;
    this.getSelectedCards().removeAllElements();
    selectMandatory = mandatory;

    if (!AIPlayer.getTwoAIplay()) {
        setCurrentMode (1);
        getCommandDialog().dialogTitle("Выбор "+Messages.PLAYER_S);
        if (!mandatory) {
            getCommandDialog().setMode(5);
            Logger.debug("-SelFPH- Showing dialog...", this);
            getCommandDialog().showDialog();

        } else {
            Logger.debug("-SelFPH- Hiding dialog...", this);
            getCommandDialog().hideDialog();
        }
        cardsToSelect = nSel;
        Logger.debug("-NGF- Clearing playable in selectFromPlayerHand()", this);

        clearPlayable();

        Iterator<NewGameFieldCard> iterator = playerHandCards.iterator();
        NewGameFieldCard ngfc;
        while (iterator.hasNext()) {
            ngfc = iterator.next();
            if (vector.contains(ngfc.getCard())) {
                currentPlayCards.add(ngfc);
                ngfc.setCurrentlyPlay(false);
            }
        }
        playerHandZone.repackCards(true);
        redrawCurrentlyPlay();
    } else {
        AIPlayer.setAIChoose(1);
        setSelectedCards( AIPlayer.AIChooseToSelectCards(vector, nSel, mandatory) );
        fireGameFieldEvent(new GFEvent(6, getSelectedCards()));
    }

}

public void askExit() {
    Runnable sem = new Runnable() {
        @Override
        public void run() {
            String[] options = new String[1];
            options[0] = "Выйти из программы ?";
            if (((String) chooseOption(options, 2)) != null)
                stop = true;
            else
                exitMode = false;

        }
    };
    Thread dealThread = new Thread(sem);
    dealThread.start();

}

public synchronized void fadeScreen() {
    long stTime = System.currentTimeMillis();
    Logger.debug("-NGF- Fading screeen! Restored is " + restored, this);
    waitPaintingEnd();
    Logger.debug("-NGF- <fading> Stopping paint while animators running is "+animatorsRunning, this);
    stopPaint = true;
    setCurrentMode(3);
    RescaleOp fadeOp = new RescaleOp(0.3f, 0, null);
    fadeOp.filter(backBuffer, backBufferSupport);
    stopPaint = false;
    try {
        Thread.sleep(50);
    } catch (InterruptedException e){}
    Logger.debug("-NGF- Screeen faded! Time : " + (System.currentTimeMillis() - stTime), this);
    faded = true;
}

public synchronized void restoreScreen () {
    long stTime = System.currentTimeMillis();
    Logger.debug("-NGF- Restoring screeen with mode " + currentMode + ". Faded is " + faded, this);
        waitPaintingEnd();
        Logger.debug("-NGF- <restoring> Stopping paint while animators running is "+animatorsRunning, this);
        stopPaint = true;
        Graphics2D graphics = (Graphics2D) backBufferSupport.getGraphics();
        graphics.setColor(Color.DARK_GRAY);
        graphics.fillRect(0, 0, NewUIConstants.DISPLAY_WIDTH, NewUIConstants.DISPLAY_HEIGHT);


        ImageObserver obs = titleImage.getImageObserver();
        // Отрисовка одной картинки в двойном буфере
        int x = (NewUIConstants.DISPLAY_WIDTH/2) - (titleImage.getIconWidth()/2);
        int y = (NewUIConstants.DISPLAY_HEIGHT/2) - (titleImage.getIconHeight()/2);
        graphics.drawImage(titleImage.getImage(), x, y, obs);
        enableExtDialogButtons(false);

        stopPaint = false;
    try {
        Thread.sleep(50);
    } catch (InterruptedException e){}
    Logger.debug("-NGF- Screen restored! Time : " + (System.currentTimeMillis() - stTime), this);
    restored = true;
}

public void endAllAnimation() {
    Vector<NewGameFieldCard> zone = new Vector<>();
    zone.addAll(playerHandCards);
    zone.addAll(playerGameCards);
    zone.addAll(enemyGameCards);
    zone.addAll(temporaryCards);
    zone.addAll(staticCards);
    if (extCardZone != null) zone.addAll(extCardZone.getPackToZone());
    zone.add(playerHeroCard);
    zone.add(enemyHeroCard);
    zone.addAll(deckZone.getPackToZone());
    zone.addAll(filteredZone.getPackToZone());

    NewGameFieldCard next;
    Iterator<NewGameFieldCard> it = zone.iterator();
    while (it.hasNext()) {
        next = it.next();
        if (next != null) next.finishAnimation();
    }
    animatorsRunning = 0;
}

}
