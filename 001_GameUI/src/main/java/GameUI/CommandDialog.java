/*
 * A non-modal dialog that stays on top and holds the local player's turn controls: phase buttons,
 * an actions panel, and undo, clean-selection and end-choice buttons. The int mode, read by
 * showDialog, decides which of these are visible. Clicks become GFEvents fired on the game field
 * that Phaser holds, mostly from a newly started thread. In a network game a "PHS#..." command is
 * written to the networker first. Components are built lazily: initDialog runs on the first show
 * or hide, and the phase buttons are built on the first PHASE_MODE show. As a game-field listener,
 * the dialog toggles the end-choice button for event types 13 and 14.
 */
package GameUI;

import AI.AIPlayer;

import ZenteRa.Card;
import ZenteRa.CardConstants;

import EventServer.GFEvent;
import EventServer.GameFieldEventConstants;
import EventServer.IGameFieldEventListener;

import Logging.Logger;
import Logging.Messages;

import Network.GameNetworker;
import Network.Networker;

import ValbeNia.ActionsStack;
import ValbeNia.GameEventServer;
import ValbeNia.Phaser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * JDialog that has buttons. 
 */

public class CommandDialog extends JDialog implements IGameFieldEventListener {

	public static Boolean dialogDebug = false;
	
	// Modes of dialog:

	/** This mode leaves the visibility of the dialog's buttons unchanged.*/
	public static final int EMPTY_MODE = -1;
	/** Mode for buttons that correspond to the current client player phase*/
	public static final int PHASE_MODE = 0;
	/** Mode that shows the actions panel*/
	public static final int ACTIONS_MODE = 1;
	/** Mode that shows the clean selection and end choice buttons*/
	public static final int END_CHOOSE_MODE = 2;
	/** Mode that shows only the undo button*/
	public static final int UNDO_MODE = 3;
	/** Mode that shows the undo and clean selection buttons*/
	public static final int UNDO_CANCEL_MODE = 4;
	/** Mode that shows the undo, clean selection and end choice buttons*/
	public static final int UNDO_END_MODE = 5;

	public JPanel getPlayerPhaseButtons() {
		return playerPhaseButtons;
	}

	public JPanel getActionsPanel() {
		return actionsPanel;
	}

	/**
	 * Filled once by drawPlayerPhase and visible only in PHASE_MODE.
	 */
	private JPanel playerPhaseButtons = new JPanel();

	/**
	 * Set by initDialog; while it is false, showDialog and hideDialog call initDialog first, so
	 * the dialog's components are added only once.
	 */
	private Boolean init = false;

	private JButton endChoiceButton = new JButton();
	private JButton cleanSelection = new JButton();
	private JButton undoButton = new JButton();

	private JPanel actionsPanel = new JPanel();



	/**
	 * Guards drawPlayerPhase so the phase buttons and their listeners are created and added only
	 * once.
	 */
	private Boolean ButtonsPanelCreated = false;
	/**
	 * Set true by dialogTitle and reset to false by every mode branch of showDialog.
	 */
	private Boolean titleSetted = false;

	/**
	 * Holds one of the *_MODE constants. It starts at PHASE_MODE, and initDialog resets it to
	 * PHASE_MODE.
	 */
	private int mode = PHASE_MODE;

	private String title;

	public void setUndoButton(Boolean b){
		undoButton.setEnabled(b);
	}

	public void setEndChoice(Boolean b) {
		endChoiceButton.setEnabled(b);
	}

	public void setCleanSelection(Boolean b) {
		cleanSelection.setEnabled(b);
	}

	/**
	 * Falls back to PHASE_MODE only when the actions stack is empty; otherwise the current mode is
	 * kept.
	 */
	public void autoChooseMode(){
		if (ActionsStack.getInstance().getActionsNum() == 0){
			mode = PHASE_MODE;
		}
	}

