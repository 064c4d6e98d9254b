package ValbeNia;

import AI.AIPlayer;

import ZenteRa.Card;
import ZenteRa.CardConstants;
import ZenteRa.CardPack;
import ZenteRa.DeckLoader;
import ZenteRa.RandomDeckGenerator;

import EventServer.CardEvent;
import EventServer.GFEvent;
import EventServer.GameEvent;
import EventServer.GameFieldEventConstants;
import EventServer.IGameFieldEventListener;
import EventServer.PlayerActionConstants;

import GameUI.NewGameField;

import Logging.DebugGameEventsLogger;
import Logging.Logger;
import Logging.Messages;

import Network.GameNetworker;
import Network.Randomizer;

import Scenario.AttackAbilityActor;
import Scenario.BlastBombsActor;
import Scenario.CheckForeignCommandActor;
import Scenario.CheckPriceActor;
import Scenario.Director;
import Scenario.ForBlastSetterActor;
import Scenario.GFRedrawScenario;
import Scenario.GetBlastBombsFromGameActor;
import Scenario.GetCardsFromEnemyGameActor;
import Scenario.GetCardsFromPlayerGameActor;
import Scenario.PlayAffairActor;
import Scenario.PlaySelectedCardsActor;
import Scenario.RestoreSelectedActor;
import Scenario.SetAIHintActor;
import Scenario.SetBombPhase;
import Scenario.SetKripPhase;
import Scenario.SetRedrawFlagActor;
import Scenario.SetSupportPhase;
import Scenario.StoreSelectedActor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

/**
 * Класс, контролирующий и упорядочивающий ход игры и игровые стадии.
 */
public class Phaser implements IGameFieldEventListener {
	/** Колода противника, полученная по сети, и имена колод. */
	public StringBuffer networkEnemyDeck;
	public String playerDeckName = "player_deck.boo";
	public String enemyDeckName = "enemy_deck.boo";

	/**
	 * Текущий порядковый номер хода.
	 */
	public static int turnNumber;
	public static int MAX_CYCLES = 50;
	private static boolean mainCycleBreaked;

	/** Игровой режим сброса карт. */
	public static final int DROP_MODE = 0;
	/** Игровой режим выбора карт. */
	public static final int SELECT_MODE = 1;
	/** Игровой режим взрыва бомб. */
	public static final int BLAST_MODE = 2;
	/** Игровой режим защиты. */
	public static final int DEFEND_MODE = 3;
	/** Игровой режим нанесения урона. */
	public static final int DAMAGE_MODE = 4;
	/** Игровой режим атаки. */
	public static final int ATTACK_MODE = 5;
	/**
	 * Флаг перемены фаз хода.
	 */
	public static Boolean orderChanged;
	/**
	 * Список отложенных умений.
	 */
	private Vector<Integer> delayedAbilities;

	/** Карты, которым принадлежат отложенные умения. */
	private Vector<Card> delayedAbilitiesCard;
	/**
	 * Адрес основного игрового интерфейса.
	 */
	NewGameField ngf;
	/**
	 * Текущий игровой режим.
	 */
	private int currentMode;
	/**
	 * Флаг окончания игры.
	 */
	Boolean endGame;
	/**
	 * Указатель для пропуска фазы крипа.
	 */
	private Boolean skipKripPhase;

	/* Экземпляр класса фаз хода. */
	private static Phaser instance = new Phaser();

	/**
	 * Указатель, что пользователю было выведено сообщение о новом ходе.
	 */
	Boolean messageShown;

	/** Флаг, указывающий на окончание хода игрока. */
	Boolean endTurn;

	/* Флаг, показывающий факт начала реальной игры. */
	/** The game begin. */
	Boolean gameBegin;

	/**
	 * Флаг, указывающий на фазу хода, выполняемую игроком (TRUE) или противнком (FALSE).
	 */
	Boolean playerTurn;

	/**
	 * Флаг, указывающий на очередность фаз (TRUE - ход игрока).
	 */
	Boolean playerTurnFirst;

	/**
	 * Флаг, указывающий, что это первый ход игрока в игре.
	 */
	Boolean playerFirstTurn;

	/**
	 * Флаг, указывающий, что это первый ход противника в игре.
	 */
	Boolean enemyFirstTurn;

	/**
	 * Флаги, указывающие, какие фазы хода (крип, бомба, поддержка) еще доступны игроку.
	 */
	Boolean playerKripPhase;
	Boolean playerBombPhase;
	Boolean playerSupportPhase;
	/* То же самое для противника. */
	Boolean enemyKripPhase;
	Boolean enemyBombPhase;
	Boolean enemySupportPhase;

	Boolean firstTurnInGame;

	/**
	 * Флаг, указывающий, что ход начался.
	 */
	Boolean turnBegin;

	/**
	 * Флаг, указывающий, что начался взрыв бомб.
	 */
	Boolean blasting;

	/**
	 * Указатель на то, что игрок уже взял карту из колоды.
	 */
	Boolean playerGetCard;

	/**
	 * Указатель на то, что противник уже взял карту из колоды.
	 */
	Boolean enemyGetCard;

	/**
	 * Указатель на то, что игроки заплатили за кого-нибудь цену.
	 */
	Boolean payingPrice;

	/* Указатель после действий игрока для перерисовки интерфейса. */
	/** The after action redraw. */
	Boolean afterActionRedraw;

	/* Бомба, которая взрывается в данный момент. */
	/**
	 * The blasting bomb.
	 */
	Card blastingBomb;
	/* Текущая обработка фаз. */
	/** The current phase. */
	private int currentPhase;

	/**
	 * Текущая защита во время взрыва бомбы.
	 */
	private int currentDefendPower;
	/** The phaser dir. */
	Director phaserDir = new Director("($Phaser)");

	/**
	 * Вектор бомб, которые взрываются в данный момент.
	 */
	Vector<Card> blastingBombs;

	Boolean playerPlayMaster;
	Boolean enemyPlayMaster;

	/**
	 * Конструктор.
	 */
	public Phaser() {
		// The single instance is built during class initialisation, so NewGameField must be
		// available by then.
		ngf = NewGameField.getInstance();
		
		/* Загрузка последней колоды игрока. */
		ngf.setPlayerDeck(getPlayerDeckName());
		
		/* Загрузка последней колоды противника. */
		ngf.setEnemyDeck(getEnemyDeckName());
	}

	/**
	 * Initialization of Game.
	 */
	private void initGame() {
		
		// Resets all per-game state, including the static fields shared with other classes. Krip
		// starts closed for both sides, while bomb and support start open.
		turnNumber = 0;
		currentMode = SELECT_MODE;
		payingPrice = false;
		networkEnemyDeck = new StringBuffer();
		delayedAbilities = new Vector<Integer>();
		delayedAbilitiesCard = new Vector<Card>();
		mainCycleBreaked = false;
		orderChanged = false;
		endGame = false;
		skipKripPhase = false;
		messageShown = false;
		endTurn = false;
		gameBegin = false;
		playerFirstTurn = true;
		enemyFirstTurn = true;
		playerKripPhase = false;
		playerBombPhase = true;
		playerSupportPhase = true;
		enemyKripPhase = false;
		enemyBombPhase = true;
		enemySupportPhase = true;
		firstTurnInGame = true;
		turnBegin = true;
		blasting = false;
		playerGetCard = false;
		enemyGetCard = false;
		blastingBomb = null;
		playerPlayMaster = false;
		enemyPlayMaster = false;
		
        GameEventServer.getInstance().reinitServer();

		ngf.setPlayerDeck(getPlayerDeckName());		
		ngf.setEnemyDeck(getEnemyDeckName());
		
		ngf.clearLog();
		ngf.totalRedraw(false);
	}

	/**
	 * Gets the turn begin.
	 * @return the turn begin
	 */
	public Boolean getTurnBegin() {
		return turnBegin;
	}

	/**
	 * Sets the end game.
	 * @param endGame the new end game
	 */
	public void setEndGame(Boolean endGame) {
		this.endGame = endGame;
		
		ngf.hideCommandDialog();
		
		ngf.endGame();
	}

	/**
	 * Gets the player deck name.
	 * @return the player deck name
	 */
	public String getPlayerDeckName() {
		// "-" stands in for a missing deck name when it is passed to the game field.
		if (playerDeckName != null) {
			return playerDeckName;
		}

		return "-";
	}

	/**
	 * Sets the player deck name.
	 * @param playerDeckName the new player deck name
	 */
	public void setPlayerDeckName(String playerDeckName) {
		this.playerDeckName = playerDeckName;
	}

	/**
	 * Adds the delayed ability.
	 * @param card the card
	 * @param i the ability number
	 */
	public void addDelayedAbility(Card card, Integer i) {
		// The ability number and its card are appended together, so index i in both lists refers
		// to the same pending ability.
		delayedAbilities.add(i);		
		delayedAbilitiesCard.add(card);
	}

	/**
	 * Clear delayed ability.
	 */
	public void clearDelayedAbility() {
		delayedAbilities = new Vector<Integer>();		
		delayedAbilitiesCard = new Vector<Card>();
	}


	/**
	 * Gets the enemy deck name.
	 * @return the enemy deck name
	 */
	public String getEnemyDeckName() {
		if (enemyDeckName != null) {
			return enemyDeckName;
		}

		return "-";
	}

	/**
	 * Sets the enemy deck name.
	 * @param enemyDeckName the new enemy deck name
	 */
	public void setEnemyDeckName(String enemyDeckName) {
		this.enemyDeckName = enemyDeckName;
	}

	/**
	 * Sets the turn begin.
	 * @param turnBegin the new turn begin
	 */
	public void setTurnBegin(Boolean turnBegin) {
		this.turnBegin = turnBegin;
	}

	/**
	 * Checks if is main cycle breaked.
	 * @return true, if is main cycle breaked
	 */
	public static boolean isMainCycleBreaked() {
		return mainCycleBreaked;
	}

	/**
	 * Sets the main cycle breaked.
	 * @param mainCycleBreaked the new main cycle breaked
	 */
	public static void setMainCycleBreaked(boolean mainCycleBreaked) {
		Phaser.mainCycleBreaked = mainCycleBreaked;
	}

	/**
	 * Gets the phaser dir.
	 * @return the phaser dir
	 */
	public Director getPhaserDir() {
		return phaserDir;
	}

	/**
	 * Sets the phaser dir.
	 * @param phaserDir the new phaser dir
	 */
	public void setPhaserDir(Director phaserDir) {
		this.phaserDir = phaserDir;
	}

	/**
	 * Gets the current mode.
	 * @return the current mode
	 */
	public int getCurrentMode() {
		return currentMode;
	}

	/**
	 * Sets the current mode.
	 * @param currentMode the new current mode
	 */
	public void setCurrentMode(int currentMode) {
		this.currentMode = currentMode;
	}

	/**
	 * Обращение к единственному экземпляру класса.
	 * @return единственный экземпляр класса.
	 */
	public static Phaser getInstance() {
		return instance;
	}

	/**
	 * Гет взрываемая бомба.
	 * @return the взрываемая бомба
	 */
	public Card getBlastingBomb() {
		return blastingBomb;
	}

	/**
	 * Sets the player play master.
	 * @param playerPlayMaster the new player play master
	 */
	public void setPlayerPlayMaster(Boolean playerPlayMaster) {
		this.playerPlayMaster = playerPlayMaster;
	}

	/**
	 * Sets the enemy play master.
	 * @param enemyPlayMaster the new enemy play master
	 */
	public void setEnemyPlayMaster(Boolean enemyPlayMaster) {
		this.enemyPlayMaster = enemyPlayMaster;
	}

	/**
	 * Gets the player play master.
	 * @return the player play master
	 */
	public Boolean getPlayerPlayMaster() {
		return playerPlayMaster;
	}

	/**
	 * Gets the enemy play master.
	 * @return the enemy play master
	 */
	public Boolean getEnemyPlayMaster() {
		return enemyPlayMaster;
	}

	/**
	 * Clear blasting bombs.
	 */
	public void clearBlastingBombs() {
		blastingBombs = null;		
		blastingBomb = null;
	}

