package GameUI;
import ZenteRa.Card;
import ZenteRa.CardPack;

import EventServer.GFEvent;
import EventServer.IGameEventListener;

import GameUI.CardAnimators.SimpleMoveAnimator;
import GameUI.CardAnimators.SimpleRotateAnimator;
import GameUI.CardAnimators.SimpleScaleAnimator;

import Logging.ILogger;
import Logging.Logger;
import java.awt.DisplayMode;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.util.HashMap;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/*
 * Card game UI
*/
public class NewGameField extends JFrame implements Runnable, KeyListener, MouseListener, MouseWheelListener, MouseMotionListener, IGameEventListener, ILogger{
    
    private Card background;
    private Vector<NewGameFieldCard> currentPlayCards = new Vector<NewGameFieldCard>();
    private Vector<NewGameFieldCard> playerHandCards = new Vector<NewGameFieldCard>();
    private Vector<NewGameFieldCard> playerGameCards = new Vector<NewGameFieldCard>();
    private Vector<NewGameFieldCard> enemyGameCards = new Vector<NewGameFieldCard>();
    private NewGameFieldCard playerHeroCard;
    private NewGameFieldCard playerDumpCard;
    private NewGameFieldCard playerDeck;
    private NewGameFieldCard enemyDeck;
    private Card playerDeckCard;
    private Card enemyDeckCard;
    private NewGameFieldCard playerVoidCard;
    private NewGameFieldCard enemyDumpCard;
    private NewGameFieldCard enemyVoidCard;
    private NewGameFieldCard enemyHeroCard;
    private NewGameFieldCard bigImage;
    private CopyOnWriteArrayList<NewGameFieldCard> temporaryCards = new CopyOnWriteArrayList<NewGameFieldCard>();
    private CopyOnWriteArrayList<NewGameFieldCard> staticCards = new CopyOnWriteArrayList<NewGameFieldCard>();
    private NewCardZone playerHandZone;
    private NewCardZone playerGameZone;
    private NewCardZone enemyGameZone;
    private GraphicsDevice gd;
    