	/**
	 * Returns at once during two-AI play, so no dialog appears. PHASE_MODE changes are queued with
	 * invokeLater, so they run on the Swing event thread, possibly after setVisible below. The
	 * other modes apply their visibility on the calling thread before setVisible.
	 */
	public void showDialog()
	{

		if (AIPlayer.getTwoAIplay()){
			return;
		}

		if (!init)
		{
			initDialog();
		}
		// An empty title is replaced by whose turn it is. initDialog itself sets a non-empty start
		// title.
		if (getTitle().length() == 0){
			autoSetTitle();
		}
		
		switch (mode){
		case PHASE_MODE:
			
			SwingUtilities.invokeLater(new Runnable() { 
				public void run(){
					undoButton.setVisible(false);
					cleanSelection.setVisible(false);		
					endChoiceButton.setVisible(false);
					actionsPanel.setVisible(false);
					playerPhaseButtons.setVisible( true);
					titleSetted = false;
					drawPlayerPhase();
				}
			} );
			break;

		case ACTIONS_MODE:
			undoButton.setVisible(false);
			cleanSelection.setVisible(false);		
			endChoiceButton.setVisible(false);
			actionsPanel.setVisible(true);
			playerPhaseButtons.setVisible( false);
			titleSetted = false;
			break;
		case END_CHOOSE_MODE: 
			undoButton.setVisible(false);
			cleanSelection.setVisible(true);		
			endChoiceButton.setVisible(true);
			actionsPanel.setVisible(false);
			playerPhaseButtons.setVisible( false);
			titleSetted = false;
			drawCancel();
			break;
		case UNDO_MODE:
			undoButton.setVisible(true);
			cleanSelection.setVisible(false);		
			endChoiceButton.setVisible(false);
			actionsPanel.setVisible(false);
			playerPhaseButtons.setVisible( false);
			titleSetted = false;
			drawCancel();
			break;
		case UNDO_CANCEL_MODE:
			undoButton.setVisible(true);
			cleanSelection.setVisible(true);		
			endChoiceButton.setVisible(false);
			actionsPanel.setVisible(false);
			playerPhaseButtons.setVisible( false);
			titleSetted = false;
			drawCancel();
			break;
		case UNDO_END_MODE:
			undoButton.setVisible(true);
			cleanSelection.setVisible(true);		
			endChoiceButton.setVisible(true);
			actionsPanel.setVisible(false);
			playerPhaseButtons.setVisible( false);
			titleSetted = false;
			drawCancel();
			break;
		// EMPTY_MODE, and any value that is not a listed constant, lands here and leaves every
		// component's visibility as it was.
		default: break;
		}

		repaint();
		Logger.debug("-CD- Showing.... with mode " + mode, this);

		setVisible( true);
	}

	/**
	 * Also builds and titles the dialog if needed, so hiding before the first show still
	 * initializes it.
	 */
	public void hideDialog()
	{
		if (!init)
		{
			initDialog();
		}
		if (getTitle().length() == 0){
			autoSetTitle();
		}
		Logger.debug("-CD- Hiding....", this);
		setVisible(false);
	}

	/**
	 * Takes effect only at the next showDialog. Nothing checks the range, so unknown values behave
	 * like EMPTY_MODE.
	 */
	public void setMode(int mode){
		CommandDialog.this.mode = mode;
	}

	public int getMode(){
		return mode;
	}

	public void dialogTitle(String str){
		title = str;
		titleSetted = true;
		this.setTitle(title);
	}

	/**
	 * Leaves the title untouched when there is no Phaser or the turn flag is null. A true turn
	 * flag selects the player title and false selects the enemy title.
	 */
	public void autoSetTitle() {
		if (Phaser.getInstance() == null || Phaser.getInstance().getPlayerTurn() == null){
			return;
		}
		else if (Phaser.getInstance().getPlayerTurn())
			this.setTitle("Ход " + Messages.PLAYER_S);
		else 
			this.setTitle("Ход " + Messages.ENEMY_S);
	}

	/**
	 * Null until initDialog (cancel) or the first drawPlayerPhase (the rest) creates them, which
	 * is why checkEnableButtons null-checks each one.
	 */
	JButton kripPhase, skipKripPhase, bombPhase, skipBombPhase, supportPhase, endTurn, cancel;
	
