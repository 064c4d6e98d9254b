/*
 * Keeps the game's Jabber contact list and shows it in a small dialog owned by the game field.
 * init first loads contacts from a text config file in the working directory, then builds the
 * dialog with its combo box, toolbar, table and popup menu, whose handlers send presence stanzas,
 * open per-contact message dialogs and remove contacts. Incoming stanzas reach threatPresence and
 * threatMessage, which change the shared roster vector behind the table model and then repaint the
 * table. The connection is created only when the user picks a non-offline state, and since most
 * widgets are static fields filled by createWindow, init must run before any window method.
 */
package Network.JabberClient;

import GameUI.NewGameField;

import Logging.Logger;

import com.telrovex.ns.jabber.IQ;
import com.telrovex.ns.jabber.Message;
import com.telrovex.ns.jabber.Presence;
import com.telrovex.ns.jabber.iq.Query;
import com.fenlelin.xml.XMLElement;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;

public class BoombItJabberClientFrame
	{

	/**
	 * Relative path, so the file lives in the process working directory; it holds one contact per
	 * line plus any other lines that getLineByContains looks up.
	 */
	final String jabberConfig = "bjabber.cfg";
	
	private BoombItJabberClient client;
	
	/**
	 * Built when the class loads, but every collection and widget stays null until init is called
	 * on it.
	 */
	private static BoombItJabberClientFrame instance = new BoombItJabberClientFrame();
	
	private static JDialog window = null;

	private static JTable rosterView = null;

	private static JComboBox onlineState = null;
	
	/**
	 * Combo index i stands for presence code i + 1 in changeMyPresence, so the six entries cover
	 * codes 1 to 6; code 7 has no entry and is only sent directly.
	 */
	private static String [] onlineStates;
	
	private static JToolBar toolbar = null;

	private static JButton connectBtn = null;
	
	private static JButton sizeBtn = null;
	
	private static JButton disconnectBtn = null;
	
	private static JButton addBtn = null;
	
	public static JPopupMenu rightClickMenu = null;
	
	private static JMenuItem sendMessageMI = null;
	
	private static JMenuItem sendInvitation = null;
	
	private static JMenuItem rosterRemoveMI = null;
	
	private static JMenuItem getClientVersionMI = null;
	
	/**
	 * Raw config lines accepted at load time; later roster changes do not update this list.
	 */
	private Vector <String> fileRosters = null;
	
	/**
	 * True while sizeBtn has shrunk the dialog to 130x88, false at the normal 250x350.
	 */
	private boolean resized;
	
	/**
	 * The same vector is handed to RosterTableModel, so a table row index is an index into this
	 * vector; code that changes it must call updateUI on rosterView afterwards.
	 */
	private Vector <RosterInfo> roster = null;
	
	/**
	 * One dialog per contact, found by JID; entries are only ever added here, so a contact's
	 * dialog is reused rather than rebuilt.
	 */
	private Vector <JabberMessageDialog> messageDialogs = null;

	private static Insets defInset;
	
	/**
	 * Set by threatPresence when a presence comes from a JID whose local part equals the client's
	 * own name; that entry is kept apart from the roster.
	 */
	private RosterInfo myRoaster = null;
	
	private RosterInfo opponent = null;
	
	private boolean asInviter;

	private boolean synchWithOpponent;
	
	/** Loads the saved contacts and builds the window. */
	public void init ()
	{
		initComponents();
		createWindow();
	}

    /**
     * Resets all state, so calling it again discards the current roster and dialogs.
     */
    private void initComponents()
    {
    	fileRosters = new Vector <String> ();
    	roster = new Vector <RosterInfo> ();
    	messageDialogs = new Vector <JabberMessageDialog> ();
    	onlineStates = new String [] {"Offline","Online","Away","Do Not Disturb","Ready to BOOOOMB!","Boombing!"};
    	defInset = new Insets(1,1,1,1);
    	resized = false;
    	synchWithOpponent = false;
    	
    	InputStream configIS = null;
    	
    	File config = null;
    	
    	config = new File(jabberConfig);
		
		try {
			// On first run an empty file is created, so the loop below reads nothing and the
			// roster starts empty.
			if (!config.exists())
			   config.createNewFile();
			
			configIS = config.toURL().openStream();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
    	
    	BufferedReader br = new BufferedReader(new InputStreamReader(configIS));
    	String line = "";
		try {
			while ((line = br.readLine()) != null)
			{
				Logger.debug("Loading roster info: " + line,this);
				// A line becomes a contact only if it contains both "boombit" and "@"; other
				// lines, such as those read with getLineByContains, are skipped.
				if (line.contains("boombit"))
				if (line.contains("@"))
				{
				     fileRosters.add(line);
				     // Only the JID is known here; show and status are filled in later when
				     // threatPresence matches a presence to this entry.
				     RosterData rosterData = new RosterData();
				     rosterData.jid = line;
				     RosterInfo el = new RosterInfo(rosterData);
				     roster.add(el);
				}
			}
			br.close();
			configIS.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
    }
    
    /**
     * Scans the whole file and keeps the last line that contains the template, so later lines win;
     * returns null if the file is missing or nothing matches.
     */
    public String getLineByContains (String template)
    {
    	String foundString = null;
    	
    	File file = new File(jabberConfig);
    	if (!file.exists()) return null;
    	
    	BufferedReader br = null;

    	try {
			String sCurrentLine;
			FileReader fr = new FileReader(jabberConfig);
			br = new BufferedReader(fr);
			while ((sCurrentLine = br.readLine()) != null) {
				if (sCurrentLine.contains(template))
					foundString = sCurrentLine;
			}
			br.close();
			fr.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
    	return foundString;
    }
    
    /**
     * Drops every line exactly equal to the argument, duplicates included, then writes the rest
     * back in order. If the file is missing, reading throws, nothing is kept and the file is then
     * created empty.
     */
    public void removeLineFromConfig (String line)
    {
    	BufferedReader br = null;
    	
    	Vector <String> content = new Vector <String> ();

    	try {
			String sCurrentLine;
			FileReader fr = new FileReader(jabberConfig);
			br = new BufferedReader(fr);
			while ((sCurrentLine = br.readLine()) != null) {
				if (!sCurrentLine.equals(line))
					content.add(sCurrentLine);
			}
			br.close();
			fr.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
		
		BufferedWriter bw = null;

		try {
			// Opened without append, so the file is truncated and ends up holding only the kept
			// lines.
			FileWriter fw = new FileWriter(jabberConfig);
			bw = new BufferedWriter(fw);
			
			for (String s : content)
			{
				bw.append(s);
				bw.newLine();
			}
			bw.close();
			fw.close();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Stores the full JID with resource; nothing checks for an existing line, so saving the same
     * contact twice writes it twice.
     */
    public void saveRosterInfo (RosterInfo ri)
    {
    	addLineToConfig(ri.getJIDwithResource());
    }
    
    public void addLineToConfig (String text)
    {
		File file = new File(jabberConfig);
		try {

			if (!file.exists()) {
				file.createNewFile();
			}

			// Append mode, so the text is added after the existing content instead of replacing
			// it.
			FileWriter fw = new FileWriter(jabberConfig,true);
			BufferedWriter bw = new BufferedWriter(fw);
			bw.append(text);
			bw.newLine();
			bw.close();
			fw.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
	public static void showError (String header, String err)
	{
		JOptionPane.showMessageDialog(NewGameField.getInstance(),
			    err,header,JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * Exact string match on getJid; if several entries match, the last one is returned; null when
	 * none do.
	 */
	public RosterInfo findRosterByJID (String jid)
	{
		RosterInfo found = null;
		for (RosterInfo el : roster)
			if (el.getJid().equals(jid))
				found = el;
		return found;
	}
	
	/**
	 * Same matching rule as findRosterByJID, applied to the open message dialogs.
	 */
	public JabberMessageDialog findDialogByJID (String jid)
	{
		JabberMessageDialog found = null;
		for (JabberMessageDialog el : messageDialogs)
			if (el.getRoster().getJid().equals(jid))
				found = el;
		return found;
	}
	
	public void setOnlineState (int state)
	{
		onlineState.setSelectedIndex(state);
	}
	
	/**
	 * Sends one presence to every roster entry. A state of -1 means "use the combo box", e.g.
	 * "Away" at index 2 gives 2 + 1 = 3 and so "away". It returns silently when there is no
	 * client, no connection or a code outside 1 to 7.
	 */
	public void changeMyPresence (int state)
	{
		Logger.debug("Changing my presence to ................ " + state,this);
		if (client == null) return;
		if (!client.getConnected()) return;
		
		Presence my = new Presence();
		my.setType("available");
		my.setFrom(BoombItJabberClient.name+"@"+BoombItJabberClient.server+"/"+BoombItJabberClient.resource);
		int selection;
		
		if (state == -1)
		   selection = onlineState.getSelectedIndex() + 1;
		else
		   selection = state;
		
		switch (selection)
		{
		case 1:
			my.setShow("offline");
			break;
		case 2:
			my.setShow("chat");
			break;
		case 3:
			my.setShow("away");
			break;
		case 4:
			my.setShow("dnd");
			break;
		case 5:
			my.setShow("ready to boomb");
			break;
		case 6:
			my.setShow("boombing");
			break;
		case 7:
			my.setShow("waiting invitation");
			break;
		default:
			return;
		}
		
		// The single Presence object is reused and only its recipient changes each time; a failed
		// send shows an error and the loop goes on to the next contact.
		for (RosterInfo ri : roster)
		{
			my.setTo(ri.getJid());
			try {
				client.send(my);
			} catch (IOException err) {
				err.printStackTrace();
				showError("Ошибка", err.getMessage());
			}
		}
	}
	
	/**
	 * Same code-to-show mapping as changeMyPresence, but sent to one contact; unlike that method
	 * it does not check client for null, so it expects a client to exist.
	 */
	public void changeMyPresenceTo(int state, RosterInfo ri) 
	{
		if (!client.getConnected())
			return;
		Presence my = new Presence();
		my.setType("available");
		my.setFrom(BoombItJabberClient.name + "@" + BoombItJabberClient.server + "/" + BoombItJabberClient.resource);
		int selection;

		if (state == -1)
			selection = onlineState.getSelectedIndex() + 1;
		else
			selection = state;

		switch (selection) {
		case 1:
			my.setShow("offline");
			break;
		case 2:
			my.setShow("chat");
			break;
		case 3:
			my.setShow("away");
			break;
		case 4:
			my.setShow("dnd");
			break;
		case 5:
			my.setShow("ready to boomb");
			break;
		case 6:
			my.setShow("boombing");
			break;
		case 7:
			my.setShow("waiting invitation");
			break;
		default:
			return;
		}

		my.setTo(ri.getJid());
		
		try {
			client.send(my);
		} catch (IOException err) {
			err.printStackTrace();
			showError("Ошибка", err.getMessage());
		}
	}
	
	/**
	 * The static window guard makes later calls do nothing, so the widgets are built only once per
	 * process.
	 */
	public void createWindow ()
	{
		if (window == null)
		{
			window = new JDialog (NewGameField.getInstance());
			window.setTitle("BoombIt Jabber");
			
			onlineState = new JComboBox(onlineStates);
			// Any state other than Offline creates and connects the client if needed; choosing
			// Offline does not disconnect, it only sends presence code 1 while still connected.
			onlineState.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					if (onlineState.getSelectedIndex() != 0)
					{
						System.out.println("Connecting to jabber server.....");
						if (client == null)
							client = new BoombItJabberClient();
						if (!client.getConnected())
							client.connect();
					}
					if ((client != null) && (client.getConnected()))
						changeMyPresence(onlineState.getSelectedIndex()+1);
				}});
		
			rosterView = new JTable (new RosterTableModel(roster));
			rosterView.setTableHeader(null);
			rosterView.setShowHorizontalLines(false);
			rosterView.setShowVerticalLines(false);
			rosterView.setRowHeight(32);
			rosterView.getColumnModel().getColumn(0).setMaxWidth(32);
			rosterView.addMouseListener(new MouseAdapter () {

				@Override
				public void mouseClicked(MouseEvent e) {
					// Left button: a single click returns, a double click opens or reuses the
					// dialog of the selected contact. Right button: menu items are enabled for the
					// selected row before the popup is shown at the mouse.
					if ((e.getModifiers()&InputEvent.BUTTON1_MASK)>0)
					{
					  if (e.getClickCount()<2) return;
					 
					  int clicked = rosterView.getSelectedRow();
					  if (clicked>-1)
					  {
						  RosterInfo active = roster.get(clicked);
						  JabberMessageDialog dialog = findDialogByJID(active.getJid());
						  if (dialog == null)
						  {
						     dialog = new JabberMessageDialog (active);
						     messageDialogs.add(dialog);
						  }
						  dialog.showDialog();
					  }
					}
					else
					if ((e.getModifiers()&InputEvent.BUTTON3_MASK)>0)
					{
						int clicked = rosterView.getSelectedRow();
						checkMenuEnabling(clicked);
						rightClickMenu.show(rosterView,
								e.getX(),e.getY());
					}
				}});
			
			toolbar = new JToolBar();
			toolbar.setFloatable(false);
			addBtn = new JButton ("Add Contact");
			addBtn.addMouseListener(new MouseAdapter () {

				@Override
				public void mouseClicked(MouseEvent e) {
					new JabberRosterAdder();
				}});
			toolbar.add(addBtn);
			toolbar.add(new JToolBar.Separator());
			sizeBtn = new JButton ("^");
			sizeBtn.setBorderPainted (true);
			// Toggles between the shrunk 130x88 size and the normal 250x350, keeping resized and
			// the arrow label in step.
			sizeBtn.addMouseListener(new MouseAdapter () {

				@Override
				public void mouseClicked(MouseEvent e) {
					if (!resized)
					{
						window.setSize(130,88);
						sizeBtn.setText("v");
						resized = true;
					}
					else
					{
						window.setSize(250,350);
						sizeBtn.setText("^");
						resized = false;
					}
				}});
			toolbar.add(sizeBtn);
			
			Container contentPane = window.getContentPane();
			// Grid rows: toolbar at 0, table at 1, combo at 2; only the table row has weighty 1.0,
			// so it takes all extra height.
			contentPane.setLayout (new GridBagLayout());
		    contentPane.add(new JScrollPane(rosterView),
		    new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
		            GridBagConstraints.NORTH, GridBagConstraints.BOTH, defInset,
		            0, 0));
		    contentPane.add(onlineState,new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
		            GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, defInset,
		            0, 0));
		    contentPane.add(toolbar,new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
		            GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, defInset,
		            0, 0));
		    
		    window.addWindowListener(new WindowAdapter () {

			@Override
			public void windowClosing(WindowEvent e) {
			}});
		    
		    createRightClickPopupMenu();
		    
		    // The size must be set before reading the bounds for centering; e.g. on a 1920x1080
		    // screen a 250x350 dialog lands at (835, 365).
		    window.setSize(250,350);
		    Dimension dArea = window.getToolkit().getScreenSize();
		    Rectangle dForm = window.getBounds();
		    window.setLocation((dArea.width - dForm.width)/2, (dArea.height - dForm.height)/2);
		    window.setVisible(true);
		    // Closing the dialog does nothing, so it disappears only through hideFrame.
		    window.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		    window.setFocusable(false);
		}
	}
	
	/**
	 * Later rules override earlier ones. Show 3 or 4 disables message and invite; a status other
	 * than 5 disables message, invite and version; the last step sets invite from show == 5 alone.
	 * E.g. status 4, show 5 leaves message and version off but invite on.
	 */
	private void checkMenuEnabling (int selectedRow)
	{
		if (selectedRow < 0)
		{
			sendMessageMI.setEnabled(false);
			sendInvitation.setEnabled(false);
			getClientVersionMI.setEnabled(false);
			return;
		}
		RosterInfo ri = roster.get(selectedRow);
		sendMessageMI.setEnabled(true);
		sendInvitation.setEnabled(true);
		getClientVersionMI.setEnabled(true);
		
		if ((ri.getShow() == 3) || (ri.getShow() == 4))
		{
			sendMessageMI.setEnabled(false);
		    sendInvitation.setEnabled(false);
		}
		if (ri.getStatus()!=5)
		{
			sendMessageMI.setEnabled(false);
			sendInvitation.setEnabled(false);
			getClientVersionMI.setEnabled(false);
		}
		if (ri.getShow() != 5)
			sendInvitation.setEnabled(false);
		else
			sendInvitation.setEnabled(true);
	}
	
	private void createRightClickPopupMenu ()
	{
		rightClickMenu = new JPopupMenu ();
	
		sendMessageMI = new JMenuItem ("Send Message...");
		sendMessageMI.addActionListener(new ActionListener () {

		public void actionPerformed(ActionEvent e) {
			int clicked = rosterView.getSelectedRow();
			if (clicked>-1)
			{
				RosterInfo active = roster.get(clicked);
				JabberMessageDialog dialog = findDialogByJID(active.getJid());
				if (dialog == null)
				{
				   dialog = new JabberMessageDialog (active);
				   messageDialogs.add(dialog);
				}
				dialog.showDialog();
			}
		}});
		rightClickMenu.add (sendMessageMI);
		
		// Announces code 7 ("waiting invitation") to all contacts before the client sends the
		// invitation to the chosen one.
		sendInvitation = new JMenuItem ("Send game invitation...",RosterInfo.readyBoombIMG);
		sendInvitation.addActionListener(new ActionListener () {

			public void actionPerformed(ActionEvent e) {
				int clicked = rosterView.getSelectedRow();
				
				RosterInfo ri = roster.get(clicked);

				changeMyPresence(7);
				client.sendInvitation(ri);
			}});
		rightClickMenu.add (sendInvitation);
		
		getClientVersionMI = new JMenuItem ("Get client version...");
		getClientVersionMI.addActionListener(new ActionListener () {

			public void actionPerformed(ActionEvent e) {
				rosterView.getSelectedRow();
			}});
		rightClickMenu.add (getClientVersionMI);
		
		rosterRemoveMI = new JMenuItem ("Remove...");
		rosterRemoveMI.addActionListener(new ActionListener () {

			public void actionPerformed(ActionEvent e) {
				// The selected row indexes roster directly; removal goes through unsubscribe,
				// which also updates the table.
				int clicked = rosterView.getSelectedRow();
				if (clicked > -1)
				   unsubscribe(((RosterInfo)roster.get(clicked)).getJid());
			}});
		
		rightClickMenu.addSeparator();
		rightClickMenu.add (rosterRemoveMI);
	}

	/**
	 * The presence is compared with each entry in turn; the first match is updated and the loop
	 * stops. When updateInfo reports a change, our current state is sent back to that contact
	 * only.
	 */
	public void threatPresence (Presence presence)
	{
		Logger.debug("Threating presence of " + presence,this);
		
		boolean created = true;
		for (RosterInfo el : roster)
		{
			RosterInfo incoming = new RosterInfo (presence);
			if (incoming.compareTo(el))
			{
				Logger.debug("Updating info for " + el, this);
				boolean updateInfo = el.updateInfo(presence);
			    created = false;
			    if (updateInfo)
				   changeMyPresenceTo (onlineState.getSelectedIndex()+1,el);
				break;
			}
		}
		// No match: a JID without "@" is ignored, our own JID becomes myRoaster, and anyone else
		// is added only if the presence type is set and is not "unsubscribe"; a null type adds
		// nobody.
		if (created)
		{
			RosterInfo newroster = new RosterInfo(presence);
			
			if (newroster.getJid().contains("@"))
			{
				
			if (newroster.getJid().substring(0,newroster.getJid().indexOf("@")).equals(BoombItJabberClient.name))
			    myRoaster = newroster;
			else
			{
				if ((presence.getType() != null) && 
						(!presence.getType().equals("unsubscribe")))
				{
				// A subscribe request goes to both the bare and the full JID, then the contact is
				// added and told our current state.
				Presence subscribe = new Presence ();
				subscribe.setTo(newroster.getJIDwithoutResource());
				subscribe.setType("subscribe");
				
				Presence subscribe2 = new Presence ();
				subscribe2.setTo(newroster.getJIDwithResource());
				subscribe2.setType("subscribe");
				
				try {
					client.send(subscribe);
					client.send(subscribe2);
				} catch (IOException e) {
					showError ("Ошибка", e.getMessage());
				}
				
				newroster.updateInfo(presence);
				Logger.debug("Adding roster " + newroster,this);
			    roster.add(newroster);
				changeMyPresenceTo(onlineState.getSelectedIndex()+1,newroster);
				}
			}
			}
		}
		rosterView.updateUI();
	}
	
	public void setGameOn()
	{
		changeMyPresence(7);
	}
	
	/**
	 * Appends without checking for duplicates and repaints the table.
	 */
	public void addRoster (RosterInfo ri)
	{
		roster.add(ri);
		rosterView.updateUI();
	}
	
	/**
	 * Sends an unsubscribe presence, then a roster "set" IQ with subscription "remove", then drops
	 * the entry locally. Send errors are shown but the local removal still happens, and the config
	 * file is not changed.
	 */
	public void unsubscribe (String jid)
	{
		RosterInfo info = findRosterByJID(jid);
		if (info == null) return;
		
		String rostAddr = info.getJid();

		Presence subscribe3 = new Presence ();
		subscribe3.setTo(rostAddr);
		subscribe3.setType("unsubscribe");
		
		try {
			client.send(subscribe3);
		} catch (IOException e1) {
			showError ("Ошибка", e1.getMessage());
		}
		
		IQ unsubscribe2 = new IQ ();
		unsubscribe2.setType("set");
		Query q = new Query ();
		q.setAttribute("xmlns","jabber:iq:roster");
		unsubscribe2.addChild(q);
		
		XMLElement item = new XMLElement ("item");
		item.setAttribute("jid",rostAddr);
		item.setAttribute("name",info.getName());
		item.setAttribute("subscription","remove");
		q.addChild(item);
		
		try {
			client.send(unsubscribe2);
		} catch (IOException e) {
			showError ("Ошибка", e.getMessage());
		}
		
		roster.remove(findRosterByJID(jid));
		
		rosterView.updateUI();
	}
	
	/**
	 * The sender is looked up by the full "from" value. An unknown sender gets a temporary entry
	 * with status and show 5 that is not added to the roster, so only its dialog keeps it.
	 */
	public void threatMessage (Message message)
	{
		RosterInfo ri = findRosterByJID (message.getFrom());
		if (ri == null)
		{
			RosterData rd = new RosterData();
			rd.jid = message.getFrom();
			ri = new RosterInfo(rd);
			ri.setStatus(5);
			ri.setShow(5);
		}
		if (ri != null)
		{
			JabberMessageDialog dialog = findDialogByJID(ri.getJid());
			if (dialog != null)
			{
				dialog.newMessage (message);
				dialog.showDialog();
			}
			else
			{
				dialog = new JabberMessageDialog (ri);
				messageDialogs.add(dialog);
				dialog.newMessage(message);
				dialog.showDialog();
			}
		}
	}
	
	public static BoombItJabberClientFrame getInstance ()
	{
		return instance;
	}
	
	public void showFrame ()
	{
	    window.setVisible(true);
	}
	
	/**
	 * Moves the dialog horizontally to x and keeps its current vertical position.
	 */
	public void showFrame (int x)
	{
	    window.setLocation(x, (int) window.getLocation().getY());
	    window.setVisible(true);
	}
	
	public void hideFrame ()
	{
		window.setVisible(false);
	}

	public BoombItJabberClient getClient() {
		return client;
	}

	/**
	 * Replaces the connection that every send method in this class uses.
	 */
	public void setClient(BoombItJabberClient client) {
		this.client = client;
	}

	public static JDialog getWindow() {
		return window;
	}

	public static void setWindow(JDialog window) {
		BoombItJabberClientFrame.window = window;
	}

	public RosterInfo getMyRoaster() {
		return myRoaster;
	}

	public void setMyRoaster(RosterInfo myRoaster) {
		this.myRoaster = myRoaster;
	}

	public RosterInfo getOpponent() {
		return opponent;
	}

	public void setOpponent(RosterInfo opponent) {
		this.opponent = opponent;
	}

	public boolean isAsInviter() {
		return asInviter;
	}

	public void setAsInviter(boolean asInviter) {
		this.asInviter = asInviter;
	}

	public boolean isSynchWithOpponent() {
		return synchWithOpponent;
	}

	public void setSynchWithOpponent(boolean synchWithOpponent) {
		this.synchWithOpponent = synchWithOpponent;
	}

	public Vector<String> getFileRosters() {
		return fileRosters;
	}

	public void setFileRosters(Vector<String> fileRosters) {
		this.fileRosters = fileRosters;
	}

	}