    final void startGame(){
        getJMenuBar().setVisible(false);

        removeAllCards();
        initGf();

        Card tempCard = null;

        playerDeckCard = new Card(background);
        enemyDeckCard = new Card(background);

        NewGameFieldCard pdc;
        NewGameFieldCard edc;
        NewGameFieldCard bic;
        Card playerDumpC = null;
        Card playerVoidC = null;
        Card enemyDumpC = null;
        Card enemyVoidC = null;

        
        pdc = new NewGameFieldCard(playerDeckCard);
        pdc.setCardImage(getBackgroundImage());        
        pdc.setX_coord(NewUIConstants.PLAYER_DECK_X);
        pdc.setY_coord(NewUIConstants.PLAYER_DECK_Y);
        pdc.setScale(NewUIConstants.DECK_SCALE);
        playerDeck = pdc;
        
        edc = new NewGameFieldCard(enemyDeckCard);
        edc.setCardImage(getBackgroundImage());        
        edc.setX_coord(NewUIConstants.ENEMY_DECK_X);
        edc.setY_coord(NewUIConstants.ENEMY_DECK_Y);
        edc.setScale(NewUIConstants.DECK_SCALE);
        enemyDeck = edc;
        
        bic = new NewGameFieldCard(tempCard);
        bic.setGf(this);
        bic.setX_coord(NewUIConstants.BIG_IMAGE_X);
        bic.setY_coord(NewUIConstants.BIG_IMAGE_Y);
        bic.setScale(NewUIConstants.BIG_IMAGE_SCALE);
        bigImage = bic;
        
        playerDumpCard = new NewGameFieldCard(playerDumpC);
        playerDumpCard.setGf(this);
        playerDumpCard.setX_coord(NewUIConstants.PLAYER_DUMP_X);
        playerDumpCard.setY_coord(NewUIConstants.PLAYER_DUMP_Y);
        playerDumpCard.setScale(NewUIConstants.DUMP_SCALE);

        playerVoidCard = new NewGameFieldCard(playerVoidC);
        playerVoidCard.setGf(this);
        playerVoidCard.setX_coord(NewUIConstants.PLAYER_VOID_X);
        playerVoidCard.setY_coord(NewUIConstants.PLAYER_VOID_Y);
        playerVoidCard.setScale(NewUIConstants.VOID_SCALE);
        
        enemyDumpCard = new NewGameFieldCard(enemyDumpC);
        enemyDumpCard.setGf(this);
        enemyDumpCard.setX_coord(NewUIConstants.ENEMY_DUMP_X);
        enemyDumpCard.setY_coord(NewUIConstants.ENEMY_DUMP_Y);
        enemyDumpCard.setScale(NewUIConstants.DUMP_SCALE);

        enemyVoidCard = new NewGameFieldCard(enemyVoidC);
        enemyVoidCard.setGf(this);
        enemyVoidCard.setX_coord(NewUIConstants.ENEMY_VOID_X);
        enemyVoidCard.setY_coord(NewUIConstants.ENEMY_VOID_Y);
        enemyVoidCard.setScale(NewUIConstants.VOID_SCALE);

        staticCards.add(playerDeck);
        staticCards.add(enemyDeck);
        staticCards.add(bigImage);
        staticCards.add(playerDumpCard);
        staticCards.add(playerVoidCard);
        staticCards.add(enemyDumpCard);
        staticCards.add(enemyVoidCard);

        SimpleScaleAnimator deckAnim;
        deckAnim = new SimpleScaleAnimator(playerDeck, NewUIConstants.DECK_SCALE, NewUIConstants.SHORT_ANIMATION);
        playerDeck.addMoveAnimator(deckAnim);
        deckAnim = new SimpleScaleAnimator(enemyDeck, NewUIConstants.DECK_SCALE, NewUIConstants.SHORT_ANIMATION);
        enemyDeck.addMoveAnimator(deckAnim);
        
        Rectangle cardsrct;

        cardsrct = new Rectangle(NewUIConstants.PLAYER_HAND_X, NewUIConstants.PLAYER_HAND_Y, NewUIConstants.PLAYER_HAND_WIDTH, NewUIConstants.PLAYER_HAND_HEIGHT);
        playerHandZone = new NewCardZone(playerHandCards, cardsrct, 0);
        cardsrct = new Rectangle(NewUIConstants.PLAYER_GAME_X, NewUIConstants.PLAYER_GAME_Y, NewUIConstants.PLAYER_GAME_WIDTH, NewUIConstants.PLAYER_GAME_HEIGHT);
        playerGameZone = new NewCardZone(playerGameCards, cardsrct, 1);
        playerGameZone.setCardsDistance(15);
        
        cardsrct = new Rectangle(NewUIConstants.ENEMY_GAME_X, NewUIConstants.ENEMY_GAME_Y, NewUIConstants.ENEMY_GAME_WIDTH, NewUIConstants.ENEMY_GAME_HEIGHT);
        enemyGameZone = new NewCardZone(enemyGameCards, cardsrct, 1);
        enemyGameZone.setCardsDistance(15);
    }
    
    private void ZinitFullScreen(){
        initMenu();
        this.setSize(UIConstants.MainWindowWidth, UIConstants.MainWindowHeight);
        this.setVisible(true);
    }
    
    private void initFullScreen(){
        System.setProperty("sun.java2d.ddforcevram", "true");
        gd = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();

        DisplayMode  dm = null;
        dm = new DisplayMode(NewUIConstants.DISPLAY_WIDTH, NewUIConstants.DISPLAY_HEIGHT, 16, 0);

        this.setIgnoreRepaint(true);
        this.setUndecorated(true);
        this.setResizable(false);

        initMenu();

        if (!gd.isFullScreenSupported()) {
            System.out.println("Full-screen exclusive mode not supported");
            System.exit(0);
        }

        try{
            Thread.sleep(2500);
        }
        catch(InterruptedException ie){
        }

        try {
            gd.setFullScreenWindow(this);
            gd.setDisplayMode(dm);
        } catch (Exception ex) {
            gd.setFullScreenWindow(null);
            JOptionPane.showMessageDialog(null, "Error while setting display mode. Try to change resolution in UICONSTANTS.CFG!", "Error", 
                    JOptionPane.ERROR_MESSAGE);
            System.exit(0);
        }
    }
    
