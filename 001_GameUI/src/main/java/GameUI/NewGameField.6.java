package GameUI;
import ZenteRa.Card;
import EventServer.IGameEventListener;

import GameUI.CardAnimators.SimpleMoveAnimator;
import GameUI.CardAnimators.SimpleRotateAnimator;
import GameUI.CardAnimators.SimpleScaleAnimator;
import GameUI.FX.Sprite;
import GameUI.NewGUI.NewGUIComponent;

import Logging.ILogger;
import Logging.Messages;
import ValbeNia.GameEventServer;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Label;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class NewGameField extends JFrame implements Runnable, KeyListener, MouseListener, MouseWheelListener, MouseMotionListener, IGameEventListener, ILogger
{
    private Card background;
    
    private Boolean painting = false;
    
    private BufferedImage backBuffer;
    
    private BufferedImage backBufferSupport;
    private BufferedImage noPaint;
             
    private Graphics2D bbGraphics;
    
    private int currentMode;
    
    /**when set, painting is stopped*/
    private Boolean stopPaint = false;
    
    private int tempCardsClearCounter = 0;
    
    private NewGameFieldCard playerDeck;
    private NewGameFieldCard enemyDeck;
    private NewGameFieldCard bigImage;
    
    private CopyOnWriteArrayList<NewGameFieldCard> temporaryCards = new CopyOnWriteArrayList<NewGameFieldCard>();
    private CopyOnWriteArrayList<NewGameFieldCard> staticCards = new CopyOnWriteArrayList<NewGameFieldCard>();
    
    private CopyOnWriteArrayList<Sprite> sprites = new CopyOnWriteArrayList<Sprite>();
    
    private NewCardZone playerHandZone;
    private NewCardZone playerGameZone;
    
    private NewCardZone enemyGameZone;
    private NewCardZone extCardZone;
    
    
    private ImageIcon kripPhaseImage;
    private ImageIcon bombPhaseImage;
    private ImageIcon supportPhaseImage;
    
    private String title;
    
    private String invalidDeck = "";
    private Vector<AbilityChooser> abilitiesToChoose;
    
    private Boolean needToChoose = false;
    
    private NewCardZone filteredZone;
    private NewCardZone deckZone;
    
    private String newDeckName = "";
    
    CopyOnWriteArrayList<NewGUIComponent> GUIcomponents = new CopyOnWriteArrayList<NewGUIComponent>();
    
    private Label status = new Label();
    
    //PopUp Message
    private Boolean showMessage;
    private String lastMessage;
    private int showCount;
    private int showTics;
    private int messageX;
    private int messageY;
    private int messageLength;
    
    public void showPlayerMoveCardFromDeckToGameAnimation(Card c)
    {
        NewGameFieldCard ngfcard = new NewGameFieldCard(c);
        playerGameZone.setNewCardParams(ngfcard);
        
        double finalX = ngfcard.getX_coord();
        double finalY = ngfcard.getY_coord();
        double finalZ = ngfcard.getScale();
        
        ngfcard.setX_coord(NewUIConstants.PLAYER_DECK_X);
        ngfcard.setY_coord(NewUIConstants.PLAYER_DECK_Y);
        ngfcard.setScale(NewUIConstants.DECK_SCALE);
        
        if (c.getCardType() == 2)
        {
            ngfcard.addMoveAnimator(new SimpleRotateAnimator(ngfcard,Math.PI/2,NewUIConstants.MIDDLE_ANIMATION));
        }
        
        SimpleMoveAnimator sma = new SimpleMoveAnimator(ngfcard,finalX,finalY,NewUIConstants.MIDDLE_ANIMATION);
        SimpleScaleAnimator ssa = new SimpleScaleAnimator(ngfcard,finalZ,NewUIConstants.MIDDLE_ANIMATION);
        
        //Если карта сыграна лицом вниз, то она будет не видимой.
        if (c.getCardType() == 6)
        {
            sma.setNextAnimator(new SimpleScaleAnimator(ngfcard,0,NewUIConstants.MIDDLE_ANIMATION));
        } else {
            ngfcard.addMoveAnimator(ssa);
        }
        
        ngfcard.addMoveAnimator(sma);
        
        // дадим карте отыграть анимацию и добавим её в игровую зону.
        
        this.waitAnimationEnd();
        
        playerGameZone.addNewCard(ngfcard);
    }    
    
    public void showPlayerMoveCardFromHandToGameAnimation(Card c)
    {
    	
        NewGameFieldCard ngfcard = findGFCardByCard(c);
        
        //Сначала поставить карту по координатам для игровой зоны.
        double finalX = ngfcard.getX_coord();
        double finalY = ngfcard.getY_coord();
        double finalZ = ngfcard.getScale();
        
        playerGameZone.setNewCardParams(ngfcard);
        
        playerHandZone.removeCard(ngfcard);
        temporaryCards.add(ngfcard);
        
        double finalX1 = ngfcard.getX_coord();
        double finalY1 = ngfcard.getY_coord();
        double finalZ1 = ngfcard.getScale();
        
        ngfcard.setX_coord(finalX);
        ngfcard.setY_coord(finalY);
        ngfcard.setScale(finalZ);
        if (c.getCardType() == 2)
        {
            ngfcard.addMoveAnimator(new SimpleRotateAnimator(ngfcard,Math.PI/2,NewUIConstants.MIDDLE_ANIMATION));
        }
        
        //дополнительное ожидание для второй анимации
        int time_to_wait = 0;        
        
        SimpleMoveAnimator sma = new SimpleMoveAnimator(ngfcard,finalX1,finalY1,NewUIConstants.MIDDLE_ANIMATION);
        SimpleScaleAnimator ssa = new SimpleScaleAnimator(ngfcard,finalZ1,NewUIConstants.MIDDLE_ANIMATION);
        
        //Если карта сыграна лицом вниз, то она будет не видимой.
        if (c.getCardType() == 6)
        {
            sma.setNextAnimator(new SimpleScaleAnimator(ngfcard,0,NewUIConstants.MIDDLE_ANIMATION));
            time_to_wait = NewUIConstants.MIDDLE_ANIMATION;
        } else {
            ngfcard.addMoveAnimator(ssa);
        }
        
        ngfcard.addMoveAnimator(sma);
        
        this.playerHandZone.repackCards(true);
        this.tempCardsClearCounter = NewUIConstants.MIDDLE_ANIMATION+1+time_to_wait;
        this.waitAnimationEnd();

        playerGameZone.addNewCard(ngfcard);
    }            
    
    public void showPlayerMoveCardFromGameToHandAnimation(Card c)
    {
        NewGameFieldCard ngfcard = findGFCardByCard(c);
        
        //Сначала поставить карту по координатам для игровой зоны.
        double finalX = ngfcard.getX_coord();
        double finalY = ngfcard.getY_coord();
        double finalZ = ngfcard.getScale();

        if (ngfcard.getCard().getCardType() == 6)
        {
            playerGameZone.setNewCardParams(ngfcard);
            finalX = ngfcard.getX_coord();
            finalY = ngfcard.getY_coord();
            finalZ = ngfcard.getScale();
        }
                
        playerHandZone.setNewCardParams(ngfcard);
        
        double finalX1 = ngfcard.getX_coord();
        double finalY1 = ngfcard.getY_coord();
        double finalZ1 = ngfcard.getScale();
        
        playerGameZone.removeCard(ngfcard);
        playerHandZone.addNewCard(ngfcard);

        ngfcard.setX_coord(finalX);
        ngfcard.setY_coord(finalY);
        ngfcard.setScale(finalZ);
        ngfcard.setNeedPaint(true);
        
        if (c.getCardType() == 2 && ngfcard.getDelta() == Math.PI/2)
        {
            ngfcard.addMoveAnimator(new SimpleRotateAnimator(ngfcard,0,NewUIConstants.MIDDLE_ANIMATION));
        }
        
        SimpleMoveAnimator sma = new SimpleMoveAnimator(ngfcard,finalX1,finalY1,NewUIConstants.SHORT_ANIMATION);
        SimpleScaleAnimator ssa = new SimpleScaleAnimator(ngfcard,finalZ1,NewUIConstants.SHORT_ANIMATION);
        
        ngfcard.addMoveAnimator(sma);
        ngfcard.addMoveAnimator(ssa);
        
        this.waitAnimationEnd();
    }    
    
    public void showEnemyGetCardFromDeckAnimation()
    {
        Card c = background;
        NewGameFieldCard ngfcard = new NewGameFieldCard(c);
        ngfcard.setGf(this);
        ngfcard.setScale(NewUIConstants.DECK_SCALE);
        ngfcard.setX_coord(NewUIConstants.ENEMY_DECK_X);
        ngfcard.setY_coord(NewUIConstants.ENEMY_DECK_Y);

        SimpleMoveAnimator phase1 = new SimpleMoveAnimator(ngfcard,NewUIConstants.ENEMY_DECK_X + 300,NewUIConstants.ENEMY_DECK_Y,NewUIConstants.SHORT_ANIMATION);
        SimpleMoveAnimator phase2 = new SimpleMoveAnimator(ngfcard,NewUIConstants.ENEMY_DECK_X + 300,-200,NewUIConstants.SHORT_ANIMATION);
        
        phase1.setNextAnimator(phase2);
        
        ngfcard.addMoveAnimator(phase1);

        this.temporaryCards.add(ngfcard);
        
        this.tempCardsClearCounter = 2*NewUIConstants.SHORT_ANIMATION+1;
    }

    public void showPlayerGetCardFromDeckAnimation(Card _card)
    {
        Card c = background;
        NewGameFieldCard ngcard_deck = new NewGameFieldCard(c);
        NewGameFieldCard ngcard = new NewGameFieldCard(_card);
        ngcard_deck.setGf(this);
        ngcard.setGf(this);
        
        ngcard_deck.setScale(NewUIConstants.DECK_SCALE);
        ngcard_deck.setX_coord(NewUIConstants.PLAYER_DECK_X);
        ngcard_deck.setY_coord(NewUIConstants.PLAYER_DECK_Y);
        
        temporaryCards.add(ngcard_deck);
        
        playerHandZone.setNewCardParams(ngcard);
        playerHandZone.addNewCard(ngcard);
        
        double addY = ngcard.getY_coord();
        
        ngcard.setY_coord(NewUIConstants.DISPLAY_HEIGHT+300);
        
        SimpleMoveAnimator deck_card = new SimpleMoveAnimator(ngcard_deck,NewUIConstants.PLAYER_DECK_X,NewUIConstants.DISPLAY_HEIGHT+200,NewUIConstants.MIDDLE_ANIMATION);
        SimpleMoveAnimator player_card = new SimpleMoveAnimator(ngcard,ngcard.getX_coord(),addY,NewUIConstants.MIDDLE_ANIMATION);
        
        ngcard_deck.addMoveAnimator(deck_card);
        ngcard.addMoveAnimator(player_card);

        tempCardsClearCounter = NewUIConstants.MIDDLE_ANIMATION+1;
        this.waitAnimationEnd();
    }    

    @Override
    public void paint(Graphics g)
    {
        if (stopPaint == true) return;
        if (bbGraphics == null) return;
        painting = true;
        
        Graphics2D g2 = (Graphics2D)g;
        
        //Рисуем поддержку
        bbGraphics.drawImage(backBufferSupport,0,0,null);
        
        bbGraphics.setColor(Color.WHITE);
        
        //В режиме 3 основное рисование уходит в noPaint, а на экран выводятся только extCardZone и bigImage
        Graphics2D g3 = null;
        Graphics2D bbGraphics = null;
        
        if (currentMode != 3)
        {
            bbGraphics = this.bbGraphics;
            g3 = (Graphics2D)noPaint.getGraphics();
        } else {
            bbGraphics = (Graphics2D)noPaint.getGraphics();
            g3 = this.bbGraphics;
        }
        
        if (currentMode != 4)
        {
        	getLayeredPane().paint(this.bbGraphics);
            
            if ((ValbeNia.Phaser.getInstance().getGameBegin() != null) && (ValbeNia.Phaser.getInstance().getGameBegin() == true) && (ValbeNia.Phaser.getInstance().getPlayerTurn())) 
            {
                if (ValbeNia.Phaser.getInstance().getPlayerKripPhase()) 
                    bbGraphics.drawImage(kripPhaseImage.getImage(), NewUIConstants.KRIP_X, NewUIConstants.KRIP_Y, kripPhaseImage.getImageObserver());
                if (ValbeNia.Phaser.getInstance().getPlayerBombPhase()) 
                    bbGraphics.drawImage(bombPhaseImage.getImage(), NewUIConstants.BOMB_X, NewUIConstants.BOMB_Y, bombPhaseImage.getImageObserver());
                if (ValbeNia.Phaser.getInstance().getPlayerSupportPhase()) 
                    bbGraphics.drawImage(supportPhaseImage.getImage(), NewUIConstants.SUPPORT_X, NewUIConstants.SUPPORT_Y, supportPhaseImage.getImageObserver());
            }

            if (playerHandZone != null) 
                playerHandZone.paint(bbGraphics);
            
            if (playerGameZone != null)
                playerGameZone.paint(bbGraphics);
            
            if (enemyGameZone != null) 
                enemyGameZone.paint(bbGraphics);
            
            //Отрисовка колод игрока и противника
            if (GameEventServer.getInstance().getPlayerDeck().getCardsNum() == 0 && playerDeck != null)
                playerDeck.setNeedPaint(false);
            else
                if (playerDeck != null)
                    playerDeck.setNeedPaint(true);
            
            if (GameEventServer.getInstance().getEnemyDeck().getCardsNum() == 0 && enemyDeck != null)
                enemyDeck.setNeedPaint(false);
            else
                if (enemyDeck != null)
                    enemyDeck.setNeedPaint(true);
            
            //Отрисовка статичных карт
            for (NewGameFieldCard c : staticCards) 
                c.paint(bbGraphics);
            
            Font oldFont = bbGraphics.getFont();
            
            if (ValbeNia.Phaser.getInstance().getGameBegin() && (!ValbeNia.Phaser.getInstance().isEndGame()))
            {
                bbGraphics.setColor(Color.YELLOW);
                bbGraphics.setFont(new Font("Tahoma",Font.BOLD,11)); 
                bbGraphics.drawString("Карт в руке "+Messages.ENEMY_S+": "+GameEventServer.getInstance().getEnemyHand().getCardsNum(),NewUIConstants.ENEMY_GAME_X+5,45);
            }
            
            bbGraphics.setFont(oldFont);

            
            if(GameEventServer.getInstance().getPlayerDeck().getCardsNum() > 0 && (!ValbeNia.Phaser.getInstance().isEndGame()))
            {
                int xFree = (int)(NewUIConstants.PLAYER_DECK_X+NewUIConstants.ORIGINAL_IMAGE_WIDTH*NewUIConstants.DECK_SCALE/2-35);
                int yFree = (int)(NewUIConstants.PLAYER_DECK_Y-NewUIConstants.ORIGINAL_IMAGE_HEIGHT*NewUIConstants.DECK_SCALE/2);

                bbGraphics.setColor(new Color(0,0,255));
                bbGraphics.fillRect(xFree+3,yFree+4,28,12);
                bbGraphics.setColor(Color.YELLOW);
                bbGraphics.drawRect(xFree+3,yFree+4,28,12);
                bbGraphics.drawString(""+GameEventServer.getInstance().getPlayerDeck().getCardsNum(),xFree+12,yFree+15);
            }

            //player dump cards number

            if (GameEventServer.getInstance().getPlayerDump().getCardsNum() > 0 && (!ValbeNia.Phaser.getInstance().isEndGame()))
            {
                int xFree = (int)(NewUIConstants.PLAYER_DUMP_X+NewUIConstants.ORIGINAL_IMAGE_WIDTH*NewUIConstants.DUMP_SCALE/2-35);
                int yFree = (int)(NewUIConstants.PLAYER_DUMP_Y-NewUIConstants.ORIGINAL_IMAGE_HEIGHT*NewUIConstants.DUMP_SCALE/2);

                bbGraphics.setColor(new Color(0,0,255));
                bbGraphics.fillRect(xFree+3,yFree+4,28,12);
                bbGraphics.setColor(Color.YELLOW);
                bbGraphics.drawRect(xFree+3,yFree+4,28,12);
                bbGraphics.drawString(""+GameEventServer.getInstance().getPlayerDump().getCardsNum(),xFree+12,yFree+15);
            }

            if (GameEventServer.getInstance().getPlayerVoid().getCardsNum() > 0 && (!ValbeNia.Phaser.getInstance().isEndGame()))
            {
                int xFree = (int)(NewUIConstants.PLAYER_VOID_X+NewUIConstants.ORIGINAL_IMAGE_WIDTH*NewUIConstants.VOID_SCALE/2-35);
                int yFree = (int)(NewUIConstants.PLAYER_VOID_Y-NewUIConstants.ORIGINAL_IMAGE_HEIGHT*NewUIConstants.VOID_SCALE/2);

                bbGraphics.setColor(new Color(0,0,255));
                bbGraphics.fillRect(xFree+3,yFree+4,28,12);
                bbGraphics.setColor(Color.YELLOW);
                bbGraphics.drawRect(xFree+3,yFree+4,28,12);
                bbGraphics.drawString(""+GameEventServer.getInstance().getPlayerVoid().getCardsNum(),xFree+12,yFree+15);
            }

            //enemy deck cards number

            if(GameEventServer.getInstance().getEnemyDeck().getCardsNum() > 0 && (!ValbeNia.Phaser.getInstance().isEndGame()))
            {
                int xFree = (int)(NewUIConstants.ENEMY_DECK_X+NewUIConstants.ORIGINAL_IMAGE_WIDTH*NewUIConstants.DECK_SCALE/2-35);
                int yFree = (int)(NewUIConstants.ENEMY_DECK_Y-NewUIConstants.ORIGINAL_IMAGE_HEIGHT*NewUIConstants.DECK_SCALE/2);

                bbGraphics.setColor(new Color(0,0,255));
                bbGraphics.fillRect(xFree+3,yFree+4,28,12);
                bbGraphics.setColor(Color.YELLOW);
                bbGraphics.drawRect(xFree+3,yFree+4,28,12);
                bbGraphics.drawString(""+GameEventServer.getInstance().getEnemyDeck().getCardsNum(),xFree+12,yFree+15);
            }

            //enemy dump cards number

            if (GameEventServer.getInstance().getEnemyDump().getCardsNum() > 0 && (!ValbeNia.Phaser.getInstance().isEndGame()))
            {
                int xFree = (int)(NewUIConstants.ENEMY_DUMP_X+NewUIConstants.ORIGINAL_IMAGE_WIDTH*NewUIConstants.DUMP_SCALE/2-35);
                int yFree = (int)(NewUIConstants.ENEMY_DUMP_Y-NewUIConstants.ORIGINAL_IMAGE_HEIGHT*NewUIConstants.DUMP_SCALE/2);

                bbGraphics.setColor(new Color(0,0,255));
                bbGraphics.fillRect(xFree+3,yFree+4,28,12);
                bbGraphics.setColor(Color.YELLOW);
                bbGraphics.drawRect(xFree+3,yFree+4,28,12);
                bbGraphics.drawString(""+GameEventServer.getInstance().getEnemyDump().getCardsNum(),xFree+12,yFree+15); 
            }

            if (GameEventServer.getInstance().getEnemyVoid().getCardsNum() > 0 && (!ValbeNia.Phaser.getInstance().isEndGame()))
            {            	
                int xFree = (int)(NewUIConstants.ENEMY_VOID_X+NewUIConstants.ORIGINAL_IMAGE_WIDTH*NewUIConstants.VOID_SCALE/2-35);
                int yFree = (int)(NewUIConstants.ENEMY_VOID_Y-NewUIConstants.ORIGINAL_IMAGE_HEIGHT*NewUIConstants.VOID_SCALE/2);

                bbGraphics.setColor(new Color(0,0,255));
                bbGraphics.fillRect(xFree+3,yFree+4,28,12);
                bbGraphics.setColor(Color.YELLOW);
                bbGraphics.drawRect(xFree+3,yFree+4,28,12);
                bbGraphics.drawString(""+GameEventServer.getInstance().getEnemyVoid().getCardsNum(),xFree+12,yFree+15);
                
            }

            if (title != null && (!ValbeNia.Phaser.getInstance().isEndGame()))
            {
                bbGraphics.setFont(new Font("Tahoma",Font.PLAIN,10)); 
                bbGraphics.setColor(Color.WHITE);
                bbGraphics.drawString(title, 5, 10);
            }

            if (extCardZone != null) 
                extCardZone.paint(g3);
                
            if (bigImage != null) 
                bigImage.paint(g3);

            
            showLog(bbGraphics);
            
            bbGraphics.setFont(new Font("Tahoma",Font.BOLD,14));
            bbGraphics.setColor(Color.RED);
            bbGraphics.drawString(invalidDeck, NewUIConstants.DISPLAY_WIDTH-270,NewUIConstants.DISPLAY_HEIGHT-30);

        } else {

            if (currentMode == 4)
            {
            	
                getLayeredPane().paint(this.bbGraphics);
                if (deckZone != null)
                {
                    deckZone.paint(bbGraphics);
                    
                    deckZone.logBounds();
                    
                }
                if (filteredZone != null) 
                    filteredZone.paint(bbGraphics);

                if (bigImage != null) 
                {
                    bigImage.paint(bbGraphics);
                }

                bbGraphics.setFont(new Font("Tahoma",Font.BOLD,14));
                bbGraphics.setColor(Color.WHITE);
                
                String ln = newDeckName + " "+"Карт в колоде : "+ this.getDeckCardsNumber();
                
                
                bbGraphics.drawString(ln,NewUIConstants.DISPLAY_WIDTH-ln.length()*8,NewUIConstants.DISPLAY_HEIGHT-40);

                this.showBuilderValidation(bbGraphics);
                
                this.showLog(bbGraphics);
            }            
        }
        
        for (NewGameFieldCard c : temporaryCards)
            c.paint(bbGraphics);
        
        if (tempCardsClearCounter > 0)
        {
            tempCardsClearCounter--;
            if (tempCardsClearCounter == 0)
            {
                for (NewGameFieldCard c : temporaryCards)
                    c.finishAnimation();
                temporaryCards.clear();
            }
        }
        
        if (needToChoose)
        {
            for (AbilityChooser ac : this.abilitiesToChoose)
            {
                ac.paint(bbGraphics);
            }
        }
        
        for (NewGUIComponent com : GUIcomponents)
        	com.doPaint(bbGraphics);
        
        if (sprites.size() > 0)
        {
        	for (Sprite s : sprites)
        	{
        		s.paint(bbGraphics);
        		if (s.getCounter() > 0)
        		{
        			
        		} else {
        			sprites.remove(s);
        		}
        	}
        }
        
        if (showMessage)
        {
        	bbGraphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.75f));
        	bbGraphics.setFont(new Font("Tahoma",Font.BOLD,16));
        	bbGraphics.setColor(Color.GRAY);
        	bbGraphics.fillRoundRect(messageX, messageY, messageLength, 80, 10, 10);
        	bbGraphics.setColor(Color.BLACK);
        	bbGraphics.drawRoundRect(messageX+2, messageY+2, messageLength-5, 75, 10, 10);
        	bbGraphics.drawString(lastMessage,messageX+31, messageY+30);
        	showTics++;
        	if (showTics > 4)
        	{
        		showCount += 2;
        		showTics = 0;
        	}
        	if (showCount > messageLength-10) showCount = 0;
        	bbGraphics.fillRoundRect(messageX+5,messageY+57, showCount, 18, 10, 10);
        	bbGraphics.setComposite(AlphaComposite.SrcOver);
        }
        
        bbGraphics.setColor(Color.WHITE);
        bbGraphics.setFont(new Font("Verdana",Font.BOLD,12));
        int message_length = status.getText().length();
        int disp = NewUIConstants.DISPLAY_WIDTH - (message_length *9);
        bbGraphics.drawString(status.getText(), disp, NewUIConstants.ORIGINAL_IMAGE_HEIGHT+20);
        
        g2.drawImage(backBuffer,0,0,null);
        g2.dispose();

        painting = false;
    }




}
