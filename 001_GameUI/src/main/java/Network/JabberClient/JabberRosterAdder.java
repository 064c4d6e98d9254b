/*
 * A small dialog with ID and Reason fields whose OK button turns the typed ID into a full JID and
 * records the contact locally. When the client is connected, it also sends that contact a
 * subscribe presence. The dialog and its widgets are static, so every instance shares one window;
 * createWindow builds it only while that field is null, and the constructor then shows it. Cancel
 * disposes the window and clears the field, so the next instance builds a fresh one, while OK
 * disposes it after addContact runs.
 */
package Network.JabberClient;

import GameUI.NewGameField;

import com.telrovex.ns.jabber.Presence;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Окно добавления нового контакта
 */
public class JabberRosterAdder  {
    private static final Insets defInset = new Insets(1, 1, 1, 1);

    /**
     * Shared by all instances; null means no window has been built yet or Cancel has discarded it.
     */
    private static JDialog window = null;
    private static JLabel nameLb = null;
    private static JTextField nameTf = null;
    private static JLabel messageLb = null;
    private static JTextField messageTf = null;
    private static JButton okBtn = null;
    private static JButton cancelBtn = null;
    
    private static int lastIqId = 0;
    
    // Constructor
    public JabberRosterAdder() {
        createWindow();
        window.setVisible(true);
    }
    
    /**
     * Добавляет новый контакт 
     */
    public void addContact() {
        Presence p;
        RosterInfo newRoster;
        String newJid, newMessage;
        
        newJid = nameTf.getText();

        newMessage = messageTf.getText();
        
        // Jid is empty
        if (newJid.length() == 0)
            return;
        
        // A bare name gets the client's static server and resource, so alice becomes
        // alice@server/resource using those values.
        if (!newJid.contains("@"))
            newJid = newJid + "@" + BoombItJabberClient.server + "/" + BoombItJabberClient.resource;
        
        // A JID that has an @ but lacks the resource gets it appended; the check is a plain
        // substring test, so any JID that contains the resource text anywhere is left as is.
        if (!newJid.contains(BoombItJabberClient.resource))
            newJid = newJid + "/" + BoombItJabberClient.resource;
        
        RosterData data = new RosterData();
        // Only the jid is filled in here; the other RosterData fields are left unset.
        data.jid = newJid;
        
        // New 'possible' roster
        newRoster = new RosterInfo(data);
                        
        p = new Presence();
        // The subscribe request goes to the bare JID, which is the form XMPP uses for presence
        // subscription.
        p.setTo(newRoster.getJIDwithoutResource());
        p.setType("subscribe");
        
        Presence p2 = new Presence();
        p2.setTo(newRoster.getJIDwithResource());
        p2.setType("subscribe");
        
        // The contact is written to the saved rosters only when its full JID is not already among
        // them, so the same ID is not saved twice; it is added to the live roster either way.
        if (!BoombItJabberClientFrame.getInstance().getFileRosters().contains(newRoster.getJIDwithResource()))
            BoombItJabberClientFrame.getInstance().saveRosterInfo(newRoster);

        BoombItJabberClientFrame.getInstance().addRoster(newRoster);
                        
        try {
            // Without a client or a connection, the contact stays added and saved locally, but no
            // request is sent and no error is shown.
            if (BoombItJabberClientFrame.getInstance().getClient() != null) {
                if (BoombItJabberClientFrame.getInstance().getClient().getConnected()) {
                    BoombItJabberClientFrame.getInstance().getClient().send(p);
                }
            }
        }catch (IOException e) {
            // A send failure is reported in an error dialog, after the contact has already been
            // added and saved.
            BoombItJabberClientFrame.showError("Ошибка", e.getMessage());
        }
    }
    
    /**
     * Создание окна
     */
    public void createWindow() {
        // Because the window is built only while the shared field is null, a second instance
        // reuses the existing dialog and its listeners.
        if (window == null) {
            window = new JDialog(NewGameField.getInstance());
            window.setTitle("Add Contact");
            
            Container cp = window.getContentPane();
            cp.setLayout(new GridBagLayout());
            
            nameLb = new JLabel("ID:");
            nameTf = new JTextField(15);
            
            messageLb = new JLabel("Reason:");
            messageTf = new JTextField(15);
            
            okBtn = new JButton("Ok");
            cancelBtn = new JButton("Cancel");
            
            cp.add(nameLb, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, defInset, 0, 0));
            cp.add(nameTf, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, defInset, 0, 0));
            cp.add(messageLb, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, defInset, 0, 0));
            cp.add(messageTf, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, defInset, 0, 0));

            cp.add(okBtn, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, defInset, 0, 0));
            // mouseClicked fires only on a mouse press and release over the button, so activating
            // it from the keyboard does not trigger these handlers.
            okBtn.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent me) {
                    addContact();
                    window.setVisible(false);
                    window.dispose();
                }
            });
            
            cp.add(cancelBtn, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, defInset, 0, 0));
            cancelBtn.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent me) {
                    window.setVisible(false);
                    window.dispose();
                    // Clearing the field lets the next createWindow call build a new dialog.
                    window = null;
                }
            });
            
            // pack must come before centring so that getBounds reports the real size.
            window.pack();
            
            // Center
            Dimension screenSize = window.getToolkit().getScreenSize();
            Rectangle windowSize = window.getBounds();

            window.setLocation((screenSize.width - windowSize.width ) /2,
                    (screenSize.height -windowSize.height ) /2
            );
        }
    }
}