    public void processEndTurn(){
        currentPlayCards = new Vector<NewGameFieldCard>();
        Logger.debug("-NGF- Clearing playable in processEndTurn()", this);
        clearPlayable();
        repackPlayerCards();
        waitAnimationEnd();        
        fireGameFieldEvent(new GFEvent(8, null));
    }
    
    private HashMap<Integer,ImageIcon> cardsImagesArray = new HashMap<Integer, ImageIcon>();
    private HashMap<String,ImageIcon> imagesArray = new HashMap<String, ImageIcon>();
    private int tempCardsClearCounter = 0;
    
    public void showShuffleAnimation(Card _c){    
        NewGameFieldCard ngc1;
        NewGameFieldCard ngc2;
        NewGameFieldCard ngc3;

        SimpleMoveAnimator sma1;
        SimpleMoveAnimator sma2;
        SimpleMoveAnimator sma3;
        SimpleRotateAnimator sra;

        Card tempCard = background;
        int deckX = NewUIConstants.PLAYER_DECK_X;
        int deckY = NewUIConstants.PLAYER_DECK_Y;
        double deckScale = NewUIConstants.DECK_SCALE;

        if(_c.getOwner() == 0){

        }
        else{
            deckX = NewUIConstants.ENEMY_DECK_X;
            deckY = NewUIConstants.ENEMY_DECK_Y;
        }

        ngc1 = new NewGameFieldCard(tempCard);
        ngc1.setGf(this);
        ngc2 = new NewGameFieldCard(tempCard);
        ngc2.setGf(this);
        ngc3 = new NewGameFieldCard(tempCard);
        ngc3.setGf(this);

        ngc1.setScale(deckScale);
        ngc2.setScale(deckScale);
        ngc3.setScale(deckScale);

        ngc1.setX_coord(deckX);
        ngc1.setY_coord(deckY);

        ngc2.setX_coord(deckX);
        ngc2.setY_coord(deckY);

        ngc3.setX_coord(deckX);
        ngc3.setY_coord(deckY);
        
        sma1 = new SimpleMoveAnimator(ngc1, deckX, deckY-100, NewUIConstants.LONG_ANIMATION);
        sra = new SimpleRotateAnimator(ngc2, 4*4*(Math.atan(1)), NewUIConstants.LONG_ANIMATION);
        sma2 = new SimpleMoveAnimator(ngc2, deckX, deckY+100, NewUIConstants.LONG_ANIMATION);
        sma3 = new SimpleMoveAnimator(ngc3, deckX+100.0, deckY, NewUIConstants.LONG_ANIMATION);

        sma1.setNextAnimator(new SimpleMoveAnimator(ngc1, deckX, deckY, NewUIConstants.SHORT_ANIMATION));
        sma2.setNextAnimator(new SimpleMoveAnimator(ngc3, deckX, deckY, NewUIConstants.SHORT_ANIMATION));
        sma3.setNextAnimator(new SimpleMoveAnimator(ngc2, deckX, deckY, NewUIConstants.SHORT_ANIMATION));

        ngc1.addMoveAnimator(sma1);
        ngc2.addMoveAnimator(sra);
        ngc2.addMoveAnimator(sma3);
        ngc3.addMoveAnimator(sma2);
        
        temporaryCards.add(ngc1);
        temporaryCards.add(ngc2);
        temporaryCards.add(ngc3);
        
        tempCardsClearCounter = NewUIConstants.SHORT_ANIMATION + NewUIConstants.LONG_ANIMATION + 1;
    }
    
    private ImageIcon backgroundImage;
    
    public ImageIcon getBackgroundImage(){
        if(backgroundImage == null){
            backgroundImage = new ImageIcon("_cards/Images/Background.jpg");
        }
        return backgroundImage;
    }
    
