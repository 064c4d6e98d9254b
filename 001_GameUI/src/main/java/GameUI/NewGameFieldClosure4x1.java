/*
 * Starts a game after the deck has been chosen, reaching the field through the
 * NewGameFieldClosure4 listener. In an AI game the field starts at once. In a network game each
 * side sets its own begin flag in GameSettings. The first side to arrive waits for the other's
 * flag, with a helper thread handling the networker handshake and status bar. A path that gets
 * through calls startGame and then runs Phaser.doPhases on a new thread.
 */
package GameUI;

import DralaVik.GameSettings;
import DralaVik.GameType;

import Logging.Logger;
import Logging.Messages;

import Network.GameNetworker;

import ValbeNia.Phaser;

import java.util.Date;

import javax.swing.JOptionPane;

/**
 * Starts a local or network game and runs the phases.
 */
class NewGameFieldClosure4x1 implements Runnable
{
	final NewGameFieldClosure4 listener;
	
	NewGameFieldClosure4x1(final NewGameFieldClosure4 listener) {
		super();
		this.listener = listener;
	}
	
	@Override
	public void run() {
		if (GameSettings.gameType == GameType.AI_GAME) {
			Logger.debug("Starting Phaser" + new Date(), this);
			
			// Phases run on their own thread, so run() returns right after startGame.
			listener.gameField.startGame();
			final Runnable task = new Runnable() {

				public void run() {
					Phaser.getInstance().doPhases();
				}
			};
			new Thread(task).start();
		}
		else {
			if (!GameNetworker.isServer()) {
				if (!GameSettings.networkStarted) {
					JOptionPane.showMessageDialog(null,
							"Нет соединения!");
				}
				else {
					// Marks the client as begun. If the server already began, this call does
					// nothing more.
					GameSettings.clientGameBegin = true;
					if (!GameSettings.serverGameBegin) {
						listener.gameField.startBar();
						listener.gameField.getStatus().setText(
								Messages.ENEMY + " выбирает колоду");
						// The helper disables the start and options menus, waits for the server's
						// start, updates the status, stops the bar and then answers with
						// sendGameStart.
						final Runnable task = new Runnable() {

							public void run() {
								listener.gameField.startItem.setEnabled(false);
								listener.gameField.optionMenu.setEnabled(false);
								GameNetworker.waitServerGameStart();
								listener.gameField.getStatus().setText(
										"Игра начинается!");
								listener.gameField.stopBar();
								GameNetworker.sendGameStart();
							}
						};
						new Thread(task).start();

						// Polls every 50 ms. The loop ends only when another thread sets
						// serverGameBegin. An interrupt re-enables the menus, prints the trace and
						// checks the flag again.
						while (!GameSettings.serverGameBegin) {
							try {
								Thread.currentThread().sleep(50);
							}
							catch (final InterruptedException x) {
								listener.gameField.startItem.setEnabled(true);
								listener.gameField.optionMenu.setEnabled(true);
								x.printStackTrace();
							}
						}
						listener.gameField.startGame();

						final Runnable task1 = new Runnable() {

							public void run() {
								Phaser.getInstance().doPhases();
							}
						};
						new Thread(task1).start();
					}
				}
			}
			else if (GameNetworker.isServer()) {

				if (!GameSettings.networkStarted) {
					JOptionPane.showMessageDialog(null,
							"Нет соединения!");
				}
				else {
					// The server sends its start immediately, then waits for the client's flag in
					// the same polling pattern.
					GameSettings.serverGameBegin = true;
					if (!GameSettings.clientGameBegin) {
						GameNetworker.sendGameStart();
						listener.gameField.startBar();
						listener.gameField.getStatus().setText(
								"Игра начинается!");
						final Runnable task = new Runnable() {

							public void run() {
								listener.gameField.startItem.setEnabled(false);
								listener.gameField.optionMenu.setEnabled(false);
								GameNetworker.waitClientGameStart();
								listener.gameField.getStatus().setText(
										"Игра начинается!");
								listener.gameField.stopBar();
							}
						};
						new Thread(task).start();
						while (!GameSettings.clientGameBegin) {
							try {
								Thread.currentThread().sleep(50);
							}
							catch (final InterruptedException x) {
								listener.gameField.startItem.setEnabled(true);
								listener.gameField.optionMenu.setEnabled(true);
								x.printStackTrace();
							}
						}
						listener.gameField.startGame();
						final Runnable task1 = new Runnable() {

							public void run() {
								Phaser.getInstance().doPhases();
							}
						};
						new Thread(task1).start();
					}
				}
			}
		}
	}
}