	/**
	 * Gets the blasting bombs.
	 * @return the blasting bombs
	 */
	public Vector<Card> getBlastingBombs() {
		return blastingBombs;
	}

	/**
	 * Sets the blasting bombs.
	 * @param blastingBombs the new blasting bombs
	 */
	public void setBlastingBombs(Vector<Card> blastingBombs) {
		this.blastingBombs = blastingBombs;
	}

	/**
	 * Sets the взрываемая бомба.
	 * @param blastingBomb the new взрываемая бомба
	 */
	public void setBlastingBomb(Card blastingBomb) {
		// The defence total restarts at 0 for each new bomb. The bomb must not be null, since it
		// is marked as blasting at once.
		setCurrentDefendPower(0);
		this.blastingBomb = blastingBomb;
		this.blastingBomb.setBlasting(true);
	}


	/**
	 * Gets the current defend power.
	 * @return the current defend power
	 */
	public int getCurrentDefendPower() {
		return currentDefendPower;
	}

	/**
	 * Sets the current defend power.
	 * @param currentDefendPower the new current defend power
	 */
	public void setCurrentDefendPower(int currentDefendPower) {
		this.currentDefendPower = currentDefendPower;
	}


	/**
	 * Gets the game begin.
	 * @return the game begin
	 */
	public Boolean getGameBegin() {
		// A null flag reads as false and is stored as false.
		if (gameBegin == null) {
			gameBegin = false;
		}

		return gameBegin;
	}

	/**
	 * Sets the game begin.
	 * @param gameBegin the new game begin
	 */
	public void setGameBegin(Boolean gameBegin) {
		this.gameBegin = gameBegin;
	}

	/**
	 * Gets the blasting.
	 * @return the blasting
	 */
	public Boolean getBlasting() {
		return blasting;
	}

	/**
	 * Sets the blasting.
	 * @param blasting the new blasting
	 */
	public void setBlasting(Boolean blasting) {
		// Turning blasting off also forgets the current bomb and the bomb list.
		if (!blasting) {
			clearBlastingBombs();
		}

		this.blasting = blasting;
	}


	/**
	 * Gets the enemy krip phase.
	 * @return the enemy krip phase
	 */
	public Boolean getEnemyKripPhase() {
		return enemyKripPhase;
	}

	/**
	 * Sets the enemy krip phase.
	 * @param enemyKripPhase the new enemy krip phase
	 */
	public void setEnemyKripPhase(Boolean enemyKripPhase) {
		this.enemyKripPhase = enemyKripPhase;
	}


	/**
	 * Gets the enemy bomb phase.
	 * @return the enemy bomb phase
	 */
	public Boolean getEnemyBombPhase() {
		return enemyBombPhase;
	}

	/**
	 * Sets the enemy bomb phase.
	 * @param enemyBombPhase the new enemy bomb phase
	 */
	public void setEnemyBombPhase(Boolean enemyBombPhase) {
		this.enemyBombPhase = enemyBombPhase;
	}


	/**
	 * Gets the enemy support phase.
	 * @return the enemy support phase
	 */
	public Boolean getEnemySupportPhase() {
		return enemySupportPhase;
	}

	/**
	 * Sets the enemy support phase.
	 * @param enemySupportPhase the new enemy support phase
	 */
	public void setEnemySupportPhase(Boolean enemySupportPhase) {
		this.enemySupportPhase = enemySupportPhase;
	}


	/**
	 * Gets the game field.
	 * @return the game field
	 */
	public NewGameField getGameField() {
		return ngf;
	}

	/**
	 * Gets the skip krip phase.
	 * @return the skip krip phase
	 */
	public Boolean getSkipKripPhase() {
		return skipKripPhase;
	}

	/**
	 * Gets the end turn.
	 * @return the end turn
	 */
	public Boolean getEndTurn() {
		return endTurn;
	}

	/**
	 * Sets the end turn.
	 * @param endTurn the new end turn
	 */
	public void setEndTurn(Boolean endTurn) {
		this.endTurn = endTurn;
	}

	/**
	 * Gets the player turn.
	 * @return the player turn
	 */
	public Boolean getPlayerTurn() {
		return playerTurn;
	}

	/**
	 * Sets the player turn.
	 * @param playerTurn the new player turn
	 */
	public void setPlayerTurn(Boolean playerTurn) {
		this.playerTurn = playerTurn;
	}

	/**
	 * Gets the player turn first.
	 * @return the player turn first
	 */
	public Boolean getPlayerTurnFirst() {
		return playerTurnFirst;
	}

	/**
	 * Gets the player first turn.
	 * @return the player first turn
	 */
	public Boolean getPlayerFirstTurn() {
		return playerFirstTurn;
	}

	/**
	 * Gets the enemy first turn.
	 * @return the enemy first turn
	 */
	public Boolean getEnemyFirstTurn() {
		return enemyFirstTurn;
	}

	/**
	 * Sets the player turn first.
	 * @param playerTurnFirst the new player turn first
	 */
	public void setPlayerTurnFirst(Boolean playerTurnFirst) {
		this.playerTurnFirst = playerTurnFirst;
	}

	/**
	 * Gets the player krip phase.
	 * @return the player krip phase
	 */
	public Boolean getPlayerKripPhase() {
		return playerKripPhase;
	}

	/**
	 * Sets the player krip phase.
	 * @param playerKripPhase the new player krip phase
	 */
	public void setPlayerKripPhase(Boolean playerKripPhase) {
		this.playerKripPhase = playerKripPhase;
	}

	/**
	 * Gets the player bomb phase.
	 * @return the player bomb phase
	 */
	public Boolean getPlayerBombPhase() {
		return playerBombPhase;
	}

	/**
	 * Sets the player bomb phase.
	 * @param playerBombPhase the new player bomb phase
	 */
	public void setPlayerBombPhase(Boolean playerBombPhase) {
		this.playerBombPhase = playerBombPhase;
	}

	/**
	 * Gets the player support phase.
	 * @return the player support phase
	 */
	public Boolean getPlayerSupportPhase() {
		return playerSupportPhase;
	}

	/**
	 * Sets the player support phase.
	 * @param playerSupportPhase the new player support phase
	 */
	public void setPlayerSupportPhase(Boolean playerSupportPhase) {
		this.playerSupportPhase = playerSupportPhase;
	}

	/**
	 * Gets the first turn in game.
	 * @return the first turn in game
	 */
	public Boolean getFirstTurnInGame() {
		return firstTurnInGame;
	}

	/**
	 * Sets the first turn in game.
	 * @param firstTurnInGame the new first turn in game
	 */
	public void setFirstTurnInGame(Boolean firstTurnInGame) {
		this.firstTurnInGame = firstTurnInGame;
	}

	/**
	 * Receive opponent deck.
	 */
	public void receiveOpponentDeck() {
		Logger.debug("[PHASER] : Receive opponent deck...", null);

		Boolean end = false;

		String line;

		while (end == false) {
			line = GameNetworker.getNetworker().readData();
			Logger.debug("[PHASER] : Received " + line, null);

			// Reads lines until DCK#END and joins them with '&' after each line. Lines "a" and "b"
			// become "a&b&". Blocks while waiting.
			if (line.equals("DCK#END")) {
				end = true;
			} else {
				line += "&";
				networkEnemyDeck.append(line);
			}

			Logger.debug("[PHASER] : Line processed. Waiting next line...", null);
		}

		Logger.debug("%NET : Opponent deck : "+ networkEnemyDeck, this);
	}


	/**
	 * Send player deck.
	 */
	public void sendPlayerDeck() {
		Logger.debug("%NET : Sending player deck...", null);

		InputStream is = null;
		URL url = null;

		try {
			url = new URL("file:" + new File(playerDeckName).getAbsolutePath());
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
			// DCK#END is still sent on failure, so the reading side leaves its loop with an empty
			// deck instead of waiting.
			GameNetworker.getNetworker().writeData("DCK#END");
			return;
		}

		try {
			is = url.openStream();
		} catch (IOException e) {
			e.printStackTrace();
			GameNetworker.getNetworker().writeData("DCK#END");
			return;
		}

		BufferedReader in = new BufferedReader(new InputStreamReader(is));

		String inputLine = "";

		try {

			while ((inputLine = in.readLine()) != null) {
				GameNetworker.getNetworker().writeData(inputLine);
			}

			GameNetworker.getNetworker().writeData("DCK#END");

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inits the randomizer.
	 */
	public void initRandomizer() {
		// The seed falls in 0..65534. For example, 0.5 * 65535 = 32767.5 truncates to 32767. It is
		// shown to the user only outside a network game.
		Double keyNumber = Math.random() * 65535;

		long longNumber = keyNumber.longValue();

		if (!GameNetworker.isNetworkGame()) {
			Logger.log("Ключ игры:" + longNumber);
		}

		Randomizer.startRandom(longNumber);

	}

	/**
	 * Инициализация фаз хода.
	 */
	public void doPhases() {
		/* Игра начинается. */

		ngf.showMessage("Начало игры!");
		
		initGame();

		ngf.setTitle("BoombIt Client  Версия программы : 0.433");

		if (GameNetworker.isNetworkGame()) {
			if (GameNetworker.isServer()) {
				ngf.setTitle("BoombIt Client  Сетевая игра : Сервер   Версия программы : 0.433");

				// Only the server reads the client's deck. The client sends its own below and
				// receives both decks in loadDecks.
				receiveOpponentDeck();				
			} else {
				ngf.setTitle("BoombIt Client  Сетевая игра : Клиент   Версия программы : 0.433");

				if (ngf.getPlayerDeckIsRandom()) {
					// A random client deck is saved one card per line as "1;<image>". The deck
					// name then points at that file, and sendPlayerDeck transmits it to the
					// server.
					File lastRandomDeckFile = new File("last_random_deck@.boo");

					Vector<Card> drawCards = RandomDeckGenerator.generateRandomDeck();

					try {
						lastRandomDeckFile.createNewFile();

						PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(lastRandomDeckFile)));

						for (Card drawCard: drawCards) {
							pw.println("1;" + drawCard.getCardImageName());    
						}

						pw.close();

					} catch (IOException ioe) {

					}

					playerDeckName = "last_random_deck@.boo";
				}

				sendPlayerDeck();
			}
		}

		// The listener is added before loading and dealing. Field events fired from then on reach
		// processGameFieldEvent.
		ngf.addGfEventListener(this);		

		// loadDecks seeds Randomizer in a network game, and selectPlayersOrder draws from it next.
		loadDecks();

		selectPlayersOrder();
		
		Logger.log(0, "Начало игры!", null);		

		if (AIPlayer.getEnabledAI() && !GameNetworker.isNetworkGame()) {
			/* Если включен ИИ и игра не идет в сети, ИИ анализирует колоду противника. */
			AIPlayer.AIanalyzeHand(GameEventServer.getInstance().getEnemyDeck().getCards());
		}
		
		if (AIPlayer.getTwoAIplay() && !GameNetworker.isNetworkGame()) {
			AIPlayer.AIanalyzeHand(GameEventServer.getInstance().getPlayerDeck().getCards());			
		}		
		
		ngf.drawTurnBorder();		
		ngf.setPhaseName((playerTurn ? "Ход " + Messages.PLAYER_S : "Ход " + Messages.ENEMY_S) + ":");

		if (GameEventServer.allDebug) {
			Logger.debug("Running process heroes", this);
		}

		// Hands are dealt here, before the mulligan step that may return them.
		processHeroes();	

		setGameBegin(true);
		
		ngf.totalRedraw(false);
		ngf.totalRepaint();	

		Logger.debug("End doPhases... Running continuePhases....", this);


		/* Фаза I. */
		turnNumber = 1;
		Logger.logEmty();

		/* Добавить отладочный слушатель событий в систему. */
		DebugGameEventsLogger demon = new DebugGameEventsLogger();
		GameEventServer.getInstance().addGameEventListener(demon);
		ngf.addGfEventListener(demon);

		
		ngf.hideMessage();
		ngf.hideCommandDialog();
		
		ngf.getStatus().setText("Пересдача карт...");
		ngf.startBar();
		
		// The side that moves first decides first. In a network game the server and the client
		// hold opposite playerTurn values, so one writes its MULLIGAN# answer while the other
		// reads it, in mirrored order. If both used the same order, both would block in readData.
		if (playerTurn) {
			takeMulligan();
			opponentMulligan();
		} else {
			opponentMulligan();
			takeMulligan();			
		}
		
		if (playerTurn || (!playerTurn && !AIPlayer.getEnabledAI())) {
			ngf.showCommandDialog();
					
		}
		
		if (playerTurn) {
			ngf.enableEnemyHero(false);
			ngf.enablePlayerHero(true);
		} else {
			ngf.enableEnemyHero(true);
			ngf.enablePlayerHero(false);	
			ngf.hideCommandDialog();
		}
		
		ngf.getStatus().setText("...");	
		ngf.stopBar();
		
		continuePhases();		
	}
	