	/**
	 * Places the dialog relative to the main window, 150 pixels higher than the configured offset,
	 * and ignores the window close button. After that the dialog only changes visibility through
	 * showDialog and hideDialog.
	 */
	public void initDialog()
	{
		setTitle("Начало игры!");
		setMode(PHASE_MODE);
		this.setLocation(UIConstants.CommandDialogX + UIConstants.MainWindowX, UIConstants.CommandDialogY + UIConstants.MainWindowY - 150);
		this.setSize(UIConstants.CommandDialogLength, UIConstants.CommandDialogHeight); 
		this.setVisible(false);
		this.setAlwaysOnTop(true);
		this.setModal(false);
		this.setResizable(false);
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		cleanSelection.setLocation(1, 1);
		cleanSelection.setSize(100, 30);
		cleanSelection.setText("Очистить");
		cleanSelection.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				NewGameField gameField = Phaser.getInstance().getGameField(); 
				// When a selection is mandatory, clearing it disables end choice until an event of
				// type 13 re-enables it.
				if (gameField.getSelectMandatory()){
					endChoiceButton.setEnabled(false);
				}
				gameField.cleanSelection(true);
			}
		});
		cleanSelection.setVisible(false);
		this.add(cleanSelection);

		endChoiceButton.setLocation(1, 40);
		endChoiceButton.setSize(100, 30);
		endChoiceButton.setText("Закончить");
		endChoiceButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
                final NewGameField gf = Phaser.getInstance().getGameField();
                // The mode is reset before the worker runs, so the next showDialog shows the phase
                // buttons.
                setMode(PHASE_MODE);
                CommandDialog.this.repaint();
                // The worker writes the network command first, then the selected cards, then fires
                // the local CARDS_SELECTED event. This keeps the Swing listener from blocking on
                // I/O or event handling.
                Runnable o = new Runnable() {
                    public void run() {
			            if (GameNetworker.isNetworkGame()) {
                            Networker networker = GameNetworker.getNetworker();
                            networker.writeData("PHS#CARDS_SELECTED");

                            GameNetworker.writeCards(gf.getSelectedCards());
                        }
                        GFEvent event = new GFEvent(GameFieldEventConstants.CARDS_SELECTED, gf.getSelectedCards());
                        gf.fireGameFieldEvent(event);
                    }
                };
                new Thread(o).start();
			}
		});
		endChoiceButton.setVisible(false);
		this.add(endChoiceButton);

		undoButton.setLocation(1, 70);
		undoButton.setSize(100, 30);
		undoButton.setText("Отменить");
		undoButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// After the UNDO event is fired, the worker thread calls showDialog itself, which
				// shows PHASE_MODE.
				setMode(PHASE_MODE);
                final NewGameField gf = Phaser.getInstance().getGameField();
                Runnable o = new Runnable() {
                    public void run() {
			            if (GameNetworker.isNetworkGame()) {
				            Networker networker = GameNetworker.getNetworker();
				            networker.writeData("PHS#UNDO");
                        }
                        GFEvent event = new GFEvent(GameFieldEventConstants.UNDO, null);
                        gf.fireGameFieldEvent(event);

                        showDialog();
                    }
                };
                new Thread(o).start();
			}
		});
		undoButton.setVisible(false);
		this.add(undoButton);

		actionsPanel.setSize(UIConstants.ActionsPanelLength, UIConstants.ActionsPanelHeight);
		actionsPanel.setLocation(UIConstants.ActionsPanelX, UIConstants.ActionsPanelY);
		actionsPanel.setBorder(null);
		actionsPanel.setLayout(null);
		this.add(actionsPanel);


		init = true;

		// Sits on the bottom 20-pixel row of the actions panel. Only drawActionsButtons adds it to
		// the panel.
		cancel = new JButton("Пропустить");
		cancel.setLocation(0, UIConstants.ActionsPanelHeight - 20);
		cancel.setSize(UIConstants.ActionsPanelLength - 1, 20);
		cancel.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				Logger.log(0, "Действия отменены!", null);
				autoSetTitle();
				Phaser.getInstance().getGameField().totalRepaint();
				// Removes the action buttons, empties the actions stack and resets reacting cards,
				// then returns to the phase buttons.
				actionsPanel.removeAll();
				ActionsStack.getInstance().removeAllActions();
				setMode(PHASE_MODE);
				Phaser.getInstance().getGameField().totalRedraw(false);
				GameEventServer.getInstance().resetAllReacting();
				showDialog();
				if (AIPlayer.getEnabledAI() && Phaser.getInstance().getPlayerTurn() == false) {
				}
			}
		});

	}
		
	/**
	 * Rebuilds the actions panel from the actions stack. An empty stack leaves the panel empty,
	 * without even the cancel button. Each action card gets a 20-pixel button labelled with its
	 * ability name and has its field card marked as reacting.
	 */
	@Deprecated
	public void drawActionsButtons(){

		Vector<Card> actionCards = ActionsStack.getInstance().getActionCards();
		int num;
		actionsPanel.removeAll();
		if (actionCards.size() > 0){
			Card card = actionCards.get(0); 
			actionsPanel.add(cancel);
			num = 0;
			for (Card actionCard: actionCards){
				GameFieldCard gfCard = Phaser.getInstance().getGameField().getGFCard(actionCard);
				if (gfCard != null){
					gfCard.setReactingCard(true);
					gfCard.repaint();
				}
				// The ability key is looked up by the action number that the stack stores for
				// position num.
				String numAbilityKey = actionCard.getNumAbilityKey(ActionsStack.getInstance().getActionNumByID(num), "name");
				JButton button = new JButton(numAbilityKey);
				// num++ is post-increment, so the third card (num 2) gets y = 40, and num - 1
				// passes that same index 2 to the listener.
				button.setLocation(0, 20 * num++);
				button.setSize(UIConstants.ActionsPanelLength - 1, 20);
				button.addActionListener(new ButActionListener(num - 1, button, actionsPanel));
				actionsPanel.add(button);
			}
		}
	}

	/**
	 * Does nothing when AI is enabled and two AIs are playing. Krip and skip-krip follow the krip
	 * phase flag, the bomb pair follows the bomb flag, and support follows the support flag. The
	 * flags come from whichever side has the turn. endTurn is not touched.
	 */
	public void checkEnableButtons(){
		if (AIPlayer.getEnabledAI() && AIPlayer.getTwoAIplay()){
			return;
		}
		Boolean kripAvaliable = Boolean.valueOf(true), bombAvaliable = Boolean.valueOf(true), supportAvaliable = Boolean.valueOf(true);
		Boolean isKripPhase, isBombPhase, isSupportPhase;
		if (Phaser.getInstance().getPlayerTurn()){
			if (GameEventServer.getInstance().getPlayerHand().getCardsOfType(CardConstants.KRIP).size() == 0)
				supportAvaliable = false;
			if (GameEventServer.getInstance().getPlayerHand().getCardsOfType(CardConstants.BOMB).size() == 0)
				bombAvaliable = false;
			if ((GameEventServer.getInstance().getPlayerHand().getCardsOfType(CardConstants.CONDITION).size() == 0) && (GameEventServer.getInstance().getPlayerHand().getCardsOfType(CardConstants.ALTERATION).size() == 0))
				kripAvaliable = false;
			
			isKripPhase = Phaser.getInstance().getPlayerKripPhase();
			isBombPhase = Phaser.getInstance().getPlayerBombPhase();
			isSupportPhase = Phaser.getInstance().getPlayerSupportPhase();
		}
		else {
			if (GameEventServer.getInstance().getEnemyHand().getCardsOfType(CardConstants.KRIP).size() == 0)
				supportAvaliable = false;
			if (GameEventServer.getInstance().getEnemyHand().getCardsOfType(CardConstants.BOMB).size() == 0)
				bombAvaliable = false;
			if ((GameEventServer.getInstance().getEnemyHand().getCardsOfType(CardConstants.CONDITION).size() == 0) && (GameEventServer.getInstance().getEnemyHand().getCardsOfType(CardConstants.ALTERATION).size() == 0))
				kripAvaliable = false;
			
			isKripPhase = Phaser.getInstance().getEnemyKripPhase();
			isBombPhase = Phaser.getInstance().getEnemyBombPhase();
			isSupportPhase = Phaser.getInstance().getEnemySupportPhase();
		}
		
		// The buttons exist only after the first PHASE_MODE drawPlayerPhase, and this method can
		// run before that.
		if (kripPhase != null)
			kripPhase.setEnabled(isKripPhase);
		if (skipKripPhase != null)
			skipKripPhase.setEnabled(isKripPhase);
		if (bombPhase != null)
			bombPhase.setEnabled(isBombPhase);
		if (skipBombPhase != null)
			skipBombPhase.setEnabled(isBombPhase);
		if (supportPhase != null)
			supportPhase.setEnabled(isSupportPhase);
	}
	
	
	public void drawCancel(){
	}

	/**
	 * Refreshes the title on every call. The first call lays out a 2x2 grid of phase buttons, a
	 * full-width support row under it and endTurn on the panel's bottom 20 pixels. Every call
	 * re-evaluates which buttons are enabled.
	 */
	public void drawPlayerPhase()
	{
		autoSetTitle();
		if (ButtonsPanelCreated == false){
			endTurn = new JButton("Закончить ход");
			endTurn.setSize(UIConstants.PlayerPhaseButtonsPanelSizeX - 1, 20);
			endTurn.setLocation(0, UIConstants.PlayerPhaseButtonsPanelSizeY - 20);
			endTurn.addActionListener(new ActionListener(){

				public void actionPerformed(ActionEvent e) {
					// Acts only on the local player's turn. It hides the dialog, then the worker
					// sends END_TURN and fires event type 8.
					if (Phaser.getInstance().getPlayerTurn()){
                        hideDialog();
                        Runnable o = new Runnable() {
                            public void run() {
                                if (GameNetworker.isNetworkGame())
                                    GameNetworker.getNetworker().writeData("PHS#END_TURN");
                                Phaser.getInstance().getGameField().fireGameFieldEvent(new GFEvent(8));
                            }
                        };
                        new Thread(o).start();
					}
				}

			});

			playerPhaseButtons.setSize(UIConstants.PlayerPhaseButtonsPanelSizeX, UIConstants.PlayerPhaseButtonsPanelSizeY);
			playerPhaseButtons.setLocation(UIConstants.PlayerPhaseButtonsPanelX, UIConstants.PlayerPhaseButtonsPanelY);
			playerPhaseButtons.setBorder(null);
			playerPhaseButtons.setLayout(null);

			kripPhase = new JButton();
			kripPhase.setSize(UIConstants.PhaseButtonWidth, UIConstants.PhaseButtonHeight);
			kripPhase.setLocation(0, 0);
			kripPhase.addActionListener(new ActionListener(){
                           
				public void actionPerformed(ActionEvent e) {
					// Switches to UNDO_MODE, showing only the undo button, before the worker sends
					// KRIP_PHASE and fires event type 1. Bomb (type 3) and support (type 5) follow
					// the same pattern.
					if (Phaser.getInstance().getPlayerTurn()){
						setMode(UNDO_MODE);
						showDialog();
                        Runnable o = new Runnable() {
                            public void run() {
                                if (GameNetworker.isNetworkGame())
                                    GameNetworker.getNetworker().writeData("PHS#KRIP_PHASE");
                                Phaser.getInstance().getGameField().fireGameFieldEvent(new GFEvent(1));
                            }
                        };
                        new Thread(o).start();
					}
				}

			});

			skipKripPhase = new JButton(); 
			skipKripPhase.setSize(UIConstants.PhaseButtonWidth, UIConstants.PhaseButtonHeight);
			skipKripPhase.setLocation(UIConstants.PhaseButtonWidth + 1, 0);
			skipKripPhase.addActionListener(new ActionListener(){

				public void actionPerformed(ActionEvent e) {
					if (Phaser.getInstance().getPlayerTurn()){
                        // The skip buttons keep the mode. After firing type 2 (or type 4 for
                        // bomb), the worker re-runs checkEnableButtons so the buttons reflect the
                        // new phase flags.
                        Runnable o = new Runnable() {
                            public void run() {
                                if (GameNetworker.isNetworkGame())
                                    GameNetworker.getNetworker().writeData("PHS#SKIP_KRIP_PHASE");
                                Phaser.getInstance().getGameField().fireGameFieldEvent(new GFEvent(2));
                                checkEnableButtons();
                            }
                        };
                        new Thread(o).start();
					}
				}

			});

			bombPhase = new JButton(); 
			bombPhase.setSize(UIConstants.PhaseButtonWidth, UIConstants.PhaseButtonHeight);
			bombPhase.setLocation(0, UIConstants.PhaseButtonHeight + 1);
			bombPhase.addActionListener(new ActionListener(){

				public void actionPerformed(ActionEvent e) {
					if (Phaser.getInstance().getPlayerTurn()){
						setMode(UNDO_MODE);
                        showDialog();

                        Runnable o = new Runnable() {
                            public void run() {
                                if (GameNetworker.isNetworkGame())
                                    GameNetworker.getNetworker().writeData("PHS#BOMB_PHASE");
                                Phaser.getInstance().getGameField().fireGameFieldEvent(new GFEvent(3));
                            }
                        };
                        new Thread(o).start();
					}
				}

			});

			skipBombPhase = new JButton(); 
			skipBombPhase.setSize(UIConstants.PhaseButtonWidth, UIConstants.PhaseButtonHeight);
			skipBombPhase.setLocation(UIConstants.PhaseButtonWidth + 1, UIConstants.PhaseButtonHeight + 1);
			skipBombPhase.addActionListener(new ActionListener(){

				public void actionPerformed(ActionEvent e) {
					if (Phaser.getInstance().getPlayerTurn()){
                        Runnable o = new Runnable() {
                            public void run() {
                                if (GameNetworker.isNetworkGame())
                                    GameNetworker.getNetworker().writeData("PHS#SKIP_BOMB_PHASE");
                                Phaser.getInstance().getGameField().fireGameFieldEvent(new GFEvent(4));
                                checkEnableButtons();
                            }
                        };
                        new Thread(o).start();
					}
				}

			});

			supportPhase = new JButton(); 
			// A width of twice PhaseButtonWidth plus 1 spans both columns, including the 1-pixel
			// gap between them.
			supportPhase.setSize((UIConstants.PhaseButtonWidth * 2) + 1, UIConstants.PhaseButtonHeight);
			supportPhase.setLocation(0, (UIConstants.PhaseButtonHeight * 2) + 2);
			supportPhase.addActionListener(new ActionListener(){

				public void actionPerformed(ActionEvent e) {
					if (Phaser.getInstance().getPlayerTurn()){
						setMode(UNDO_MODE);
                        showDialog();

                        Runnable o = new Runnable() {
                            public void run() {
                                if (GameNetworker.isNetworkGame())
                                    GameNetworker.getNetworker().writeData("PHS#SUPPORT_PHASE");
                                Phaser.getInstance().getGameField().fireGameFieldEvent(new GFEvent(5));
                            }
                        };
                        new Thread(o).start();
					}
				}

			});


			kripPhase.setText("Крип ".trim());
			skipKripPhase.setText("Карта ".trim());
			bombPhase.setText("Бомба ".trim());
			skipBombPhase.setText("Карта ".trim());
			supportPhase.setText("Поддержка ".trim());
		

			playerPhaseButtons.add(kripPhase);
			playerPhaseButtons.add(skipKripPhase);
			playerPhaseButtons.add(bombPhase);
			playerPhaseButtons.add(skipBombPhase); 
			playerPhaseButtons.add(supportPhase);
			playerPhaseButtons.add(endTurn);
			this.add(playerPhaseButtons);
			ButtonsPanelCreated = true;
		}
		checkEnableButtons();
	}

	/**
	 * Type 13 enables end choice and type 14 disables it. Both changes are queued onto the Swing
	 * thread because the buttons fire events from worker threads. All other event types are
	 * ignored.
	 */
	public void processGameFieldEvent(GFEvent e){
		final CommandDialog cd = this;
		switch (e.getType()){
			case 13: Logger.debug("Setting end choose to true!!!!!!", this); 
				SwingUtilities.invokeLater(new Runnable(){
                                    public void run() {
                                        cd.endChoiceButton.setEnabled(true);
                                    }
                                });
				break;
			case 14:
												SwingUtilities.invokeLater(new Runnable(){
                                                    public void run() {
                                                        cd.endChoiceButton.setEnabled(false);
                                                    }
                                                });
												break;
		}
	}
}