    public ImageIcon getImageForCard(Card _c){
        ImageIcon res;
        if(_c == null) return null;
        if(_c.equals(background)){
            return getBackgroundImage();
        }
        if(cardsImagesArray.keySet().contains(_c.getInnerId())){
            return cardsImagesArray.get(_c.getInnerId());
        }
        if(imagesArray.get(_c.getCardImageName()) == null){
            res = new ImageIcon("_cards/Images/"+_c.getCardImageName()+".jpg");
            imagesArray.put(_c.getCardImageName(), res);
        }
        else{
            res = new ImageIcon(imagesArray.get(_c.getCardImageName()).getImage());
        }
        cardsImagesArray.put(_c.getInnerId(), res);
        return res;
    }
    
    public void storeImageForCard(Card _c, ImageIcon _img){
        cardsImagesArray.remove(Integer.valueOf(_c.getInnerId()));
        cardsImagesArray.put(_c.getInnerId(), _img);
    }
    
    public void reinitImagesByPack(CardPack _pk){
        cardsImagesArray.clear();
        for(Card c : _pk.getCards()){
            restoreInitialImageForCard(c);
        }
    }
    
    public void restoreInitialImageForCard(Card _c){
        Logger.debug("-NGF- Restoring initial image for card "+_c, this);
        cardsImagesArray.remove(Integer.valueOf(_c.getInnerId()));
        ImageIcon currImage = imagesArray.get(_c.getCardImageName());
        if(currImage == null){
            currImage = getImageForCard(_c);
        }
        cardsImagesArray.put(_c.getInnerId(), new ImageIcon(currImage.getImage()));
        NewGameFieldCard ngfc = findGFCardByCard(_c);
        if(ngfc != null){
            ngfc.setCardImage(new ImageIcon(imagesArray.get(_c.getCardImageName()).getImage()));
        }
    }

    public void showInitHeroAnimation(Card _hero) {
        NewGameField currGF = this;
        int destHeroX;
        int destHeroY;
        int destDeckX;
        int destDeckY;
        restoreInitialImageForCard(_hero);

        SimpleMoveAnimator sma1;
        SimpleMoveAnimator sma2;
        SimpleScaleAnimator ssa2;
        SimpleScaleAnimator ssa3;

        if (_hero.getOwner() == 0) {
            destHeroX = NewUIConstants.PLAYER_HERO_X;
            destHeroY = NewUIConstants.PLAYER_HERO_Y;
            destDeckX = NewUIConstants.PLAYER_DECK_X;
            destDeckY = NewUIConstants.PLAYER_DECK_Y;
        } else {    // Enemy
            destHeroX = NewUIConstants.ENEMY_HERO_X;
            destHeroY = NewUIConstants.ENEMY_HERO_Y;
            destDeckX = NewUIConstants.ENEMY_DECK_X;
            destDeckY = NewUIConstants.ENEMY_DECK_Y;
        }
        
        Card tempCard = background;
        NewGameFieldCard temporaryCardTop = new NewGameFieldCard(tempCard);
        temporaryCardTop.setGf(currGF);
        temporaryCardTop.setScale(NewUIConstants.DECK_SCALE);
        temporaryCardTop.setX_coord(destDeckX);
        temporaryCardTop.setY_coord(destDeckY);
        temporaryCards.add(temporaryCardTop);
        
        NewGameFieldCard temporaryMovedHero;
        if (_hero.getOwner() == 0) {
            playerHeroCard = new NewGameFieldCard(_hero);
            playerHeroCard.setGf(currGF);
            playerHeroCard.setX_coord(-300);
            playerHeroCard.setY_coord(destHeroY);
            playerHeroCard.setScale(NewUIConstants.HERO_SCALE);
            playerHeroCard.setNeedInfo(true);
            staticCards.add(playerHeroCard);
            temporaryMovedHero = playerHeroCard;
        } else {    // Enemy
            enemyHeroCard = new NewGameFieldCard(_hero);
            enemyHeroCard.setGf(currGF);
            enemyHeroCard.setX_coord(-300);
            enemyHeroCard.setY_coord(destHeroY);
            enemyHeroCard.setScale(NewUIConstants.HERO_SCALE);
            enemyHeroCard.setNeedInfo(true);
            staticCards.add(enemyHeroCard);
            temporaryMovedHero = enemyHeroCard;
        }
        temporaryMovedHero.setY_coord(destHeroY);
        sma1 = new SimpleMoveAnimator(temporaryCardTop, -200, destDeckY, NewUIConstants.MIDDLE_ANIMATION);
        sma2 = new SimpleMoveAnimator(temporaryMovedHero, destHeroX, temporaryMovedHero.getY_coord(), NewUIConstants.LONG_ANIMATION);
        ssa2 = new SimpleScaleAnimator(temporaryMovedHero, temporaryMovedHero.getScale()+0.1, NewUIConstants.SHORT_ANIMATION);
        ssa3 = new SimpleScaleAnimator(temporaryMovedHero, temporaryMovedHero.getScale(), NewUIConstants.SHORT_ANIMATION);

        ssa2.setNextAnimator(ssa3);
        sma2.setNextAnimator(ssa2);

        temporaryCardTop.addMoveAnimator(sma1);

        temporaryMovedHero.addMoveAnimator(sma2);
        tempCardsClearCounter = NewUIConstants.LONG_ANIMATION * 2;
    }
    
