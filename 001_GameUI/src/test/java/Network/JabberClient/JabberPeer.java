/*
 * Plays the second player in its own JVM. It logs in the same way as the test, prints READY, then
 * handles one stdin line per command and prints "DONE " plus the command word after each, which
 * the test's tell waits for. EOF on stdin ends the loop, and System.exit ends the JVM even while
 * Swing threads are alive.
 */
package Network.JabberClient;

import static GameUI.GameWindow.all;
import static GameUI.GameWindow.whenShown;

import DralaVik.GameSettings;

import Network.JabberNetworker;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The second player of BoombItJabberClientTest, in its own JVM: logs in as args[0]/args[1]
 * and follows the test's commands on stdin (chat, burst, answer, reset, state).
 */
public class JabberPeer {

    public static void main(String[] args) throws Exception {
        final BoombItJabberClientFrame frame = BoombItJabberClientFrame.getInstance();
        BoombItJabberClientTest.login(args[0], args[1]);
        System.out.println("READY");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            // A limit of 3 keeps spaces in chat text: "chat a@b/c hi there" gives "chat", "a@b/c"
            // and "hi there".
            final String[] w = line.split(" ", 3);
            if (w[0].equals("chat")) {
                SwingUtilities.invokeAndWait(() -> {
                    // Fills every text field of a new dialog for that JID with the text and sends
                    // it, all on the event thread.
                    JabberMessageDialog dialog = new JabberMessageDialog(new RosterInfo(data(w[1])));
                    for (Component c : dialog.getContentPane().getComponents())
                        if (c instanceof JTextField)
                            ((JTextField) c).setText(w[2]);
                    dialog.sendReply();
                });
            } else if (w[0].equals("burst")) {
                frame.setOpponent(new RosterInfo(data(w[1])));
                // Writes with a new networker per line, in index order, so the reader can check
                // order line by line.
                for (int i = 0; i < Integer.parseInt(w[2]); i++)
                    new JabberNetworker().writeData(BoombItJabberClientTest.command(i));
            } else if (w[0].equals("answer")) {
                // Only arms a watcher thread, so "DONE answer" is printed before the invitation
                // has even arrived.
                answer(w[1].equals("yes") ? JOptionPane.YES_OPTION : JOptionPane.NO_OPTION);
            } else if (w[0].equals("reset")) {
                frame.setOpponent(null);
                GameSettings.networkStarted = false;
            } else if (w[0].equals("state")) {
                RosterInfo o = frame.getOpponent();
                // A missing opponent prints as "null", which is why the decline test expects
                // "STATE null false".
                System.out.println("STATE " + (o == null ? null : o.getJIDwithoutResource()) + " " + GameSettings.networkStarted);
            }
            System.out.println("DONE " + w[0]);
        }
        System.exit(0);
    }

    /**
     * A roster entry holding only a jid.
     */
    static RosterData data(String jid) {
        RosterData data = new RosterData();
        data.jid = jid;
        return data;
    }

    /** Answers the next confirm dialog (the invitation) with the given option. */
    static void answer(final int option) {
        // Matches any shown dialog that holds a JOptionPane; setting the pane's value ends the
        // modal dialog with that option, as a click would.
        whenShown(w -> w instanceof JDialog && !all((JDialog) w, JOptionPane.class).isEmpty(),
                w -> all((JDialog) w, JOptionPane.class).get(0).setValue(option));
    }
}
