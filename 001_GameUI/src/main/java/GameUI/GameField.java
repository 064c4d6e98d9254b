package GameUI;

import AI.AIPlayer;

import ZenteRa.Card;
import ZenteRa.CardConstants;
import ZenteRa.CardPack;

import EventServer.CardEvent;
import EventServer.GFEvent;
import EventServer.GameEvent;
import EventServer.IGameEventListener;
import EventServer.IGameFieldEventListener;
import EventServer.PlayerActionConstants;

import DralaVik.GameSettings;
import DralaVik.GameType;

import Logging.ILogger;
import Logging.Logger;
import Logging.Messages;

import Network.GameNetworker;

import ValbeNia.ActionsStack;
import ValbeNia.DebugSetter;
import ValbeNia.GameEventServer;
import ValbeNia.Phaser;

import Scenario.Director;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Date;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneLayout;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Beyond being the frame, the class listens for game events so it can redraw one side, and listens
 * for component moves so the command dialog stays anchored to the frame.
 */
@Deprecated
public class GameField extends JFrame implements ILogger,IGameEventListener,ComponentListener{
   
	/**
	 * Static listener list that fireGameFieldEvent walks; initGf replaces it, so any listener
	 * added before that call is dropped. The copy-on-write list lets listeners be added or removed
	 * while worker threads are iterating it, without a ConcurrentModificationException.
	 */
	private static CopyOnWriteArrayList<IGameFieldEventListener> gfEventListeners;
	
		
	/**
	 * Whole log text shown in the editor pane; writeLog clears it once it passes 45000 characters.
	 */
	public StringBuffer gfLog;
	
	
	/**
	 * While true, componentMoved leaves the command dialog where it is.
	 */
	public boolean mousePressed;   
	
	/**
	 * When true, showCommandDialog does nothing; the start menu item sets it back to false.
	 */
	public boolean disposed;
	
	/**
	 * Values for selectMode. SELECT_FOR_ACTION stops a clicked affair card from being played at
	 * once, and stops drawPlayerHand and drawEnemyHand from enabling affair cards.
	 */
	public static final int SELECT_IN_PHASE=0;
	public static final int SELECT_FOR_ACTION=1;
	
	/**
	 * Static flag that reinitGf sets to true for every new field.
	 */
	public static Boolean notEndGame;
	/**
	 * Command dialog visibility saved when the frame is iconified, and restored when it is
	 * deiconified.
	 */
	private Boolean dialogState;
	/**
	 * Guards dialogState so that a second iconify event, seen while the dialog is already hidden,
	 * does not overwrite the saved value with false.
	 */
	private Boolean dialogStateChanged=false;
	
	/**
	 * Set by selectFromExtPack when it opens a pack dialog; registerSelectedCard uses it to pick
	 * the ext-pack completion branch and clears it there.
	 */
	public Boolean selectingFromExtPack;
	
	Director gfListeners;
	
	/**
	 * Tiny button whose action toggles global debug through DebugSetter and hides the command
	 * dialog.
	 */
	public JButton db=new JButton();
	/**
	 * Number of cards the current selection needs; registerSelectedCard fires completion once
	 * cardsSelected reaches it.
	 */
	private int cardsToSelect;
	/**
	 * Click counter for the current selection. The select methods and cleanSelection reset it to
	 * 0, registerSelectedCard raises it and unregisterCard lowers it.
	 */
	private int cardsSelected;
	/**
	 * Cards picked so far, in click order. The count normally matches cardsSelected, and
	 * renumberForPick relies on this order.
	 */
	private Vector<Card> selectedCards;
	/**
	 * Whether the current selection is mandatory; the select methods store it and
	 * getSelectMandatory exposes it.
	 */
	private Boolean selectMandatory;
	private String phaseName="\u0425\u043e\u0434 "+Messages.PLAYER_S;
	/**
	 * One of SELECT_IN_PHASE or SELECT_FOR_ACTION.
	 */
	private int selectMode;
	private JLabel lastLogMessage=new JLabel("Initializing....");
	
	/**
	 * Card back image loaded on first use from a path relative to the working directory, then
	 * shared by both deck buttons and the face-down enemy hand cards.
	 */
	private ImageIcon cardBackIcon;
	
	CopyOnWriteArrayList<IGameFieldEventListener> gfEventListener;
	
	/**
	 * Floating dialog that holds the command buttons. componentMoved keeps it offset from the
	 * frame, and its mode is switched between 0 and 1 by the draw and select methods.
	 */
	CommandDialog commandDialog;
	
	/**
	 * Six pack dialogs, all built in reinitGf. The second constructor argument is 0 for the player
	 * and 1 for the enemy; the third is 1 for dump, 2 for void and 3 for deck choice.
	 * selectFromExtPack picks among them by the zone type of a card.
	 */
	private ExtCardPackDialog playerDump;  
	private ExtCardPackDialog playerVoid;  
	private ExtCardPackDialog playerDeckChoice;  
	
	private ExtCardPackDialog enemyDump;   
	private ExtCardPackDialog enemyVoid;  
	private ExtCardPackDialog enemyDeckChoice;  
	
	/**
	 * Read-only editor pane, set up with an HTMLEditorKit, that shows gfLog inside jsp at the
	 * bottom of the frame.
	 */
	JEditorPane jtext;
	JScrollPane jsp;
	
	
	JLabel pn;
	
	/**
	 * Status text at the lower right; the network paths write waiting messages here while the
	 * progress bar runs.
	 */
	JLabel status;
	
    /**
     * Indeterminate progress bar, shown by startBar and hidden by stopBar during network waits.
     */
    JProgressBar bar;;
	
	/**
	 * Each hand and board panel uses a null layout and sits inside a scroll pane, so each draw
	 * method places the cards itself and sets a preferred width that the pane can scroll.
	 */
	JScrollPane jsplayerHand;JPanel playerHand;
	JPanel bigCardImagePanel;
	JPanel playerDumpPanel;
	JPanel playerVoidPanel;
	JPanel playerDeckPanel;
	JPanel playerHeroPanel;
	JPanel cdPanel;
	JScrollPane playerGamePane;JPanel playerGame;
	/**
	 * Stays null until setVisuPlayerHero runs on the event thread, which is why enablePlayerHero
	 * checks for null.
	 */
	GameFieldCard gameFieldPlayerHero;
	
	DeckSide playerDeckButton;

        JPanel enemyPhaseButtons;
	JScrollPane jsenemyHand;
	JPanel enemyHand;
	JScrollPane ehPane;
	
	JPanel enemyDumpPanel;
	JPanel enemyVoidPanel;
	JPanel enemyDeckPanel;
	JPanel enemyHeroPanel;
	
	JScrollPane enemyGamePane;JPanel enemyGame;
	GameFieldCard gameFieldEnemyHero;
	DeckSide enemyDeckButton;
	
	public JMenuItem playerDeckItem;
	public JMenuItem enemyDeckItem;
	
	JMenu optionMenu;
	JMenuItem startItem;
	
	/**
	 * Settings window that receives this frame; the options menu item shows it.
	 */
	JDialog fr;
	JPanel actionsPanel;
	JButton selectKrips;
	Boolean sel=false;
	JButton selectBombs;
	/**
	 * Disabled button used only to show a large card image; setBigImage sets the disabled icon
	 * too, so the image still appears.
	 */
	JButton bigCardImage;
	JButton endChoiceButton;
	
	/**
	 * Resets selection and log state and builds new instances of every dialog, panel and scroll
	 * pane, then calls initGf to wire and place them. The constructor calls it first so that no
	 * field it touches later is null.
	 */
	public void reinitGf()
	{
		gfLog=new StringBuffer();
		mousePressed=false;
		notEndGame=true;
		selectingFromExtPack=false;
		selectMode=0;
		cardBackIcon=null;
		// The command dialog and the six pack dialogs must exist before initGf registers them as
		// GFEvent listeners.
		commandDialog=new CommandDialog();
		playerDump=new ExtCardPackDialog(this, 0, 1);
		playerVoid=new ExtCardPackDialog(this, 0, 2);
		playerDeckChoice=new ExtCardPackDialog(this, 0, 3);
		enemyDump=new ExtCardPackDialog(this, 1, 1);
		enemyVoid=new ExtCardPackDialog(this, 1, 2);
		enemyDeckChoice=new ExtCardPackDialog(this, 1, 3);
		jtext=new JEditorPane();
		jsp=new JScrollPane(jtext);
		
		pn=new JLabel();
		
		status =new JLabel("...");
		bar=new JProgressBar();
		
		jsplayerHand=new JScrollPane();playerHand=new JPanel();
		bigCardImagePanel=new JPanel();
		playerDumpPanel=new JPanel();
		playerVoidPanel=new JPanel();
		playerDeckPanel=new JPanel();
		playerHeroPanel=new JPanel();
		cdPanel=new JPanel();
		playerGamePane=new JScrollPane();playerGame=new JPanel();
		enemyPhaseButtons=new JPanel();
		jsenemyHand=new JScrollPane();
		enemyHand=new JPanel();
		ehPane=new JScrollPane();
		
		enemyDumpPanel=new JPanel();
		enemyVoidPanel=new JPanel();
		enemyDeckPanel=new JPanel();
		enemyHeroPanel=new JPanel();
		
		enemyGamePane=new JScrollPane();enemyGame=new JPanel();
		
		// The settings frame is handed this frame as its owner.
		fr=new SettingsFrame(this);
		
		actionsPanel=new JPanel();
		sel=false;
		
		bigCardImage=new JButton();
		endChoiceButton=new JButton();
		// Must run last, because initGf registers the dialogs and adds the panels created above.
		initGf();
	}
	
	/**
	 * Builds fresh listener lists and a fresh selection vector, and registers the command dialog
	 * and then the six pack dialogs, which is the order in which fireGameFieldEvent calls them. It
	 * then hooks window events, subscribes this frame to GameEventServer and lays out both sides.
	 */
	public void initGf()
	{
		gfListeners=new Director("($Event listeners in GameField)");
		gfEventListener=new CopyOnWriteArrayList<IGameFieldEventListener>();
		// Replacing the static list drops every listener added earlier, including any added from
		// outside this class.
		gfEventListeners=new CopyOnWriteArrayList<IGameFieldEventListener>();
		selectedCards=new Vector<Card>();
		addGfEventListener(commandDialog);
		addGfEventListener(playerDump);
		addGfEventListener(playerVoid);
		addGfEventListener(playerDeckChoice);
		addGfEventListener(enemyDump);
		addGfEventListener(enemyVoid);
		addGfEventListener(enemyDeckChoice);
		
		// Closing the window closes the networker if one exists, ends the log and exits the JVM.
		// Iconify and deiconify hide and then restore the command dialog, since that dialog is a
		// separate window and would otherwise stay on screen.
		addWindowListener(new WindowAdapter(){
			@Override
			public void windowClosing(WindowEvent e)
			{
				if(GameNetworker.getNetworker()!=null) GameNetworker.getNetworker().closeNetworker();
        		Logger.endLog();
                System.exit(0);
			}
			
			@Override
			public void windowIconified(WindowEvent e)
			{
				// The first iconify records whether the dialog was visible; later iconify events
				// are ignored until deiconify clears the flag.
				if(!dialogStateChanged)
				{
					dialogState=commandDialog.isVisible();
					dialogStateChanged=true;
					Logger.debug("Hiding dialog with mode "+dialogState, this);
					commandDialog.setVisible(false);
				}		
			}
			
			@Override
			public void windowDeiconified(WindowEvent e)
			{
				Logger.debug("Showing dialog with mode "+dialogState, this);
				commandDialog.setVisible(dialogState);
				dialogStateChanged=false;
			}
		});
				
		// From here on, processGameEvent is called for game events and redraws the owner's side.
		GameEventServer.getInstance().addGameEventListener(this);
		initPlayerPanels();
		initEnemyPanels();
		
	}
	
	@Override
	public void componentHidden(ComponentEvent arg0) {
	}

	/**
	 * Обработчик перемещения окна. При перемещении главного окна
	 * перемещается еще и окно диалога команд.
	 */
	