	/**
	 * Opponent mulligan.
	 */
	public void opponentMulligan() {
		/* Противник решает, пересдавать карты или нет. */		
		
		Boolean mulligan = false;
		/* Сторона противника - 1 - mode. */
		int mode = 0;
		
		if (GameNetworker.isNetworkGame()) {
			String command = GameNetworker.getNetworker().readData();
			
			// Any reply other than MULLIGAN#TAKE counts as no mulligan.
			mulligan = command.equals("MULLIGAN#TAKE");
			
			if (mulligan) {
				Logger.log(Messages.ENEMY + " решает пересдать карты в руку!");
			} else {
				Logger.log(Messages.ENEMY + " решает не пересдавать карты!");
			}
						
		} else {
			mulligan = AIPlayer.chooseMulligan(1 - mode);
		}		
		
		if (mulligan) {				
			Vector<Card> cards = new Vector<Card>();
			
			cards.addAll(GameEventServer.getInstance().getEnemyHand().getCards());			
			
			for (Card cardMove: cards) {
				// The whole hand goes back to the deck and is reshuffled. The enemy then draws a
				// fresh hand of its hero's size.
				GameEventServer.getInstance().getEnemyHand().moveTo(cardMove, GameEventServer.getInstance().getEnemyDeck(), mode);
			}

			CardEvent ce = new CardEvent(cards.get(0), mode);
			
			GameEventServer.getInstance().fireGameEvent(new GameEvent(23, ce));						
			
			GameEventServer.getInstance().getEnemyDeck().shuffleCards(2500);	
			ngf.waitAnimationEnd();
			
			/* Взять новые карты в руку. */
			getHandCards(1 - mode);
		}		
	}
	
	public void takeMulligan() {
		Object choice = null;
		
		/* Игрок решает, пересдавать карты или нет. */		
		
		Boolean mulligan = false;
		// With two AIs the question is not shown and chooseMulligan decides. Otherwise any
		// non-null choice means a mulligan.
		String[] options = { "Пересдать карты в руку ?" };
		
		/* Сторона игрока - 1 - mode. */
		int mode = 1;		
		
		if (AIPlayer.getTwoAIplay()) {
			mulligan = AIPlayer.chooseMulligan(1 - mode);
		} else {			
			choice = ngf.chooseOption(options, 1);
		}
		
		// In two-AI mode choice stays null, so the AI's answer alone decides.
		if (choice == null && mulligan == false) {
			/* Игрок не хочет ничего предпринимать. */
			if (GameNetworker.isNetworkGame()) {
				GameNetworker.getNetworker().writeData("MULLIGAN#CANCEL");															
			}
		} else {
			/* Вернуть все карты из руки в колоду. */							
			
			Vector<Card> cards = new Vector<Card>();
			
			cards.addAll(GameEventServer.getInstance().getPlayerHand().getCards());			
			
			for (Card cardMove: cards) {
				GameEventServer.getInstance().getPlayerHand().moveTo(cardMove, GameEventServer.getInstance().getPlayerDeck(), 0);
			}

			CardEvent ce = new CardEvent(cards.get(0), 0);
			
			GameEventServer.getInstance().fireGameEvent(new GameEvent(23, ce));						
			
			GameEventServer.getInstance().getPlayerDeck().shuffleCards(2500);	
			ngf.waitAnimationEnd();
			
			/* Взять новые карты в руку. */
			getHandCards(1 - mode);
			
			/* Сообщить противнику о пересдаче. */
			if (GameNetworker.isNetworkGame()) {
				// Sent after the new hand is dealt. The opponent reads it in opponentMulligan.
				GameNetworker.getNetworker().writeData("MULLIGAN#TAKE");															
			}						
		}			
	}
	
	
	/**
	 * Перейти к следующему этапу игры.
	 * 
	 * @param phase the phase
	 */
	public void gameCycle(int phase) {
		
		/* Запустить сценарий розыгрыша для выбранной фазы. */
		switch (phase) {
			case 1:
				
				// The selection is stored and restored around the foreign command and price
				// checks. This way each later actor starts from the cards chosen for the play. The
				// side index is 0 for the player and 1 for the enemy.
				phaserDir = new Director("($Play krip in Phaser)");
				
				phaserDir.addActor(new SetAIHintActor("playing krip"));
				phaserDir.addActor(new StoreSelectedActor());
				phaserDir.addActor(new CheckForeignCommandActor());
				phaserDir.addActor(new RestoreSelectedActor());
				phaserDir.addActor(new StoreSelectedActor());
				phaserDir.addActor(new CheckPriceActor());
				phaserDir.addActor(new RestoreSelectedActor());
				phaserDir.addActor(new SetKripPhase());
				phaserDir.addActor(new PlaySelectedCardsActor(playerTurn ? 0 : 1, true));
				phaserDir.addActor(new SetRedrawFlagActor());
				phaserDir.addActor(new GFRedrawScenario());			
				phaserDir.addActor(new RestoreSelectedActor());
				phaserDir.addActor(new SetAIHintActor(""));

				// Set before the scenario runs, so the END_ACTION raised when it finishes restores
				// the command dialog.
				setAfterActionRedraw(true);			
				
				phaserDir.playScenario();

				break;

			case 3:
				
				phaserDir = new Director("($Play bomb in Phaser)");
							
				phaserDir.addActor(new SetAIHintActor("playing bomb"));				
				phaserDir.addActor(new StoreSelectedActor());
				phaserDir.addActor(new CheckForeignCommandActor());
				phaserDir.addActor(new RestoreSelectedActor());
				phaserDir.addActor(new StoreSelectedActor());
				phaserDir.addActor(new CheckPriceActor());
				phaserDir.addActor(new RestoreSelectedActor());
				phaserDir.addActor(new SetBombPhase());
				phaserDir.addActor(new PlaySelectedCardsActor(playerTurn ? 0 : 1, true));
				phaserDir.addActor(new SetRedrawFlagActor());
				phaserDir.addActor(new GFRedrawScenario());
				phaserDir.addActor(new RestoreSelectedActor());
				phaserDir.addActor(new SetAIHintActor(""));

				setAfterActionRedraw(true);			
				
				phaserDir.playScenario();
				
				break;

			case 5:
				
				phaserDir = new Director("($Play support in Phaser)");
						
				phaserDir.addActor(new SetAIHintActor("playing support"));
				phaserDir.addActor(new StoreSelectedActor());
				phaserDir.addActor(new CheckForeignCommandActor());
				phaserDir.addActor(new RestoreSelectedActor());
				phaserDir.addActor(new StoreSelectedActor());
				phaserDir.addActor(new CheckPriceActor());
				phaserDir.addActor(new RestoreSelectedActor());
				phaserDir.addActor(new SetSupportPhase());
				phaserDir.addActor(new PlaySelectedCardsActor(playerTurn ? 0 : 1, true));
				phaserDir.addActor(new SetRedrawFlagActor());
				phaserDir.addActor(new GFRedrawScenario());
				phaserDir.addActor(new RestoreSelectedActor());
				phaserDir.addActor(new SetAIHintActor(""));
						
				setAfterActionRedraw(true);			
				
				phaserDir.playScenario();
				
				break;				
				
				
			case 12:

				phaserDir = new Director("($Playing affair in Phaser)");
						
				phaserDir.addActor(new SetAIHintActor("playing affair"));
				phaserDir.addActor(new StoreSelectedActor());
				phaserDir.addActor(new CheckForeignCommandActor());
				phaserDir.addActor(new RestoreSelectedActor());
				
				phaserDir.addActor(new StoreSelectedActor());
				phaserDir.addActor(new CheckPriceActor());
				phaserDir.addActor(new RestoreSelectedActor());
				
				// Affair plays have no phase setter and no final restore of the selection, unlike
				// the krip, bomb and support scenarios.
				phaserDir.addActor(new PlayAffairActor());
				
				phaserDir.addActor(new SetRedrawFlagActor());				
				phaserDir.addActor(new GFRedrawScenario());
				
				phaserDir.addActor(new SetAIHintActor(""));
			
				setAfterActionRedraw(true);			
				
				phaserDir.playScenario();
				
				break;
		}		
	}



	/**
	 * Есть ли действия в очереди действий.
	 * 
	 * @return true, если действия обработаны или их нет, иначе false
	 */
	public Boolean checkActionsInStack() {		
		
		Logger.debug("Checking actions..." + ActionsStack.getInstance().getActionsNum(), this);
		
		// Returns true when nothing is pending and no bomb is blasting, or when the stack could be
		// processed without user input. Returns false when a selecting action waits for a choice,
		// after drawing its buttons.
		if ((ActionsStack.getInstance().getActionsNum() == 0) && blasting == false) {
			ngf.totalRedraw(false);
			ngf.getCommandDialog().setMode(0);
			
			return true;
		} else {
			if (!ActionsStack.getInstance().haveSelectAction()) {
				/* Если нет, то обработать стандартно. */
				ActionsStack.getInstance().processAllActions();				
				GameEventServer.getInstance().resetAllReacting();
				ngf.totalRepaint();
				Logger.debug("...Checking actions stack is not zero! " + ActionsStack.getInstance().getActionsNum(), this);
				Logger.debug("... and actions is " + ActionsStack.getInstance().getActionCards(), this);
				Logger.debug("... have selected actions " + ActionsStack.getInstance().haveSelectAction(), this);
				
				return true;
			} else {

				ngf.totalRedraw(false);				
				ngf.drawActionsButtons();
				
			}

			return false;
		}
	}

	/**
	 * Обработка фазы взрыва бомб.
	 */
	public void resolveBlastingBombsPhase() {
		/* Список взрываемых бомб на текущий момент. */
		Vector<Card> blastingBombs = new Vector<Card>();
		
		Logger.debug("BEGIN BLAST PHASE...[turnBegin=" + turnBegin + "]", this);

		if (turnBegin && playerTurn && GameEventServer.getInstance().checkPermissions(new GameEvent(PlayerActionConstants.PA_PLAYER_BLAST_BOMBS, null))) {
			/* Разыграть активные бомбы. */
			CardPack drawPack = GameEventServer.getInstance().getPlayerGame();
			
			if (drawPack.getCardsOfType(CardConstants.BOMB).size() != 0) {
				for (Card tempCard: drawPack.getCardsOfType(CardConstants.BOMB)) {
					// Only bombs that are not rotated blast. All of them belong to the side whose
					// turn is starting, and they are collected before one scenario handles them
					// together.
					if (!tempCard.getRotated()) {
						/* Активная бомба взрывается... */
						Logger.log(1, "Бомба " + Messages.PLAYER_S + tempCard.getCardName() + " начинает взрываться!", null);
						
						blasting = true;
						blastingBombs.add(tempCard);
					}
				}
			}
		}

		if (turnBegin && !playerTurn && GameEventServer.getInstance().checkPermissions(new GameEvent(PlayerActionConstants.PA_ENEMY_BLAST_BOMBS, null))) {
			/* Если помечено, что активен ход противника. */
			
			CardPack drawPack = GameEventServer.getInstance().getEnemyGame();

			if (drawPack.getCardsOfType(CardConstants.BOMB).size() != 0) {
				for (Card tempCard1: drawPack.getCardsOfType(CardConstants.BOMB)) {
					if (!tempCard1.getRotated()) {
						/* Активная бомба взрывается... */
						Logger.log(1, "Бомба " + Messages.ENEMY_S + tempCard1.getCardName() + " начинает взрываться!", null);
												
						blasting = true;
						blastingBombs.add(tempCard1);
					}
				}
			}	
		}
		
		// blasting is left true here. The main loop clears it on the next pass with an empty
		// actions stack, and event 9 clears it as well.
		if (blasting) {
			phaserDir = new Director("($Order blast in Phaser");
			
			phaserDir.addActor(new GetBlastBombsFromGameActor(playerTurn ? 0 : 1, blastingBombs));	
			phaserDir.addActor(new ForBlastSetterActor());			
			phaserDir.addActor(new BlastBombsActor());			
			
			ngf.getCommandDialog().setMode(-1);
			setCurrentMode(BLAST_MODE);
			
			phaserDir.playScenario();
		} 
	}
		
