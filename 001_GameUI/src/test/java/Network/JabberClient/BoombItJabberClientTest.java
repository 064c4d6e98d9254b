package Network.JabberClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import DralaVik.GameSettings;

import GameUI.NewGameField;

import Network.GameNetworker;
import Network.JabberNetworker;

import com.telrovex.ns.jabber.Presence;

import ValbeNia.Phaser;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Two BoombIt clients (this JVM as player1, a JabberPeer JVM as player2) on the local Prosody
 * (001_GameUI/prosody/start.sh: 127.0.0.1:5222, users player1/pass1 and player2/pass2).
 */
public class BoombItJabberClientTest {
    /**
     * Full JIDs with resource; the invitation test compares the opponent by its bare JID instead.
     */
    static final String ME = "player1@localhost/boombit", PEER = "player2@localhost/boombit";
    static final BoombItJabberClientFrame frame = BoombItJabberClientFrame.getInstance();
    /**
     * Filled by the reader thread from the peer's merged stdout and stderr; tell drains it.
     */
    static final BlockingQueue<String> peerLines = new LinkedBlockingQueue<String>();
    static Process peer;
    static PrintStream toPeer;
    /**
     * Records whether bjabber.cfg existed before the run, so stopBoth deletes it only when the run
     * created it.
     */
    static boolean hadConfig;

    /** Logs in the way the frame does when a state is chosen ("Ready to BOOOOMB!"). */
    static void login(String user, String pass) throws Exception {
        // The return value is unused; the call makes sure the phaser exists before the field is
        // initialised.
        Phaser.getInstance();
        NewGameField.getInstance().init();
        BoombItJabberClient.name = user;
        BoombItJabberClient.password = pass;
        BoombItJabberClient.server = "localhost";
        GameNetworker.setNetworker(new JabberNetworker());
        // The frame is set up and switched to the ready state on the Swing event thread, and
        // invokeAndWait blocks until that is done.
        SwingUtilities.invokeAndWait(() -> {
            frame.init();
            frame.setOnlineState(4);
        });
        // The login completes asynchronously, so the method waits until the roster has arrived.
        waitFor(() -> frame.getMyRoaster() != null);
    }

    /**
     * The line the peer's burst is expected to produce for index i, e.g. command(3) is "CRD#3|<&>
     * карта 3". The comparison therefore also covers <, &, > and non-Latin text arriving
     * unchanged.
     */
    static String command(int i) {
        return "CRD#" + i + "|<&> карта " + i;
    }

    /**
     * Polls up to 200 times at 100 ms, about 20 s, then asserts once more, so a condition that
     * never comes true fails the test instead of hanging it.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
            Thread.sleep(100);
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Lines with other prefixes, such as log output, are skipped. Each poll waits up to 20 s, and
     * a null from a timeout ends the loop with an AssertionError.
     */
    static String tell(String line, String expected) throws InterruptedException {
        toPeer.println(line);
        toPeer.flush();
        for (String got; (got = peerLines.poll(20, TimeUnit.SECONDS)) != null; )
            if (got.startsWith(expected))
                return got;
        throw new AssertionError("peer did not answer " + expected + " to " + line);
    }