	@Override
	public void componentMoved(ComponentEvent arg0) {

		// The frame and the command dialog are both registered as sources, so whichever one moves,
		// the dialog is put back at the UIConstants offset from the frame, shifted up 150 pixels.
		// With the frame at (100,200) and offsets (10,500), the dialog goes to (110,550), so
		// dragging the dialog alone snaps it back.
		if(!mousePressed)
		{
	
			if(arg0.getComponent().equals(commandDialog))
			{
				commandDialog.setLocation((int)(UIConstants.CommandDialogX+this.getMyX()),
						(int)(UIConstants.CommandDialogY+this.getMyY()-150));
						
			} else
			{
				if(arg0.getComponent().equals(this))
				{
				
				commandDialog.setLocation((int)(UIConstants.CommandDialogX+this.getMyX()),
						(int)(UIConstants.CommandDialogY+this.getMyY()-150));
				}
			}
		}
	}
	public void setStatus(JLabel status) {
		this.status = status;
	}

	@Override
	public void componentResized(ComponentEvent arg0) {
	}
	
	@Override
	public void componentShown(ComponentEvent arg0) {
	}
	
	public int getMyX()
	{
		return (int)getLocation().getX();
	}
	
	public int getMyY()
	{
		return (int)getLocation().getY();
	}
	
	public boolean isMousePressed() {
		return mousePressed;
	}

	public void setMousePressed(boolean mousePressed) {
		this.mousePressed = mousePressed;
	}


	/**
	 * Загрузка колоды. В зависимости от владельца
	 * задается заголовок диалога. Имя файла
	 * возвращается методом.
	 */
	
	public String loadDeck(String owner)
	{
		// The String given to this JFileChooser constructor is read as a starting directory path;
		// setCurrentDirectory below replaces it with the working directory.
		JFileChooser fd=new JFileChooser("Load deck...");
		
		// Only the exact string "player" gets the player title; every other owner gets the enemy
		// title.
		if(owner.equals("player"))
		{
			fd.setDialogTitle("\u0412\u044b\u0431\u0440\u0430\u0442\u044c \u043a\u043e\u043b\u043e\u0434\u0443 \u0438\u0433\u0440\u043e\u043a\u0430...");
		} else
		{
			fd.setDialogTitle("\u0412\u044b\u0431\u0440\u0430\u0442\u044c \u043a\u043e\u043b\u043e\u0434\u0443 \u043f\u0440\u043e\u0442\u0438\u0432\u043d\u0438\u043a\u0430...");
		}
		
		fd.setCurrentDirectory(new File("."));

		// The filter compares "*." plus the lowercased extension with "*.boo", so deck.BOO is
		// accepted and directories stay listed so the user can browse.
		ExtFileFilter filter=new ExtFileFilter("*.boo","\u0424\u0430\u0439\u043b\u044b \u043a\u043e\u043b\u043e\u0434 BoombItClient *.boo");
		
		String deckName="";
		
		// Adding a choosable filter keeps the chooser's accept-all filter in the list as well.
		fd.addChoosableFileFilter(filter);//*.boo - file extension name, Boombit decks description
		
		// 0 is JFileChooser.APPROVE_OPTION. Only the bare file name is returned, without its
		// directory, and the result is an empty string if the user cancels or closes the chooser.
		if(fd.showOpenDialog(this)==0)
		{
			deckName=fd.getSelectedFile().getName();
		}
		return deckName;
		
	}
	
	/**
	 * Метод инициализации меню
	 */
	
