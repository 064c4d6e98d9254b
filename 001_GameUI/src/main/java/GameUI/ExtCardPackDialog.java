/*
 * Shows one card pile in a modal dialog with fixed positions and a row of card buttons that
 * scrolls sideways; owner picks the player's or the enemy's side and type picks one of three pile
 * kinds. drawDialog rebuilds the row from the game event server's piles, or from cardsToDraw for
 * the deck kind, and enables only the cards listed in cardsToSelect. Each of those buttons sends
 * clicks to cardSelected through a GameFieldCardDumpAction. The choice button and the close paths
 * report back by firing GFEvents on the shared GameField and, in a network game, by writing to the
 * networker.
 */
package GameUI;

import ZenteRa.Card;

import EventServer.GFEvent;
import EventServer.IGameFieldEventListener;

import Logging.Logger;
import Logging.Messages;

import Network.GameNetworker;

import ValbeNia.GameEventServer;
import ValbeNia.Phaser;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

@Deprecated
public class ExtCardPackDialog extends JDialog implements IGameFieldEventListener {
	/**
	 * Values for type: init, drawDialog and getFromDialog switch on these same numbers 1 to 3, and
	 * any other value leaves the title unset.
	 */
	public static final int DUMP_DIALOG = 1;
	public static final int VOID_DIALOG = 2;
	public static final int DECK_DIALOG = 3;
	/**
	 * Values for mode: MODE_SHOW disables the choice button after drawing, while MODE_SELECT
	 * enables it and also makes doClose fire an event.
	 */
	public static final int MODE_SHOW = 0;
	public static final int MODE_SELECT = 1;
	private Boolean mandatory = false;
	private GameField gf;
	private int mode = MODE_SHOW;
	@SuppressWarnings("unused")
	private int selected = 0;
	private JButton choiceButton = new JButton();
	private JButton closeButton = new JButton();
	private JPanel cardsPanel = new JPanel();
	private JScrollPane cardsScroll = new JScrollPane();
	private Vector<Card> cardsToDraw = new Vector<Card>();
	private Vector<Card> cardsToSelect = new Vector<Card>();
	/**
	 * 0 selects the player's piles, title suffix, size and position; any other value selects the
	 * enemy's.
	 */
	int owner;
	int type;
	private Boolean commandDialogVisible = false;

	public void setCommandDialogVisible(Boolean commandDialogVisible) {
		this.commandDialogVisible = commandDialogVisible;
	}

	public Boolean getMandatory() {
		return mandatory;
	}

	public void setMandatory(Boolean mandatory) {
		// Reads gf's current selection, so the button is enabled only when mandatory is true and
		// at least one card is already registered; with mandatory false the button is disabled
		// here until cardSelected runs.
		choiceButton.setEnabled(mandatory && gf.getSelectedCards().size() > 0);
		this.mandatory = mandatory;
	}

	public Vector<Card> getCardsToDraw() {
		return cardsToDraw;
	}

	public void setCardsToDraw(Vector<Card> cardsToDraw) {
		this.cardsToDraw = cardsToDraw;
	}


	public Vector<Card> getCardsToSelect() {
		return this.cardsToSelect;
	}

	public void setCardsToSelect(Vector<Card> cardsToSelect) {
		this.cardsToSelect = cardsToSelect;
	}

	public int getMode() {
		return mode;
	}

