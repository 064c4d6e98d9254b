package GameUI;
import ZenteRa.Card;
import EventServer.IGameEventListener;

import DralaVik.GameSettings;
import DralaVik.GameType;

import GameUI.CardAnimators.SimpleMoveAnimator;
import GameUI.CardAnimators.SimpleRotateAnimator;
import GameUI.CardAnimators.SimpleScaleAnimator;

import Logging.ILogger;
import Logging.Logger;
import Logging.Messages;

import Network.GameNetworker;
import ValbeNia.Phaser;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * Class for players to see and interact with cards.<br>
 * Also contains card zones and cards.
 */
public class NewGameField extends JFrame implements Runnable, KeyListener, MouseListener, MouseWheelListener, MouseMotionListener, IGameEventListener, ILogger {

	private HashMap<Integer, ImageIcon> cardsImagesArray = new HashMap<Integer, ImageIcon>();
	private HashMap<String, ImageIcon> imagesArray = new HashMap<String, ImageIcon>();
	public Boolean nullRepaint = false;
	private int tempCardsClearCounter = 0;

	private Vector<NewGameFieldCard> currentPlayCards = new Vector<NewGameFieldCard>();
	private Vector<NewGameFieldCard> enemyGameCards = new Vector<NewGameFieldCard>();

	private NewGameFieldCard playerHeroCard;
	private NewGameFieldCard playerDumpCard;
	private Card enemyDeckCard;
	private NewGameFieldCard playerVoidCard;
	private NewGameFieldCard enemyDumpCard;
	private NewGameFieldCard enemyVoidCard;
	private NewGameFieldCard enemyHeroCard;

	private CopyOnWriteArrayList<NewGameFieldCard> temporaryCards = new CopyOnWriteArrayList<NewGameFieldCard>();
	private CopyOnWriteArrayList<NewGameFieldCard> staticCards = new CopyOnWriteArrayList<NewGameFieldCard>();
	
	private NewCardZone playerHandZone;
	private NewCardZone playerGameZone;
	private NewCardZone enemyGameZone;
	private NewCardZone filteredZone;
	private NewCardZone deckZone;
	
	public JMenuItem playerDeckItem;
	public JMenuItem enemyDeckItem;
	JMenu deckBuilderMenu;
	public JMenuItem startDeckBuilder;
	public JMenuItem loadDeckForEdit;
	public JMenuItem saveDeck;
	public JMenuItem exitDeckBuilder;
	
	JMenu optionMenu;
	JMenuItem startItem;

	JCheckBoxMenuItem randomPlayerDeck;
	JCheckBoxMenuItem randomEnemyDeck;

	Boolean playerDeckIsRandom = false;
	Boolean enemyDeckIsRandom = false;