    public void showEnemyMoveCardFromGameToHandAnimation(Card _nc){
        NewGameFieldCard currCard = findGFCardByCard(_nc);
        NewGameFieldCard temporaryMovedCard = new NewGameFieldCard(currCard.getCard());
        currCard.cloneParams(temporaryMovedCard);
        temporaryMovedCard.addMoveAnimator(new SimpleMoveAnimator(temporaryMovedCard, temporaryMovedCard.getX_coord(), -200, NewUIConstants.MIDDLE_ANIMATION));
        temporaryCards.add(temporaryMovedCard);
        enemyGameZone.removeCard(currCard);
        tempCardsClearCounter = NewUIConstants.MIDDLE_ANIMATION + 1;
    }
    
    public void showPlayerDropCardFromDeckToDumpAnimation(Card _nc){
        NewGameFieldCard temporaryMovedCard = new NewGameFieldCard(_nc);
        temporaryMovedCard.setGf(this);
        temporaryMovedCard.setX_coord(NewUIConstants.PLAYER_DECK_X);
        temporaryMovedCard.setY_coord(NewUIConstants.PLAYER_DECK_Y);
        temporaryMovedCard.setScale(NewUIConstants.DECK_SCALE);
        
        SimpleMoveAnimator sma1 = new SimpleMoveAnimator(temporaryMovedCard, NewUIConstants.DISPLAY_WIDTH/2.0, NewUIConstants.DISPLAY_HEIGHT/2.0, NewUIConstants.MIDDLE_ANIMATION);
        SimpleScaleAnimator ssa1 = new SimpleScaleAnimator(temporaryMovedCard, NewUIConstants.MAX_CARD_SCALE, NewUIConstants.MIDDLE_ANIMATION);
        
        SimpleMoveAnimator sma2 = new SimpleMoveAnimator(temporaryMovedCard, NewUIConstants.PLAYER_DUMP_X, NewUIConstants.PLAYER_DUMP_Y, NewUIConstants.MIDDLE_ANIMATION);
        SimpleScaleAnimator ssa2 = new SimpleScaleAnimator(temporaryMovedCard, NewUIConstants.DUMP_SCALE, NewUIConstants.MIDDLE_ANIMATION);

        sma1.setNextAnimator(sma2);
        ssa1.setNextAnimator(ssa2);
        
        temporaryMovedCard.addMoveAnimator(sma1);
        temporaryMovedCard.addMoveAnimator(ssa1);
        temporaryCards.add(temporaryMovedCard);
        tempCardsClearCounter = NewUIConstants.MIDDLE_ANIMATION * 2 + 1;
        waitAnimationEnd();
        
        playerDumpCard.setCard(_nc);
        playerDumpCard.setCardImage(getImageForCard(_nc));
    }
    