	/**
	 * Разворот всех бомб.
	 */
	public void resolveRotateBombsPhase() {
		Logger.debug("BEGIN ROTATE PHASE...[turnBegin=" + turnBegin + "]", this);
		
		// Runs after the blast step of the same turn start, so a bomb changed here affects only
		// later turns. Each bomb also needs its own dynamic permission.
		if (turnBegin && playerTurn &&
			(GameEventServer.getInstance().checkPermissions(new GameEvent(PlayerActionConstants.PA_PLAYER_ROTATE_BOMBS, null)))) {			
			/* Если помечено, что активен ход игрока. */
			for (Card tempCard2: GameEventServer.getInstance().getPlayerGame().getCardsOfType(CardConstants.BOMB)) {
				/* Разворачиваем разыгранные бомбы. */
				if (tempCard2.getRotated() && 
						GameEventServer.getInstance().checkDynamicPermissions(
								new GameEvent(PlayerActionConstants.PA_PLAYER_ROTATE_BOMBS, 
								new CardEvent(tempCard2, 0)))) {
					Logger.log("Раскручивается бомба " + Messages.PLAYER_S + tempCard2);
					
					tempCard2.rotateCard(true);
				}
			}
		} 
		
		if (turnBegin && !playerTurn && GameEventServer.getInstance().checkPermissions(new GameEvent(PlayerActionConstants.PA_ENEMY_ROTATE_BOMBS, null))) {
			for (Card tempCard2: GameEventServer.getInstance().getEnemyGame().getCardsOfType(CardConstants.BOMB)) {
				if (tempCard2.getRotated() && 
						GameEventServer.getInstance().checkDynamicPermissions(
								new GameEvent(PlayerActionConstants.PA_ENEMY_ROTATE_BOMBS, 
								new CardEvent(tempCard2, 0)))) {
					Logger.log("Раскручивается бомба " + Messages.ENEMY_S + tempCard2);
					
					tempCard2.rotateCard(true);
				}
			}			
		}
		
	}	
	