	JDialog fr;
	JMenuBar menuBar;
	/**
	 * Creates game menu.
	 */
	public void initMenu() {
		menuBar = new JMenuBar();
		JMenu menu = new JMenu("Игра");

		playerDeckItem = new JMenuItem("Выбрать колоду игрока...");
		enemyDeckItem = new JMenuItem("Выбрать колоду противника...");
		randomPlayerDeck = new JCheckBoxMenuItem("Колода игрока из случайных карт");
		randomEnemyDeck = new JCheckBoxMenuItem("Колода противника из случайных карт");
		menu.add(playerDeckItem);
		menu.add(randomPlayerDeck);
		menu.add(enemyDeckItem);
		menu.add(randomEnemyDeck);

		randomPlayerDeck.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!randomPlayerDeck.isSelected()) {
					playerDeckItem.setEnabled(true);
					randomPlayerDeck.setSelected(false);
					playerDeckIsRandom = false;
				} else {
					playerDeckItem.setEnabled(false);
					randomPlayerDeck.setSelected(true);
					playerDeckIsRandom = true;
				}
			}
		});

		randomEnemyDeck.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!randomEnemyDeck.isSelected()) {
					enemyDeckItem.setEnabled(true);
					randomEnemyDeck.setSelected(false);
					enemyDeckIsRandom = false;
				} else {
					enemyDeckItem.setEnabled(false);
					randomEnemyDeck.setSelected(true);
					enemyDeckIsRandom = true;
				}
			}
		});

		playerDeckItem.addActionListener(new NewGameFieldClosure4(this));

		enemyDeckItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String s = loadDeck("enemy");
				Phaser.getInstance().setEnemyDeckName(s);
				setEnemyDeck(s);
			}
		});

		menu.add(new JPopupMenu.Separator());
		startItem = new JMenuItem("Начать игру");
		startItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Runnable r = new Runnable() {
					@Override
					public void run() {
						
						if (GameSettings.gameType == GameType.AI_GAME) {
							Logger.debug("Starting Phaser" + (new Date()), this);
							startGame();
							
							Runnable r2 = new Runnable() {
								@Override
								public void run() {
									Phaser.getInstance().doPhases();
								}
							};
							(new Thread(r2)).start();

						} else {

						if (!GameNetworker.isServer()) {

							if (!GameSettings.networkStarted) {
								JOptionPane.showMessageDialog(null, "Нет соединения!");
							} else {
								GameSettings.clientGameBegin = true;
								if (!GameSettings.serverGameBegin) {
									startBar();
									getStatus().setText(Messages.ENEMY + " выбирает колоду");
									Runnable r = new Runnable() {
										public void run() {
											startItem.setEnabled(false);
											optionMenu.setEnabled(false);
											GameNetworker.waitServerGameStart();
											getStatus().setText("Игра начинается!");
											stopBar();
											GameNetworker.sendGameStart();
										}
									};
									(new Thread(r)).start();

									// wait until the server side starts the game as well
									while (!GameSettings.serverGameBegin) {
										try {
											Thread.currentThread().sleep(50);
										} catch (InterruptedException e1) {
											startItem.setEnabled(true);
											optionMenu.setEnabled(true);
											e1.printStackTrace();
										}
									}

									startGame();
									
									Runnable r2 = new Runnable() {
										@Override
										public void run() {
											Phaser.getInstance().doPhases();
										}
									};
									(new Thread(r2)).start();
								}
							}
						} else if (GameNetworker.isServer()) {


							if (!GameSettings.networkStarted) {
								JOptionPane.showMessageDialog(null, "Нет соединения!");
							} else {
								GameSettings.serverGameBegin = true;
								if (!GameSettings.clientGameBegin) {
									GameNetworker.sendGameStart();
									startBar();
									getStatus().setText("Игра начинается!");
									Runnable r = new Runnable() {
										public void run() {
											startItem.setEnabled(false);
											optionMenu.setEnabled(false);
											GameNetworker.waitClientGameStart();
											getStatus().setText("Игра начинается!");
											stopBar();
										}
									};
									(new Thread(r)).start();

									// wait until the client side starts the game as well
									while (!GameSettings.clientGameBegin) {
										try {
											Thread.currentThread().sleep(50);
										} catch (InterruptedException e1) {
											startItem.setEnabled(true);
											optionMenu.setEnabled(true);
											e1.printStackTrace();
										}
									}

									startGame();
									

									Runnable r2 = new Runnable() {
										@Override
										public void run() {
											Phaser.getInstance().doPhases();
										}
									};
									(new Thread(r2)).start();
								}
							}
						
						}

						}
					}
				};

				(new Thread(r)).start();
			}

		});

		menu.add(startItem);

		JMenuItem exitItem = new JMenuItem("Выход");
		exitItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				askExit();
			}
		});

		menu.add(exitItem);

		optionMenu = new JMenu("Установки");
		new JMenuItem("Установки AI");
		JMenuItem generalOptions = new JMenuItem("Настройки игры");
		generalOptions.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fr.setVisible(true);
			}
		});

		optionMenu.add(generalOptions);

		menuBar.add(menu);
		menuBar.add(optionMenu);
		
		deckBuilderMenu = new JMenu("Редактор колод");
		startDeckBuilder = new JMenuItem("Запустить редактор");
		startDeckBuilder.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Logger.log("Загружаются карты...");
				removeAllCards();
				Runnable r4 = new Runnable() {
					public void run() {
						startDeckBuilder.setEnabled(false);
						startItem.setEnabled(false);
						playerDeckItem.setEnabled(false);
						enemyDeckItem.setEnabled(false);
						exitDeckBuilder.setEnabled(true);
						loadDeckForEdit.setEnabled(true);
						saveDeck.setEnabled(true);
						setDeckBuilderMode();
					}
				};
				(new Thread(r4)).start();
			}
		});
		deckBuilderMenu.add(startDeckBuilder);
		loadDeckForEdit = new JMenuItem("Загрузить колоду в редактор...");
		loadDeckForEdit.setEnabled(false);
		loadDeckForEdit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doLoadDeckForEdit();
			}
		});
		deckBuilderMenu.add(loadDeckForEdit);
		saveDeck = new JMenuItem("Записать колоду...");
		saveDeck.setEnabled(false);
		saveDeck.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doSaveEditedDeck();
			}
		});
		deckBuilderMenu.add(saveDeck);
		exitDeckBuilder = new JMenuItem("Закрыть редактор");
		exitDeckBuilder.setEnabled(false);
		exitDeckBuilder.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				startDeckBuilder.setEnabled(true);
				startItem.setEnabled(true);
				playerDeckItem.setEnabled(true);
				enemyDeckItem.setEnabled(true);
				exitDeckBuilder.setEnabled(false);
				filteredZone.enableButtons(false);
				deckZone.enableButtons(false);
				loadDeckForEdit.setEnabled(false);
				saveDeck.setEnabled(false);
				exitDeckBuilderMode();
			}
		});
		deckBuilderMenu.add(exitDeckBuilder);
		menuBar.add(deckBuilderMenu);
		
		setJMenuBar(menuBar);
	}

	
	/**
	 * Animates end of the game.
	 */
	public void endGame() {
		for (NewGameFieldCard card : staticCards) {
			if ((card.getCard() != null) && ((card.getCard().getOwner() == 1) || (card.getCard() == enemyDeckCard)))
				card.addMoveAnimator(new SimpleMoveAnimator(card, card.getX_coord(), card.getY_coord() + 150,
						NewUIConstants.SHORT_ANIMATION));
		}
		
		enemyHeroCard.addMoveAnimator(new SimpleMoveAnimator(enemyHeroCard, enemyHeroCard.getX_coord(), enemyHeroCard.getY_coord() + 150,
						NewUIConstants.SHORT_ANIMATION));
		
		for (NewGameFieldCard card : enemyGameCards) {	
				card.addMoveAnimator(new SimpleMoveAnimator(card, card.getX_coord(), card.getY_coord() + 150,
						NewUIConstants.SHORT_ANIMATION));
		}
		
		Logger.debug("-NGF- Ending game....", this);
		Logger.debug("-NGF- Clearing playable in endGame()",this);
		clearPlayable();
		redrawCurrentlyPlay();
		waitAnimationEnd();
		getJMenuBar().setVisible(true);
		startItem.setEnabled(true);
		Logger.debug("-NGF- Setting menu visibility to true....", this);

	}

	/**
	 * Clears playable parameters of all its cards on the field.
	 */
	public void clearPlayable() {
		Logger.debug("-NGF- Clearing playable " + currentPlayCards, this);
		for (NewGameFieldCard card : currentPlayCards) {
			card.setCurrentlyPlay(false);
		}
		currentPlayCards.removeAllElements();
	}

	/**
	 * Animates removing of all cards from their zones back to the decks,
	 * then clears the card lists and image caches.
	 */
	private void removeAllCards() {
		nullRepaint = true;
		
		if (playerGameZone != null) {
			temporaryCards.addAll(playerGameZone.getPackToZone());
			for (NewGameFieldCard card : temporaryCards) {
				if (card.getDelta() == Math.PI / 2) {
					card.addMoveAnimator(new SimpleRotateAnimator(card, 0, NewUIConstants.SHORT_ANIMATION));
				}
				card.addMoveAnimator(new SimpleMoveAnimator(card, NewUIConstants.PLAYER_DECK_X,
						NewUIConstants.PLAYER_DECK_Y, NewUIConstants.SHORT_ANIMATION));
				card.addMoveAnimator(new SimpleScaleAnimator(card, NewUIConstants.DECK_SCALE,
						NewUIConstants.SHORT_ANIMATION));
				playerGameZone.removeCard(card);
			}
		}

		if (playerHandZone != null) {
			temporaryCards.addAll(playerHandZone.getPackToZone());
			for (NewGameFieldCard card : temporaryCards) {
				if (card.getDelta() == Math.PI / 2) {
					card.addMoveAnimator(new SimpleRotateAnimator(card, 0, NewUIConstants.SHORT_ANIMATION));
				}
				card.addMoveAnimator(new SimpleMoveAnimator(card, NewUIConstants.PLAYER_DECK_X,
						NewUIConstants.PLAYER_DECK_Y, NewUIConstants.SHORT_ANIMATION));
				card.addMoveAnimator(new SimpleScaleAnimator(card, NewUIConstants.DECK_SCALE,
						NewUIConstants.SHORT_ANIMATION));
				playerHandZone.removeCard(card);
			}
		}

		if (playerHeroCard != null) {
			temporaryCards.add(playerHeroCard);
		}

		if (playerDumpCard != null)
			temporaryCards.add(playerDumpCard);

		if (playerVoidCard != null)
			temporaryCards.add(playerVoidCard);

		for (NewGameFieldCard card : temporaryCards) {
			if (card.getDelta() == Math.PI / 2) {
				card.addMoveAnimator(new SimpleRotateAnimator(card, 0, NewUIConstants.SHORT_ANIMATION));
			}
			card.addMoveAnimator(new SimpleMoveAnimator(card, NewUIConstants.PLAYER_DECK_X,
					NewUIConstants.PLAYER_DECK_Y, NewUIConstants.SHORT_ANIMATION));
			card.addMoveAnimator(new SimpleScaleAnimator(card, NewUIConstants.DECK_SCALE,
					NewUIConstants.SHORT_ANIMATION));
		}
		tempCardsClearCounter = NewUIConstants.SHORT_ANIMATION + 1;
		waitAnimationEnd();

		if (enemyGameZone != null) {
			temporaryCards.addAll(enemyGameZone.getPackToZone());
			for (NewGameFieldCard card : temporaryCards) {
				if (card.getDelta() == Math.PI / 2) {
					card.addMoveAnimator(new SimpleRotateAnimator(card, 0, NewUIConstants.SHORT_ANIMATION));
				}
				card.addMoveAnimator(new SimpleMoveAnimator(card, NewUIConstants.ENEMY_DECK_X,
						NewUIConstants.ENEMY_DECK_Y, NewUIConstants.SHORT_ANIMATION));
				card.addMoveAnimator(new SimpleScaleAnimator(card, NewUIConstants.DECK_SCALE,
						NewUIConstants.SHORT_ANIMATION));
				enemyGameZone.removeCard(card);
			}	
		}
		if (enemyHeroCard != null) {
			temporaryCards.add(enemyHeroCard);
		}

		if (enemyDumpCard != null)
			temporaryCards.add(enemyDumpCard);

		if (enemyVoidCard != null)
			temporaryCards.add(enemyVoidCard);

		for (NewGameFieldCard card : temporaryCards) {
			if (card.getDelta() == Math.PI / 2) {
				card.addMoveAnimator(new SimpleRotateAnimator(card, 0, NewUIConstants.SHORT_ANIMATION));
			}
			card.addMoveAnimator(new SimpleMoveAnimator(card, NewUIConstants.ENEMY_DECK_X,
					NewUIConstants.ENEMY_DECK_Y, NewUIConstants.SHORT_ANIMATION));
			card.addMoveAnimator(new SimpleScaleAnimator(card, NewUIConstants.DECK_SCALE,
					NewUIConstants.SHORT_ANIMATION));
		}
		tempCardsClearCounter = NewUIConstants.SHORT_ANIMATION + 1;
		waitAnimationEnd();
		
		nullRepaint = false;
		temporaryCards.clear();
		staticCards.clear();
		cardsImagesArray.clear();
		imagesArray.clear();
	}

}