    public void showPlayerDropCardFromDeckToVoidAnimation(Card _nc){
        NewGameFieldCard temporaryMovedCard = new NewGameFieldCard(_nc);
        temporaryMovedCard.setGf(this);
        temporaryMovedCard.setX_coord(NewUIConstants.PLAYER_DECK_X);
        temporaryMovedCard.setY_coord(NewUIConstants.PLAYER_DECK_Y);
        temporaryMovedCard.setScale(NewUIConstants.DECK_SCALE);
        
        SimpleMoveAnimator sma1 = new SimpleMoveAnimator(temporaryMovedCard, NewUIConstants.DISPLAY_WIDTH/2.0, NewUIConstants.DISPLAY_HEIGHT/2.0, NewUIConstants.MIDDLE_ANIMATION);
        SimpleScaleAnimator ssa1 = new SimpleScaleAnimator(temporaryMovedCard, NewUIConstants.MAX_CARD_SCALE, NewUIConstants.MIDDLE_ANIMATION);
        
        SimpleMoveAnimator sma2 = new SimpleMoveAnimator(temporaryMovedCard, NewUIConstants.PLAYER_VOID_X, NewUIConstants.PLAYER_VOID_Y, NewUIConstants.MIDDLE_ANIMATION);
        SimpleScaleAnimator ssa2 = new SimpleScaleAnimator(temporaryMovedCard, NewUIConstants.VOID_SCALE, NewUIConstants.MIDDLE_ANIMATION);

        sma1.setNextAnimator(sma2);
        ssa1.setNextAnimator(ssa2);
        
        temporaryMovedCard.addMoveAnimator(sma1);
        temporaryMovedCard.addMoveAnimator(ssa1);
        temporaryCards.add(temporaryMovedCard);
        tempCardsClearCounter = NewUIConstants.MIDDLE_ANIMATION * 2 + 1;
        waitAnimationEnd();
        
        playerVoidCard.setCard(_nc);
        playerVoidCard.setCardImage(getImageForCard(_nc));
    }
    
    public void showEnemyDropCardFromDeckToDumpAnimation(Card _nc){
        NewGameFieldCard temporaryMovedCard = new NewGameFieldCard(_nc);
        temporaryMovedCard.setGf(this);
        temporaryMovedCard.setX_coord(NewUIConstants.ENEMY_DECK_X);
        temporaryMovedCard.setY_coord(NewUIConstants.ENEMY_DECK_Y);
        temporaryMovedCard.setScale(NewUIConstants.DECK_SCALE);
        
        SimpleMoveAnimator sma1 = new SimpleMoveAnimator(temporaryMovedCard, NewUIConstants.DISPLAY_WIDTH/2.0, NewUIConstants.DISPLAY_HEIGHT/2.0, NewUIConstants.MIDDLE_ANIMATION);
        SimpleScaleAnimator ssa1 = new SimpleScaleAnimator(temporaryMovedCard, NewUIConstants.MAX_CARD_SCALE, NewUIConstants.MIDDLE_ANIMATION);
        
        SimpleMoveAnimator sma2 = new SimpleMoveAnimator(temporaryMovedCard, NewUIConstants.ENEMY_DUMP_X, NewUIConstants.ENEMY_DUMP_Y, NewUIConstants.MIDDLE_ANIMATION);
        SimpleScaleAnimator ssa2 = new SimpleScaleAnimator(temporaryMovedCard, NewUIConstants.DUMP_SCALE, NewUIConstants.MIDDLE_ANIMATION);

        sma1.setNextAnimator(sma2);
        ssa1.setNextAnimator(ssa2);
        
        temporaryMovedCard.addMoveAnimator(sma1);
        temporaryMovedCard.addMoveAnimator(ssa1);
        temporaryCards.add(temporaryMovedCard);
        tempCardsClearCounter = NewUIConstants.MIDDLE_ANIMATION * 2 + 1;
        waitAnimationEnd();
        
        enemyDumpCard.setCard(_nc);
        enemyDumpCard.setCardImage(getImageForCard(_nc));
    }

}
