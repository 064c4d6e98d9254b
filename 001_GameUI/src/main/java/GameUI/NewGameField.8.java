package GameUI;

import AI.AIPlayer;
import ZenteRa.Card;
import ZenteRa.CardWorker;
import EventServer.GameEvent;
import EventServer.IGameEventListener;
import GameUI.CardAnimators.SimpleScaleAnimator;
import GameUI.CardImageProcessors.BlinkImageAnimator;
import GameUI.FX.Particle;
import GameUI.NewGUI.NewGUIComponent;

import Logging.ILogger;
import Logging.Logger;
import Logging.Messages;
import ValbeNia.GameEventServer;
import ValbeNia.Phaser;
import java.awt.Color;
import java.awt.Point;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.HashMap;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class NewGameField extends JFrame implements  Runnable, 
                                                    KeyListener,
                                                    MouseListener, 
                                                    MouseWheelListener,
                                                    MouseMotionListener,
                                                    IGameEventListener, ILogger{	
	private int animatorsRunning;
	private int x; private int y; //last mouse coordinates
	private int extMode = 0;
	private HashMap<String, ImageIcon> imagesArray = new HashMap<>();
	private int currentMode;
	public Boolean stateChanged = true;
	private Vector<NewGameFieldCard> currentPlayCards = new Vector<>();
	private Vector<NewGameFieldCard> playerHandCards = new Vector<>();
	private Vector<NewGameFieldCard> playerGameCards = new Vector<>();
	private Vector<NewGameFieldCard> enemyGameCards = new Vector<>();
	private NewGameFieldCard playerHeroCard;
	private NewGameFieldCard playerDumpCard;
	private NewGameFieldCard playerVoidCard;
	private NewGameFieldCard enemyDumpCard;
	private NewGameFieldCard enemyVoidCard;
	private NewGameFieldCard enemyHeroCard;
	private NewGameFieldCard bigImage;
	private CopyOnWriteArrayList<NewGameFieldCard> temporaryCards = new CopyOnWriteArrayList<>();
	private NewCardZone playerGameZone;
	private NewCardZone enemyGameZone;
	private Vector<AbilityChooser> abilitiesToChoose;
	private Boolean needToChoose = false;
	private Vector<NewGameFieldCard> filteredCards = new Vector<>();
	private Vector<NewGameFieldCard> deckCards = new Vector<>();

    CopyOnWriteArrayList<NewGUIComponent> GUIcomponents = new CopyOnWriteArrayList<>();
	public void mouseClicked(MouseEvent e) {
              for( NewGUIComponent nguiC: GUIcomponents) {
                  if (nguiC instanceof MouseListener) {

                    ((MouseListener) nguiC).mouseClicked(e);

                      if (nguiC.eventProcessed()) {
                          // event is processed, so no more going through the loop
                          return;
                      }
                  }
              }
              //if we are here, no components has processed the event, so we are go
            Logger.debug("Animators running is " + animatorsRunning, this);
            Logger.debug("Currently play is " + currentPlayCards, this);
            __debug__showAnimatorsRunnig();
		{
			
			 x = (int) e.getPoint().getX();
			 y = (int) e.getPoint().getY();
			 
			if (needToChoose) {
				if (e.getButton() == MouseEvent.BUTTON1) {
					for (int m=0; m<abilitiesToChoose.size(); m++) {
						
						AbilityChooser tmpac = (AbilityChooser) abilitiesToChoose.get(m);
						
						tmpac.isClicked(x, y);
					}
				} else {
					setLastAbilityChoosed(null);
					setOptionChoosed(true);
				}
			}
			else
			{
				if (e.getButton() == MouseEvent.BUTTON1) 
				{				
					final NewGameFieldCard cardClicked = checkCardClicked(x,y);
					if (currentMode == 4)
					{
						if (cardClicked != null)
						{
                                                    final int button = e.getButton();
                                                    Runnable runnable = new Runnable() {
                                                        public void run() {
                                                            SimpleScaleAnimator sim1 = new SimpleScaleAnimator(cardClicked, cardClicked.getScale()-0.1,NewUIConstants.SHORT_ANIMATION/2);

                                                            sim1.setNextAnimator(new SimpleScaleAnimator(cardClicked, cardClicked.getScale(),NewUIConstants.SHORT_ANIMATION/2));

                                                            cardClicked.addMoveAnimator(sim1);

                                                            waitAnimationEnd();
                                                            deckBuilderCardClicked(cardClicked, button);

                                                        }
                                                    };
                                                    (new Thread(runnable)).start();
						}
						return;
					}
					Logger.debug("Card clicked! " + cardClicked, null);
					if ((cardClicked != null) && currentPlayCards.contains(cardClicked))
					{
                                            Runnable runnable = new Runnable() {
                                                public void run() {

                                                            processCardSelection(cardClicked);

                                                }
                                            };
                                            (new Thread(runnable)).start();
					} else 
						if ((cardClicked != null) && (playerDumpCard == cardClicked) && !(Phaser.getInstance().getBlasting()))
						{
                                                    SimpleScaleAnimator sim1 = new SimpleScaleAnimator(cardClicked, cardClicked.getScale()-0.1,NewUIConstants.SHORT_ANIMATION/2);

                                                    sim1.setNextAnimator(new SimpleScaleAnimator(cardClicked, cardClicked.getScale(),NewUIConstants.SHORT_ANIMATION/2));

                                                    cardClicked.addMoveAnimator(sim1);
                                                    this.stateChanged = true;
                                                    extMode=2;

                                                    Runnable runnable = new Runnable() {
                                                        public void run() {
                                                                    selectFromExtPack(0, new Vector<>(), GameEventServer.getInstance().getPlayerDump().getCards(), 0,false, "Свалка " + Messages.PLAYER_S);

                                                        }
                                                    };
                                                    (new Thread(runnable)).start();
						}
						else
							if ((cardClicked != null) && (playerVoidCard == cardClicked) && !(Phaser.getInstance().getBlasting()))
							{
                                                            SimpleScaleAnimator sim1 = new SimpleScaleAnimator(cardClicked, cardClicked.getScale()-0.1,NewUIConstants.SHORT_ANIMATION/2);

                                                            sim1.setNextAnimator(new SimpleScaleAnimator(cardClicked, cardClicked.getScale(),NewUIConstants.SHORT_ANIMATION/2));

                                                            cardClicked.addMoveAnimator(sim1);
                                                            this.stateChanged = true;
                                                            extMode=2;                                                

                                                            Runnable runnable = new Runnable() {
                                                                public void run() {
                                                                            selectFromExtPack(0, new Vector<>(), GameEventServer.getInstance().getPlayerVoid().getCards(), 0,false, "Зона пустоты " + Messages.PLAYER_S);

                                                                }
                                                            };
                                                            (new Thread(runnable)).start();
							}
                                                        else if ((cardClicked != null) && (enemyDumpCard == cardClicked) && !(Phaser.getInstance().getBlasting()))
                                                        {
                                                            SimpleScaleAnimator sim1 = new SimpleScaleAnimator(cardClicked, cardClicked.getScale()-0.1,NewUIConstants.SHORT_ANIMATION/2);

                                                            sim1.setNextAnimator(new SimpleScaleAnimator(cardClicked, cardClicked.getScale(),NewUIConstants.SHORT_ANIMATION/2));

                                                            cardClicked.addMoveAnimator(sim1);
                                                            this.stateChanged = true;
                                                            extMode=2;

                                                            Runnable runnable = new Runnable() {
                                                                public void run() {
                                                                            selectFromExtPack(0, new Vector<>(), GameEventServer.getInstance().getEnemyDump().getCards(), 0,false, "Свалка " + Messages.ENEMY_S);

                                                                }
                                                            };
                                                            (new Thread(runnable)).start();
                                                        }
                                                        else if ((cardClicked != null) && (enemyVoidCard == cardClicked) && !(Phaser.getInstance().getBlasting()))
                                                        {
                                                            SimpleScaleAnimator sim1 = new SimpleScaleAnimator(cardClicked, cardClicked.getScale()-0.1,NewUIConstants.SHORT_ANIMATION/2);

                                                            sim1.setNextAnimator(new SimpleScaleAnimator(cardClicked, cardClicked.getScale(),NewUIConstants.SHORT_ANIMATION/2));

                                                            cardClicked.addMoveAnimator(sim1);
                                                            this.stateChanged = true;
                                                            extMode=2;

                                                            Runnable runnable = new Runnable() {
                                                                public void run() {
                                                                            selectFromExtPack(0, new Vector<>(), GameEventServer.getInstance().getEnemyVoid().getCards(), 0,false, "Зона пустоты " + Messages.ENEMY_S);

                                                                }
                                                            };
                                                            (new Thread(runnable)).start();
                                                        }
			}
			else // right or middle mouse button clicked
			{
				NewGameFieldCard tmpCnt = checkCardClicked(x,y);
				
				if (currentMode == 4)
				{
					if (tmpCnt != null)
					{
                                            final int button = e.getButton();
                                            Runnable runnable = new Runnable() {
                                                public void run() {
                                                    deckBuilderCardClicked(tmpCnt, button);
                                                }
                                            };
                                            (new Thread(runnable)).start();
					}
					return;
				}
				if ((tmpCnt != null) && currentPlayCards.contains(tmpCnt))
				{
                                    final NewGameFieldCard card = tmpCnt;
                                    Runnable runnable = new Runnable() {
                                        public void run() {

                                                processRightClick(card);
                                        }
                                    };
                                    (new Thread(runnable)).start();
				}
                                else
                                {
                                    if ((tmpCnt == null) && (e.getButton() == MouseEvent.BUTTON2) && (currentPlayCards.size() == 1))//MIDDLE BUTTON
                                    {
                                        final NewGameFieldCard card = (NewGameFieldCard) currentPlayCards.firstElement();
                                        Runnable runnable = new Runnable() {
                                            public void run() {

                                                processCardSelection(card);

                                            }
                                        };
                                        (new Thread(runnable)).start();
                                    }
                                }
			}
		}
	}
	}
	
	private void __debug__showAnimatorsRunnig() {
		
		
		
        Vector<NewGameFieldCard> allCards = new Vector<>();
        allCards.addAll(playerGameCards);
        allCards.addAll(playerHandCards);
        allCards.addAll(enemyGameCards);
        allCards.add(enemyDumpCard);
        allCards.add(enemyVoidCard);
        allCards.add(playerDumpCard);
        allCards.add(playerVoidCard);
        allCards.add(playerHeroCard);
        allCards.add(enemyHeroCard);
        allCards.add(bigImage);
        allCards.addAll(filteredCards);
        allCards.addAll(deckCards);
        allCards.addAll(temporaryCards);
         for (NewGameFieldCard c: allCards) {
             if(c != null) {
                 if (c.__debug__getPositionAnimators().size() > 0) {
                     Card trueCard = null;
                     if(c.getCard() != null) {
                         trueCard = c.getCard();
                     }
                     Logger.debug("Card " + c + "[" + trueCard + "] has " + c.__debug__getPositionAnimators().size() + " position animators running!", this);
                     System.out.println("Card " + c + "[" + trueCard + "] has " + c.__debug__getPositionAnimators().size() + " position animators running!");
                 }
             }
         }
		
	}


	public void mousePressed(MouseEvent e) {
              for( NewGUIComponent nguiC: GUIcomponents) {
                  if (nguiC instanceof MouseListener) {

                    ((MouseListener) nguiC).mousePressed(e);
                  }
              }
	}

	public void mouseReleased(MouseEvent e) {
              for( NewGUIComponent nguiC: GUIcomponents) {
                  if (nguiC instanceof MouseListener) {

                    ((MouseListener) nguiC).mouseReleased(e);
                  }
              }
	}

	
	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseWheelMoved(MouseWheelEvent e) { //not used
		
	}
	
	public void mouseDragged(MouseEvent e) {
              for( NewGUIComponent nguiC: GUIcomponents) {
                  if (nguiC instanceof MouseMotionListener) {

                    ((MouseMotionListener) nguiC).mouseDragged(e);
                  }
              }
        }

	public void mouseMoved(MouseEvent e) {
              for( NewGUIComponent nguiC: GUIcomponents) {
                  if (nguiC instanceof MouseMotionListener) {

                    ((MouseMotionListener) nguiC).mouseMoved(e);
                      if (nguiC.eventProcessed()) {
                          // event is processed, so no more going through the loop
                          return;
                      }
                  }
              }
		{
			Point point = e.getPoint(); 
			 x = (int) point.getX();
			 y = (int) point.getY();
			 
			if (needToChoose)
			{
				for (int m=0; m<abilitiesToChoose.size(); m++)
				{
					
					AbilityChooser tmpac = (AbilityChooser) abilitiesToChoose.get(m);
					
					tmpac.isSelect(x, y);
				}
			}
			
			NewGameFieldCard tmpCnt = checkCardClicked(x,y);
			if ((tmpCnt != null))
			{
				if (!tmpCnt.getCard().getCardImageName().equals("card_background"))
				{
					bigImage.setCard(tmpCnt.getCard());
					bigImage.setCardImage(imagesArray.get(tmpCnt.getCard().getCardImageName()));					
				}

                                else
				{                                
                                    Logger.debug("Card under cursor is background -- setting image!", this);
                                    bigImage.setCardImage(getBackgroundImage());
				}
			}
		}
	}
	
	public NewGameFieldCard getBigImage() {
          return bigImage;
      }

	public int getAnimatorsRunning() {
          return animatorsRunning;
      }

    public void processGameEvent(GameEvent gameEvent) {
            if(AIPlayer.getTwoAIplay() ) return;
		{
                    if((gameEvent != null) && (gameEvent.getGameCardEvent() != null) && (gameEvent.getGameCardEvent().getEventCard() != null)) {
                        Logger.debug("-NGF- Processing gevent from card " + gameEvent.getGameCardEvent().getEventCard(), this);

                    }
			switch (gameEvent.getGameEventType()) {
			case 2: {
                            stateChanged = true;
                            gameEvent.getGameCardEvent().getEventCard();
                            findGFCardByCard(gameEvent.getGameCardEvent().getEventCard());
                            showRotateAnimation(findGFCardByCard(gameEvent.getGameCardEvent().getEventCard()));

                            break;
                        }
			case 5: {
                            stateChanged = true;
                            NewGameFieldCard card = findGFCardByCard(gameEvent.getGameCardEvent().getEventCard());
                            if (card != null)
                            {
                                for (int i=0; i<10; i++)
                                    addSprite(Particle.generateRandomParticle((int)card.getX_coord(), (int)card.getY_coord(), Color.BLACK));

                            }
                            waitAnimationEnd();
                            break;
                        }
                        case 8: {
				stateChanged = true;
				Card eventCard = gameEvent.getGameCardEvent().getEventCard();
				// for a hero card the damaged hero comes as additional info
				if (eventCard.getCardType() == 2) {
					eventCard = (Card) eventCard.getAddInfoCards().get("damaged hero");
				}
				NewGameFieldCard target = null;
				if (eventCard.getOwner() == 1) {
					target = enemyHeroCard;
				} else {
                                    target = playerHeroCard;
				}
				if (target != null) {
                                    showDamageCardAnimation(target);
				}
				break;
                        }
                        case 7: {
                            stateChanged = true;

                            NewGameFieldCard card1 = findGFCardByCard(gameEvent.getGameCardEvent().getEventCard());
			    if(card1 != null) {
                                showChangeCardPowerAnimation(card1);
			    }
                            break;
                        }
			case 9:

				stateChanged = true;
				Card eventCard = gameEvent.getGameCardEvent().getEventCard();
				Card eventSource = (Card) eventCard.getAddInfoCards().get("last modifier");
				NewGameFieldCard target = findGFCardByCard(eventCard);
				NewGameFieldCard source = null;
				if (eventSource != null)
					source = findGFCardByCard(eventSource);
				if (source != null) {
					waitAnimationEnd();
					source.setNeedPaint(false);
				}
				if(eventCard.getOwner() == 1)
				{
						enemyGameZone.repackCards(true);
				}
				else
				{
					playerGameZone.repackCards(true);
				}
				break;
			case 13:
				stateChanged = true;
				NewGameFieldCard curCard = findGFCardByCard(gameEvent.getGameCardEvent().getEventCard());
				if (curCard != null)
					curCard.addImageProcessor(new BlinkImageAnimator());
				waitAnimationEnd();
				break;
			case 25: 
				stateChanged = true;
				NewGameFieldCard gfCard = findGFCardByCard(gameEvent.getGameCardEvent().getEventCard());
				if (gfCard != null)
                                {
                                    gfCard.setNeedPaint(true);
                                }
				break;
			case 26:
				stateChanged = true;
				gameEvent.getGameCardEvent().getEventCard();
                                NewGameFieldCard c = findGFCardByCard(gameEvent.getGameCardEvent().getEventCard());
				if ((c != null) && !playerHandCards.contains(c))
                                    showRotateAnimation(findGFCardByCard(gameEvent.getGameCardEvent().getEventCard()));

                                else
                                    Logger.debug("-NGF- Null card - breaking!", this);
                                break;

			case 28:
				stateChanged = true;
                                
				Card cItem = gameEvent.getGameCardEvent().getEventCard();
                                String ID = CardWorker.getInstance().getCardNumAbilityKey(cItem, gameEvent.getGameCardEvent().getEventNature(), "name");
				NewGameFieldCard gfc = findGFCardByCard(cItem);
				
				if (gfc != null) showAbilityCardAnimation(gfc, ID);
                                break;

			case 22:
				stateChanged = true;
				showInitHeroAnimation(gameEvent.getGameCardEvent().getEventCard());
				break;
			case 23: 
				stateChanged = true;
				showShuffleAnimation(gameEvent.getGameCardEvent().getEventCard());
				break;
			case 24: {
				stateChanged = true;
				NewGameFieldCard damagedCard = findGFCardByCard(gameEvent.getGameCardEvent().getEventCard());
				if (damagedCard != null) {
					showDamageCardAnimation(damagedCard);
				}
				break;
			}
			case 31: {
				Card affairCard = gameEvent.getGameCardEvent().getEventCard();
				if (affairCard.getOwner() == 1) {
					showEnemyPlayAffair(affairCard);
				}
				break;
			}
			case 32:
				showHeroDieAnimation(gameEvent.getGameCardEvent().getEventCard());
				break;
			default:
				Logger.debug("^^^^ No reaction for event " + gameEvent.getGameEventType(), this);
				break;
		}
        
                        if(gameEvent.getGameCardEvent() != null) {
                            if(gameEvent.getGameCardEvent().getEventCard() != null)
                                restoreInitialImageForCard(gameEvent.getGameCardEvent().getEventCard());

                            switch (gameEvent.getGameCardEvent().getEventNature()) 
			{
				case (12): 

					stateChanged = true;
					showPlayerDropCardToVoidAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (34): 

					stateChanged = true;
					showEnemyDropCardToVoidAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (202): 

					stateChanged = true;
					showPlayerDropCardToDumpAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (304): 

					stateChanged = true;
					showEnemyDropCardToDumpAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (401): 

					stateChanged = true;
					showPlayerMoveCardFromDumpToHandAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (410): 

					stateChanged = true;
					showPlayerMoveCardFromDumpToVoidAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (602): 

					stateChanged = true;
					showEnemyMoveCardFromDumpToHandAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (630): 

					stateChanged = true;
					showEnemyMoveCardFromDumpToVoidAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (3002): 

					stateChanged = true;
					showPlayerMoveCardFromHandToDeckAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (3020): 

					stateChanged = true;
					showPlayerMoveCardFromVoidToDeckAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (3400): 

					stateChanged = true;
					showPlayerMoveCardFromDumpToDeckAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (4004): 

					stateChanged = true;
					showEnemyMoveCardFromHandToDeckAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (4060): 

					stateChanged = true;
					showEnemyMoveCardFromVoidToDeckAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (4600): 

					stateChanged = true;
					showEnemyMoveCardFromDumpToDeckAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (6001): 

					stateChanged = true;
					showPlayerGetCardFromDeckAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (6010): 

					stateChanged = true;
					showPlayerDropCardFromDeckToVoidAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (6200): 

					stateChanged = true;
					showPlayerDropCardFromDeckToDumpAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (8002): 

					stateChanged = true;
					showEnemyGetCardFromDeckAnimation();
					break;
				case (8030): 

					stateChanged = true;
					showEnemyDropCardFromDeckToVoidAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (8300): 

					stateChanged = true;
					showEnemyDropCardFromDeckToDumpAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (10002): 

					stateChanged = true;
					showPlayerMoveCardFromHandToGameAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (10020): 

					stateChanged = true;
					showPlayerMoveCardFromVoidToGameAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (10400): 

					stateChanged = true;
					showPlayerMoveCardFromDumpToGameAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (11004): 

					stateChanged = true;
					showEnemyMoveCardFromHandToGameAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (11060): 

					stateChanged = true;
					showEnemyMoveCardFromVoidToGameAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (11600): 

					stateChanged = true;
					showEnemyMoveCardFromDumpToGameAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (16000): 

					stateChanged = true;
					showPlayerMoveCardFromDeckToGameAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (19000): 

					stateChanged = true;
					showEnemyMoveCardFromDeckToGameAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (20001): 

					stateChanged = true;
					showPlayerMoveCardFromGameToHandAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (20010): 

					stateChanged = true;
					showPlayerDropCardToVoidAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (20200): 

					stateChanged = true;
					showPlayerDropCardToDumpAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (22002): 

					stateChanged = true;
					showEnemyMoveCardFromGameToHandAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (22030): 

					stateChanged = true;
					showEnemyDropCardToVoidAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (22300): 

					stateChanged = true;
					showEnemyDropCardToDumpAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				default:
					Logger.debug("^^^^ No reaction for event nature " + gameEvent.getGameCardEvent().getEventNature(), this);
					break;
			}
                }
		}
    }
    
}
