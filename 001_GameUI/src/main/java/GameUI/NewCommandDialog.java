/*
 * Shows and hides the command buttons of a card-game turn: end turn, two phase-skip buttons, undo,
 * OK, cancel and a selection button. An integer mode set through setMode drives showDialog, which
 * picks the visible layout. Each click handler hides its own button and, in a network game, sends
 * the peer a "PHS#..." message. It then notifies the game field or the game event server, usually
 * from a new thread. Buttons must be added to a container with putButtons before setVisible will
 * refresh them.
 */
package GameUI;

import EventServer.CardEvent;
import EventServer.GFEvent;
import EventServer.GameEvent;
import EventServer.GameEventConstants;
import EventServer.GameFieldEventConstants;

import Logging.Logger;

import Network.GameNetworker;

import ValbeNia.ActionsStack;
import ValbeNia.GameEventServer;
import ValbeNia.Phaser;

import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;

public class NewCommandDialog {

	/**
	 * False until putButtons has added the buttons to a container; setVisible refreshes the layout
	 * only after that.
	 */
	private Boolean init = false;
	private GraphicButton endChoiceButton;
	private GraphicButton cleanSelection = new GraphicButton();
	private GraphicButton undoButton;
	/**
	 * Layout chosen in showDialog: -1 hides all; 0 shows end turn plus whichever skip buttons
	 * Phaser allows; 1 shows cancel only; 2 shows selection and OK; 3 shows undo; 4 shows undo and
	 * cancel; 5 shows undo, selection and OK. Any other value changes nothing.
	 */
	private int mode = 0;
	/**
	 * Only stored by setVisible and returned by isVisible; showDialog never reads it.
	 */
	private Boolean visible = false;
	GraphicButton skipKripPhase;
	GraphicButton skipBombPhase;
	GraphicButton endTurn;
	GraphicButton cancel;

	/**
	 * Buttons are built and then all hidden, so nothing appears until a mode is applied.
	 */
	public NewCommandDialog() {
		initButtons();
		showButtons(false);
	}

