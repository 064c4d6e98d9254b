/*
 * Networker that carries game lines as commands over the Jabber client held by
 * BoombItJabberClientFrame, addressed to the current opponent. Incoming traffic mixes game data
 * with system commands: version checks (VER#), invitation requests, confirmations and rejections.
 * readData keeps pulling commands while isSystemCommand handles them and returns the text of the
 * first other command. Handling an invitation sets the frame's opponent, inviter flag, presence
 * and online state. It also enables or disables the start menu item and rewrites the player and
 * enemy name prefixes in Messages. closeNetworker disconnects, resets presence, disables start and
 * clears the opponent.
 */
package Network;

import DralaVik.GameSettings;

import GameUI.NewGameField;

import Logging.Logger;
import Logging.Messages;

import Network.JabberClient.BoombItJabberClientFrame;
import Network.JabberClient.RosterInfo;

import ValbeNia.Phaser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JOptionPane;

public class JabberNetworker extends Networker {

    public JabberNetworker() {
        this(ClientTypeEnum.JABBER);
    }

    public JabberNetworker(ClientTypeEnum cte) {
        super(cte);
    }

    @Override
    public void initNetworker() throws IOException {
        // The client connects only when it exists and is not yet connected. Without a client
        // nothing happens.
        if (BoombItJabberClientFrame.getInstance().getClient() != null) {
            if (!BoombItJabberClientFrame.getInstance().getClient().getConnected()) {
                BoombItJabberClientFrame.getInstance().getClient().connect();
            }
        }
    }

    @Override
    public void closeNetworker() {
        if (BoombItJabberClientFrame.getInstance().getClient() != null) {
            if (BoombItJabberClientFrame.getInstance().getClient().getConnected()) {
                BoombItJabberClientFrame.getInstance().getClient().disconnect();
            }
        }
        // Presence, the start item and the opponent are reset even when no client exists.
        BoombItJabberClientFrame.getInstance().changeMyPresence(1);
        Phaser.getInstance().getGameField().getStartMenuItem().setEnabled(false);
        BoombItJabberClientFrame.getInstance().setOpponent(null);
    }

    @Override
    public void writeData(String data) {
        Logger.debug("[JABBER NETWORKER] Sending " + data, this);
        // Without an opponent the line is not sent and an error dialog is shown instead.
        if (BoombItJabberClientFrame.getInstance().getOpponent() == null) {
            BoombItJabberClientFrame.showError("ERROR!", "NO OPPONENT!");
        } else {
            BoombItJabberClientFrame.getInstance().getClient().sendCommand(BoombItJabberClientFrame.getInstance().getOpponent(), data);
        }

    }

    /**
     * This reads one command and acts on it only if it is a system command. Any other command is
     * logged and dropped.
     */
    public void readSystemData() {
        HashMap<RosterInfo, String> commandMap = BoombItJabberClientFrame.getInstance().getClient().readCommand();
        isSystemCommand(commandMap);
    }

    @Override
    public String readData() {

        HashMap<RosterInfo, String> commandMap = BoombItJabberClientFrame.getInstance().getClient().readCommand();

        Logger.debug("[JABBER NETWORKER] Received command " + commandMap, this);

        // One call may handle several invitations or version messages before returning game data.
        while(isSystemCommand(commandMap)) {
            commandMap = BoombItJabberClientFrame.getInstance().getClient().readCommand();
        }

        Vector<RosterInfo> keys = new Vector<RosterInfo>();
        keys.addAll(commandMap.keySet());

        // If the map holds several senders, only the first key in its key-set order is used.
        return commandMap.get(keys.get(0));
    }

