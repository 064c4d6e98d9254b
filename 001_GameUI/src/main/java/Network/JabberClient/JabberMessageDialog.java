/*
 * A chat window for one roster contact, with an HTML pane showing the conversation and a text
 * field below it that sends a line when Enter is pressed. Outgoing text is Base64-encoded into a
 * chat Message and sent through the client frame's singleton. Incoming Message bodies passed to
 * newMessage are Base64-decoded before they are shown. In both directions a timestamped HTML line
 * is appended to one shared StringBuffer, and the whole pane is then re-rendered from it, so that
 * buffer is the only record of the conversation shown.
 */
package Network.JabberClient;

import Logging.Logger;

import com.telrovex.ns.jabber.Message;
import com.fenlelin.util.Base64;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.text.html.HTMLEditorKit;

public class JabberMessageDialog extends JDialog {
    /**
     * The contact this dialog talks to: its JID is the window title and the destination of
     * replies, and its name labels incoming lines. createDialog tolerates null here by titling the
     * window Unknown.
     */
    private RosterInfo roster;
    /**
     * Accumulated HTML for every line shown. After each append the pane's whole text is replaced
     * with this buffer, so lines are only ever added.
     */
    private StringBuffer messagesHistory;
    
    private JEditorPane history = null;
    private JScrollPane scrollPane = null;
    private JTextField reply = null;
    private JScrollBar vertSB = null;
    
    private Insets defInset;

    public JabberMessageDialog(RosterInfo r) {
        super(BoombItJabberClientFrame.getWindow());
        
        roster = r;
        messagesHistory = new StringBuffer();
        defInset = new Insets(1, 1, 1, 1);
        // Must come after roster and defInset are set, since createDialog reads roster for the
        // title and defInset for the layout.
        createDialog();
    }
    
    public void createDialog() {
        {
            String title = "Unknown";
            if (roster != null)
                title = roster.getJid();

            setTitle(title);
            
            Container cp = getContentPane();
            cp.setLayout(new GridBagLayout());
            
            history = new JEditorPane();
            history.setEditorKit(new HTMLEditorKit());
            history.setEditable(false);
            scrollPane = new JScrollPane(history);
            vertSB = scrollPane.getVerticalScrollBar();
            reply = new JTextField();
            
            // In row 0 the history scroll pane takes all extra space (weights 1 and 1, fill BOTH),
            // while the reply field in row 1 only stretches horizontally, so resizing grows just
            // the history.
            cp.add(scrollPane, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, defInset, 0, 0));
            cp.add(reply, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, defInset, 0, 0));
            
            reply.addKeyListener(new KeyAdapter() {
                
                public void keyPressed(KeyEvent ke) {
                    // Enter sends the field's current text; any other key only edits it.
                    if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
                        sendReply();
                    }
                }
            });
        }
        setSize(350, 300);
        
        Dimension screenSize = getToolkit().getScreenSize();
        Rectangle windowSize = getBounds();

        // Centres the dialog from its set size; for example a 1920x1080 screen with the 350x300
        // size gives location (785, 390).
        setLocation((screenSize.width - windowSize.width ) /2,
                (screenSize.height -windowSize.height ) /2
        );        
    }
    
    /**
     * Builds a bracketed timestamp from the current local time without zero padding, so 9:05:03
     * prints as [9:5:3].
     */
    public String getTime() {
        Date d = new Date();
        return "[" + d.getHours() + ":" + d.getMinutes() + ":" + d.getSeconds() + "]";
    }
    
    // Message text is shown in an HTML pane, so markup characters must not be interpreted
    private static String escapeHtml(String text) {
        if (text == null)
            return null;
        // The & is replaced first so the ampersands added by &lt; and &gt; are not escaped again;
        // for example a<b&c becomes a&lt;b&amp;c.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
    
    public void sendReply() {
        String msg = reply.getText();
        
        try {
            // The body on the wire is the Base64 form of the typed text, and newMessage decodes
            // incoming bodies the same way.
            String encoded = Base64.encodeString(msg);
            
            Message message = new Message();
            message.setBody(encoded);
            message.setTo(roster.getJid());
            message.setFrom(BoombItJabberClientFrame.getInstance().getMyRoaster().getJid());
            message.setType("chat");
            
            try {
                BoombItJabberClientFrame.getInstance().getClient().send(message);
            }catch (IOException e) {
                e.printStackTrace();
                return;
            }
            
            messagesHistory.append(
                    (new StringBuilder()).append("<font face=\"Tahoma\">").append(getTime()).append(
                            "<font color=RED> me").append("</font>: ").append(escapeHtml(reply.getText())).append("<br>").toString());

            history.setText(messagesHistory.toString());
            history.setSelectionStart(history.getText().length());
            history.setSelectionEnd(history.getText().length());

            // Cleared only after a successful send and history update.
            reply.setText("");
            
        }catch (Exception e) {
            // Any other exception is only printed, and the field keeps its text because the clear
            // above is skipped.
            e.printStackTrace();
        }

    }
    
    public void newMessage(Message message) {
        try {
            // Logs the raw body while it is still encoded.
            Logger.debug("% JABBER : Incoming message is " + message.getBody(), null);
            String msg = Base64.decodeToString(message.getBody());

            // Incoming lines show the contact's name in blue, where outgoing ones show me in red;
            // the decoded text is escaped so it cannot add markup to the pane.
            messagesHistory.append(
                    "<font face=\"Tahoma\">" + getTime() + "<font color=BLUE> " + roster.getName() + "</font>: "
                            + escapeHtml(msg) + "<br>");

            history.setText(messagesHistory.toString());
            history.setSelectionStart(history.getText().length());
            history.setSelectionEnd(history.getText().length());

        }catch (NullPointerException e) {
            e.printStackTrace();
        }
        
    }

    public RosterInfo getRoster() {
        return roster;
    }

    /**
     * Changing the contact does not retitle the window, since the title is set only in
     * createDialog.
     */
    public void setRoster(RosterInfo roster) {
        this.roster = roster;
    }
    
    public void showDialog() {
        this.setVisible(true);
    }
    
    public void hideDialog() {
        this.setVisible(false);
    }
}