	public void initButtons() {
		// ImageIcon takes these as file paths, so they resolve against the working directory.
		final ImageIcon icon = new ImageIcon("_cards/Images/end_turn.gif");
		final ImageIcon cancelIcon = new ImageIcon("_cards/Images/cancel.gif");
		// End turn sits 55 px right of END_TURN_X, undo 10 px further right and OK 60 px to its
		// left, all at the same Y. showDialog never shows end turn together with undo or OK.
		endTurn = new GraphicButton(icon);
		endTurn.setLocation(NewUIConstants.END_TURN_X + 55,
				NewUIConstants.END_TURN_Y);

		// CLICKED
		endTurn.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent event) {
				// The end-turn and both skip handlers ignore clicks outside the player's turn; the
				// undo, OK and cancel handlers do not check.
				if (!Phaser.getInstance().getPlayerTurn()) {
					return;
				}
				NewGameField.getInstance().setNullRepaint(true);
				endTurn.setVisible(false);
				NewGameField.getInstance().setNullRepaint(false);
				// All buttons are hidden at once, before the background task runs, and setMode(-1)
				// keeps them hidden.
				hideDialog();
				// Runs off the event thread. The peer is told "PHS#END_TURN" before the local
				// field processes the end of turn.
				final Runnable task = new Runnable() {
					public void run() {
						setMode(-1);
						if (GameNetworker.isNetworkGame()) {
							GameNetworker.getNetworker().writeData(
									"PHS#END_TURN");
						}
						NewGameField.getInstance().processEndTurn();
					}
				};
				new Thread(task).start();

			}
		});
		final ImageIcon getCardIcon = new ImageIcon(
				"_cards/Images/get_card.gif");

		skipKripPhase = new GraphicButton(getCardIcon);
		skipKripPhase.setLocation(NewUIConstants.SKIP_KRIP_X,
				NewUIConstants.SKIP_KRIP_Y);
		skipKripPhase.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent event) {
				if (!Phaser.getInstance().getPlayerTurn()) {
					return;
				}
				NewGameField.getInstance().setNullRepaint(true);
				skipKripPhase.setVisible(false);
				NewGameField.getInstance().setNullRepaint(false);

				// Order matters. The game field hears the skip first. Then the skip buttons are
				// re-evaluated from Phaser, cards are repacked and the field returns to mode 0.
				// Last, SKIP_KRIP_PHASE goes to the event server with an empty CardEvent.
				final Runnable task = new Runnable() {
					public void run() {
						if (GameNetworker.isNetworkGame()) {
							GameNetworker.getNetworker().writeData(
									"PHS#SKIP_KRIP_PHASE");
						}
						Phaser.getInstance().getGameField()
								.fireGameFieldEvent(new GFEvent(GameFieldEventConstants.SKIP_KRIP_PHASE_SELECTED));
						checkEnableButtons();
						NewGameField.getInstance().repackPlayerCards();
						NewGameField.getInstance().setStateChanged(true);
						NewGameField.getInstance().setCurrentMode(0);

						Logger.debug("-NCD- Sending skip krip game event",
								null);
						GameEventServer.getInstance().fireGameEvent(
								new GameEvent(GameEventConstants.SKIP_KRIP_PHASE,
										new CardEvent(null, 0)));
					}

				};

				new Thread(task).start();
			}
		});

		skipBombPhase = new GraphicButton(getCardIcon);
		skipBombPhase.setLocation(NewUIConstants.SKIP_BOMB_X,
				NewUIConstants.SKIP_BOMB_Y);
		skipBombPhase.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent event) {
				if (!Phaser.getInstance().getPlayerTurn()) {
					return;
				}
				NewGameField.getInstance().setNullRepaint(true);
				skipBombPhase.setVisible(false);
				NewGameField.getInstance().setNullRepaint(false);

				// Same sequence as the krip skip, for the bomb phase.
				final Runnable task = new Runnable() {
					public void run() {
						if (GameNetworker.isNetworkGame()) {
							GameNetworker.getNetworker().writeData(
									"PHS#SKIP_BOMB_PHASE");
						}

						Phaser.getInstance().getGameField()
								.fireGameFieldEvent(new GFEvent(GameFieldEventConstants.SKIP_BOMB_PHASE_SELECTED));
						checkEnableButtons();
						NewGameField.getInstance().repackPlayerCards();
						NewGameField.getInstance().setStateChanged(true);
						NewGameField.getInstance().setCurrentMode(0);
						Logger
								.debug("-NCD- Sending skip bomb game event",
										null);
						GameEventServer.getInstance()
								.fireGameEvent(
										new GameEvent(
												GameEventConstants.SKIP_BOMB_PHASE,
												new CardEvent(null, 0)));
					}

				};
				new Thread(task).start();
			}
		});
		// UNDO BUTTON ///////////////////////////////////////////
		undoButton = new GraphicButton(cancelIcon);
		undoButton.setLocation(NewUIConstants.END_TURN_X + 65,
				NewUIConstants.END_TURN_Y);

		undoButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent event) {
				NewGameField.getInstance().setNullRepaint(true);
				undoButton.setVisible(false);
				NewGameField.getInstance().setNullRepaint(false);
				// The end-turn layout appears immediately. Phaser is switched to mode 1 before the
				// UNDO event is fired.
				setMode(0);
				NewGameField.getInstance().clearPlayable();

				Phaser.getInstance().setCurrentMode(1);
				// The field is captured on the click thread, so the task uses the field that was
				// current at click time.
				final NewGameField gf = Phaser.getInstance().getGameField();
				final Runnable task = new Runnable() {
					public void run() {
						if (GameNetworker.isNetworkGame()) {
							GameNetworker.getNetworker().writeData(
									"PHS#UNDO");
						}
						Logger.debug("-NCD- Running UNDO!!!", this);
						gf.fireGameFieldEvent(new GFEvent(GameFieldEventConstants.UNDO, null));
						// The layout is refreshed again after the UNDO event, so it reflects
						// whatever mode the event handlers left.
						showDialog();
					}
				};
				new Thread(task).start();

			}
		});

		// ENDCHOICE BUTTON ///////////////////

		final ImageIcon okIcon = new ImageIcon("_cards/Images/ok_button.gif");
		endChoiceButton = new GraphicButton(okIcon);
		endChoiceButton.setLocation(NewUIConstants.END_TURN_X - 5,
				NewUIConstants.END_TURN_Y);

		endChoiceButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent event) {
				NewGameField.getInstance().clearPlayable();
				NewGameField.getInstance().setNullRepaint(true);
				endChoiceButton.setVisible(false);
				NewGameField.getInstance().setNullRepaint(false);

				final NewGameField gf = Phaser.getInstance().getGameField();
				// Mode -1 hides every button while the selection is being sent.
				setMode(-1);
				final Runnable task = new Runnable() {
					public void run() {
						if (GameNetworker.isNetworkGame()) {
							GameNetworker.getNetworker().writeData(
									"PHS#CARDS_SELECTED");
							// In a network game the peer receives the marker followed by the
							// cards. getSelectedCards is read again for the local CARDS_SELECTED
							// event.
							GameNetworker.writeCards(gf.getSelectedCards());
						}
						gf
								.fireGameFieldEvent(new GFEvent(
										GameFieldEventConstants.CARDS_SELECTED, gf
												.getSelectedCards()));
					}
				};
				new Thread(task).start();
			}
		});
		NewGameField.getInstance().setNullRepaint(true);
		endChoiceButton.setVisible(false);
		NewGameField.getInstance().setNullRepaint(false);

		// cancel BUTTON ///////////////////

		cancel = new GraphicButton(cancelIcon);
		// Cancel is 30 px above the END_TURN_X/END_TURN_Y position.
		cancel.setLocation(NewUIConstants.END_TURN_X, NewUIConstants.END_TURN_Y - 30);
		cancel.addActionListener(new ActionListener() {
			// Runs on the calling thread rather than a new one and sends nothing to the network
			// peer.
			public void actionPerformed(final ActionEvent event) {
				NewGameField.getInstance().setNullRepaint(true);
				cancel.setVisible(false);
				NewGameField.getInstance().setNullRepaint(false);
				Logger.debug("-NCD- CANCEL PROCESSING....", this);
				Logger.log(0, "Действия отменены!", null);
				Phaser.getInstance().getGameField().totalRepaint();
				// Pending actions are cleared first. The dialog then returns to mode 0 and Phaser
				// to mode 1. After a redraw, reacting state is reset and the buttons are refreshed
				// once more.
				ActionsStack.getInstance().removeAllActions();
				setMode(0);
				Phaser.getInstance().setCurrentMode(1);
				Phaser.getInstance().getGameField().totalRedraw(false);
				GameEventServer.getInstance().resetAllReacting();
				showDialog();
			}
		});

	}

	/**
	 * The new mode is applied immediately through showDialog, from whatever thread calls this.
	 */
	public void setMode(final int mode) {
		this.mode = mode;
		showDialog();
	}

	public int getMode() {
		return mode;
	}

	@Deprecated
	public void dialogTitle(String title) {
	}

	/**
	 * Each skip button is visible exactly when Phaser reports that its phase can be skipped. This
	 * runs for mode 0 and after each skip.
	 */
	public void checkEnableButtons() {
		final Boolean kripSkippable = Phaser.getInstance()
				.playerCanSkipKripPhase();
		final Boolean bombSkippable = Phaser.getInstance()
				.playerCanSkipBombPhase();
		skipKripPhase.setVisible(kripSkippable);
		skipBombPhase.setVisible(bombSkippable);

	}
	

	public void hideDialog() {
		showButtons(false);
	}


	/**
	 * Sets all seven buttons to the same visibility inside a single
	 * setNullRepaint(true)/setNullRepaint(false) bracket.
	 */
	public void showButtons(final Boolean show) {
		NewGameField.getInstance().setNullRepaint(true);
		endChoiceButton.setVisible(show);
		cleanSelection.setVisible(show);
		undoButton.setVisible(show);
		skipKripPhase.setVisible(show);
		skipBombPhase.setVisible(show);
		endTurn.setVisible(show);
		cancel.setVisible(show);
		NewGameField.getInstance().setNullRepaint(false);

	}

	/**
	 * Nothing changes while Phaser's player turn is null. In mode 0 during the opponent's turn
	 * every button is hidden. Modes other than 0 apply whoever's turn it is.
	 */
	public void showDialog() {
		if (Phaser.getInstance().getPlayerTurn() == null) {
			return;
		}
		if(!Phaser.getInstance().getPlayerTurn() && mode == 0){
			showButtons(false);
			hideDialog();
			return;
		}
		Logger.debug("-CD- Showing command dialog with mode " + mode, this);
		switch (mode) {
		case -1:
			showButtons(false);
			break;
		case 0: {
			NewGameField.getInstance().setNullRepaint(true);
			cancel.setVisible(false);
			undoButton.setVisible(false);
			cleanSelection.setVisible(false);
			endChoiceButton.setVisible(false);
			endTurn.setVisible(true);
			checkEnableButtons();
			NewGameField.getInstance().setNullRepaint(false);

			break;
		}

		case 1: {
			NewGameField.getInstance().setNullRepaint(true);
			cancel.setVisible(true);
			undoButton.setVisible(false);
			cleanSelection.setVisible(false);
			endChoiceButton.setVisible(false);
			skipBombPhase.setVisible(false);
			skipKripPhase.setVisible(false);
			endTurn.setVisible(false);
			NewGameField.getInstance().setNullRepaint(false);
			break;
		}

		case 2: {
			NewGameField.getInstance().setNullRepaint(true);
			undoButton.setVisible(false);
			cancel.setVisible(false);
			cleanSelection.setVisible(true);
			endChoiceButton.setVisible(true);
			skipBombPhase.setVisible(false);
			skipKripPhase.setVisible(false);
			endTurn.setVisible(false);
			NewGameField.getInstance().setNullRepaint(false);
			break;
		}
		// Modes 3 and 5 leave the cancel button's visibility as it was.
		case 3: {
			NewGameField.getInstance().setNullRepaint(true);
			undoButton.setVisible(true);
			cleanSelection.setVisible(false);
			endChoiceButton.setVisible(false);
			skipBombPhase.setVisible(false);
			skipKripPhase.setVisible(false);
			endTurn.setVisible(false);
			NewGameField.getInstance().setNullRepaint(false);
			break;
		}

		case 4: {
			NewGameField.getInstance().setNullRepaint(true);
			undoButton.setVisible(true);
			cleanSelection.setVisible(false);
			cancel.setVisible(true);
			endChoiceButton.setVisible(false);
			skipBombPhase.setVisible(false);
			skipKripPhase.setVisible(false);
			endTurn.setVisible(false);
			NewGameField.getInstance().setNullRepaint(false);
			break;
		}
		case 5: {
			NewGameField.getInstance().setNullRepaint(true);
			undoButton.setVisible(true);
			cleanSelection.setVisible(true);
			endChoiceButton.setVisible(true);
			skipBombPhase.setVisible(false);
			skipKripPhase.setVisible(false);
			endTurn.setVisible(false);
			NewGameField.getInstance().setNullRepaint(false);
			break;
		}
		}
	}

	/**
	 * Toggles only the OK button; the stored mode is unchanged.
	 */
	public void setEndChoice(final boolean enabled) {
		NewGameField.getInstance().setNullRepaint(true);
		endChoiceButton.setVisible(enabled);
		NewGameField.getInstance().setNullRepaint(false);
	}

	public Boolean isVisible() {
		return visible;
	}

	public void setVisible(final Boolean visible) {
		this.visible = visible;
		if (visible && init) {
			showDialog();
		}
	}

	/**
	 * Adds all seven buttons and sets init, which lets setVisible(true) refresh the layout.
	 */
	public void putButtons(final Container container) {
		container.add(endChoiceButton);
		container.add(cleanSelection);
		container.add(undoButton);
		container.add(skipKripPhase);
		container.add(skipBombPhase);
		container.add(endTurn);
		container.add(cancel);
		init = true;
	}

	public void paint(final Graphics2D g) {
	}

	

}