    public boolean isSystemCommand(HashMap<RosterInfo, String> commMap) {
        boolean proceed = false;
        Vector<RosterInfo> keys = new Vector<RosterInfo>();
        keys.addAll(commMap.keySet());
        String command = commMap.get(keys.get(0));

        Logger.debug("[JABBER NETWORKER] Is system command " + command, this);

        // VER#OK and VER#REFUSED are excluded here and match no later branch. isSystemCommand
        // therefore returns false for them, and readData hands them back as ordinary data.
        if (command.contains("VER#") && !command.equals("VER#REFUSED") && !command.equals("VER#OK")) {
            Logger.debug("[JABBER NETWORKER] Threat version command.", this);
            // проверить версию
            if (command.substring(4).equals(GameNetworker.version)) {
                writeData("VER#OK");
                GameSettings.networkStarted = true;
            } else {
                // The refusal is sent through the networker registered in GameNetworker, not
                // through this instance.
                GameNetworker.getNetworker().writeData("VER#REFUSED");
                JOptionPane.showMessageDialog(NewGameField.getInstance(), "Версия сервера отличается от версии клиента \nСоединение невозможно.");
            }
            proceed = true;
        } else if (command.contains("#INV_REQUEST")) {
            // Presence is changed before the modal dialog, and the dialog blocks this reading
            // thread until answered.
            BoombItJabberClientFrame.getInstance().changeMyPresence(7);
            int selectedOption = JOptionPane.showConfirmDialog(BoombItJabberClientFrame.getWindow(), keys.get(0).getName() + " приглашает сыграть. Принимаете приглашение?", "Приглашение", JOptionPane.YES_NO_OPTION);
            // Accepting records the sender as opponent and clears the inviter flag, so
            // GameNetworker.isServer is false on this side. It also fills Messages with both
            // roster names. Declining replies with a reject and restores the generic prefixes.
            if (selectedOption == JOptionPane.YES_OPTION) {
                BoombItJabberClientFrame.getInstance().getClient().sendCommand(keys.get(0), "JAB#INV_CONFIRM");
                BoombItJabberClientFrame.getInstance().setOpponent(keys.get(0));
                BoombItJabberClientFrame.getInstance().setAsInviter(false);
                BoombItJabberClientFrame.getInstance().setSynchWithOpponent(true);
                BoombItJabberClientFrame.getInstance().setOnlineState(5);
                BoombItJabberClientFrame.getInstance().changeMyPresence(6);
                Phaser.getInstance().getGameField().getStartMenuItem().setEnabled(true);
                Messages.PLAYER = BoombItJabberClientFrame.getInstance().getMyRoaster().getName() + " ";
                Messages.ENEMY = BoombItJabberClientFrame.getInstance().getOpponent().getName() + " ";
                Messages.PLAYER_S = BoombItJabberClientFrame.getInstance().getMyRoaster().getName() + " ";
                Messages.ENEMY_S = BoombItJabberClientFrame.getInstance().getOpponent().getName() + " ";
            } else {
                BoombItJabberClientFrame.getInstance().getClient().sendCommand(keys.get(0), "JAB#INV_REJECT");
                BoombItJabberClientFrame.getInstance().changeMyPresence(5);
                Messages.PLAYER = "Игрок ";
                Messages.ENEMY = "Противник ";
                Messages.PLAYER_S = "игрока ";
                Messages.ENEMY_S = "противника ";
            }
            proceed = true;
        } else if (command.contains("#INV_CONFIRM")) {
            Logger.debug("[JABBER NETWORKER] Unvitation confirmed! Begin game!" + command , this);
            BoombItJabberClientFrame.getInstance().setSynchWithOpponent(true);
            Phaser.getInstance().getGameField().getStatus().setText(keys.get(0).getName() + " принял приглашение.");
            NewGameField.getInstance().stopBar();
            BoombItJabberClientFrame.getInstance().setOpponent(keys.get(0));
            BoombItJabberClientFrame.getInstance().setAsInviter(true);
            BoombItJabberClientFrame.getInstance().setOnlineState(5);
            BoombItJabberClientFrame.getInstance().changeMyPresence(6);
            Phaser.getInstance().getGameField().getStartMenuItem().setEnabled(true);
            proceed = true;
            Messages.PLAYER = BoombItJabberClientFrame.getInstance().getMyRoaster().getName() + " ";
            Messages.ENEMY = BoombItJabberClientFrame.getInstance().getOpponent().getName() + " ";
            Messages.PLAYER_S = BoombItJabberClientFrame.getInstance().getMyRoaster().getName() + " ";
            Messages.ENEMY_S = BoombItJabberClientFrame.getInstance().getOpponent().getName() + " ";
        } else if (command.contains("#INV_REJECT")) {
            Logger.debug("[JABBER NETWORKER] Unvitation refused!" + command, this);
            Phaser.getInstance().getGameField().getStatus().setText(keys.get(0).getName() + " отказался от приглашения.");
            BoombItJabberClientFrame.getInstance().changeMyPresence(5);
            Phaser.getInstance().getGameField().getStartMenuItem().setEnabled(false);
            BoombItJabberClientFrame.getInstance().setOpponent(null);
            proceed = true;
            Messages.PLAYER = "Игрок ";
            Messages.ENEMY = "Противник ";
            Messages.PLAYER_S = "игрока ";
            Messages.ENEMY_S = "противника ";
        }

        // An unrecognized command returns false, so readData treats it as game data.
        if (!proceed) {
            Logger.debug("[JABBER NETWORKER] Unrecognized command " + command, this);
        }

        return proceed;
    }

}
