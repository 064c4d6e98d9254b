/*
 * Shows the selected cards to the viewer given by whoLook and blocks until the viewing ends. When
 * the local side views, it registers itself as a game field listener, opens the external pack view
 * and polls every 50 ms. processGameFieldEvent releases the loop on a type 6 event, unregisters
 * the actor and, in a network game, writes a confirmation to the peer. When the remote side views,
 * it shows a status and a progress bar and blocks reading that confirmation. The command dialog's
 * visibility is saved first and restored at the end.
 */
package Scenario;

import AI.AIPlayer;

import ZenteRa.Card;

import EventServer.GFEvent;
import EventServer.IGameFieldEventListener;

import GameUI.NewGameField;

import Logging.Logger;
import Logging.Messages;

import Network.GameNetworker;

import ValbeNia.Phaser;

import java.util.Vector;

public class ShowCardsActor extends AbstractSimpleActor implements
		IGameFieldEventListener {

	/**
	 * Only 0 opens the local viewer, and not in a local two-AI game. Other values act only in a
	 * network game, by waiting for the peer.
	 */
	private int whoLook;
	private Vector<Card> cards;
	private Boolean cardsSelected = false;

	public ShowCardsActor(int whoLook) {
		this.whoLook = whoLook;
	}

	@Override
	public Boolean playRole() {
		cardsSelected = false;
		super.logMe();
		cards = Phaser.getInstance().getGameField().getSelectedCards();
		// An empty selection returns false before the dialog is hidden, so the dialog is left as
		// it was.
		if (cards == null || cards.size() == 0)	return false;
		Logger.log("Показываются карты : "+cards);
		Boolean visibleFlag = Phaser.getInstance().getGameField().getCommandDialog().isVisible();
		Phaser.getInstance().getGameField().hideCommandDialog();
		if (((whoLook == 0) && (GameNetworker.isNetworkGame()))
				|| ((whoLook == 0) && (!GameNetworker.isNetworkGame()) && (!AIPlayer.getTwoAIplay()))) {
			Phaser.getInstance().getGameField().addGfEventListener(this);
			NewGameField.getInstance().setExtMode(0);
			Phaser.getInstance().getGameField().selectFromExtPack(whoLook, new Vector(), cards,
					0, false, "Карты в руке " + Messages.ENEMY_S);
			// wait until the viewer closes the card list
			while (!cardsSelected) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException m) {
					m.printStackTrace();
				}
			};
		} else {
			if (GameNetworker.isNetworkGame()) {
				Phaser.getInstance().getGameField().getStatus().setText(
						Messages.ENEMY + " смотрит карты");
				Phaser.getInstance().getGameField().startBar();
				String answer = GameNetworker.getNetworker().readData();
				// The reply is expected to match what processGameFieldEvent writes on the other
				// side; a mismatch is only logged.
				if (!answer.equals("REP#SHOWN")) {
					Logger.debug("SOMETHING WRONG!!!!!!!!!!!!!!!",this);
				};
				Phaser.getInstance().getGameField().stopBar();
				Phaser.getInstance().getGameField().getStatus().setText("...");
			}
		}
		Phaser.getInstance().getGameField().getCommandDialog().setVisible(visibleFlag);
		return true;
	}

	public void processGameFieldEvent(GFEvent e) {
		switch (e.getType()) {
		case 6:
			Phaser.getInstance().getGameField().removeGfEventListener(this);
			// Setting this flag ends the polling loop in playRole.
			cardsSelected = true;
			if (GameNetworker.isNetworkGame()) {
				GameNetworker.getNetworker().writeData("REP#SHOWN");
			}
			break;
		default:
			break;
		}
	}
}