	public void initMenu()
	{
		// Builds the game menu (player deck, enemy deck, separator, start, exit) and an options
		// menu with a single settings item, then installs the bar on the frame. The constructor
		// calls this after its layout is done.
		JMenuBar mb=new JMenuBar();
		JMenu gameMenu=new JMenu("\u0418\u0433\u0440\u0430");
		playerDeckItem=new JMenuItem("\u0412\u044b\u0431\u0440\u0430\u0442\u044c \u043a\u043e\u043b\u043e\u0434\u0443 \u0438\u0433\u0440\u043e\u043a\u0430...");
		enemyDeckItem=new JMenuItem("\u0412\u044b\u0431\u0440\u0430\u0442\u044c \u043a\u043e\u043b\u043e\u0434\u0443 \u043f\u0440\u043e\u0442\u0438\u0432\u043d\u0438\u043a\u0430...");
	
		gameMenu.add(playerDeckItem);
		gameMenu.add(enemyDeckItem);
		
		// Kept in a local because inside the anonymous listeners "this" would mean the listener,
		// not the frame.
		GameField gf=this;
		
		playerDeckItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
                String deckToLoad=gf.loadDeck("player");
				// The chosen name goes to the Phaser and is also shown in the menu item text; a
				// cancelled chooser stores and shows an empty name.
				Phaser.getInstance().setPlayerDeckName(deckToLoad);
				gf.setPlayerDeck(deckToLoad);
			}
		});
		
		enemyDeckItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
			    String deckToLoad=gf.loadDeck("enemy");
				Phaser.getInstance().setEnemyDeckName(deckToLoad);
				gf.setEnemyDeck(deckToLoad);
			}
		});
		
		gameMenu.add(new JPopupMenu.Separator());
				
		startItem=new JMenuItem("\u041d\u0430\u0447\u0430\u0442\u044c \u0438\u0433\u0440\u0443");
		
		// The whole start sequence runs on a new thread, so that doPhases and the 50 ms polling
		// loops below never block the Swing event thread.
		startItem.addActionListener(new ActionListener(){
			
			public void actionPerformed(ActionEvent e)
			{
					
				Runnable r=new Runnable(){
					
					public void run()
					{
						// AI and Jabber games need no handshake and start the phase loop at once.
						if(GameSettings.gameType==GameType.AI_GAME || GameSettings.gameType==GameType.JABBER_GAME)
						{
							
							Logger.debug("Starting Phaser"+new Date(), this);
							
							Phaser.getInstance().doPhases();
						
						} else
						{
							// Client side: with no connection it only warns. If the server has not
							// begun yet, a helper thread disables the menus, waits for the
							// server's start and then sends this side's start, while this thread
							// polls serverGameBegin. If serverGameBegin is already true, nothing
							// runs at all.
							if(!GameNetworker.isServer())
							{
								if(!GameSettings.networkStarted)
								{
									JOptionPane.showMessageDialog(null, "\u041d\u0435\u0442 \u0441\u043e\u0435\u0434\u0438\u043d\u0435\u043d\u0438\u044f!");
								}
								else
								{
									if(GameSettings.serverGameBegin==false)
									{	
										gf.startBar();
										gf.getStatus().setText(" \u0432\u044b\u0431\u0438\u0440\u0430\u0435\u0442 \u043a\u043e\u043b\u043e\u0434\u0443");
										// The helper thread does the blocking wait, while the
										// outer thread only polls the shared flag that the
										// networking code sets.
										Runnable run=new Runnable(){
											
											public void run()
											{	
												startItem.setEnabled(false);
												optionMenu.setEnabled(false);
												
												GameNetworker.waitServerGameStart();
											
												gf.getStatus().setText("\u0418\u0433\u0440\u0430 \u043d\u0430\u0447\u0438\u043d\u0430\u0435\u0442\u0441\u044f!");
												gf.stopBar();
												GameNetworker.sendGameStart();
												
											}
										};
										
										Thread t=new Thread(run);
										t.start();
										
										// Sleeps 50 ms per turn until serverGameBegin becomes
										// true. An interrupt re-enables the menus and prints the
										// trace, but the loop keeps polling.
										while(!GameSettings.serverGameBegin)
										{
											try {
                                                Thread s = Thread.currentThread();
                                                s.sleep(50);
                                            } catch (InterruptedException e1)
                                            {
                                                startItem.setEnabled(true);
												optionMenu.setEnabled(true);
                                                e1.printStackTrace();
                                            }
										}
									
										Logger.debug("Starting Phaser"+new Date(), this);
										
										Phaser.getInstance().doPhases();
									}
								}
							}
							else
							{
								// Server side: it proceeds only while clientGameBegin is false. It
								// sends the game start before waiting, then polls the same
								// serverGameBegin flag as the client before starting the phases.
								if(GameNetworker.isServer())
								{
									if(!GameSettings.networkStarted)
									{
										JOptionPane.showMessageDialog(null, "\u041d\u0435\u0442 \u0441\u043e\u0435\u0434\u0438\u043d\u0435\u043d\u0438\u044f!");
									}
									else
									{
										if(GameSettings.clientGameBegin==false)
										{
											GameNetworker.sendGameStart();
											gf.startBar();
											gf.getStatus().setText("\u0418\u0433\u0440\u0430 \u043d\u0430\u0447\u0438\u043d\u0430\u0435\u0442\u0441\u044f!");
											
											Runnable run=new Runnable(){
												
												public void run()
												{	
													startItem.setEnabled(false);
													optionMenu.setEnabled(false);
													GameNetworker.waitServerGameStart();
													gf.getStatus().setText("\u0418\u0433\u0440\u0430 \u043d\u0430\u0447\u0438\u043d\u0430\u0435\u0442\u0441\u044f!");
													gf.stopBar();
												}
											};
											
											Thread t=new Thread(run);
											t.start();
											while(!GameSettings.serverGameBegin)
											{
												try {
                                                    Thread s = Thread.currentThread();
                                                    s.sleep(50);
                                                } catch (InterruptedException e1)
                                                {
                                                    startItem.setEnabled(true);
													optionMenu.setEnabled(true);
                                                    e1.printStackTrace();
                                                }
											}
										
											Logger.debug("Starting Phaser"+new Date(), this);
											
											Phaser.getInstance().doPhases();
											
										}
										
									}
								}
								
							}
						}
					}
				};
				
				// Cleared before the thread starts, so that showCommandDialog works again for the
				// new game.
				disposed=false;
				Thread t=new Thread(r);
				t.start();
			}
		});
		
		gameMenu.add(startItem);
		
		JMenuItem exitGame=new JMenuItem("\u0412\u044b\u0445\u043e\u0434");
		
		// Same shutdown path as closing the window: close the networker if present, end the log,
		// exit.
		exitGame.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				if(GameNetworker.getNetworker()!=null) GameNetworker.getNetworker().closeNetworker();
				Logger.endLog();
				System.exit(0);
			}
		});
		
		gameMenu.add(exitGame);
		
		// Options menu; the start sequence disables it together with the start item while it waits
		// for the network handshake.
		optionMenu=new JMenu("\u0423\u0441\u0442\u0430\u043d\u043e\u0432\u043a\u0438");
		
		new JMenuItem("\u0423\u0441\u0442\u0430\u043d\u043e\u0432\u043a\u0438 AI");
				
		JMenuItem fromServerItem=new JMenuItem("\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438 \u0438\u0433\u0440\u044b");
		
		fromServerItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				fr.setVisible(true);
			}
		});
		
		optionMenu.add(fromServerItem);
		
		mb.add(gameMenu);
		mb.add(optionMenu);
		setJMenuBar(mb);
	}
	
	
	public JLabel getStatus()
	{
		return status;
	}
	
	public JMenuItem getStartMenuItem()
	{
		return startItem;
	}

	/**
	 * Appends the deck name in parentheses to the fixed item label; an empty name leaves empty
	 * parentheses.
	 */
	public void setPlayerDeck(String name)
	{
		playerDeckItem.setText("\u0412\u044b\u0431\u0440\u0430\u0442\u044c \u043a\u043e\u043b\u043e\u0434\u0443 \u0438\u0433\u0440\u043e\u043a\u0430... ("+name+")");
	}
	
	public JMenuItem getEnemyDeckItem() {
		return enemyDeckItem;
	}
	
	public void setEnemyDeck(String name)
	{
		enemyDeckItem.setText("\u0412\u044b\u0431\u0440\u0430\u0442\u044c \u043a\u043e\u043b\u043e\u0434\u0443 \u043f\u0440\u043e\u0442\u0438\u0432\u043d\u0438\u043a\u0430... ("+name+")");
	}
	/**
	 * Конструктор главного окна
	 */
	
	public GameField()
	{
		// Everything below uses the fields that reinitGf creates, so it must come first.
		reinitGf();
		setTitle("BoombIt Client  \u0412\u0435\u0440\u0441\u0438\u044f \u043f\u0440\u043e\u0433\u0440\u0430\u043c\u043c\u044b : 0.433");
		db.setSize(8, 8);
		db.setLocation(1, 1);
		// db is given a size and a location, but it is not added to the frame here.
		db.addActionListener(new ActionListener(){
			
			public void actionPerformed(ActionEvent e)
			{
				DebugSetter.setDebug(!GameEventServer.allDebug);
		 commandDialog.hideDialog(); 
			}
		});
		
		setResizable(true);
		// Null layout means every component below is placed by setLocation and setSize, in
		// absolute pixels.
		setLayout(null);
		getContentPane().setLayout(null);
		setSize(UIConstants.MainWindowWidth,UIConstants.MainWindowHeight);
		jtext.setSize(20, 85);
		lastLogMessage.setLocation(10,280);
		lastLogMessage.setFont(new Font("Dialog", Font.BOLD, 11));
		lastLogMessage.setSize(720,60);
		lastLogMessage.setVisible(true);
		lastLogMessage.setBorder(new EtchedBorder());
		jtext.setEditable(false);
		jtext.setFont(new Font("Dialog", Font.BOLD, 11));
		
		jsp.setLocation(1, 530);
		jsp.setSize(790, 180);		
		jsp.setLayout(new ScrollPaneLayout());
		jsp.setBorder(new EtchedBorder());
		// Under a null layout the "South" constraint is ignored; jsp is placed by the setLocation
		// call above.
		add(jsp, "South");
		jtext.setEditorKit(new HTMLEditorKit());
		commandDialog.initDialog();
        // Both the dialog and the frame report moves to componentMoved, which keeps the two
        // together.
        commandDialog.addComponentListener(this);
        addComponentListener(this);
        
		Dimension scr=getToolkit().getScreenSize();
		Rectangle r=getBounds();
		// Centres the window on the screen. For example, a 1920x1080 screen and a 1000x750 window
		// give (460,165).
		setLocation((scr.width-r.width)/2,(scr.height-r.height)/2);
		status.setSize(180,15);
		status.setLocation(800,670);
		add(status);
		
		// The bar starts hidden and appears only through startBar.
		bar.setVisible(false);
		bar.setSize(150,10);
		bar.setLocation(835,700);
		add(bar);
		initMenu();
	}
	
	/**
	 * Shows the bar in indeterminate mode while waiting on the network; stopBar reverses both
	 * steps.
	 */
	public void startBar()
	{
		bar.setVisible(true);
		bar.setIndeterminate(true);
	}
	
	public void stopBar()
	{
		bar.setIndeterminate(false);
		bar.setVisible(false);
	}
	/**
	 * Puts a red border around the hand pane of whichever side has the turn and clears the other.
	 * It is queued on the event thread so that it can be called from the phase thread.
	 */
	public void drawTurnBorder()
	{
		SwingUtilities.invokeLater(new Runnable(){
			
			public void run()
			{
		
		if(Phaser.getInstance().getPlayerTurn())
		{
			jsplayerHand.setBorder(new LineBorder(Color.RED));
			jsenemyHand.setBorder(null);
		}
		else
		{
			jsplayerHand.setBorder(null);
			jsenemyHand.setBorder(new LineBorder(Color.RED));
		}
			}
		});
	}
	
	
	public void enablePlayerHero(Boolean enable)
	{
		// Null guard, because the hero card is created later on the event thread by
		// setVisuPlayerHero.
		if(gameFieldPlayerHero!=null) gameFieldPlayerHero.setEnabled(enable);
	}
	
	public void enableEnemyHero(Boolean enable)
	{
		if(gameFieldEnemyHero!=null) gameFieldEnemyHero.setEnabled(enable);
	}
	
	public int getSelectMode() {
		return selectMode;
	}
	public void setSelectMode(int selectMode) {
		this.selectMode = selectMode;
	}
	
	public void hideCommandDialog()
	{
		commandDialog.hideDialog();
	}
	
	public void showCommandDialog()
	{
	
		// Does nothing while disposed is true. drawActionsButtons calls the dialog directly and
		// skips this check.
		if(!disposed) commandDialog.showDialog();
		
	}
	
	public CommandDialog getCommandDialog() {
		return commandDialog;
	}
	
	/**
	 * Repaints the deck buttons only; the deck panels are repainted by totalRepaint.
	 */
	public void redrawDecks()
	{
		enemyDeckButton.repaint();
			
		playerDeckButton.repaint();
	}
	
	/**
	 * Renumbers the selected cards 1, 2, 3… in click order. For example, after the second of three
	 * picks is removed, the third pick shows 2. It then queues a full repaint.
	 */
	public void renumberForPick()
	{
		int init=1;
		for(Card card:getSelectedCards())
		{
			getGFCard(card).setSelectionNumber(init++);
		}
		
		totalRepaint();
	}
	
	public Boolean getSelectMandatory() {
		return selectMandatory;
	}
	/**
	 * Undoes only the vector entry and the counter; the card's pick flag, number and enabled state
	 * are left as they are.
	 */
	public void unregisterCard(GameFieldCard card)
	{
		getSelectedCards().remove(card.getCard());
		cardsSelected--;
	}
	/**
	 * Handles a click on a candidate card. A card already picked is ignored. Otherwise it is
	 * counted, stored and numbered, and then at most one completion branch runs, tested in this
	 * order: affair play, blast, normal phase, ext pack, fallback. Because the tests use >=, every
	 * further distinct card picked after the target also triggers completion. With a target of 0,
	 * the first click completes.
	 */
	public void registerSelectedCard(GameFieldCard card)
	{
		if(!card.getForPick())
		{
			// Cards marked for defence stay enabled after being picked; any other card is
			// disabled.
			if(!card.getForDefendSelected()) card.setEnabled(false);
		
			cardsSelected++;
		
			getSelectedCards().add(card.getCard());
		
			Logger.debug("-------> Registering card "+card, this);
			Logger.debug("-------> Cards to select "+cardsToSelect, this);
			Logger.debug("-------> Cards selected "+cardsSelected, this);
			
			Boolean playAffair=false;
		
			// Outside SELECT_FOR_ACTION, clicking an affair card plays it at once. A new thread
			// sends PHS#PLAYING_AFFAIR and the selection when the game is networked, then fires
			// GFEvent 12. playAffair then keeps every later completion branch from running.
			if(card.getCard().getCardType()==CardConstants.AFFAIR && selectMode!=SELECT_FOR_ACTION)
			{
			    Logger.debug("PLAYING AFFAIR "+card.getCard(), this);
			    playAffair=true;
			    Runnable r=new Runnable(){
		
					public void run()
                    {	
		               if(GameNetworker.isNetworkGame())
		               {		
		            	  GameNetworker.getNetworker().writeData("PHS#PLAYING_AFFAIR");
		            	   GameNetworker.writeCards(getSelectedCards());
		               } 
		            	  fireGameFieldEvent(new GFEvent(12));
                    }
			    };
			    
			    Thread t=new Thread(r);
				t.start();
				
			}
		
			// The pick flag is what the guard above checks, so a second click on the same card is
			// ignored.
			card.setForPick(true);
			card.setSelectionNumber(cardsSelected);
		
			// The repaint is queued on the event thread because this method may run elsewhere.
			SwingUtilities.invokeLater(new Runnable(){
				public void run()
				{
					card.repaint();
				}
			});
			// Blast state is read once here and used by both the blast branch and the normal
			// branch.
			Boolean blasting=Phaser.getInstance().getBlasting();
			Logger.debug("Blasting is "+blasting,this);
			// Blast branch: the target is reached, blasting is on and the clicked card is a bomb.
			// For example, with a target of 2 the first bomb only counts, and the second fires
			// GFEvent 6 with both cards, sending PHS#CARDS_SELECTED first when networked.
			if((cardsSelected>=cardsToSelect && blasting) && (card.getCard().getCardType()==CardConstants.BOMB && !playAffair) )
			{
	            Boolean playBlast=true;
	        
				Runnable r=new Runnable(){
		
					public void run()
                    {	
		               if(GameNetworker.isNetworkGame())
		               {		
		            	  Logger.debug("-GF- Send 1", this);
		            	  GameNetworker.getNetworker().writeData("PHS#CARDS_SELECTED");
		            	  GameNetworker.writeCards(getSelectedCards());
		               }
		               
		               fireGameFieldEvent(new GFEvent(6,getSelectedCards()));
                     
                    }
			    };
			    
			    Thread t=new Thread(r);
				t.start();
				
				// The dialog is shown again on the player's turn right after the thread starts, so
				// there is no set order between this call and the listeners.
				if(Phaser.getInstance().getPlayerTurn())
				{
					showCommandDialog();	
				}
					
			} else
			{
				// Normal branch: the target is reached, no ext pack selection is open, and either
				// blasting is off or the Phaser is in mode 0 or 4. A non-bomb card picked while
				// blasting in another mode skips this branch and ends in the fallback.
				if(cardsSelected>=cardsToSelect && !selectingFromExtPack && (!blasting || Phaser.getInstance().getCurrentMode()==0 || Phaser.getInstance().getCurrentMode()==4) && !playAffair)
				{	
					// Returns the field to phase selection and switches the dialog to mode 0 and
					// hides it before firing, so listeners see the reset state.
					setSelectMode(SELECT_IN_PHASE);
					Boolean playBlast=true;
					Logger.debug("{FROM GAME FIELD} >>> CARDS SELECTED!!!!!!",this);
					commandDialog.setMode(0);
					commandDialog.hideDialog();
					Runnable r=new Runnable(){
			
						public void run()
                        {	
			               if(GameNetworker.isNetworkGame())
			               {		
			            	  Logger.debug("-GF- Send 2", this);
			            	  GameNetworker.getNetworker().writeData("PHS#CARDS_SELECTED");
			            	  GameNetworker.writeCards(getSelectedCards());
			               } 
			                   
			               fireGameFieldEvent(new GFEvent(6,getSelectedCards()));
                        }
				    };
				    
				    Thread t=new Thread(r);
					t.start();
	
					if(Phaser.getInstance().getPlayerTurn())
					{
						showCommandDialog();	
					}
					
				} else
				{
					// Ext pack branch: the flag is cleared first so that the next selection is not
					// taken as another ext pack choice.
					if(cardsSelected>=cardsToSelect && selectingFromExtPack && !playAffair)
					{
						selectingFromExtPack=false;
						Boolean playBlast=true;
						Logger.debug("{FROM GAME FIELD} >>> CARDS SELECTED FROM EXT PACK!!!!!!",this);
						commandDialog.hideDialog();
						Runnable r=new Runnable(){
			
							public void run()
                            {	
				               if(GameNetworker.isNetworkGame())
				               {		
				            	  Logger.debug("-GF- Send 3", this);
				            	  GameNetworker.getNetworker().writeData("PHS#CARDS_SELECTED");
				            	  GameNetworker.writeCards(getSelectedCards());
				               }
				               
				               fireGameFieldEvent(new GFEvent(6,getSelectedCards()));
                            }
					    };
					    
					    Thread t=new Thread(r);
						t.start();
		
						if(Phaser.getInstance().getPlayerTurn())
						{
							showCommandDialog();	
						}
						
					} else
					{
						// Fallback when the target is reached but no branch above matched: it
						// fires GFEvent 13 with the selection, sends nothing over the network and
						// leaves the dialog alone.
						if(cardsSelected>=cardsToSelect)
						{
						    Runnable r=new Runnable(){
				
								public void run()
                                {
									Logger.debug("{-----} Sending SELECTION SUCCESS !!!", this);
									fireGameFieldEvent(new GFEvent(13,getSelectedCards()));
                                }
						    };
						    
						    Thread t=new Thread(r);
							t.start();
							
						}
					}
				}
					
			}	
		} else
		{
			Logger.debug("Card is already getted for pick!", this);
		}
	}

	/**
	 * Ends a selection and resets everything it marked, optionally re-enabling the card
	 * components.
	 */
	public void cleanSelection(Boolean cardEnabling)
	{
		// The counter resets at once, but the vector is emptied only when the queued task runs, so
		// the two disagree until the event thread reaches it.
		cardsSelected=0;
		
		SwingUtilities.invokeLater(new Runnable(){
			
			public void run()
			{
				for(Card card:getSelectedCards())
				{
					// The negated defend count is passed back before it is zeroed; for example, a
					// defend count of 3 is sent as -3.
					card.setDamage(-card.getDefendCount(),true,false);
					card.setDefendCount(0);
					card.setForBlastSelected(false);
					card.setForDefendSelected(false);
					// An exception from one card's component is printed and the loop moves on to
					// the next card.
					try
					{
					 if(getGFCard(card)!=null)
					 {
					  getGFCard(card).setForPick(false);
				      getGFCard(card).setSelectionNumber(0);
				      getGFCard(card).setEnabled(cardEnabling);
				      getGFCard(card).repaint();
					 }
					} catch (Exception ex)
					{
						ex.printStackTrace();
					}
				}
				
			    // The defend power is zeroed and the vector emptied only after every card has been
			    // reset, because the loop iterates that same vector.
			    Phaser.getInstance().setCurrentDefendPower(0);
			    getSelectedCards().removeAllElements();
			}
		});	
	}
	
	public void setPhaseName(String name)
	{
	   phaseName=name;
	}

	public int getCardsToSelect() {
		return cardsToSelect;
	}
	public void setCardsToSelect(int cardsToSelect) {
		this.cardsToSelect = cardsToSelect;
	}
	public int getCardsSelected() {
		return cardsSelected;
	}
	public void setCardsSelected(int cardsSelected) {
		this.cardsSelected = cardsSelected;
	}

	public Vector<Card> getSelectedCards() {
		return selectedCards;
	}
	public void setSelectedCards(Vector<Card> selectedCards) {
		this.selectedCards = selectedCards;
	}
	
	
	/**
	 * Sets the background and foreground of the panels, the command dialog's panes and the big
	 * image to black.
	 */
	public void setBlack()
	{
		playerDumpPanel.setBackground(Color.BLACK);
		playerDumpPanel.setForeground(Color.BLACK);
		playerVoidPanel.setBackground(Color.BLACK);
		playerVoidPanel.setForeground(Color.BLACK);
		playerDeckPanel.setBackground(Color.BLACK);
		playerDeckPanel.setForeground(Color.BLACK);
		playerGame.setBackground(Color.BLACK);
		playerGame.setForeground(Color.BLACK);
		playerHand.setBackground(Color.BLACK);
		playerHand.setForeground(Color.BLACK);
		playerHeroPanel.setBackground(Color.BLACK);
		playerHeroPanel.setForeground(Color.BLACK);
		enemyDumpPanel.setBackground(Color.BLACK);
		enemyDumpPanel.setForeground(Color.BLACK);
		enemyVoidPanel.setBackground(Color.BLACK);
		enemyVoidPanel.setForeground(Color.BLACK);
		enemyDeckPanel.setBackground(Color.BLACK);
		enemyDeckPanel.setForeground(Color.BLACK);
		enemyGame.setBackground(Color.BLACK);
		enemyGame.setForeground(Color.BLACK);
		enemyHand.setBackground(Color.BLACK);
		enemyHand.setForeground(Color.BLACK);
		enemyHeroPanel.setBackground(Color.BLACK);
		enemyHeroPanel.setForeground(Color.BLACK);
		playerDumpPanel.setBackground(Color.BLACK);
		playerDumpPanel.setForeground(Color.BLACK);
		playerVoidPanel.setBackground(Color.BLACK);
		playerVoidPanel.setForeground(Color.BLACK);
		playerDeckPanel.setBackground(Color.BLACK);
		playerDeckPanel.setForeground(Color.BLACK);
		commandDialog.setBackground(Color.BLACK);
		commandDialog.setForeground(Color.BLACK);
		commandDialog.getContentPane().setBackground(Color.BLACK);
		commandDialog.getContentPane().setForeground(Color.BLACK);
		commandDialog.getPlayerPhaseButtons().setBackground(Color.BLACK);
		commandDialog.getPlayerPhaseButtons().setForeground(Color.BLACK);
		commandDialog.getActionsPanel().setBackground(Color.BLACK);
		commandDialog.getActionsPanel().setForeground(Color.BLACK);
		bigCardImagePanel.setBackground(Color.BLACK);
		bigCardImagePanel.setForeground(Color.BLACK);
		bigCardImage.setBackground(Color.BLACK);
		bigCardImage.setForeground(Color.BLACK);
		getContentPane().setBackground(Color.BLACK);
		getContentPane().setForeground(Color.BLACK);
	}
	
	/**
	 * Places the player's zones at fixed UIConstants positions and sizes. Called from initGf.
	 */
	private void initPlayerPanels()
	{
		playerDumpPanel.setSize(UIConstants.CardWidth, UIConstants.CardHeight);
		playerDumpPanel.setLocation(UIConstants.PlayerDumpX,UIConstants.PlayerDumpY);
		playerDumpPanel.setBorder(new EtchedBorder());
		playerDumpPanel.setLayout(null);
		add(playerDumpPanel);
		
		playerVoidPanel.setSize(UIConstants.CardWidth, UIConstants.CardHeight);
		playerVoidPanel.setLocation(UIConstants.PlayerVoidX,UIConstants.PlayerVoidY);
		playerVoidPanel.setBorder(new EtchedBorder());
		add(playerVoidPanel);
		
		playerDeckPanel.setSize(UIConstants.CardWidth, UIConstants.CardHeight);
		playerDeckPanel.setLocation(UIConstants.PlayerDeckX,UIConstants.PlayerDeckY);
		playerDeckPanel.setBorder(new EtchedBorder());
		add(playerDeckPanel);
		playerDeckPanel.setLayout(null);
		
		// Loaded once and reused; initEnemyPanels and drawEnemyHand use the same check, so the
		// image is read at most once per reinit.
		if(cardBackIcon==null)
		{
			cardBackIcon=new ImageIcon("_cards/Images/Card_back_small.jpg");
		}
		// The deck button shows the card back whether it is enabled or not, and starts disabled.
		playerDeckButton=new DeckSide(cardBackIcon, true);
		playerDeckButton.setGf(this);
		playerDeckButton.setDisabledIcon(cardBackIcon);
		playerDeckButton.setSize(UIConstants.CardWidth, UIConstants.CardHeight);
		playerDeckButton.setEnabled(false);
		playerDeckPanel.add(playerDeckButton);
		
		playerHeroPanel.setSize(UIConstants.CardWidth, UIConstants.CardHeight);
		playerHeroPanel.setLocation(UIConstants.PlayerHeroX,UIConstants.PlayerHeroY);
		playerHeroPanel.setBorder(new EtchedBorder());
		playerHeroPanel.setLayout(null);
		add(playerHeroPanel);
		
		bigCardImagePanel.setSize(UIConstants.BigImageWidth, UIConstants.BigImageHeight);
		bigCardImagePanel.setLocation(UIConstants.BigImageX,UIConstants.BigImageY);
		bigCardImagePanel.setBorder(new EtchedBorder());
		bigCardImage.setSize(UIConstants.BigImageWidth, UIConstants.BigImageHeight);
		bigCardImage.setLocation(0,0);
		bigCardImagePanel.setLayout(null);
		bigCardImage.setEnabled(false);
		bigCardImagePanel.add(bigCardImage);
		
		
		playerGamePane.setSize(UIConstants.PlayerGameLength,UIConstants.CardWidth*2-20);
		playerGamePane.setLocation(UIConstants.PlayerGameX,UIConstants.PlayerGameY);
		playerGamePane.setBorder(null);
		playerGame.setLayout(null);
		playerGamePane.getViewport().setView(playerGame);
		add(playerGamePane);
		
		jsplayerHand.setSize(UIConstants.PlayerHandLength,UIConstants.CardWidth*2-20);
		// The hand pane sits one card height above PlayerHandY.
		jsplayerHand.setLocation(UIConstants.PlayerHandX,UIConstants.PlayerHandY-UIConstants.CardHeight);
		jsplayerHand.setBorder(null);
		playerHand.setLayout(null);
		
		// The constructor calls setResizable(true) after this method returns, and that later call
		// is the one that holds.
		setResizable(false);
		
		add(bigCardImagePanel);
		
		jsplayerHand.getViewport().setView(playerHand);
		add(jsplayerHand);
	}
	
	/**
	 * Mirror of initPlayerPanels for the enemy side, without the big image panel and with the hand
	 * pane placed at EnemyHandY itself.
	 */
	public void initEnemyPanels()
	{
		enemyDumpPanel.setSize(UIConstants.CardWidth, UIConstants.CardHeight);
		enemyDumpPanel.setLocation(UIConstants.EnemyDumpX,UIConstants.EnemyDumpY);
		enemyDumpPanel.setBorder(new EtchedBorder());
		enemyDumpPanel.setLayout(null);
		
		add(enemyDumpPanel);
		
		enemyVoidPanel.setSize(UIConstants.CardWidth, UIConstants.CardHeight);
		enemyVoidPanel.setLocation(UIConstants.EnemyVoidX,UIConstants.EnemyVoidY);
		enemyVoidPanel.setBorder(new EtchedBorder());
		add(enemyVoidPanel);
		
		enemyDeckPanel.setSize(UIConstants.CardWidth, UIConstants.CardHeight);
		enemyDeckPanel.setLocation(UIConstants.EnemyDeckX,UIConstants.EnemyDeckY);
		enemyDeckPanel.setBorder(new EtchedBorder());
		add(enemyDeckPanel);
		enemyDeckPanel.setLayout(null);
		
		if(cardBackIcon==null)
		{
			cardBackIcon=new ImageIcon("_cards/Images/Card_back_small.jpg");
		}
		enemyDeckButton=new DeckSide(cardBackIcon, false);
		enemyDeckButton.setGf(this);
		enemyDeckButton.setDisabledIcon(cardBackIcon);
		enemyDeckButton.setSize(UIConstants.CardWidth, UIConstants.CardHeight);
		enemyDeckButton.setEnabled(false);
		enemyDeckPanel.add(enemyDeckButton);
		
		enemyHeroPanel.setSize(UIConstants.CardWidth, UIConstants.CardHeight);
		enemyHeroPanel.setLocation(UIConstants.EnemyHeroX,UIConstants.EnemyHeroY);
		enemyHeroPanel.setBorder(new EtchedBorder());
		enemyHeroPanel.setLayout(null);
		add(enemyHeroPanel);
		
		
		enemyGamePane.setSize(UIConstants.EnemyGameLength,UIConstants.CardWidth*2-20);
		enemyGamePane.setLocation(UIConstants.EnemyGameX,UIConstants.EnemyGameY);
		enemyGamePane.setBorder(null);
		enemyGame.setLayout(null);
		enemyGamePane.getViewport().setView(enemyGame);
		add(enemyGamePane);
		
		jsenemyHand.setSize(UIConstants.EnemyHandLength,UIConstants.CardWidth*2-20);
		jsenemyHand.setLocation(UIConstants.EnemyHandX,UIConstants.EnemyHandY);
		jsenemyHand.setBorder(null);
		enemyHand.setLayout(null);
		jsenemyHand.getViewport().setView(enemyHand);
		add(jsenemyHand);
		
	}
		
	/**
	 * Switches the dialog to mode 1 and shows it on the event thread, calling the dialog directly
	 * so the disposed flag is not checked.
	 */
	public void drawActionsButtons()
	{
		SwingUtilities.invokeLater(new Runnable(){
			public void run()
			{
				commandDialog.setMode(1);
				commandDialog.showDialog();
			}
		});
	}
	
	/**
	 * Builds a new hero card on the event thread and replaces any earlier one in the panel. Until
	 * the task runs, gameFieldPlayerHero still holds the old card or null.
	 */
	public void setVisuPlayerHero(final Card card)
	{
		SwingUtilities.invokeLater(new Runnable(){
			public void run()
			{
				gameFieldPlayerHero=new HeroCard(card);
				gameFieldPlayerHero.setEnabled(true);
				gameFieldPlayerHero.setSize(UIConstants.CardWidth, UIConstants.CardHeight);
				gameFieldPlayerHero.setLocation(0,0);
				gameFieldPlayerHero.setGf(GameField.this);
				playerHeroPanel.removeAll();
				playerHeroPanel.add(gameFieldPlayerHero);
			}
		});
	}
	
	public void setVisuEnemyHero(final Card card)
	{
		SwingUtilities.invokeLater(new Runnable(){
			public void run()
			{
				gameFieldEnemyHero=new HeroCard(card);
				gameFieldEnemyHero.setEnabled(true);
				gameFieldEnemyHero.setSize(UIConstants.CardWidth, UIConstants.CardHeight);
				gameFieldEnemyHero.setLocation(0,0);
				gameFieldEnemyHero.setGf(GameField.this);
				enemyHeroPanel.removeAll();
				enemyHeroPanel.add(gameFieldEnemyHero);
			}
		});
	}
	
	public void setBigImage(final ImageIcon bigIm)
	{
		SwingUtilities.invokeLater(new Runnable(){
			public void run()
			{
				bigCardImage.setIcon(bigIm);
				// Setting the disabled icon as well lets the disabled button show the image.
				bigCardImage.setDisabledIcon(bigIm);
				bigCardImage.repaint();
			}
		});
	}
	/**
	 * Adds to the static list, so the listener receives every later fireGameFieldEvent call until
	 * initGf replaces the list.
	 */
	public void addGfEventListener(IGameFieldEventListener listener)
	{
		gfEventListeners.add(listener);
	}
	
	public void removeGfEventListener(IGameFieldEventListener listener)
	{
		gfEventListeners.remove(listener);
	}
	
	/**
	 * Calls every listener synchronously on the caller's thread, in the order they were
	 * registered. An exception from one listener stops the rest from being called.
	 */
	public void fireGameFieldEvent(GFEvent gfEvent)
	{
		for (IGameFieldEventListener listener: gfEventListeners)
		{
			listener.processGameFieldEvent(gfEvent);
		}
	}
	
	/**
	 * Возвращает элемент класса GameFieldCard для указанной
	 * карты
	 */
	
	public GameFieldCard getGFCard(Card card)
	{
		// Looks in the player hand, player board, enemy board and enemy hand, in that order, and
		// returns the first component whose card is equal. Dump and void panels are not searched,
		// and null is returned when no match is found.
		for(Component c:playerHand.getComponents())
		{
			if(((GameFieldCard)c).getCard().equals(card))
			{
				return ((GameFieldCard)c);
			}
		}
		
		for(Component c:playerGame.getComponents())
		{
			if(((GameFieldCard)c).getCard().equals(card))
			{
				return ((GameFieldCard)c);
			}
		}
		
		for(Component c:enemyGame.getComponents())
		{
			if(((GameFieldCard)c).getCard().equals(card))
			{
				return ((GameFieldCard)c);
			}
		}
		
		for(Component c:enemyHand.getComponents())
		{
			if(((GameFieldCard)c).getCard().equals(card))
			{
				return ((GameFieldCard)c);
			}
		}
		return null;
	}

	/**
	 * Uses the same search order as getGFCard, but returns a point in frame coordinates: the
	 * zone's UIConstants origin, plus the component's position in its panel, plus a quarter card
	 * offset.
	 */
	public Point getCardCoords(Card card)
	{
	
		for(Component c:playerHand.getComponents())
		{	
			if(((GameFieldCard)c).getCard().equals(card))
			{
				Point cr=c.getLocation();
             // For example, with PlayerHandX 100, the card at x 50 and CardHeight 120, x is 100 +
             // 50 + 30 = 180.
             int x=(int)(UIConstants.PlayerHandX+cr.getX()+UIConstants.CardHeight/4);
             int y=(int)(UIConstants.PlayerHandY+cr.getY()+UIConstants.CardWidth/4);
				
             return new Point(x,y);
				
			}
		}
		
		for(Component c:playerGame.getComponents())
		{	
			if(((GameFieldCard)c).getCard().equals(card))
			{
				Point cr=c.getLocation();
             int x=(int)(UIConstants.PlayerGameX+cr.getX()+UIConstants.CardHeight/4);
             int y=(int)(UIConstants.PlayerGameY+cr.getY()+UIConstants.CardWidth/4);
				
             return new Point(x,y);
			}
		}
		
		for(Component c:enemyGame.getComponents())
		{	
			if(((GameFieldCard)c).getCard().equals(card))
			{
				Point cr=c.getLocation();
				int x=(int)(UIConstants.EnemyGameX+cr.getX()+UIConstants.CardHeight/4);
				int y=(int)(UIConstants.EnemyGameY+cr.getY()+UIConstants.CardWidth/4);
				
				return new Point(x,y);
			}
		}
		
		for(Component c:enemyHand.getComponents())
		{
			if(((GameFieldCard)c).getCard().equals(card))
			{
				Point cr=c.getLocation();
				int x=(int)(UIConstants.EnemyHandX+cr.getX()+UIConstants.CardHeight/4);
				int y=(int)(UIConstants.EnemyHandY+cr.getY()+UIConstants.CardWidth/4);
				
				return new Point(x,y);
				
			}
		}
		
		// A card in no hand or board panel gives null.
		return null;
	}
	
	@Deprecated
	public void getPlayerPhase()
	{

	}
	
	
	/**
	 * Вывод зоны игры на экран
	 */
	
	public void begin()
	{
		// Lays out the frame; when two AIs play each other, the window is never shown.
		validate();
		
		if(!AIPlayer.getTwoAIplay())
		{
			setVisible(true);
		}
		
	}
	

	
	/**
	 * Rebuilds the player's hand from GameEventServer. In two-AI games it returns before touching
	 * the panel.
	 */
	public void drawPlayerHand()
	{
		if(AIPlayer.getTwoAIplay())
		{
			return;
		}
		
		// Old components are removed first, so each redraw starts from a clean panel, and any
		// 20-pixel raise made by a select method is lost.
		playerHand.removeAll();
		CardPack cp1=GameEventServer.getInstance().getPlayerHand();
		int index=0;
		
		for(Card c:cp1.getCards())
		{
			GameFieldCard fc=new GameFieldCard(c);
			fc.setSize(UIConstants.CardWidth, UIConstants.CardHeight);
			// Cards sit side by side one CardHeight plus 1 pixel apart; for example, with
			// CardHeight 100, the third card (index 2) is at x 202, y 21.
			fc.setLocation((index++)*(UIConstants.CardHeight+1),21);
			fc.setGf(this);
	
			if(fc.getCard().getCardType()==CardConstants.AFFAIR)
			{
				// An affair card is playable only when the dialog is in mode 0, the field is not
				// in SELECT_FOR_ACTION, blasting is off, both permission checks pass and it is the
				// player's turn. Every other card type is disabled.
				Boolean permAffPlay=commandDialog.getMode()==0 & selectMode!=SELECT_FOR_ACTION;
				 
				permAffPlay = permAffPlay & !Phaser.getInstance().getBlasting();
                   
				// Permission messages are switched off around the checks so that testing each card
				// does not print them, and they are switched back on afterwards.
				GameEventServer.getInstance().setPrintPermissionMessages(false);   
				
				Logger.debug("-DrPH- Play affair condition before modifiers : "+permAffPlay, this);
                   
				// The non-short-circuit & means both permission checks run for every affair card,
				// even when the earlier terms are already false.
				permAffPlay=(permAffPlay & 
							 GameEventServer.getInstance().checkPermissions(new GameEvent(PlayerActionConstants.PLAY_AFFAIR, new CardEvent(c,0)))); 
				
				permAffPlay = (permAffPlay & 
						       GameEventServer.getInstance().checkDynamicPermissions(new GameEvent(PlayerActionConstants.PA_PLAYER_PLAY_AFFAIR, new CardEvent(c,0)))); 
				
				Logger.debug("-DrPH- Play affair after before modifiers : "+permAffPlay, this);
                   
				GameEventServer.getInstance().setPrintPermissionMessages(true);
				
				fc.setEnabled(Phaser.getInstance().getPlayerTurn()&permAffPlay);
			} else
			{
				fc.setEnabled(false);
			}
			
			playerHand.add(fc);	
		}
		
		// The preferred width equals the card count times the step, so the scroll pane can scroll
		// across the whole hand; the height is fixed.
		playerHand.setPreferredSize(new Dimension(cp1.cardNumber()*(UIConstants.CardHeight+1),UIConstants.CardWidth+32));
		playerHand.revalidate();
		
		playerHand.repaint();	
	}
	

	/**
	 * Rebuilds the enemy hand. Only in a local two-human game (no AI, no network) are the cards
	 * shown face up, with the same affair rules, using the enemy permission constant and applied
	 * on the enemy's turn. Otherwise every card is shown as a disabled card back.
	 */
	public void drawEnemyHand()
	{
		if(AIPlayer.getTwoAIplay())
		{
			return;
		}
		
		CardPack cp1;
		
		if(!AIPlayer.getEnabledAI()&& !GameNetworker.isNetworkGame())
		{
		
		enemyHand.removeAll();
		cp1=GameEventServer.getInstance().getEnemyHand();
		int index=0;
		
		for(Card c:cp1.getCards())
		{
			GameFieldCard fc=new GameFieldCard(c);
			fc.setSize(UIConstants.CardWidth, UIConstants.CardHeight);
			fc.setLocation((index++)*(UIConstants.CardHeight+1),1);
			fc.setGf(this);
			fc.setEnabled(false);
			
			if(fc.getCard().getCardType()==CardConstants.AFFAIR)
			{
				
				Boolean permAffPlay=commandDialog.getMode()==0 & selectMode!=SELECT_FOR_ACTION;
				 
				permAffPlay = permAffPlay & !Phaser.getInstance().getBlasting();
                   
				GameEventServer.getInstance().setPrintPermissionMessages(false);   
				
				permAffPlay=(permAffPlay & 
						     GameEventServer.getInstance().checkPermissions(new GameEvent(PlayerActionConstants.PLAY_AFFAIR, new CardEvent(c,0)))); 
				
				permAffPlay = (permAffPlay & 
					       GameEventServer.getInstance().checkDynamicPermissions(new GameEvent(PlayerActionConstants.PA_ENEMY_PLAY_AFFAIR, new CardEvent(c,0)))); 
              
				GameEventServer.getInstance().setPrintPermissionMessages(true);
				
				fc.setEnabled(!Phaser.getInstance().getPlayerTurn() && permAffPlay);			
			} else
			{
				fc.setEnabled(false);
			}
			
			  enemyHand.add(fc);
		}
		
		
		} else
		{
			enemyHand.removeAll();
			cp1=GameEventServer.getInstance().getEnemyHand();
			int index=0;
			if(cardBackIcon==null)
			{
				cardBackIcon=new ImageIcon("_cards/Images/Card_back_small.jpg");
			}
			// Iterates over a copy of the hand, so a change to the pack made during the loop does
			// not affect it.
			Vector<Card> handCards=new Vector<Card>();
			handCards.addAll(cp1.getCards());
			
			for(Card c:handCards)
			{
				// Permissions are still checked for each hidden card, but the result is not used.
				GameEventServer.getInstance().checkPermissions(new GameEvent(PlayerActionConstants.PLAY_AFFAIR, new CardEvent(c,0)));
				EnemyCardInHand hand=new EnemyCardInHand(c, cardBackIcon);
				hand.setDisabledIcon(cardBackIcon);
				hand.setSize(UIConstants.CardWidth, UIConstants.CardHeight);
				hand.setEnabled(false);
				hand.setLocation((index++)*(UIConstants.CardHeight+1),1);
				hand.setGf(this);
				enemyHand.add(hand);
			}
			
		}
		
		// Same preferred-width rule as the player hand, based on the pack's card count.
		enemyHand.setPreferredSize(new Dimension(cp1.cardNumber()*(UIConstants.CardHeight+1),UIConstants.CardWidth+32));
		enemyHand.revalidate();
		
		
	}
	
	/**
	 * Rebuilds the player's board and enables only cards that have an unused ability right now,
	 * using the ability action for that ability.
	 */
	public void drawPlayerGame()
	{
		if(AIPlayer.getTwoAIplay())
		{
			return;
		}
		playerGame.removeAll();
		CardPack cp2=GameEventServer.getInstance().getPlayerGame();
		int index=0;
		for(Card c:cp2.getCards())
		{
			GameFieldCard fc=new GameFieldCard(c);
			fc.setSize(UIConstants.CardWidth, UIConstants.CardHeight);
			fc.setLocation((index++)*(UIConstants.CardHeight+1),21);
			fc.setGf(this);
			
			// Outside Phaser mode 5, on the player's turn, a card with an unused turn ability gets
			// ability action 1.
			if(Phaser.getInstance().getCurrentMode()!=5 &&c.haveTurnAbility() && !c.getTurnAbilityUsed() && Phaser.getInstance().getPlayerTurn()){
				fc.setAct(new GameFieldCardAbilitiesAction(c,1));
				fc.setEnabled(true);
			} else
			{	
				// In Phaser mode 5, on the player's turn, a card with an unused attack ability
				// gets ability action 2; any other card is disabled.
				if(Phaser.getInstance().getCurrentMode()==5 &&c.haveAttackAbility() && !c.getAttackAbilityUsed() && Phaser.getInstance().getPlayerTurn())
				{
					fc.setAct(new GameFieldCardAbilitiesAction(c,2));
					fc.setEnabled(true);
				} else
				{
					fc.setEnabled(false);
				}
			}
		
			playerGame.add(fc);
		}
		
		playerGame.setPreferredSize(new Dimension(cp2.cardNumber()*(UIConstants.CardHeight+1),UIConstants.CardWidth+32));
		playerGame.revalidate();
		
		playerGame.repaint();	
	}
	

	/**
	 * Mirror of drawPlayerGame for the enemy board, keyed to the enemy's turn. The abilities are
	 * attached, but a card is enabled only when the AI is off.
	 */
	public void drawEnemyGame()
	{
		if(AIPlayer.getTwoAIplay())
		{
			return;
		}
		enemyGame.removeAll();
		CardPack cp2=GameEventServer.getInstance().getEnemyGame();
		int index=0;
		// Iterates over a copy of the board pack, as drawEnemyHand does.
		Vector<Card> cardPack=new Vector<Card>();
		cardPack.addAll(cp2.getCards());
		
		for(Card c:cardPack)	
		{
			GameFieldCard fc=new GameFieldCard(c);
			fc.setSize(UIConstants.CardWidth, UIConstants.CardHeight);
			fc.setLocation((index++)*(UIConstants.CardHeight+1),1);
			fc.setGf(this);
			fc.setEnabled(false);
			
			if(Phaser.getInstance().getCurrentMode()!=5 &&c.haveTurnAbility() && !c.getTurnAbilityUsed() && !Phaser.getInstance().getPlayerTurn()){
				fc.setAct(new GameFieldCardAbilitiesAction(c,1));
				if(!AIPlayer.getEnabledAI())
				{
					fc.setEnabled(true);
				}
			} else
                         if(!GameEventServer.allDebug)
                         {
			// This test sits inside the allDebug guard, and the else below pairs with that guard.
			// So with global debug on, the attack-ability check is skipped and the card is
			// explicitly disabled.
			if(Phaser.getInstance().getCurrentMode()==5 &&c.haveAttackAbility() && !c.getAttackAbilityUsed() && !Phaser.getInstance().getPlayerTurn())
				{
					fc.setAct(new GameFieldCardAbilitiesAction(c,2));
					if(!AIPlayer.getEnabledAI())
					{
					fc.setEnabled(true);
					}
				}
                         }
				
			else
			{
				fc.setEnabled(false);
			}
			enemyGame.add(fc);
		}
		
		// Same preferred-width rule as the other zones, followed by revalidate and repaint.
		enemyGame.setPreferredSize(new Dimension(cp2.cardNumber()*(UIConstants.CardHeight+1),UIConstants.CardWidth+32));
		enemyGame.revalidate();		
		enemyGame.repaint();	
	}

	/**
	 * Shows only the card at index 0 of the player's dump as a DumpCard bound to the playerDump
	 * dialog; an empty pack leaves the panel blank.
	 */
	public void drawPlayerDump()
	{	
		if(AIPlayer.getTwoAIplay())
		{
			return;
		}
		
		playerDumpPanel.removeAll();
		CardPack cp3=GameEventServer.getInstance().getPlayerDump();
		if(cp3.cardNumber()>0)
		{
		 Card c=cp3.getCardAt(0);
		 GameFieldCard fc=new DumpCard(c,playerDump);
		 fc.setLocation(0,0);
		 fc.setSize(UIConstants.CardWidth, UIConstants.CardHeight);
		 fc.setGf(this);
		 playerDumpPanel.add(fc); 
		}
		playerDumpPanel.repaint();		
	}
	
	/**
	 * Same single-card display as drawPlayerDump, for the player's void and its dialog.
	 */
	public void drawPlayerVoid()
	{
		if(AIPlayer.getTwoAIplay())
		{
			return;
		}
		playerVoidPanel.removeAll();
		CardPack cp3=GameEventServer.getInstance().getPlayerVoid();
		
		if(cp3.cardNumber()>0)
		{
		 Card c=cp3.getCardAt(0);	
		 GameFieldCard fc=new DumpCard(c,this.playerVoid);
		 fc.setLocation(0,0);
		 fc.setSize(UIConstants.CardWidth, UIConstants.CardHeight);
		 fc.setGf(this);
		 playerVoidPanel.add(fc); 
		}
				
		playerVoidPanel.repaint();		
	}
	
	/**
	 * Same single-card display for the enemy void, bound to the enemyVoid dialog.
	 */
	public void drawEnemyVoid()
	{
		if(AIPlayer.getTwoAIplay())
		{
			return;
		}
		
		enemyVoidPanel.removeAll();
		CardPack cp3=GameEventServer.getInstance().getEnemyVoid();
		
		if(cp3.cardNumber()>0)
		{
		 Card c=cp3.getCardAt(0);	
		 GameFieldCard fc=new DumpCard(c,this.enemyVoid);
		 fc.setLocation(0,0);
		 fc.setSize(UIConstants.CardWidth, UIConstants.CardHeight);
		 fc.setGf(this);
		 enemyVoidPanel.add(fc); 
		}
		
		
		enemyVoidPanel.repaint();
		
	}
	
	/**
	 * Same single-card display for the enemy dump, bound to the enemyDump dialog.
	 */
	public void drawEnemyDump()
	{	
		if(AIPlayer.getTwoAIplay())
		{
			return;
		}
		enemyDumpPanel.removeAll();
		
		CardPack cp3=GameEventServer.getInstance().getEnemyDump();
		
		if(cp3.cardNumber()>0)
		{
		 Card c=cp3.getCardAt(0);
		 GameFieldCard fc=new DumpCard(c,enemyDump);
		 fc.setSize(UIConstants.CardWidth, UIConstants.CardHeight);
		 fc.setLocation(0,0);
		 fc.setGf(this);
		 enemyDumpPanel.add(fc); 
		}
		
		enemyDumpPanel.repaint();		
	}
	
	
	/**
	 * Queues a repaint of every zone panel and both deck buttons on the event thread.
	 */
	public void totalRepaint()
	{
		SwingUtilities.invokeLater(new Runnable(){
			
			public void run()
			{
		
		enemyDeckButton.repaint();
		enemyDeckPanel.repaint();
		enemyDumpPanel.repaint();
		enemyGame.repaint();
		enemyHand.repaint();
		enemyHeroPanel.repaint();
		enemyVoidPanel.repaint();
		playerDeckButton.repaint();
		playerDeckPanel.repaint();
		playerDumpPanel.repaint();
		playerGame.repaint();
		playerHand.repaint();
		playerHeroPanel.repaint();
		playerVoidPanel.repaint();	
			}
		});
		// This call runs at once on the caller's thread, before the queued repaint.
		redrawDecks();
	}
	
	/**
	 * Sets the command dialog's mode and, when image is false, rebuilds all eight zones enemy side
	 * first, then repaints the decks. With image true, only the dialog mode changes.
	 */
	public void totalRedraw(Boolean image)
	{
			
		// Pending stacked actions put the dialog in mode 1. With none, it goes to mode 0 unless
		// blasting is on, in which case the current mode is kept.
		if(ActionsStack.getInstance().getActionsNum()>0)
		{			
			if(Phaser.getInstance().getPlayerTurn())
			{	
				commandDialog.dialogTitle("\u0412\u044b\u0431\u043e\u0440 ");
			} else
			{
				commandDialog.dialogTitle("\u0412\u044b\u0431\u043e\u0440 ");
			}
			
			commandDialog.setMode(1);	
		} 
		else
		{
		    if(!Phaser.getInstance().getBlasting())
		    {
		      commandDialog.setMode(0);
		    }
		}
		
		if(!image)
		{
			drawEnemyDump();
			drawEnemyVoid();
			drawEnemyGame();
			drawEnemyHand();
			drawPlayerDump();
			drawPlayerVoid();
			drawPlayerGame();
			drawPlayerHand();
			redrawDecks();
			
		}
	}
	
	/**
	 * Selects from cards on either board. For a local human it marks candidates in place; for an
	 * AI it picks at once; in a network game it blocks until the peer's choice arrives. Every path
	 * fires completion through GFEvents.
	 */
	public void selectFromGame(int selectType,Vector<Card> cards,int num, Boolean mandatory)
	{
		Vector<Card> playerGameCards=new Vector<Card>();
		Vector<Card> enemyGameCards=new Vector<Card>();
		
		// Each new selection starts from an empty vector and a zero count.
		cardsSelected=0;
		getSelectedCards().removeAllElements();
		selectMandatory=mandatory;
		// The local UI is used unless two AIs play; with selectType 1, it also requires that the
		// AI is off and the game is not networked.
		if(!AIPlayer.getTwoAIplay() && (!AIPlayer.getEnabledAI() || selectType!=1) && (!GameNetworker.isNetworkGame() || selectType!=1))
		{
			  
			if(selectType==0)
			{
				commandDialog.dialogTitle("\u0412\u044b\u0431\u043e\u0440 ");
			} else
			{
      		commandDialog.dialogTitle("\u0412\u044b\u0431\u043e\u0440 ");
			}	
			
			if(!mandatory)
			{
				commandDialog.showDialog();
			} else
			{
				commandDialog.hideDialog();
			}
			
			// Candidates are split by which board holds them. A candidate on neither board is
			// dropped and never enabled.
			Vector<Card> playerGameCardsPre=GameEventServer.getInstance().getPlayerGame().getCards();
			Vector<Card> enemyGameCardsPre=GameEventServer.getInstance().getEnemyGame().getCards();
			
			for(Card card:cards)
			{
				if(playerGameCardsPre.contains(card))
				{
					playerGameCards.add(card);
				} else
				{
					if(enemyGameCardsPre.contains(card))
					{      
						enemyGameCards.add(card);
					}
				}
			}
				
			// The target is set before the event-thread task enables any card, so the first click
			// always compares against the new target.
			cardsToSelect=num;
			
			Logger.debug("-GF- ALL GAME : Selecting from player cards "+playerGameCards, this);
			Logger.debug("-GF- ALL GAME : Selecting from enemy cards "+enemyGameCards, this);
			// On the event thread, every board card is disabled first, and then only the
			// candidates are enabled.
			SwingUtilities.invokeLater(new Runnable(){
				public void run()
				{
					Component[] playerList=playerGame.getComponents();
					Component[] enemyList=enemyGame.getComponents();
					
					for(Component c:playerList)
					{
						c.setEnabled(false);
						
						for(Card card:playerGameCards)
						{   
							if(((GameFieldCard)c).getCard().equals(card))
							{
								((GameFieldCard)c).setAct(new GameFieldCardStandartAction(((GameFieldCard)c)));
								
								c.setEnabled(true);
								
								// Player candidates rise 20 pixels and enemy candidates drop 20.
								// Two selections without a redraw move a card 40 pixels, since
								// only the draw methods rebuild the cards at their base y.
								c.setLocation((int)c.getLocation().getX(),(int)c.getLocation().getY()-20);
							}		
						}
						
					
					}
					
					for(Component c:enemyList)
					{
						c.setEnabled(false);
						
						for(Card card:enemyGameCards)
						{
							if(((GameFieldCard)c).getCard().equals(card))
							{
								c.setEnabled(true);
								
								// Unlike player cards, enemy candidates keep whatever action they
								// already had.
								c.setLocation((int)c.getLocation().getX(),(int)c.getLocation().getY()+20);
							}		
						}
						
						
					}
					
					// Repaints the frame that the Phaser holds, not necessarily this instance.
					Phaser.getInstance().getGameField().repaint();
					
				}
			});
			
		} else
		{
			// AI path: the choose code is 10000 on the player's turn and 11000 otherwise; the AI's
			// cards go straight out as GFEvent 6.
			if(!GameNetworker.isNetworkGame())
			{
			if(Phaser.getInstance().getPlayerTurn())
			{
				AIPlayer.setAIChoose(10000);
			} else
			{
				AIPlayer.setAIChoose(11000);
			}
			
			setSelectedCards(AIPlayer.AIChooseToSelectCards(cards, num, mandatory));
			fireGameFieldEvent(new GFEvent(6,getSelectedCards()));
			}
			else
			{
				
				if(GameNetworker.isNetworkGame())
				{
					getStatus().setText(" \u0432\u044b\u0431\u0438\u0440\u0430\u0435\u0442 \u043a\u0430\u0440\u0442\u044b");
					startBar();
					hideCommandDialog();
			
				// Blocks the calling thread until the peer sends a line.
				String str=GameNetworker.getNetworker().readData();
				
				// PHS#UNDO fires GFEvent 11 and PHS#CARDS_SELECTED is followed by the card list
				// and fires GFEvent 6. Any other line is dropped, and no event fires.
				if(str.equals("PHS#UNDO"))
				{
					fireGameFieldEvent(new GFEvent(11,null));
				} else
				{
					if(str.equals("PHS#CARDS_SELECTED"))
					{
						Vector<Card> rc=GameNetworker.readCards();
						Logger.debug("%NET : Card received "+rc,this);
						setSelectedCards(rc);
						
						// After the peer's choice, the status goes back to idle on the player's
						// turn; otherwise it shows the opponent-turn text and the bar keeps
						// running.
						if(Phaser.getInstance().getPlayerTurn())
						{
							getStatus().setText("...");
							stopBar();
						} else
						{
							getStatus().setText("\u0425\u043e\u0434 \u043f\u0440\u043e\u0442\u0438\u0432\u043d\u0438\u043a\u0430");
						}
						
						fireGameFieldEvent(new GFEvent(6,getSelectedCards()));
					}  
				}
				}
				
			}
			
		}
		
	}
	
	
	/**
	 * Процедура выбора карт в руке игрока
	 * 
	 * @param selCards - Vector<Card> - Вектор возможных к выбору карт
	 * @param num - int - Количество карт, которое нужно выбрать
	 * @param mandatory - Boolean - Обязательность выбора. При TRUE диалог
	 *            команд скрывается, иначе показывается
	 */
	
	public void selectFromPlayerHand(Vector<Card> selCards,int num, Boolean mandatory)
	{
		
		// Only hand cards are touched. Unlike the board methods, candidates get no new action
		// here.
		if(Director.dirDebug) Logger.debug("GF: selectFromPlayerHand "+selCards, this);
		
		cardsSelected=0;
		getSelectedCards().removeAllElements();
		selectMandatory=mandatory;
		
		// When two AIs play, the AI picks with choose code 1 instead.
		if(!AIPlayer.getTwoAIplay())
		{
		
		commandDialog.dialogTitle("\u0412\u044b\u0431\u043e\u0440 ");

		if(!mandatory)
		{
			Logger.debug("-SelFPH- Showing dialog...", this);
			commandDialog.showDialog();
		} else
		{
			Logger.debug("-SelFPH- Hiding dialog...", this);
			commandDialog.hideDialog();
		}
		// Same order as selectFromGame: the target is set before the queued task enables
		// candidates and raises them 20 pixels.
		cardsToSelect=num;
		SwingUtilities.invokeLater(new Runnable(){
			public void run()
			{
				Component[] list=playerHand.getComponents();
				
				for(Component c:list)
				{
					c.setEnabled(false);
					
					for(Card card:selCards)
					{   
						if(((GameFieldCard)c).getCard().equals(card))
						{
							c.setEnabled(true);
							c.setLocation((int)c.getLocation().getX(),(int)c.getLocation().getY()-20);
						}		
					}				
				}
				
		
			}
		});
		
		} else
		{
			AIPlayer.setAIChoose(1);
			setSelectedCards(AIPlayer.AIChooseToSelectCards(selCards, num, mandatory));
			fireGameFieldEvent(new GFEvent(6,getSelectedCards()));
		}
		
	}
	
	
	/**
	 * Selects from the player's own board. The mode argument reaches the command dialog only when
	 * the selection is not mandatory.
	 */
	public void selectFromPlayerGame(Vector<Card> selCards,int num, Boolean mandatory,int mode)
	{
		if(Director.dirDebug) Logger.debug("GF: selectFromPlayerGame "+selCards,this);
		
		cardsSelected=0;
		getSelectedCards().removeAllElements();
		selectMandatory=mandatory;
		
		if(!AIPlayer.getTwoAIplay())
		{
		if(!mandatory)
		{
			Logger.debug("selectFromPlayerGame : Mandatory is "+mandatory+" Blasting is "+Phaser.getInstance().getBlasting(), this);
			commandDialog.setMode(mode);
			
			Logger.debug("-SelFPG- Showing dialog...", this);
			commandDialog.showDialog();
		}else
		{
			Logger.debug("-SelFPG- Hiding dialog...", this);
			commandDialog.hideDialog();
		}
		cardsToSelect=num;
		SwingUtilities.invokeLater(new Runnable(){
			public void run()
			{
				Component[] list=playerGame.getComponents();
				
				for(Component c:list)
				{
					// Each component is enabled only if it matches a candidate, and matching
					// components also get the standard click action.
					Boolean enable=false;
					
					for(Card card:selCards)
					{   
						if(((GameFieldCard)c).getCard().equals(card))
						{
							((GameFieldCard)c).setAct(new GameFieldCardStandartAction(((GameFieldCard)c)));	
						
							c.setLocation((int)c.getLocation().getX(),(int)c.getLocation().getY()-20);
				    	enable=true;
						}		
					}	
					
					c.setEnabled(enable);
				}
				
		
			}
		});
		} else
		{
			// The two-AI path uses AIgetFromGame with choose code 10000 rather than
			// AIChooseToSelectCards.
			AIPlayer.setAIChoose(10000);
			setSelectedCards(AIPlayer.AIgetFromGame(selCards, num, mandatory));
			fireGameFieldEvent(new GFEvent(6,getSelectedCards()));
		}
		
	}
	

	/**
	 * Selects from the enemy board. The local UI is used only in a two-human game on one machine;
	 * otherwise the AI picks or the network peer's reply is awaited.
	 */
	public void selectFromEnemyGame(Vector<Card> selCards,int num, Boolean mandatory,int mode)
	{
		Logger.debug("GF: selectFromEnemyGame "+selCards,this);
		
		cardsSelected=0;
		getSelectedCards().removeAllElements();
		selectMandatory=mandatory;
		
		if(!AIPlayer.getEnabledAI() && !GameNetworker.isNetworkGame())
		{
		
		if(!mandatory)
		{
			Logger.debug("selectFromEnemyGame : Mandatory is "+mandatory+" Blasting is "+Phaser.getInstance().getBlasting(), this);
			commandDialog.setMode(mode);
			commandDialog.showDialog();
		}else
		{
			commandDialog.hideDialog();
		}

		cardsToSelect=num;
		SwingUtilities.invokeLater(new Runnable(){
			public void run()
			{
				Component[] list=enemyGame.getComponents();
				
				for(Component c:list)
				{
					Boolean enable=false;
					
					for(Card card:selCards)
					{   
						if(((GameFieldCard)c).getCard().equals(card))
						{
							((GameFieldCard)c).setAct(new GameFieldCardStandartAction(((GameFieldCard)c)));
							
							// Enemy candidates move down 20 pixels, the opposite way to player
							// candidates.
							c.setLocation((int)c.getLocation().getX(),(int)c.getLocation().getY()+20);
							enable=true;
						}		
					}
					
					c.setEnabled(enable);
				}
				
			} 
		});
		} else
		{
			if(!GameNetworker.isNetworkGame())
			{  
			// AI path with choose code 11000, via AIgetFromGame.
			AIPlayer.setAIChoose(11000);
			Logger.debug(0,"Sending request to AI for getting cards in game... - cards "+selCards,null);
			setSelectedCards(AIPlayer.AIgetFromGame(selCards, num, mandatory));
			fireGameFieldEvent(new GFEvent(6,getSelectedCards()));
			}
			else
			{
				
				if(GameNetworker.isNetworkGame())
				{      
					getStatus().setText(" \u0432\u044b\u0431\u0438\u0440\u0430\u0435\u0442 \u043a\u0430\u0440\u0442\u044b");
					startBar();
					hideCommandDialog();
			
				// Same blocking protocol as selectFromGame: PHS#UNDO gives GFEvent 11,
				// PHS#CARDS_SELECTED gives GFEvent 6, and any other line is ignored.
				String str=GameNetworker.getNetworker().readData();
				
				if(str.equals("PHS#UNDO"))
				{
					fireGameFieldEvent(new GFEvent(11,null));
				} else
				{
					if(str.equals("PHS#CARDS_SELECTED"))
					{
						Vector<Card> rc=GameNetworker.readCards();
						Logger.debug("%NET : Card received "+rc,this);
						setSelectedCards(rc);
						
						if(Phaser.getInstance().getPlayerTurn())
						{
							getStatus().setText("...");
							stopBar();
						} else
						{
							getStatus().setText("\u0425\u043e\u0434 \u043f\u0440\u043e\u0442\u0438\u0432\u043d\u0438\u043a\u0430");
						}
						
						fireGameFieldEvent(new GFEvent(6,getSelectedCards()));
					}  
				}
					
				}
				
			}
		}
		
	}
	
	/**
	 * Selects from the enemy hand. The local UI is used only with no AI and no network; candidates
	 * drop 20 pixels.
	 */
	public void selectFromEnemyHand(Vector<Card> selCards,int num, Boolean mandatory)
	{
		if(Director.dirDebug)	Logger.debug("GF: selectFromEnemyHand "+selCards,this);
		
		cardsSelected=0;
		getSelectedCards().removeAllElements();
		selectMandatory=mandatory;
		
		if(!AIPlayer.getEnabledAI() && !GameNetworker.isNetworkGame())
		{  
		
		commandDialog.dialogTitle("\u0412\u044b\u0431\u043e\u0440 ");

		if(!mandatory)
		{
			commandDialog.showDialog();
		} else
		{
			commandDialog.hideDialog();
		}
		cardsToSelect=num;
		SwingUtilities.invokeLater(new Runnable(){
			public void run()
			{
				Component[] list=enemyHand.getComponents();
				
				for(Component c:list)
				{
					c.setEnabled(false);
					
					for(Card card:selCards)
					{   
						if(((GameFieldCard)c).getCard().equals(card))
						{
							c.setLocation((int)c.getLocation().getX(),(int)c.getLocation().getY()+20);
							c.setEnabled(true);
						}		
					}				
				}
				
		
			}
		});
		}  else
		{
			if(!GameNetworker.isNetworkGame())
			{
			// AI path with choose code 2.
			AIPlayer.setAIChoose(2);
			setSelectedCards(AIPlayer.AIChooseToSelectCards(selCards, num, mandatory));
			fireGameFieldEvent(new GFEvent(6,getSelectedCards()));
			}
			else
			{
				
				if(GameNetworker.isNetworkGame())
				{
				  getStatus().setText(" \u0432\u044b\u0431\u0438\u0440\u0430\u0435\u0442 \u043a\u0430\u0440\u0442\u044b");
				  startBar();
				  hideCommandDialog();
			
				// Same blocking read and reply handling as the other network selections.
				String str=GameNetworker.getNetworker().readData();
				
				if(str.equals("PHS#UNDO"))
				{
					fireGameFieldEvent(new GFEvent(11,null));
				} else
				{
					if(str.equals("PHS#CARDS_SELECTED"))
					{
						Vector<Card> rc=GameNetworker.readCards();
						Logger.debug("%NET : Card received "+rc,this);
						setSelectedCards(rc);
						
						if(Phaser.getInstance().getPlayerTurn())
						{
							getStatus().setText("...");
							stopBar();
						} else
						{
							getStatus().setText("\u0425\u043e\u0434 \u043f\u0440\u043e\u0442\u0438\u0432\u043d\u0438\u043a\u0430");
						}
						
						fireGameFieldEvent(new GFEvent(6,getSelectedCards()));
					}  
				}
					
				}
				
			}
		}
		
	}
	
	
	/**
	 * Процедура выбора карт в расширенных игровых пакетах
	 * (сброс, пустота, колода). Пакет определяется по первой
	 * карте из selectedCards.
	 * 
	 * @param selectedHand - при 0 выбор делается через диалог пакета
	 * @param type - Vector<Card> - Вектор возможных к выбору карт
	 * @param selectedCards - Vector<Card> - Карты пакета; если вектор
	 *            пустой или null, выбор не выполняется
	 * @param num - int - Количество карт, которое нужно выбрать
	 * @param mandatory - Boolean - Обязательность выбора
	 */
	
	public void selectFromExtPack(int selectedHand,Vector<Card> type, Vector<Card> selectedCards,int num, Boolean mandatory)
	{
		if(Director.dirDebug) Logger.debug("GF: selectFromExtPack "+type,this);
		
		// Returns before touching any counters, so the previous selection state is left as it was.
		if(selectedCards==null || selectedCards.size()<=0)
		{
			return;
		}
		
		// The owner is set from the first card before its zone is looked up, and that zone's type
		// decides which pack dialog opens.
		GameEventServer.getInstance().intCardOwner(selectedCards.get(0));
		
		CardPack ownerCardPack=null;
		
		ownerCardPack=GameEventServer.getInstance().getZoneByCard(selectedCards.get(0));
		
		// Two-AI games never use the dialogs. Otherwise the dialog is used when the AI is off, or
		// when it is on but selectedHand is 0.
		if((selectedHand==0 & !AIPlayer.getTwoAIplay())||(!AIPlayer.getEnabledAI() && !AIPlayer.getTwoAIplay()))
		{
		// Setting SELECT_FOR_ACTION stops affair cards from being played on click. It stays in
		// force until registerSelectedCard's phase branch or setSelectMode changes it.
		setSelectMode(SELECT_FOR_ACTION);
		cardsSelected=0;
		getSelectedCards().removeAllElements();
		selectMandatory=mandatory;
		cardsToSelect=num;
		hideCommandDialog();
		
		// Zone types map to dialogs: 200 player dump, 10 player void, 300 enemy dump, 30 enemy
		// void, 3000 player deck, 4000 enemy deck.
		switch(ownerCardPack.getType())
		{  
		
	    case 200:
	    	playerDump.setMode(1);
	    	playerDump.setCardsToSelect(type);
	    	playerDump.setMandatory(mandatory);
	    	selectingFromExtPack=true;
	    	playerDump.drawDialog();
			break;
			
	    case 10:
	    	playerVoid.setMode(1);
	    	playerVoid.setCardsToSelect(type);
	    	playerVoid.setMandatory(mandatory);
	    	selectingFromExtPack=true;
	    	playerVoid.drawDialog();
			break;
		
	    case 300:
	    	enemyDump.setMode(1);
	    	enemyDump.setCardsToSelect(type);
	    	enemyDump.setMandatory(mandatory);
	    	selectingFromExtPack=true;
	    	enemyDump.drawDialog();
			break;
		
	    case 30:
	    	enemyVoid.setMode(1);
	    	enemyVoid.setCardsToSelect(type);
	    	enemyVoid.setMandatory(mandatory);
	    	selectingFromExtPack=true;
	    	enemyVoid.drawDialog();
			break;
			
	    // The deck dialogs also receive the full pack via setCardsToDraw, besides the selectable
	    // cards.
	    case 3000:
	    	playerDeckChoice.setMode(1);
	    	playerDeckChoice.setCardsToSelect(type);
	    	playerDeckChoice.setCardsToDraw(selectedCards);
	    	playerDeckChoice.setMandatory(mandatory);
	    	selectingFromExtPack=true;
	    	playerDeckChoice.drawDialog();
			break;
			
	    case 4000:
	    	enemyDeckChoice.setMode(1);
	    	enemyDeckChoice.setCardsToSelect(type);
	    	enemyDeckChoice.setCardsToDraw(selectedCards);
	    	enemyDeckChoice.setMandatory(mandatory);
	    	selectingFromExtPack=true;
	    	enemyDeckChoice.drawDialog();
			break;
			
	    // An unknown zone type still resets the counters and hides the command dialog, but opens
	    // nothing and leaves selectingFromExtPack unchanged.
	    default:
	    	break;
	    }
		} else
		{
			if(!GameNetworker.isNetworkGame())
			{
			
				Logger.debug("AI selecting from ext pack...", this);
				Logger.debug("Selecting cards is "+type, this);
				Logger.debug("Selecting num is "+num, this);
				Logger.debug("Current pack is "+ownerCardPack.getType(), this);
				
				// The AI is given the zone type itself as its choose code.
				AIPlayer.setAIChoose(ownerCardPack.getType());
				
				Vector<Card> aiCards=AIPlayer.AIChooseToSelectCards(type, num, mandatory);
		
				Logger.debug("ai select cards..."+aiCards, this);
			
				setSelectedCards(aiCards);
				fireGameFieldEvent(new GFEvent(6,getSelectedCards()));
			}
			else
			{
				
				if(GameNetworker.isNetworkGame())
				{
				  getStatus().setText(" \u0432\u044b\u0431\u0438\u0440\u0430\u0435\u0442 \u043a\u0430\u0440\u0442\u044b");
				  startBar();
				  hideCommandDialog();
			
				String str=GameNetworker.getNetworker().readData();
				
				// Here the cancel line is PHS#END_CHOICE, which fires GFEvent 10, rather than the
				// PHS#UNDO used by the other selections.
				if(str.equals("PHS#END_CHOICE"))
				{
					fireGameFieldEvent(new GFEvent(10,null));
				} else
				{
					if(str.equals("PHS#CARDS_SELECTED"))
					{
						Vector<Card> rc=GameNetworker.readCards();
						Logger.debug("%NET : Card received "+rc,this);
						setSelectedCards(rc);
						
						if(Phaser.getInstance().getPlayerTurn())
						{
							getStatus().setText("...");
							stopBar();
						} else
						{
							getStatus().setText("\u0425\u043e\u0434 \u043f\u0440\u043e\u0442\u0438\u0432\u043d\u0438\u043a\u0430");
						}
							
						fireGameFieldEvent(new GFEvent(6,getSelectedCards()));
					}  
				}
				}
				
			}
			
		}
	}
	
	/**
	 * Moves every enabled hand card down 20 pixels, reversing the raise that selectFromPlayerHand
	 * gives its candidates.
	 */
	@Deprecated
	public void deselectAll()
	{
		for(Component c:playerHand.getComponents())
		{	
			if(c.isEnabled())//Если выбрана
			{
				c.setLocation((int)c.getLocation().getX(),(int)c.getLocation().getY()+20);
			}		
		}
	}
	
	
	/**
	 * Runs on the event thread: it shows the newest line in the label, appends it to gfLog,
	 * replaces the pane's text and moves the caret to the end so the view follows the latest
	 * entry.
	 */
	public void writeLog(final String inlog)
	{
		SwingUtilities.invokeLater(new Runnable(){
			
			public void run()
			{
		
		lastLogMessage.setText(inlog);
		
		lastLogMessage.repaint();
		
		// The check runs before the append. For example, at 45010 characters the log is emptied,
		// and it then holds only the new line.
		if(gfLog.length()>45000)
		{
			clearLog();
		}
		
		gfLog.append("\n"+inlog);
		jtext.setText(gfLog.toString());
		// Setting both ends of the selection to the text length puts the caret at the end.
		jtext.setSelectionStart(jtext.getText().length());
		jtext.setSelectionEnd(jtext.getText().length());
			}
		});
		
	}
	
	/**
	 * gfLog is a StringBuffer, so this delete is synchronized against appends from other threads.
	 */
	public void clearLog()
	{
		gfLog.delete(0,gfLog.length());
	}
	
	/**
	 * Процессинг событий GameEvent
	 * 
	 */

	@Override
	public void processGameEvent(GameEvent gEvent) {
	
		// Only event type 1 is handled; every other type is ignored.
		if(gEvent.getGameEventType()==1)
		{
			// A card owned by 1 redraws the enemy dump, board, hand and void. Anything else,
			// including an event with no card, redraws the player's zones. Decks and heroes are
			// not redrawn here.
			if(gEvent.getGameCardEvent()!=null && gEvent.getGameCardEvent().getEventCard()!=null && gEvent.getGameCardEvent().getEventCard().getOwner()==1)
			{
				SwingUtilities.invokeLater(new Runnable(){
					public void run()
					{
					    drawEnemyDump();
					    drawEnemyGame();
					    drawEnemyHand();
					    drawEnemyVoid();
					}
				});
				
			} else
			{	
				SwingUtilities.invokeLater(new Runnable(){
					public void run()
					{
					    drawPlayerDump();
					    drawPlayerGame();
					    drawPlayerHand();
					    drawPlayerVoid();
					}
				});
			
			}
		}
	
	}
	
	/**
	 * Класс обеспечивает фильтрацию имен файлов. 
	 * 
	 */
	
	class ExtFileFilter extends FileFilter
	{
		/**
		 * Pattern such as "*.boo", compared whole against "*." plus the file's extension.
		 */
		String ext;
		String description;
		
		ExtFileFilter(String ext,String description)
		{
			this.ext=ext;
			this.description=description;
		}
		

		/**
		 * Rejects null. Directories are always accepted, and any other file passes only when its
		 * lowercased extension forms the same pattern as ext.
		 */
		@Override
		public boolean accept(File file)
        {
        	if(file!=null)
        	{
        	  if(file.isDirectory())
        	  {
        		  return true;
        	  } else 
        	  {
        		 // For example, deck.Boo becomes "*.boo" and matches, while a name with no dot
        		 // does not.
        		 String ext="*."+getExtension(file);
        		 if (ext == null)
        		 {
        			    return (this.ext.length() == 0 );
        		 } else
        		 {
        			   return (this.ext.equals(ext));
        		 }
        	  }
        	} else
        	{
        		return false;
        	}
        }
		
		 /**
		  * Returns the lowercased text after the last dot, or null for a null file.
		  */
		 public String getExtension(File file)
	     {
	    	 if (file != null)
	    	 {
	    		    String filename = file.getName();
	    		    int dotpos = filename.lastIndexOf('.');
	    		    // A dot must be neither the first nor the last character. So ".boo" and
	    		    // "deck." both give null, and "a.b.boo" gives "boo".
	    		    if (0 < dotpos && dotpos < filename.length()-1)
	    		    {
	    		      return filename.substring(dotpos+1).toLowerCase();
	    		    }
	    		   
	    	 }
	    		return null;
	      }

		/**
		 * Text shown for this filter in the chooser's file type list.
		 */
		@Override
		public String getDescription() {
			return description;
		}
	}
	
}