	/**
	 * Цикл игровых этапов.
	 */
	public void continuePhases() {
		String command;

		/* Основной цикл игры. */
		while (!endGame) {			
			// Cleared on every pass, so an end of turn seen earlier does not release the wait loop
			// below.
			endTurn = false;

			if (endGame) {
				break;
			}

			// While actions are pending, the turn-start steps and network listening are skipped
			// for this pass. Only the pending actions are offered.
			if (ActionsStack.getInstance().getActionsNum() != 0) {
				/* Если есть отложенные действия, то начать их обработку. */
				Logger.debug("-Phaser- Checking non mondatory actions!", this);
				ActionsStack.getInstance().checkNonMandatoryActions();
			} else {
				/* Обновить информацию о реагирующих картах. */
				GameEventServer.getInstance().resetAllReacting();

				blasting = false;
				
				if (blastingBomb == null) {
					ngf.getCommandDialog().setMode(-1);
				}
				firstTurnInGame = false;

				/* Фаза начала хода. Действующий игрок определяется во внешней переменной. */

				Logger.debug("-PH- Phases begins....... Turn begin is " + turnBegin, this);

				/* Первая фаза. */
				if (turnBegin) {
					// The new turn is announced once. messageShown is reset only at end of turn.
					if (!messageShown) {						
						Logger.log(1, "Новый ход : ходит " + (playerTurn ? Messages.PLAYER+"." : Messages.ENEMY+ "."), null);
					}					

					messageShown = true;
					
					playerPlayMaster = false;
					enemyPlayMaster = false;					

					GameEventServer.getInstance().fireGameEvent(new GameEvent(12, new CardEvent(null, 0)));

					/* Активный игрок берет карту из колоды. */

					Logger.debug("BEGIN DISCARD PHASE...[turnBegin=" + turnBegin + "]", this);				

					// The draw needs the static permission and all three dynamic permissions. Each
					// rule set can veto it separately.
					if (playerTurn && GameEventServer.getInstance().checkPermissions(new GameEvent(PlayerActionConstants.PA_PLAYER_GET_CARD_FROM_DECK, null) )
							&& GameEventServer.getInstance().checkDynamicPermissions(new GameEvent(PlayerActionConstants.PA_PLAYER_GET_CARD_AT_FIRST_TURN, null))
							&& GameEventServer.getInstance().checkDynamicPermissions(new GameEvent(PlayerActionConstants.PA_PLAYER_GET_CARD_FROM_DECK, null))
							&& GameEventServer.getInstance().checkDynamicPermissions(new GameEvent(PlayerActionConstants.PA_PLAYER_GET_CARD_FROM_DECK_AT_TURN, null))){
						getCardFromDeck();
					}

					// getCardFromDeck can end the game on an empty deck, so each step checks
					// before going on.
					if (endGame) {
						break;
					}			

					if (playerTurn == false && GameEventServer.getInstance().checkPermissions(new GameEvent(PlayerActionConstants.PA_ENEMY_GET_CARD_FROM_DECK, null))
							&& GameEventServer.getInstance().checkDynamicPermissions(new GameEvent(PlayerActionConstants.PA_ENEMY_GET_CARD_AT_FIRST_TURN, null))
							&& GameEventServer.getInstance().checkDynamicPermissions(new GameEvent(PlayerActionConstants.PA_ENEMY_GET_CARD_FROM_DECK, null))
							&& GameEventServer.getInstance().checkDynamicPermissions(new GameEvent(PlayerActionConstants.PA_ENEMY_GET_CARD_FROM_DECK_AT_TURN, null))){
						getCardFromDeck();
					}

					if (endGame) {
						break;

					}

					resolveBlastingBombsPhase();
					
					if (endGame) {
						break;
					}					

					Logger.debug("BEGIN ATTACK PHASE...[turnBegin=" + turnBegin + "]", this);

					Vector<Card> cardsCouldAttack = new Vector<Card>();

					/* Карты активной стороны на столе. */
					Vector<Card> activeNow;

					if (playerTurn) {
						activeNow = GameEventServer.getInstance().getPlayerGame().getCards();
					} else {
						activeNow = GameEventServer.getInstance().getEnemyGame().getCards();
					}

					for (Card tempCard: activeNow) {
						if (tempCard.haveAttackAbility()) {
							if (!tempCard.getAttackAbilityUsed()) {
								cardsCouldAttack.add(tempCard);
							}
						}
					}

					int attackCardsNum = cardsCouldAttack.size();

					Logger.debug("-PH- Attack cards is " + cardsCouldAttack, this);

					ngf.hideCommandDialog();

					// attackCardsNum is fixed from the first count, so the loop runs at most that
					// many rounds even when a round uses no attacker. With 3 attackers and one
					// used per round it runs 3 rounds. Cards whose attack ability is now used drop
					// out of the list after each round.
					while (attackCardsNum > 0) {
						Logger.log("Выбирете атакующие карты...");
						
						phaserDir = new Director("($Order attack in Phaser");
						
						
						if (playerTurn) {
							phaserDir.addActor(new GetCardsFromPlayerGameActor(cardsCouldAttack, 1, true, 2));							
						} else {
							phaserDir.addActor(new GetCardsFromEnemyGameActor(cardsCouldAttack, 1, true, 2));
						}								
						
						phaserDir.addActor(new AttackAbilityActor());
						phaserDir.addActor(new GFRedrawScenario());

						setCurrentMode(ATTACK_MODE);
						
						phaserDir.playScenario();
						
						Vector<Card> refreshCouldAttack = new Vector<Card>();
						
						/* Удалить использованные карты из списка. */
						for (Card attackedCard: cardsCouldAttack) {
							if (!attackedCard.getAttackAbilityUsed()) {
								refreshCouldAttack.add(attackedCard);
							} 
						}
						
						cardsCouldAttack = refreshCouldAttack;
						
						attackCardsNum--;
					}

					setCurrentMode(SELECT_MODE);
					
					ngf.totalRedraw(false);

					if (playerTurn || (!playerTurn && AIPlayer.getEnabledAI() == false)) {
						ngf.showCommandDialog();						
					}

					if (GameNetworker.isNetworkGame()) {
						ngf.showCommandDialog();
					}

					/* Раскрутка повернутых бомб. */

					resolveRotateBombsPhase();
				}

				// The turn-start block runs once per turn. Case 8 sets turnBegin again for the
				// next side.
				turnBegin = false;

				ngf.getSelectedCards().removeAllElements();

				/* Ход ИИ, если он включен и игра не идет в сети. */
				if (blasting == false && playerTurn == false &&
						AIPlayer.getEnabledAI() && !GameNetworker.isNetworkGame()) {
					Logger.debug("[AI] Running AI module", this);					
					ngf.hideCommandDialog();

					AIPlayer.AIgetPhase();
				} else if (blasting == false && playerTurn && 
						AIPlayer.getTwoAIplay() && !GameNetworker.isNetworkGame()) {
					Logger.debug("[AI] Running AI module", this);					
					ngf.hideCommandDialog();

					AIPlayer.AIgetPhase();
				}

				Logger.debug("[PHASER] Is player turn?" + playerTurn, this);

				if (blasting == false && playerTurn == false &&
						GameNetworker.isNetworkGame()) {

					ngf.getStatus().setText("Ход противника");
					ngf.startBar();
					ngf.hideCommandDialog();					

					/* Слушать действия противника. */
					Logger.debug("%NET : Begin listening opponent action....", this);

					// Blocks until the opponent sends a command. Each command is handled by firing
					// the same field event type that processGameFieldEvent handles for a local
					// action.
					command = GameNetworker.getNetworker().readData();

					Logger.debug("%NET Receiving command " + command, null);

					if (command.equals("PHS#UNDO")) {
						ngf.clearPlayable();
						ngf.fireGameFieldEvent(new GFEvent(11, null));	

					} else if (command.equals("PHS#END_TURN")) {
						ngf.fireGameFieldEvent(new GFEvent(8));
					} else  if (command.equals("PHS#KRIP_PHASE")) {
						Vector<Card> cards = GameNetworker.readCards();

						ngf.setSelectedCards(cards);
						ngf.fireGameFieldEvent(new GFEvent(1, cards));
					} else if (command.equals("PHS#SKIP_KRIP_PHASE")) {
						ngf.fireGameFieldEvent(new GFEvent(2));
						GameEventServer.getInstance().fireGameEvent(new GameEvent(35, new CardEvent(null, 0)));
					} else if (command.equals("PHS#BOMB_PHASE")) {
						Vector<Card> cards = GameNetworker.readCards();

						ngf.setSelectedCards(cards);
						ngf.fireGameFieldEvent(new GFEvent(3, cards));
					} else if (command.equals("PHS#SKIP_BOMB_PHASE")) {
						ngf.fireGameFieldEvent(new GFEvent(4));
						GameEventServer.getInstance().fireGameEvent(new GameEvent(34, new CardEvent(null, 0)));
					} else if (command.equals("PHS#SUPPORT_PHASE")) {
						Vector<Card> cards = GameNetworker.readCards();

						ngf.setSelectedCards(cards);
						ngf.fireGameFieldEvent(new GFEvent(5, cards));
					} else  if (command.equals("PHS#PLAYING_AFFAIR")) {
						Vector<Card> cards = GameNetworker.readCards();

						ngf.setSelectedCards(cards);
						ngf.fireGameFieldEvent(new GFEvent(12));
					} else if (command.equals("PHS#END_CHOICE")) {												
						ngf.fireGameFieldEvent(new GFEvent(10, null));

					} else  if (command.equals("PHS#CARDS_SELECTED")) {
						Vector<Card> cards = GameNetworker.readCards();

						ngf.setSelectedCards(cards);
						ngf.fireGameFieldEvent(new GFEvent(12));	
					} else  if (command.equals("HER#ACTION")) {
						Logger.log(Messages.ENEMY + " использует способность героя!");

						Card enemyHero = GameEventServer.getInstance().getEnemyHero();
						enemyHero.setRotated(true);

						GameEventServer.getInstance().fireGameEvent(new GameEvent(2, new CardEvent(enemyHero, 0)));

						Vector<Integer> abilitiesNum = enemyHero.getAbilityNumByType("hero ability");

						GameEventServer.getInstance().processCardAction(enemyHero, abilitiesNum.get(0));					   
					} else  if (command.equals("ACT#TURN")) {
						/* Начало списка умений. */
						Vector<Card> cards = GameNetworker.readCards();

						Logger.log("Противник использует способность ХОД карты " + cards.get(0));

						Boolean endActionsList = false;
						int number;

						/* Пока не получим команду конца действия, читаем данные. */
						while (endActionsList == false) {
							String data = GameNetworker.getNetworker().readData();

							if (data.equals("TRN#END_ACTIONS")) {
								endActionsList = true;
							} else {
								// The first four characters of each ability line are skipped, and
								// the ability number is read from index 4 on. A non-numeric tail
								// throws NumberFormatException.
								number = Integer.parseInt(data.substring(4));

								// A mandatory ability ends the list early: one more line is read
								// and discarded, and TRN#END_ACTIONS is not awaited. The ability
								// is still pushed to the stack below.
								if (cards.get(0).isAbilityMandatory(number)) {
									data = GameNetworker.getNetworker().readData();

									endActionsList = true;
								}

								ActionsStack.getInstance().addAction(cards.get(0), number);
							}

						}

						/* Начать визуализацию. */						
						Logger.debug("-Phaser(network)- Checking non mondatory actions!", this);
						ActionsStack.getInstance().checkNonMandatoryActions();

					} else  if (command.equals("ACT#ATTACK")) {
						/* Начало списка умений. */
						Vector<Card> cards = GameNetworker.readCards();

						Logger.log("Противник использует способность АТАКА карты " + cards.get(0));

						Boolean endActionsList = false;
						int number;

						/* Пока не получим команду конца действия, читаем данные. */
						while (endActionsList == false) {
							String data = GameNetworker.getNetworker().readData();

							if (data.equals("TRN#END_ACTIONS")) {
								endActionsList = true;
							} else {
								number = Integer.parseInt(data.substring(4));

								if (cards.get(0).isAbilityMandatory(number)) {
									data = GameNetworker.getNetworker().readData();

									endActionsList = true;
								}

								ActionsStack.getInstance().addAction(cards.get(0), number);
							}

						}

						/* Начать визуализацию. */						
						Logger.debug("-Phaser(network)- Checking non mondatory actions!", this);
						ActionsStack.getInstance().checkNonMandatoryActions();

					} 
				}				
			}

			Logger.debug("%NET : End listening opponent action....", this);			
			ngf.getCommandDialog().setMode(0);
			
			if (playerTurn || (!playerTurn && AIPlayer.getEnabledAI() == false)) {
				ngf.showCommandDialog();						
			}
			
			// Only a human player's turn waits here. The loop polls every 100 ms and ends when
			// case 8 sets endTurn, when the game ends, or when the turn passes. Interruption is
			// ignored and polling goes on.
			if (playerTurn && !AIPlayer.getTwoAIplay()) {				
				ngf.getCommandDialog().setVisible(true);
				
				if (!endTurn) {
					ngf.setCurrentMode(0);
				}				

				/* Ждать, пока игрок не закончит ход или ход не перейдет к противнику. */
				while (!endTurn && !endGame && playerTurn) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException ie) {

					}
				}
			}
		}

		Logger.debug("-PHASER- Game is ended!", this);
		
		ngf.hideCommandDialog();
		ngf.endGame();		
	}	

	/**
	 * Есть ли у игрока фазы, в которых он может играть.
	 * 
	 * @return true, если есть у игрока, фазы, в которых он должен играть, иначе false
	 */
	private boolean PlayerHavePhases() {
		return (playerKripPhase || playerBombPhase || playerSupportPhase);
	}


	/**
	 * Может ли игрок пропускать фазу розыгрыша бомб.
	 * 
	 * @return true, если может игрок пропускать фазу бомб иначе false
	 */
	public Boolean playerCanSkipBombPhase() {
		// All three terms are always evaluated. A closed phase cannot be skipped even when both
		// permissions allow it.
		return GameEventServer.getInstance().checkPermissions(new GameEvent(PlayerActionConstants.PA_PLAYER_CAN_SKIP_BOMB_PHASE, null)) &
		GameEventServer.getInstance().checkDynamicPermissions(new GameEvent(PlayerActionConstants.PA_PLAYER_CAN_SKIP_BOMB_PHASE, null)) &
		playerBombPhase;
	}

	/**
	 * Может ли игрок пропускать фазу розыгрыша криптов.
	 * 
	 * @return true, если может игрок пропускать фазу розыгрыша криптов иначе false
	 */
	public Boolean playerCanSkipKripPhase() {
		return GameEventServer.getInstance().checkPermissions(new GameEvent(PlayerActionConstants.PA_PLAYER_CAN_SKIP_KRIP_PHASE, null)) &
		GameEventServer.getInstance().checkDynamicPermissions(new GameEvent(PlayerActionConstants.PA_PLAYER_CAN_SKIP_KRIP_PHASE, null)) &
		playerKripPhase;
	}


	/**
	 * Может ли противник пропускать фазу розыгрыша бомб.
	 * 
	 * @return true, если может противник пропускать фазу бомб иначе false
	 */
	public Boolean enemyCanSkipBombPhase() {
		return GameEventServer.getInstance().checkPermissions(new GameEvent(PlayerActionConstants.PA_ENEMY_CAN_SKIP_BOMB_PHASE, null)) &
		GameEventServer.getInstance().checkDynamicPermissions(new GameEvent(PlayerActionConstants.PA_ENEMY_CAN_SKIP_BOMB_PHASE, null)) &
		enemyBombPhase;
	}

	/**
	 * Может ли противник пропускать фазу розыгрыша криптов.
	 * 
	 * @return true, если может противник пропускать фазу розыгрыша криптов иначе false
	 */
	public Boolean enemyCanSkipKripPhase() {
		return GameEventServer.getInstance().checkPermissions(new GameEvent(PlayerActionConstants.PA_ENEMY_CAN_SKIP_KRIP_PHASE, null)) &
		GameEventServer.getInstance().checkDynamicPermissions(new GameEvent(PlayerActionConstants.PA_ENEMY_CAN_SKIP_KRIP_PHASE, null)) &
		enemyKripPhase;
	}	


	/**
	 * Метод, который возвращает все карты для игры, исходя их текущей фазы, ограничений и реакций.
	 * 
	 * @return the playable cards
	 */
	public Vector<Card> getPlayableCards() {		
		Vector<Card> result = new Vector<Card>();

		if (playerTurn) {
			for (Card tempCard: GameEventServer.getInstance().getPlayerHand().getCards()) {
				if (tempCard.getCardType() == CardConstants.KRIP && playerKripPhase) {
					// `&` evaluates both permission checks on every card, unlike `&&`.
					if (GameEventServer.getInstance().checkPermissions(new GameEvent(PlayerActionConstants.PA_PLAYER_GET_KRIPS_FROM_HAND, new CardEvent(tempCard, 0))) &
							GameEventServer.getInstance().checkDynamicPermissions(new GameEvent(PlayerActionConstants.PA_PLAYER_PLAY_KRIP, new CardEvent(tempCard, 0)))) {
						result.add(tempCard);
					}
				}

				if (tempCard.getCardType() == CardConstants.BOMB && playerBombPhase) {
					if (GameEventServer.getInstance().checkPermissions(new GameEvent(PlayerActionConstants.PA_PLAYER_GET_BOMBS_FROM_HAND, new CardEvent(tempCard, 0))) &
							GameEventServer.getInstance().checkDynamicPermissions(new GameEvent(PlayerActionConstants.PA_PLAYER_PLAY_BOMB, new CardEvent(tempCard, 0)))) {
						result.add(tempCard);
					}
				}

				if ((tempCard.getCardType() == CardConstants.CONDITION || 
						tempCard.getCardType() == CardConstants.ALTERATION) && playerSupportPhase) {
					Boolean resultAdd = false;

					resultAdd = GameEventServer.getInstance().checkPermissions(new GameEvent(PlayerActionConstants.PA_PLAYER_GET_SUPPORT_FROM_HAND, new CardEvent(tempCard, 0)));

					if (tempCard.getCardType() == CardConstants.CONDITION) {
						resultAdd &= GameEventServer.getInstance().checkDynamicPermissions(new GameEvent(PlayerActionConstants.PA_PLAYER_PLAY_CONDITION, new CardEvent(tempCard, 0)));									
					} else {
						resultAdd &= GameEventServer.getInstance().checkDynamicPermissions(new GameEvent(PlayerActionConstants.PA_PLAYER_PLAY_ALTERATION, new CardEvent(tempCard, 0)));
						Logger.debug("-Phaser- Card " + tempCard + " playability after dynamic permission is " + resultAdd, this);
					}

					if (resultAdd) {
						result.add(tempCard);
					}
				}	
				
				// Affair cards are not tied to any phase flag. Only their own permissions decide.
				if (tempCard.getCardType() == CardConstants.AFFAIR) {
					if (GameEventServer.getInstance().checkPermissions(new GameEvent(PlayerActionConstants.PA_PLAYER_PLAY_AFFAIR, new CardEvent(tempCard, 0))) &
							GameEventServer.getInstance().checkDynamicPermissions(new GameEvent(PlayerActionConstants.PA_PLAYER_PLAY_AFFAIR, new CardEvent(tempCard, 0)))) {
						result.add(tempCard);
					}
				}

				/* Если карта не прошла общий барьер, то убрать ее. */
				if (!GameEventServer.getInstance().checkDynamicPermissions(new GameEvent(PlayerActionConstants.CARD_NOT_BANNED, new CardEvent(tempCard, 0)))) {
					// The ban check runs last and overrides any type rule above. Removing a card
					// that was never added changes nothing.
					result.remove(tempCard);					
				}
			}
		} else {			
			for (Card tempCard: GameEventServer.getInstance().getEnemyHand().getCards()) {
				if (tempCard.getCardType() == CardConstants.KRIP && enemyKripPhase) {
					if (GameEventServer.getInstance().checkPermissions(new GameEvent(PlayerActionConstants.PA_ENEMY_GET_KRIPS_FROM_HAND, new CardEvent(tempCard, 0))) &
							GameEventServer.getInstance().checkDynamicPermissions(new GameEvent(PlayerActionConstants.PA_ENEMY_PLAY_KRIP, new CardEvent(tempCard, 0)))) {
						result.add(tempCard);
					}
				}

				if (tempCard.getCardType() == CardConstants.BOMB && enemyBombPhase) {
					if (GameEventServer.getInstance().checkPermissions(new GameEvent(PlayerActionConstants.PA_ENEMY_GET_BOMBS_FROM_HAND, new CardEvent(tempCard, 0))) &
							GameEventServer.getInstance().checkDynamicPermissions(new GameEvent(PlayerActionConstants.PA_ENEMY_PLAY_BOMB, new CardEvent(tempCard, 0)))) {
						result.add(tempCard);
					}
				}

				if ((tempCard.getCardType() == CardConstants.CONDITION || 
						tempCard.getCardType() == CardConstants.ALTERATION) && enemySupportPhase) {
					Boolean resultAdd = false;

					resultAdd = GameEventServer.getInstance().checkPermissions(new GameEvent(PlayerActionConstants.PA_ENEMY_GET_SUPPORT_FROM_HAND, new CardEvent(tempCard, 0)));

					if (tempCard.getCardType() == CardConstants.CONDITION) {
						resultAdd &= GameEventServer.getInstance().checkDynamicPermissions(new GameEvent(PlayerActionConstants.PA_ENEMY_PLAY_CONDITION, new CardEvent(tempCard, 0)));									
					} else {
						resultAdd &= GameEventServer.getInstance().checkDynamicPermissions(new GameEvent(PlayerActionConstants.PA_ENEMY_PLAY_ALTERATION, new CardEvent(tempCard, 0)));
					}

					if (resultAdd) {
						result.add(tempCard);
					}
				}
				
				if (tempCard.getCardType() == CardConstants.AFFAIR) {
					if (GameEventServer.getInstance().checkPermissions(new GameEvent(PlayerActionConstants.PA_ENEMY_PLAY_AFFAIR, new CardEvent(tempCard, 0))) &
							GameEventServer.getInstance().checkDynamicPermissions(new GameEvent(PlayerActionConstants.PA_ENEMY_PLAY_AFFAIR, new CardEvent(tempCard, 0)))) {
						result.add(tempCard);
					}
				}

				if (!GameEventServer.getInstance().checkDynamicPermissions(new GameEvent(PlayerActionConstants.CARD_NOT_BANNED, new CardEvent(tempCard, 0)))) {
					result.remove(tempCard);
				}
			}
		}

		return result;
	}


	/**
	 * Берет следующую карту из колоды (AT_TURN игрока или противника).
	 */
	private void getCardFromDeck() {		
		/* Взять карту из колоды. */
		CardPack drawPack = null;
		CardPack drawHand = null;
		Boolean play = false;

		if (playerTurn) {
			drawPack = GameEventServer.getInstance().getPlayerDeck();
			drawHand = GameEventServer.getInstance().getPlayerHand();

			// A side draws at most once until its flag is cleared. Case 8 clears both flags, and
			// the skip-phase cases clear one flag to allow an extra draw.
			play = !playerGetCard;

			// An empty deck at draw time loses the game for that side. With two AIs playing, the
			// log is closed and the process exits at once.
			if (play && drawPack.getCardsNum() == 0) {
				Logger.log("У " + Messages.PLAYER_S + " закончились карты в колоде!");
				Logger.log("[-----------------------------------]");
				Logger.log(3, "Побеждает " + Messages.ENEMY, null);
				
				Logger.log("[-----------------------------------]");

				if (AIPlayer.getTwoAIplay()) {
					Logger.endLog();
					
					System.exit(0);
				}

				endGame = true;
				play = false;				
			}

			if (!endGame) {
				if (GameEventServer.allDebug) {
					Logger.log(0, Messages.PLAYER + " берет карту из колоды." + " " + drawPack.getCardAt(0), null);
				} else {
					Logger.log(0, Messages.PLAYER + " берет карту из колоды." + " ", null);
				}
			}
		} else {
			drawPack = GameEventServer.getInstance().getEnemyDeck();
			drawHand = GameEventServer.getInstance().getEnemyHand();

			play = !enemyGetCard;

			if (play && drawPack.getCardsNum() == 0) {
				Logger.log("У " + Messages.ENEMY_S + " закончились карты в колоде!");
				Logger.log("[-----------------------------------]");
				Logger.log(3, "Побеждает " + Messages.PLAYER, null);

				Logger.log("[-----------------------------------]");

				if (AIPlayer.getTwoAIplay()) {
					Logger.endLog();
					
					System.exit(0);
				}


				endGame = true;
				play = false;				
			}

			if (!endGame) {
				Logger.debug(0, Messages.ENEMY + " берет карту из колоды." + " " + drawPack.getCardAt(0), null);
				Logger.log(Messages.ENEMY + " берет карту из колоды." + " ");				
			}
		}

		Logger.debug("***** DEBUG : Getting from deck " + drawPack.getCards(), this);
		Logger.debug("***** DEBUG : Getting card from deck " + drawPack.getCardAt(0), this);

		if (play) {
			if (playerTurn) {
				// The count is taken before the move. With 10 cards in the deck it reports 9.
				Logger.log(0, "В колоде осталось " + (drawPack.getCards().size() - 1) + " карт" + ".", null);
			}

			drawPack.moveTo(drawPack.getCardAt(0), drawHand, 0);

			ngf.totalRepaint();
			// Both flags are set after any draw, so the other side cannot draw again this turn
			// until they are cleared.
			playerGetCard = true;
			enemyGetCard = true;
		}
	}

	/**
	 * Обработка событий игрового поля.
	 * 
	 * @param event the event
	 */
	public void processGameFieldEvent(GFEvent event) {	
		if (event == null) {
			return;
		}

		switch (event.getType()) {
		case GameFieldEventConstants.END_ACTION :
			if (GameEventServer.allDebug) {
				Logger.debug("END ACTION!", this);
			}
			
			/* Обновить информацию о реагирующих картах. */
			GameEventServer.getInstance().resetAllReacting();				

			Vector<Card> lastSelected = new Vector<Card>();
			
			lastSelected.addAll(ngf.getSelectedCards());
	
			// An empty selection does not overwrite the last selection kept by the server.
			if (lastSelected.size() > 0) {
				GameEventServer.getInstance().setLastSelected(lastSelected);
			}
		
			ngf.setSelectedCards(new Vector<Card>());
						
			// While actions are pending, the dialog is not restored and payingPrice is not reset.
			// Both wait for the END_ACTION that follows the last action.
			if (ActionsStack.getInstance().getActionsNum() > 0) {
				checkActionsInStack();				
				break;
			}

			// The command dialog comes back only when no bomb is blasting, a play scenario asked
			// for a redraw, and no price is being paid.
			if (!blasting && afterActionRedraw && !payingPrice) {
				afterActionRedraw = false;

				currentMode = SELECT_MODE;
				Logger.debug("-Phaser- Setting command dialog mode to PHASE_MODE", this);
				ngf.getCommandDialog().setMode(0);
				
				ngf.getCommandDialog().showDialog();	

				if (playerTurn) {
					ngf.setCurrentMode(0);
				}

			}
			
			payingPrice = false;
			
			break;


			/* Розыгрыш карт фазы крипа. */
		case (1):
			gameCycle(event.getType());

			Vector<Integer> allowedAbs = new Vector<Integer>();
			Vector<Card> allowedCards = new Vector<Card>();

			int pos;

			/* Если есть отложенные умения, активировать те, что ждут этой фазы. */
			if (delayedAbilities.size() > 0) {
				pos = 0;

				// delayedAbilities and delayedAbilitiesCard are parallel lists, and pos keeps them
				// aligned. Abilities of the side that is not moving, or ones waiting for another
				// phase, are kept for later. Only matches with the current phase are pushed to the
				// actions stack.
				for (Card t: delayedAbilitiesCard) {

					Boolean my = false;

					if ((t.getOwner() == 0) && playerTurn) {
						/* Если задействовано умение игрока, а игрок играет. */
						my = true;				
					}

					if ((t.getOwner() == 0) && !playerTurn) {
						/* Если задействовано умение игрока, а играет противник, то пропускаем (оно не сработает). */
						my = false;				
					}

					if ((t.getOwner() == 1) && !playerTurn) {
						/* Если задействовано умение противника, а он играет. */
						my = true;				
					}

					if ((t.getOwner() == 1) && playerTurn) {
						/* Если задействовано умение противника, а играет игрок, то пропускаем (оно не сработает). */
						my = false;				
					}

					/* Если это задержка до фазы крипа и положение текущей фазы - фаза крипа. */
					if (t.getNumAbilityKey(delayedAbilities.get(pos), "action_delayed_activation").equals("phase") &&
							t.getNumAbilityKey(delayedAbilities.get(pos), "action_delayed_activation_phase").equals("krip") &&
							my) {
						ActionsStack.getInstance().addAction(t, delayedAbilities.get(pos));					
					} else {
						allowedAbs.add(delayedAbilities.get(pos));
						allowedCards.add(t);
					}

					pos++;
				}				

				/* Очистить список отложенных умений. */
				clearDelayedAbility();

				/* Добавить в список отложенных умений то, что нельзя активировать. */
				delayedAbilities.addAll(allowedAbs);
				delayedAbilitiesCard.addAll(allowedCards);						

				Logger.debug("-Phaser(delayed)- Checking non mondatory actions!", this);
				ActionsStack.getInstance().checkNonMandatoryActions();				
			}			
			break;

		/* Пропуск фазы крипа. */
		case (2) :
			if (playerTurn) {
				/* Игрок пропускает фазу крипа и берет карту из колоды. */

				if (GameEventServer.getInstance().checkPermissions(new GameEvent(PlayerActionConstants.PA_PLAYER_GET_CARD_FROM_DECK, null)) &&
						GameEventServer.getInstance().checkDynamicPermissions(new GameEvent(PlayerActionConstants.PA_PLAYER_GET_CARD_FROM_DECK_AT_TURN, null))){
					// Skipping the krip phase trades it for a card. The flag is cleared first so
					// that getCardFromDeck does not refuse the draw.
					playerGetCard = false;

					Logger.log(Messages.PLAYER + " пропускает фазу крипа.");

					getCardFromDeck();		
				}

				playerKripPhase = false;
			} else {
				/* Противник пропускает фазу крипа и берет карту из колоды. */

				if (GameEventServer.getInstance().checkPermissions(new GameEvent(PlayerActionConstants.PA_ENEMY_GET_CARD_FROM_DECK, null)) &&
						GameEventServer.getInstance().checkDynamicPermissions(new GameEvent(PlayerActionConstants.PA_ENEMY_GET_CARD_FROM_DECK_AT_TURN, null))){
					enemyGetCard = false;

					Logger.log(Messages.ENEMY + " пропускаяет фазу крипа.");

					getCardFromDeck();
				}

				enemyKripPhase = false;				
			}			

			ngf.totalRedraw(false);
			ngf.getPlayerPhase();				
			break;

		/* Розыгрыш карт фазы бомбы. */
		case (3):
			gameCycle(event.getType());			

			allowedAbs = new Vector<Integer>();
			allowedCards = new Vector<Card>();

			/* Если есть отложенные умения, активировать те, что ждут этой фазы. */
			if (delayedAbilities.size() > 0) {
				pos = 0;

				for (Card t: delayedAbilitiesCard) {

					Boolean my = false;

					if ((t.getOwner() == 0) && playerTurn) {
						/* Если задействовано умение игрока, а игрок играет. */
						my = true;				
					}

					if ((t.getOwner() == 0) && !playerTurn) {
						/* Если задействовано умение игрока, а играет противник, то пропускаем (оно не сработает). */
						my = false;				
					}

					if ((t.getOwner() == 1) && !playerTurn) {
						/* Если задействовано умение противника, а он играет. */
						my = true;				
					}

					if ((t.getOwner() == 1) && playerTurn) {
						/* Если задействовано умение противника, а играет игрок, то пропускаем (оно не сработает). */
						my = false;				
					}

					/* Если это задержка до фазы бомбы и положение текущей фазы - фаза бомбы. */
					if (t.getNumAbilityKey(delayedAbilities.get(pos), "action_delayed_activation").equals("phase") &&
							t.getNumAbilityKey(delayedAbilities.get(pos), "action_delayed_activation_phase").equals("bomb") &&
							my) {
						ActionsStack.getInstance().addAction(t, delayedAbilities.get(pos));					
					} else {
						allowedAbs.add(delayedAbilities.get(pos));
						allowedCards.add(t);
					}

					pos++;
				}				

				/* Очистить список отложенных умений. */
				clearDelayedAbility();

				/* Добавить в список отложенных умений то, что нельзя активировать. */
				delayedAbilities.addAll(allowedAbs);
				delayedAbilitiesCard.addAll(allowedCards);						

				Logger.debug("-Phaser(delayed)- Checking non mondatory actions!", this);
				ActionsStack.getInstance().checkNonMandatoryActions();				

			}			
			break;

		/* Пропуск фазы бомбы. */
		case (4) :
			if (playerTurn) {
				/* Игрок пропускает фазу бомбы и берет карту из колоды. */

				if (GameEventServer.getInstance().checkPermissions(new GameEvent(PlayerActionConstants.PA_PLAYER_GET_CARD_FROM_DECK, null)) &&
						GameEventServer.getInstance().checkDynamicPermissions(new GameEvent(PlayerActionConstants.PA_PLAYER_GET_CARD_FROM_DECK_AT_TURN, null))){
					playerGetCard = false;

					Logger.log(Messages.PLAYER + " пропускает фазу бомбы.");

					getCardFromDeck();
				}

				playerBombPhase = false;
			} else {
				/* Противник пропускает фазу бомбы и берет карту из колоды. */

				if (GameEventServer.getInstance().checkPermissions(new GameEvent(PlayerActionConstants.PA_ENEMY_GET_CARD_FROM_DECK, null)) &&
						GameEventServer.getInstance().checkDynamicPermissions(new GameEvent(PlayerActionConstants.PA_ENEMY_GET_CARD_FROM_DECK_AT_TURN, null))){
					enemyGetCard = false; 

					Logger.log(Messages.ENEMY + " пропускает фазу бомбы.");

					getCardFromDeck();
				}

				enemyBombPhase = false;
			}			

			ngf.totalRedraw(false);
			ngf.getPlayerPhase();
			break;


		/* Розыгрыш карт фазы поддержки. */
		case (5) :
			gameCycle(event.getType());
			
			allowedAbs = new Vector<Integer>();
			allowedCards = new Vector<Card>();

			/* Если есть отложенные умения, активировать те, что ждут этой фазы. */
			if (delayedAbilities.size() > 0) {
				pos = 0;

				for (Card t: delayedAbilitiesCard) {

					Boolean my = false;

					if ((t.getOwner() == 0) && playerTurn) {
						/* Если задействовано умение игрока, а игрок играет. */
						my = true;				
					}

					if ((t.getOwner() == 0) && !playerTurn) {
						/* Если задействовано умение игрока, а играет противник, то пропускаем (оно не сработает). */
						my = false;				
					}

					if ((t.getOwner() == 1) && !playerTurn) {
						/* Если задействовано умение противника, а он играет. */
						my = true;				
					}

					if ((t.getOwner() == 1) && playerTurn) {
						/* Если задействовано умение противника, а играет игрок, то пропускаем (оно не сработает). */
						my = false;				
					}

					/* Если это задержка до фазы поддержки и положение текущей фазы - фаза поддержки. */
					if (t.getNumAbilityKey(delayedAbilities.get(pos), "action_delayed_activation").equals("phase") &&
							t.getNumAbilityKey(delayedAbilities.get(pos), "action_delayed_activation_phase").equals("support") &&
							my) {
						ActionsStack.getInstance().addAction(t, delayedAbilities.get(pos));					
					} else {
						allowedAbs.add(delayedAbilities.get(pos));
						allowedCards.add(t);
					}

					pos++;
				}				

				/* Очистить список отложенных умений. */
				clearDelayedAbility();

				/* Добавить в список отложенных умений то, что нельзя активировать. */
				delayedAbilities.addAll(allowedAbs);
				delayedAbilitiesCard.addAll(allowedCards);						

				Logger.debug("-Phaser(delayed)- Checking non mondatory actions!", this);
				ActionsStack.getInstance().checkNonMandatoryActions();				

			}		
			break;

		case (7) :			
			/* Вернуть ход стороне, ходящей первой, и перерисовать поле. */			
			playerTurn = playerTurnFirst;

			// Returns the move to the side that moved first in the game. With actions pending,
			// only the action buttons are drawn, not a full redraw.
			if (ActionsStack.getInstance().getActionsNum() > 0) {
				if (playerTurn) {
					ngf.getCommandDialog().dialogTitle("Ход " + Messages.PLAYER_S);
				} else {
					ngf.getCommandDialog().dialogTitle("Ход " + Messages.ENEMY_S);	
				}

				ngf.drawActionsButtons();				

			} else { 
				ngf.setPhaseName(playerTurn ? "Ход " + Messages.PLAYER_S : "Ход " + Messages.ENEMY_S);

				ngf.totalRedraw(false);

				ngf.drawActionsButtons();
				ngf.getPlayerPhase();
			}
			
			ngf.drawTurnBorder();			
			break;

		/* Конец хода. */
		case (8) :
			ngf.reportAccelMemory();
			
			GameEventServer.getInstance().fireGameEvent(new GameEvent(14, new CardEvent(null, 0)));
			
			Logger.debug("---------------- END TURN ----------------", this);

			// Delayed abilities live only until the end of the turn. Any that did not fire in a
			// matching phase are dropped here.
			clearDelayedAbility();		  

			messageShown = false;

			playerGetCard = false;
			enemyGetCard = false;			

			// Makes the next main-loop pass run the turn-start steps for the side that now moves.
			turnBegin = true;

			if (playerTurn) {
				playerFirstTurn = false;
			}

			if (!playerTurn) {
				enemyFirstTurn = false;
			}

			setPlayerPlayMaster(false);
			setEnemyPlayMaster(false);			

			// Every phase is reopened for both sides at each turn change. Skipping or playing a
			// phase closes it again for the current turn only.
			playerKripPhase = true;
			enemyKripPhase = true;
			playerBombPhase = true;
			playerSupportPhase = true;
			enemyBombPhase = true;
			enemySupportPhase = true;

			playerTurn = !playerTurn;			

			// A side that has not yet ended a turn gets no krip phase. initGame disables krip for
			// both sides, and this covers the second mover's first turn. From each side's second
			// turn on, krip is open.
			if (playerFirstTurn && playerTurn) {				
				playerKripPhase = false;				
			}

			if (enemyFirstTurn && !playerTurn) {
				enemyKripPhase = false;
			}

			// Running actions from the ended turn are unregistered before the next side starts.
			GameEventServer.unregisterAllRunningActions();

			turnNumber++;

			GameEventServer.getInstance().getSubactionCard().removeAllElements();
			GameEventServer.getInstance().getSubactionAbility().removeAllElements();			

			Logger.logEmty();
			
			ngf.getCommandDialog().setMode(0);
			
			if (playerTurn) {				
				ngf.showCommandDialog();								
			} else if (AIPlayer.getEnabledAI()) {
				ngf.hideCommandDialog();							
			}
			
			ngf.getStatus().setText("...");
			ngf.stopBar();
			
			if (playerTurn) {
				ngf.enableEnemyHero(false);
				ngf.enablePlayerHero(true);
			} else {
				ngf.enableEnemyHero(true);
				ngf.enablePlayerHero(false);	
			}
			
			// Set last, so the waiting main loop resumes only after the next side's flags, phases
			// and dialogs are in place.
			endTurn = true;

			break;		   

		case (9) :
			ngf.totalRedraw(false);
			// Clears blasting and the selection together, so the next END_ACTION may restore the
			// dialog.
			blasting = false;

			ngf.getSelectedCards().removeAllElements();
			ngf.setCardsSelected(0);			
			break;

		case (11) :	
			// Drops the queued actors of the current scenario. The undo command from the network
			// fires this event.
			phaserDir.removeAllActors();
			
			ngf.totalRedraw(false);
			break;
		case (12) :
			gameCycle(event.getType());					
			break;
		default:
			break;
		}	
	}

	/**
	 * Загрузка колод.
	 */
	public void loadDecks() {
		Card playerHero = null;
		Card enemyHero = null;
		
		Logger.debug("-Phaser- Loading decks....", null);

		CardPack playerDeck = GameEventServer.getInstance().getPlayerDeck();
		CardPack enemyDeck = GameEventServer.getInstance().getEnemyDeck();

		if (GameNetworker.isNetworkGame()) {
			if (GameNetworker.isServer()) {
				new DeckLoader(playerDeckName, playerDeck); 
				new DeckLoader(networkEnemyDeck, enemyDeck);
			}
		} else {
			Logger.debug("-PH- Loading player deck..." + playerDeckName, this);

			if (!ngf.getPlayerDeckIsRandom()) {				
				new DeckLoader(playerDeckName, playerDeck);
			} else {
				ngf.showMessage("Составляется колода...");				
				playerDeck.setCards(RandomDeckGenerator.generateRandomDeck());			
				ngf.hideMessage();
			}


			Logger.debug("-PH- Loading enemy deck..." + enemyDeckName, this);

			if (!ngf.getEnemyDeckIsRandom()) {				
				new DeckLoader(enemyDeckName, enemyDeck);
			} else {
				ngf.showMessage("Составляется колода...");
				enemyDeck.setCards(RandomDeckGenerator.generateRandomDeck());			
				ngf.hideMessage();
			}		
		}

		// Only the machine that owns the decks shuffles them and takes the heroes out. The client
		// receives the already shuffled order and heroes from the server below.
		if (!GameNetworker.isNetworkGame() || GameNetworker.isServer()) {
			/* Перемешать колоду игроков. */
			GameEventServer.getInstance().getPlayerDeck().shuffleCards(2500);
			GameEventServer.getInstance().getEnemyDeck().shuffleCards(2500);

			/* Вынуть героев из колод. */
			playerHero = playerDeck.getHero();
			GameEventServer.getInstance().setPlayerHero(playerHero);
			playerDeck.removeCard(playerHero);

			enemyHero = enemyDeck.getHero();
			GameEventServer.getInstance().setEnemyHero(enemyHero);
			enemyDeck.removeCard(enemyHero);
		}

		if (GameNetworker.isNetworkGame()) {
			if (GameNetworker.isServer()) {
				/* Передать клиенту содержимое обеих колод (для клиента стороны меняются местами). */

				ngf.getStatus().setText("Синхронизация колод");
				ngf.startBar();

				// Sync order is enemy hero and deck, DCK#SYNC_CLIENT, player hero and deck,
				// DCK#SYNC_SERVER. Each card line is "innerId|imageName". The client stores the
				// first block as its own player side, so the two sides swap.
				GameNetworker.getNetworker().writeData(enemyHero.getInnerId() + "|" + enemyHero.getCardImageName());


				for (Card tc: enemyDeck.getCards()) {
					GameNetworker.getNetworker().writeData(tc.getInnerId() + "|" + tc.getCardImageName());
				}

				GameNetworker.getNetworker().writeData("DCK#SYNC_CLIENT");

				GameNetworker.getNetworker().writeData(playerHero.getInnerId() + "|" + playerHero.getCardImageName());

				for (Card tc: playerDeck.getCards()) {
					GameNetworker.getNetworker().writeData(tc.getInnerId() + "|" + tc.getCardImageName());
				}

				GameNetworker.getNetworker().writeData("DCK#SYNC_SERVER");
				ngf.getStatus().setText("Синхронизация колод");

				String command = GameNetworker.getNetworker().readData();

				if (command.equals("DCK#SYNC_OK")) {
					ngf.getStatus().setText("Синхронизация закончена");
					ngf.stopBar();
				}
				
				// Same seed range as initRandomizer. The server picks it after the decks are
				// confirmed and sends it as "RND#<seed>", so both sides start the same random
				// stream.
				Double keyNumber = Math.random() * 65535;			

				long longNumber = keyNumber.longValue();

				Randomizer.startRandom(longNumber);

				GameNetworker.getNetworker().writeData("RND#" + longNumber);

				String received = GameNetworker.getNetworker().readData();				

				// Any reply other than RSP#OK closes the connection and ends the process, so play
				// never starts with unsynchronised random streams.
				if (!received.equals("RSP#OK")) {
					GameNetworker.getNetworker().closeNetworker();				
					System.exit(0);
				}
			} else {
				/* Клиент читает колоды, переданные сервером. */
				/* Синхронизация. */

				ngf.getStatus().setText("Синхронизация колод");
				ngf.startBar();

				CardPack containerPack;
				Vector<Card> cds;

				// Reads the hero line first, then card lines until DCK#SYNC_CLIENT. Each rebuilt
				// card keeps the server's innerId. A line without '|' makes substring throw.
				String command = GameNetworker.getNetworker().readData();

				String number = command.substring(0, command.indexOf('|'));
				String name = command.substring(command.indexOf('|') + 1);

				// An image name "x" maps to "_cards/x.xml". cardFilePath rejects names that
				// resolve outside that folder.
				name = "_cards/" + name + ".xml";				

				playerHero = GameEventServer.getInstance().getPlayerHero();
				
				playerHero = new Card(cardFilePath(name));
				GameEventServer.getInstance().setPlayerHero(playerHero);
				playerHero.setInnerId(Integer.parseInt(number));
								
				cds = new Vector<Card>();

				Boolean endSync = false;

				while (endSync == false) {
					command = GameNetworker.getNetworker().readData();

					if (command.equals("DCK#SYNC_CLIENT")) {
						endSync = true;
					} else {
						number = command.substring(0, command.indexOf('|'));
						name = command.substring(command.indexOf('|') + 1);

						name = "_cards/" + name + ".xml";			

						Card ccc = new Card(cardFilePath(name));
						ccc.setInnerId(Integer.parseInt(number));
						cds.add(ccc);
					}
				}

				containerPack = new CardPack(3000, cds);
				GameEventServer.getInstance().setPlayerDeck(containerPack);				

				command = GameNetworker.getNetworker().readData();				

				number = command.substring(0, command.indexOf('|'));
				name = command.substring(command.indexOf('|') + 1);

				name = "_cards/" + name + ".xml";				

				playerHero = GameEventServer.getInstance().getPlayerHero();
				
				enemyHero = new Card(cardFilePath(name));
				GameEventServer.getInstance().setEnemyHero(enemyHero);
				enemyHero.setInnerId(Integer.parseInt(number));
				
				cds = new Vector<Card>();

				endSync = false;

				while (endSync == false) {
					command = GameNetworker.getNetworker().readData();

					if (command.equals("DCK#SYNC_SERVER")) {
						endSync = true;
					} else {
						number = command.substring(0, command.indexOf('|'));
						name = command.substring(command.indexOf('|') + 1);

						name = "_cards/" + name + ".xml";

						Card ccc = new Card(cardFilePath(name));
						ccc.setInnerId(Integer.parseInt(number));
						cds.add(ccc);
					}
				}

				containerPack = new CardPack(4000, cds);
				GameEventServer.getInstance().setEnemyDeck(containerPack);

				GameNetworker.getNetworker().writeData("DCK#SYNC_OK");

				ngf.getStatus().setText("Синхронизация закончена");
				ngf.stopBar();

				command = GameNetworker.getNetworker().readData();

				if (!command.contains("RND#")) {
					// ошибка 
				}

				// Strips the "RND#" prefix, so "RND#1234" seeds Randomizer with 1234.
				String received = command.substring(4);

				Randomizer.startRandom(Long.valueOf(received));

				Logger.debug("%NET : Received random is " + received, this);

				GameNetworker.getNetworker().writeData("RSP#OK");
				
				playerHero = GameEventServer.getInstance().getPlayerHero();
				enemyHero = GameEventServer.getInstance().getEnemyHero();
				
				ngf.reinitImagesByPack(GameEventServer.getInstance().getEnemyDeck());
			}
		}

		ngf.afterLoadValidation();
		
		ngf.setVisuPlayerHero(playerHero);
		ngf.setVisuEnemyHero(enemyHero);		
	}

	/**
	 * Проверяет, что файл карты, полученный по сети, лежит в папке карт.
	 * 
	 * @param path путь к файлу карты
	 * @return тот же путь
	 */
	private static String cardFilePath(String path) {
		// Both paths are made canonical before comparing, so a name received over the network such
		// as "../x", or a symbolic link, resolves outside "_cards" and is rejected. Every failure
		// surfaces as IllegalArgumentException, including an IOException from resolving the path.
		// On success the path is returned unchanged.
		try {
			String base = new File("_cards").getCanonicalPath() + File.separator;

			if (!new File(path).getCanonicalPath().startsWith(base)) {
				throw new IllegalArgumentException("Card file is outside of card folder: " + path);
			}
		} catch (IOException e) {
			throw new IllegalArgumentException("Invalid card file: " + path, e);
		}

		return path;
	}

	/**
	 * Определить последовательность хода.
	 */
	public void selectPlayersOrder() {
		/* Бросок кубика для определения очередности хода. */
		long k = Randomizer.getRandomNumber(101);

		// Both machines seed Randomizer with the same RND# value in loadDecks just before this
		// call. If they draw the same k, the server and the client set opposite local flags and
		// agree on who moves. Outside a network game, k = 51 makes the enemy move first and k = 50
		// makes the player move first.
		if (k > 50) {
			if (GameNetworker.isNetworkGame() && GameNetworker.isServer()) {
				playerTurnFirst = true;
				playerTurn = true;
				Logger.log(1, Messages.PLAYER + " ходит первым!", null);
			} else {
				playerTurnFirst = false;
				playerTurn = false;
				Logger.log(1, Messages.ENEMY + " ходит первым!", null);
			}
		} else {
			if (GameNetworker.isNetworkGame() && GameNetworker.isServer()) {
				playerTurnFirst = false;
				playerTurn = false;

				Logger.log(1, Messages.ENEMY + " ходит первым!", null);
			} else {
				playerTurnFirst = true;
				playerTurn = true;

				Logger.log(1, Messages.PLAYER + " ходит первым!", null);
			}
		}

	}

	/**
	 * Gets the after action redraw.
	 * @return the after action redraw
	 */
	public Boolean getAfterActionRedraw() {
		return afterActionRedraw;
	}

	/**
	 * Sets the after action redraw.
	 * @param afterActionRedraw the new after action redraw
	 */
	public void setAfterActionRedraw(Boolean afterActionRedraw) {
		this.afterActionRedraw = afterActionRedraw;
	}

	/**
	 * Метод, выполняющий выбор первоначальной руки для игрока и обеих героев.
	 */
	public void processHeroes() {
		/* Игрок. */
		Card playerHero = GameEventServer.getInstance().getPlayerHero();

		Logger.debug("-PH- Processing player hero enter ability...", this);

		Vector<Integer> abilitiesNum = playerHero.getAbilityNumByType("hero enter");
		
		Logger.debug("-PH- Hero abilities : " + abilitiesNum.size(), this);
		
		// Only the first "hero enter" ability runs, and it runs before the hands are dealt.
		if (abilitiesNum.size() > 0) {
			/* Активизировать начальное умение (только одно). */
			
			Logger.debug("-PH- Running hero ability : " + playerHero + " " + abilitiesNum.get(0), this);
			
			GameEventServer.getInstance().processCardAction(playerHero, abilitiesNum.get(0));
		}

		/* Противник. */
		Card enemyHero = GameEventServer.getInstance().getEnemyHero();

		Logger.debug("-PH- Processing enemy hero enter ability...", this);
		
		abilitiesNum = enemyHero.getAbilityNumByType("hero enter");
		
		Logger.debug("-PH- Hero abilities : " + abilitiesNum.size(), this);
		
		if (abilitiesNum.size() > 0) {
			Logger.debug("-PH- Running hero ability : " + enemyHero + " " + abilitiesNum.get(0), this);
			
			GameEventServer.getInstance().processCardAction(enemyHero, abilitiesNum.get(0));
		}		

		// attrib_hand must hold an integer string, or parseInt throws.
		int playerHand = Integer.parseInt((String)playerHero.getInitParams().get("attrib_hand"));
		int enemyHand = Integer.parseInt((String)enemyHero.getInitParams().get("attrib_hand"));

		// A hand larger than the deck ends the process with status 1 before any card moves.
		if (playerHand > GameEventServer.getInstance().getPlayerDeck().getCardsNum()) {
			Logger.serviceLog("Ошибка: нет карт!");
			System.exit(1);
		}

		if (enemyHand > GameEventServer.getInstance().getEnemyDeck().getCardsNum()) {
			Logger.serviceLog("Ошибка: нет карт!");
			System.exit(1);
		}

		CardPack pDeck = GameEventServer.getInstance().getPlayerDeck();
		CardPack pHand = GameEventServer.getInstance().getPlayerHand();
		
		CardPack eDeck = GameEventServer.getInstance().getEnemyDeck();
		CardPack eHand = GameEventServer.getInstance().getEnemyHand();

		Logger.serviceLog("Карт в руке " + Messages.PLAYER_S + playerHand);
		Logger.serviceLog("Карт в руке " + Messages.ENEMY_S + enemyHand);

		/* Раздача начальных рук. */
		int i = 1;
		Boolean dontMove = false;

		// Deals one card to each hand per round until both sizes are reached. With sizes 3 and 5,
		// rounds 1–3 feed both hands and rounds 4–5 only the enemy's. The loop stops at i = 6.
		// With both sizes 0 it passes once and moves nothing.
		while (dontMove == false) {

			if (i <= playerHand) {
				/* Перемещение игрока. */								
				if (GameEventServer.allDebug) {		
					Logger.debug("Moving card to player hand " + pDeck.getCardAt(0), this); 
				}

				
				pDeck.moveTo(pDeck.getCardAt(0), pHand, 0);				
			}
			
			if (i <= enemyHand) {
				if (GameEventServer.allDebug) {
					Logger.debug("Moving card to enemy hand " + eDeck.getCardAt(0), this);
				}				

				eDeck.moveTo(eDeck.getCardAt(0), eHand, 0);
			}

			i++;

			if (i > enemyHand && i > playerHand) {
				dontMove = true;
			}

		}
		
		if (GameEventServer.allDebug) {
			Logger.debug("Ending process heroes...", this);
		}		
	}	

	/**
	 * Берет карты в руку соответствующей стороны.
	 * 
	 * @param side the side
	 */
	public void getHandCards(int side) {	
		Card player;

		CardPack drawHand;
		CardPack drawDeck;

		if (side == 0) {
			player = GameEventServer.getInstance().getPlayerHero();
			drawHand = GameEventServer.getInstance().getPlayerHand();
			drawDeck = GameEventServer.getInstance().getPlayerDeck();
		} else {
			player = GameEventServer.getInstance().getEnemyHero();
			drawHand = GameEventServer.getInstance().getEnemyHand();
			drawDeck = GameEventServer.getInstance().getEnemyDeck();
		}

		
		// Side 0 draws for the player and any other value for the enemy. The hand size comes from
		// that side's hero. With a size of 0, the loop passes once and moves nothing.
		int hand = Integer.parseInt((String)player.getInitParams().get("attrib_hand"));

		if (hand > drawDeck.getCardsNum()) {
			Logger.serviceLog("Ошибка: нет карт!");
			System.exit(1);
		}

		if (side == 0) {
			Logger.serviceLog("Карт в руке " + Messages.PLAYER_S + hand);
		} else {
			Logger.serviceLog("Карт в руке " + Messages.ENEMY_S + hand);
		}

		int i = 1;
		Boolean dontMove = false;

		while (dontMove == false) {
			if (i <= hand) {
				drawDeck.moveTo(drawDeck.getCardAt(0), drawHand, 0);				
			}

			i++;

			if (i > hand) {
				dontMove = true;
			}
		}
	}

	/**
	 * Проверяет на защиту.
	 * 
	 * @param damage the damage
	 * @return true, если есть силы для защиты, иначе false
	 */
	public boolean isBlastBombPower(int damage) {
		if (getBlastingBomb() == null) {
			/* Если нет бомбы. */
			return false;
		}
		
		// The card power must be an integer string, or parseInt throws.
		int power = Integer.parseInt(getBlastingBomb().getCardPower());
		
		// Defence adds up toward the bomb's power. With power 5 and 3 already used, damage 2 is
		// accepted and the total becomes 5. A further 1 would give 6, so it is refused and the
		// total stays unchanged.
		if (getCurrentDefendPower() + damage <= power) {
			setCurrentDefendPower(getCurrentDefendPower() + damage);
			return true;
		}

		return false;
	}

	/**
	 * Checks if is end game.
	 * @return the boolean
	 */
	public Boolean isEndGame() {
		return endGame;
	}


	/**
	 * Gets the paying price.
	 * @return the paying price
	 */
	public Boolean getPayingPrice() {
		return payingPrice;
	}

	/**
	 * Sets the paying price.
	 * @param payingPrice the new paying price
	 */
	public void setPayingPrice(Boolean payingPrice) {
		this.payingPrice = payingPrice;
	}	
	
}