	/**
	 * Reached through the dump action of an enabled card button; it registers the card on the
	 * shared GameField and always reports the click as handled.
	 */
	public Boolean cardSelected(GameFieldCard card) {
		if (!mandatory)
			choiceButton.setEnabled(true);
		gf.registerSelectedCard(card);
		return true;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public ExtCardPackDialog(GameField gf, int owner, int type) {
		super();
		this.gf = gf;
		this.owner = owner;
		this.type = type;
		init();
	}

	public void init() {
		this.getContentPane().setLayout(null);
		cardsPanel.setLayout(null);
		int w;
		int h;
		if (this.owner == 0) {
			w = UIConstants.PlayerDumpVoidPanelLength;
			h = UIConstants.PlayerDumpVoidPanelHeight;
			switch (type) {
			case 1:
				this.setTitle("Свалка " + Messages.PLAYER_S);
				break;
			case 2:
				this.setTitle("Зона пустоты " + Messages.PLAYER_S);
				break;
			case 3:
				this.setTitle("Карты из колоды " + Messages.PLAYER_S);
				break;
			}
			this.setSize(w, h);
			this.setLocation(UIConstants.PlayerDumpVoidPanelX, UIConstants.PlayerDumpVoidPanelY);
		} else {
			switch (type) {
			case 1:
				this.setTitle("Свалка ");
				break;
			case 2:
				this.setTitle("Зона пустоты ");
				break;
			case 3:
				this.setTitle("Карты из колоды ");
				break;
			}
			w = UIConstants.EnemyDumpVoidPanelLength;
			h = UIConstants.EnemyDumpVoidPanelHeight;
			this.setSize(w, h);
			this.setLocation(UIConstants.EnemyDumpVoidPanelX, UIConstants.EnemyDumpVoidPanelY);
		}
		choiceButton.setSize(90, 30);
		choiceButton.setLocation(5, h - 65);
		choiceButton.setText("Выбрать");
		// drawDialog sets the button again from the current mode, so this state lasts only until
		// the first draw.
		if (mode == MODE_SHOW)
			choiceButton.setEnabled(false);
		else
			choiceButton.setEnabled(true);
		//Init close button
		closeButton.setSize(90, 30);
		closeButton.setLocation(w - 105, h - 65);
		closeButton.setText("Отменить");
		//Add components
		this.getContentPane().add(choiceButton);
		this.getContentPane().add(closeButton);
		this.getContentPane().add(cardsScroll);
		cardsPanel.setLocation(0, 15);
		cardsScroll.setBorder(null);
		cardsScroll.getViewport().setView(cardsPanel);
		// Modal, so setVisible(true) on this dialog blocks the calling thread until the dialog is
		// hidden.
		this.setModal(true);
		this.setLayout(null);
		this.setResizable(false);
		cardsScroll.setSize(w - 9, h - 70);
		cardsScroll.setLocation(1, 1);
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				doClose();
			}
		});
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doClose();
			}
		});
		choiceButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The network write and the event run on a new thread, so the Swing event thread
				// is not held while they work; gf's selection is read once for the network and
				// once again for the event.
				Runnable runnable = new Runnable() {
					public void run() {
						if (GameNetworker.isNetworkGame()) {
							GameNetworker.getNetworker().writeData("PHS#CARDS_SELECTED");
							GameNetworker.writeCards(gf.getSelectedCards());

						}
						gf.fireGameFieldEvent(new GFEvent(6, gf
								.getSelectedCards()));
					}
				};
				new Thread(runnable).start();
			}
		});
	}

	/**
	 * In MODE_SELECT this sends the same network marker as the choice button but fires a GFEvent
	 * of type 10 with no cards instead of type 6; the dialog is hidden in every mode.
	 */
	private void doClose() {
		if (commandDialogVisible) {
			Phaser.getInstance().getGameField().showCommandDialog();
		}
		Logger.debug("{}     SENDING CARDS SELECTED FROM EXT PACK!", this);
		if (mode == MODE_SELECT) {
			Runnable runnable = new Runnable() {
				public void run() {
					if (GameNetworker.isNetworkGame()) {
						GameNetworker.getNetworker().writeData("PHS#CARDS_SELECTED");
					}
					gf.fireGameFieldEvent(new GFEvent(10, null));
				}
			};
			new Thread(runnable).start();
		}
		this.hideDialog();
	}

	public void drawDialog() {

		cardsPanel.removeAll();
		Vector cards = null;
		int cardX = 0;
		if (owner == 0) {
			switch (type) {
			case 1:
				cards = GameEventServer.getInstance().getPlayerDump().getCards();
				break;
			case 2:
				cards = GameEventServer.getInstance().getPlayerVoid().getCards();
				break;
			case 3:
				// For the deck kind, cardsToDraw takes the place of the real deck; it starts as an
				// empty vector, so the deck itself is shown only after setCardsToDraw(null), and
				// an empty vector shows no cards.
				if (cardsToDraw == null)
					cards = GameEventServer.getInstance().getPlayerDeck().getCards();
				else
					cards = cardsToDraw;
				break;
			}
		} else {
			switch (type) {
			case 1:
				cards = GameEventServer.getInstance().getEnemyDump().getCards();
				break;
			case 2:
				cards = GameEventServer.getInstance().getEnemyVoid().getCards();
				break;
			case 3:
				if (cardsToDraw == null)
					cards = GameEventServer.getInstance().getEnemyDeck().getCards();
				else
					cards = cardsToDraw;
				break;
			}
		}

		Iterator i = cards.iterator();
		GameFieldCard gfc;
		while (i.hasNext()) {
			Card c = (Card) i.next();
			gfc = new GameFieldCard(c);
			gfc.setAct(new GameFieldCardDumpAction(gfc, this));
			// Cards not in cardsToSelect sit at y 1 and are disabled, while selectable ones drop
			// to y 20 and stay enabled. x is the card's index times CardHeight plus one, so the
			// third card goes to 2 * (CardHeight + 1).
			if (!cardsToSelect.contains(c)) {
				gfc.setSize(UIConstants.CardWidth, UIConstants.CardHeight);
				gfc.setLocation(cardX++ * (UIConstants.CardHeight + 1), 1);
				gfc.setEnabled(false);
			} else {
				gfc.setSize(UIConstants.CardWidth, UIConstants.CardHeight);
				gfc.setLocation(cardX++ * (UIConstants.CardHeight + 1), 20);
				gfc.setEnabled(true);
			}
			cardsPanel.add(gfc);
		}
		// The width grows with the card count at the same step as the x positions, so the scroll
		// pane can reach the last card.
		cardsPanel.setPreferredSize(new Dimension((UIConstants.CardHeight + 1) * cards.size(),
				UIConstants.CardWidth + 32));
		cardsPanel.revalidate();
		cardsPanel.repaint();
		this.setVisible(true);
		if (mode == MODE_SHOW) {
			choiceButton.setEnabled(false);
		} else if (mode == MODE_SELECT) {
			choiceButton.setEnabled(true);
		}
	}

	public void hideDialog() {
		this.setVisible(false);
	}

	/**
	 * Redraws the pack with all cards disabled and enables the choice button.
	 * The arguments are not used.
	 */
	public void getFromDialog(Vector<Card> cards, int count, Boolean doRemove) {

		cardsPanel.removeAll();
		Vector cards2 = null;
		int cardX = 0;
		if (this.owner == 0) {
			switch (type) {
			case 1:
				cards2 = GameEventServer.getInstance().getPlayerDump().getCards();
				break;
			case 2:
				cards2 = GameEventServer.getInstance().getPlayerVoid().getCards();
				break;
			case 3:
				if (cardsToDraw == null)
					cards2 = GameEventServer.getInstance().getPlayerDeck().getCards();
				else
					cards2 = cardsToDraw;
				break;
			}
		} else {
			switch (type) {
			case 1:
				cards2 = GameEventServer.getInstance().getEnemyDump().getCards();
				break;
			case 2:
				cards2 = GameEventServer.getInstance().getEnemyVoid().getCards();
				break;
			case 3:
				if (cardsToDraw == null)
					cards2 = GameEventServer.getInstance().getEnemyDeck().getCards();
				else
					cards2 = cardsToDraw;
				break;
			}
		}

		Iterator i = cards2.iterator();
		GameFieldCard gfc;
		// No dump action is attached here, so these buttons keep the standard action from the
		// GameFieldCard constructor, and every one of them is disabled.
		Boolean enabled = false;
		while (i.hasNext()) {
			Card c = (Card) i.next();
			gfc = new GameFieldCard(c);
			gfc.setSize(UIConstants.CardWidth, UIConstants.CardHeight);
			gfc.setLocation(cardX++ * (UIConstants.CardHeight + 1), 1);
			gfc.setEnabled(enabled);
			cardsPanel.add(gfc);

		}
		cardsPanel.setPreferredSize(new Dimension((UIConstants.CardHeight + 1) * cards2.size(),
				UIConstants.CardWidth + 32));
		cardsPanel.revalidate();
		cardsPanel.repaint();
		choiceButton.setEnabled(true);
	}

	@Override
	public void processGameFieldEvent(GFEvent e) {
		// Only type 6 is handled: the dialog hides when the first card selected on the game field
		// is one of cardsToSelect, and an empty selection leaves it open.
		switch (e.getType()) {
		case 6:
			Vector selectedCards = Phaser.getInstance().getGameField()
					.getSelectedCards();
			if ((selectedCards.size() > 0)) {
				if (cardsToSelect.contains(selectedCards.get(0)))
					this.hideDialog();
			}
			break;
		}
	}
}
