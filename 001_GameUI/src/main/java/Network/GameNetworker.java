/*
 * Static facade over the single active Networker that runs a line-based protocol on top of it and
 * decides from GameSettings whether this side acts as server. writeCards sends each card as two
 * lines, "innerId|imageName" then "damage|defendCount", and ends with CRD#END_LIST. An empty list
 * sends CRD#NO_CARDS first. readCards consumes exactly that stream. For the start handshake, one
 * side calls sendGameStart while the other blocks in waitServerGameStart or waitClientGameStart,
 * which set the matching GameSettings flag. setNetworker must be called before writeCards or
 * readCards, which use networker directly.
 */
package Network;

import ZenteRa.Card;

import DralaVik.GameSettings;
import DralaVik.GameType;

import Logging.Logger;

import Network.JabberClient.BoombItJabberClientFrame;

import ValbeNia.GameEventServer;

import java.util.Vector;

public class GameNetworker {

    /**
     * JabberNetworker compares this against the text after a peer's VER# prefix, and any
     * difference leads to VER#REFUSED.
     */
    public static final String version = "0.433";

    private static GameNetworker instance = new GameNetworker();
    private static Networker networker;

    /**
     * In a TCP game an explicit GameSettings.asServer wins, otherwise the networker's class
     * decides. In a Jabber game the inviter is server. Any other game type gives false.
     */
    public static boolean isServer() {
        boolean result = false;
        if (GameSettings.gameType == GameType.NETWORK_GAME) {
            if (GameSettings.asServer != null) {
                result = GameSettings.asServer;
            } else {
                result = networker instanceof ServerNetworker;
            }
        } else if (GameSettings.gameType == GameType.JABBER_GAME){
            Logger.debug("[GAME NETWORKER] Checking is server... My roster is  " + BoombItJabberClientFrame.getInstance().getMyRoaster(), null);
            result = BoombItJabberClientFrame.getInstance().isAsInviter();
            Logger.debug("[GAME NETWORKER] Is server=" + result + "  My roster is  " + BoombItJabberClientFrame.getInstance().getMyRoaster(), null);
        }

        return result;
    }

    public static boolean isNetworkGame() {
        return (GameSettings.gameType == GameType.NETWORK_GAME) || (GameSettings.gameType == GameType.JABBER_GAME);
    }


    public static GameNetworker getInstance() {
        return instance;
    }

    public static Networker getNetworker() {
        return networker;
    }

    public static void setNetworker(Networker networker) {
        GameNetworker.networker = networker;
    }

    public static void writeCards(Vector<Card> cardList) {
        Logger.debug("[GAME NETWORKER] Writing cards " + cardList, null);
        // An empty list produces CRD#NO_CARDS then CRD#END_LIST. Two cards produce four lines then
        // CRD#END_LIST.
        if (cardList.size() > 0) {
            for (Card crd : cardList) {
                networker.writeData(crd.getInnerId() + "|" + crd.getCardImageName());
                networker.writeData(crd.getDamage() + "|" + crd.getDefendCount());
            }
        } else {
            networker.writeData("CRD#NO_CARDS");
        }
        networker.writeData("CRD#END_LIST");
    }

    public static Vector<Card> readCards() {
        Vector<Card> cards = new Vector<Card>();
        boolean finished = false;
        while (!finished) {
            String fromNet = networker.readData();
            // A null read from a closed stream also ends the loop, returning whatever cards were
            // collected.
            if (fromNet == null || fromNet.equals("CRD#END_LIST")) {
                finished = true;
            } else if (fromNet.contains("NO_CARDS") || fromNet.contains("END")) {
                Logger.debug("%NET : No cards selected!", null);
            } else {
                Logger.debug("%NET Receiving " + fromNet, null);
                String innerId = (fromNet.substring(0, fromNet.indexOf('|')));
                String imageName = fromNet.substring(fromNet.indexOf('|') + 1);

                // The second line of each pair is read here, directly after the id line.
                String defDmgInfo = networker.readData();

                int dmg = Integer.parseInt(defDmgInfo.substring(0, defDmgInfo.indexOf('|')));
                int defs = Integer.parseInt(defDmgInfo.substring(defDmgInfo.indexOf('|')+1));

                Logger.debug("%NET : Received card damage is " + dmg, null);
                Logger.debug("%NET : Received card def is " + defs, null);
                Logger.debug("%NET : Inner ID : " + innerId, null);

                Card crd = GameEventServer.getInstance().findCardByInnerId(Integer.parseInt(innerId), imageName);
                Logger.debug("%NET : Card founded " + crd, null);
                crd.setDefendCount(defs);
                // The difference from the local damage is passed. For example, local 3 and
                // received 5 passes 2, and the flag is false. Equal values pass 0 and true.
                crd.setDamage(dmg - crd.getDamage(), true, (dmg == crd.getDamage()));
                cards.add(crd);
                Logger.debug("%NET : Card " + crd + " added!", null);

            }
        }
        return cards;
    }

    public static void waitServerGameStart() {
        String startComm;
        Logger.debug("[GAME NETWORKER] Waiting Server game start...", null);
        if (networker != null) {
            startComm = networker.readData();
            // Any other line, including null, is only logged. serverGameBegin is left unchanged
            // and nothing is retried.
            if ("GAM#START".equals(startComm)) {
                Logger.debug("[GAME NETWORKER] Server started!", null);
                GameSettings.serverGameBegin = true;
            } else {
                Logger.debug("[GAME NETWORKER] Waiting START COMMAND - receiving " + startComm, null);
            }
        }
    }

    public static void sendGameStart() {
        Logger.debug("[GAME NETWORKER] Sending game start...", null);
        if (networker != null) {
            networker.writeData("GAM#START");
        }
    }

    public static void waitClientGameStart() {
        Logger.debug("[GAME NETWORKER] Waiting Client game start...", null);
        if (networker != null) {
            // A mismatch or null leaves clientGameBegin unchanged.
            if ("GAM#START".equals(networker.readData())) {
                Logger.debug("[GAME NETWORKER] Client started!", null);
                GameSettings.clientGameBegin = true;
            }
        }
    }




}