    @BeforeClass
    public static void startBoth() throws Exception {
        // Probes the port and closes the socket at once.
        try (Socket s = new Socket("127.0.0.1", 5222)) {
        } catch (Exception e) {
            // A closed port marks every test as skipped rather than failed.
            Assume.assumeNoException("no local Prosody (run 001_GameUI/prosody/start.sh)", e);
        }
        hadConfig = new File("bjabber.cfg").exists();
        // The peer gets the same classpath, and its stderr is merged so that stack traces also
        // land in peerLines.
        peer = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"), JabberPeer.class.getName(), "player2", "pass2")
                .redirectErrorStream(true).start();
        // Autoflush is on, and UTF-8 matches the reader, so Cyrillic text survives both
        // directions.
        toPeer = new PrintStream(peer.getOutputStream(), true, "UTF-8");
        Thread reader = new Thread(() -> {
            try (BufferedReader r = new BufferedReader(new InputStreamReader(peer.getInputStream(), StandardCharsets.UTF_8))) {
                for (String l; (l = r.readLine()) != null; )
                    peerLines.add(l);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // A daemon thread, so a peer that never closes its output cannot keep the test JVM alive.
        reader.setDaemon(true);
        reader.start();
        login("player1", "pass1");
        // An empty line is sent, then the setup blocks until the peer reports READY.
        tell("", "READY");
    }

    @AfterClass
    public static void stopBoth() throws Exception {
        // peer is still null when the assumption skipped the class, and stopBoth runs even then.
        if (peer == null)
            return;
        // Closing the peer's input lets it finish; it gets 10 s and is then destroyed either way.
        toPeer.close();
        peer.waitFor(10, TimeUnit.SECONDS);
        peer.destroy();
        frame.getClient().disconnect();
        if (!hadConfig)
            new File("bjabber.cfg").delete();
    }

    @Test
    public void chatArrivesAtTheOtherFrame() throws Exception {
        tell("chat " + ME + " Привет, <b>сыграем</b>?", "DONE chat");
        waitFor(() -> frame.findDialogByJID(PEER) != null);
        // The dialog's first content component is a scroll pane whose view is the history editor.
        final JEditorPane history = (JEditorPane) ((JScrollPane) frame.findDialogByJID(PEER).getContentPane().getComponent(0)).getViewport().getView();
        waitFor(() -> {
            try {
                // getText can throw on a bad range while the document changes; that counts as not
                // yet there.
                return history.getDocument().getText(0, history.getDocument().getLength()).contains("Привет, <b>сыграем</b>?");
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void aContactThatGoesOfflineIsUnavailableUntilItComesBack() throws Exception {
        final int[] status = new int[2];
        SwingUtilities.invokeAndWait(() -> {
            // The peer is added to the roster only when missing, so the test does not depend on
            // the order tests run in.
            if (frame.findRosterByJID(PEER) == null)
                frame.addRoster(new RosterInfo(JabberPeer.data(PEER)));
            // back has no type, which in XMPP presence means available.
            Presence gone = new Presence(), back = new Presence();
            gone.setFrom(PEER);
            gone.setType("unavailable");
            back.setFrom(PEER);
            // Both presences are handled on the event thread, and the status is read right after
            // each one.
            frame.threatPresence(gone);
            status[0] = frame.findRosterByJID(PEER).getStatus();
            frame.threatPresence(back);
            status[1] = frame.findRosterByJID(PEER).getStatus();
        });
        assertEquals(RosterInfo.UNAVAILABLE, status[0]);
        assertEquals(RosterInfo.AVAILABLE, status[1]);
    }

    @Test
    public void burstOfCommandsArrivesInOrder() throws Exception {
        frame.setOpponent(new RosterInfo(JabberPeer.data(PEER)));
        tell("burst " + ME + " 300", "DONE burst");
        // A fresh networker reads the incoming data, and all 300 commands must come in send order.
        JabberNetworker networker = new JabberNetworker();
        for (int i = 0; i < 300; i++)
            assertEquals(command(i), networker.readData());
    }

    @Test
    public void acceptedInvitationStartsTheGameOnBothSides() throws Exception {
        invite("yes");
        // Both the opponent and the started flag are awaited, since they are set at different
        // moments.
        waitFor(() -> frame.getOpponent() != null && GameSettings.networkStarted);
        assertEquals("player2@localhost", frame.getOpponent().getJIDwithoutResource());
        assertTrue(frame.isAsInviter());
        // The peer's state reply must name player1 as its opponent, with its own game started.
        assertEquals("STATE player1@localhost true", tell("state", "STATE"));
    }

    @Test
    public void declinedInvitationLeavesNeitherSideStarted() throws Exception {
        invite("no");
        // Waits until the status line reports that the peer refused.
        waitFor(() -> Phaser.getInstance().getGameField().getStatus().getText().contains("отказался"));
        assertNull(frame.getOpponent());
        assertTrue(!GameSettings.networkStarted);
        assertEquals("STATE null false", tell("state", "STATE"));
    }

    /**
     * Clears the local opponent, the started flag and the status text, so that values from an
     * earlier test cannot satisfy the waits. It then resets the peer, sets its answer and only
     * then sends the invitation.
     */
    private void invite(String answer) throws Exception {
        frame.setOpponent(null);
        GameSettings.networkStarted = false;
        Phaser.getInstance().getGameField().getStatus().setText("...");
        tell("reset", "DONE reset");
        tell("answer " + answer, "DONE answer");
        frame.getClient().sendInvitation(new RosterInfo(JabberPeer.data(PEER)));
    }
}
