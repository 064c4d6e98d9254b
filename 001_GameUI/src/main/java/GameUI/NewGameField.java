package GameUI;
import ZenteRa.Card;
import ZenteRa.CardConstants;
import ZenteRa.CardFilter;

import EventServer.GFEvent;
import EventServer.IGameEventListener;
import EventServer.IGameFieldEventListener;
import GameUI.DeckBuilder.DeckFilterDialog;
import GameUI.FX.Sprite;
import GameUI.NewGUI.NewGUIComponent;

import Logging.ILogger;
import Logging.Logger;

import Network.GameNetworker;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GraphicsDevice;
import java.awt.Label;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.awt.image.VolatileImage;
import java.io.File;
import java.util.HashMap;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JProgressBar;
import javax.swing.RepaintManager;
import javax.swing.filechooser.FileFilter;
import AI.AIPlayer;
import DralaVik.GameSettings;
import DralaVik.GameType;
import EventServer.GameEvent;
import EventServer.GameFieldEventConstants;
import GameUI.CardAnimators.SimpleMoveAnimator;
import GameUI.CardAnimators.SimpleRotateAnimator;
import GameUI.CardAnimators.SimpleScaleAnimator;
import GameUI.CardImageProcessors.BlackDotImageAnimator;
import GameUI.CardImageProcessors.BlinkImageAnimator;
import GameUI.CardImageProcessors.BrightnessImageProcessor;
import GameUI.CardImageProcessors.CracksImageAnimator;
import GameUI.FX.CustomTextSprite;
import GameUI.FX.Particle;
import GameUI.FX.TextSprite;
import GameUI.NewGUI.NFrame;
import GameUI.NewGUI.StandartForms.FormBuilder;
import GameUI.NewGUI.StandartForms.FormTypeEnum;
import Logging.Messages;
import Scenario.Director;
import ValbeNia.ActionsStack;
import ValbeNia.CardFinder;
import ValbeNia.GameEventServer;
import ValbeNia.Phaser;
import ZenteRa.AllCardsList;
import ZenteRa.CardPack;
import ZenteRa.CardWorker;
import ZenteRa.DeckBuildingRules;
import ZenteRa.DeckLoader;
import java.awt.AlphaComposite;
import java.awt.DisplayMode;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.RescaleOp;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Iterator;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * Singleton frame that is at once the render loop (Runnable), the input sink for keys and mouse, a
 * listener for game events and, through Logger.setGFLog in init, the log target. Most state here
 * is shared between the Swing event thread, the repaint thread started on run(), and the many
 * short worker threads spawned by click and menu handlers, which communicate by polling flags such
 * as animatorsRunning, optionChoosed and painting.
 */
public class NewGameField extends JFrame
                          implements Runnable,
                                     KeyListener,
                                     MouseListener, MouseWheelListener, MouseMotionListener,
                                     IGameEventListener,
                                     ILogger {

    /**
     * RepaintManager that drops Swing's own invalidation and dirty-region work while the outer
     * nullRepaint flag is true, and behaves as the stock manager otherwise. Each override simply
     * forwards to super when the flag is false. It is non-static, so every instance reads the
     * nullRepaint field of the one NewGameField that created it.
     */
    public class NullRepaintManager extends RepaintManager {
        /**
         * Installs a new instance rather than this one, with Swing double buffering turned off, so
         * the only buffering is the frame's own backBuffer composed in paint(); the call replaces
         * the global manager for the whole application.
         */
        public void install() {
            RepaintManager m = new NullRepaintManager();
            m.setDoubleBufferingEnabled(false);
            RepaintManager.setCurrentManager(m);
        }

        /**
         * While nullRepaint is set (during removeAllCards and while the external card dialog is
         * open) invalidations are discarded instead of queued; the same gate is applied to every
         * overridden hook below.
         */
        public void addInvalidComponent(JComponent jComponent) {
            if (!nullRepaint) {
                super.addInvalidComponent(jComponent);
            }
        }

        public void addDirtyRegion(JComponent jComponent,
                                   int i, int i1,
                                   int i2, int i3) {
            if (!nullRepaint) {
                super.addDirtyRegion(jComponent, i, i1, i2, i3);
            }
        }

        public void markCompletelyDirty(JComponent jComponent) {
            if (!nullRepaint) {
                super.markCompletelyDirty(jComponent);
            }
        }

        public void paintDirtyRegions() {
            if (!nullRepaint) {
                super.paintDirtyRegions();
            }
        }
    }

    /**
     * File-chooser filter for deck files; ext is passed in the "*.xxx" form and directories are
     * accepted so the user can browse into folders.
     */
    class ExtFileFilter extends FileFilter {
        String ext;
        String description;
        ExtFileFilter(String ext, String description) {
            this.ext = ext;
            this.description = description;
        }

        public boolean accept(File f) {
            if (f != null) {
                if (f.isDirectory()) {
                    return true;
                }
                // The extension is lower-cased by getExtension and then prefixed with "*." so it
                // can be compared with ext as given; for example "Deck.BOO" becomes "*.boo" and
                // matches a filter built with "*.boo".
                String extension = getExtension(f);
                extension = "*." + extension;
                if (extension == null) {
                    return (ext.length() == 0);
                }
                return ext.equals(extension);
            }
            return false;
        }


        /**
         * Returns the text after the last dot in lower case, but only when the dot is neither the
         * first nor the last character: "a.boo" gives "boo", while ".boo" and "deck." give null,
         * as does a null file.
         */
        public String getExtension(File f) {
            if (f != null) {
                String filename = f.getName();
                int i = filename.lastIndexOf('.');
                if (i > 0 && i < filename.length() - 1) {
                    return filename.substring(i + 1).toLowerCase();
                }
            }
            return null;
        }

        public String getDescription() {
            return description;
        }
    }

    public static final double pi = 3.141592653589793D;

    /**
     * Values stored in currentMode; much of the code compares currentMode with the literals 0, 1,
     * 3 and 4, which equal PHASE_MODE, ACTION_MODE, EXT_DIALOG_MODE and DECK_BUILDER_MODE.
     */
    public static final int PHASE_MODE = 0;
    public static final int ACTION_MODE = 1;
    public static final int SETTINGS_MODE = 2;
    public static final int EXT_DIALOG_MODE = 3;
    public static final int DECK_BUILDER_MODE = 4;

    /**
     * Values of extMode, read by the close-button handler to choose how the external card dialog
     * is closed; extMode starts at PHASE_MODE, which is numerically 0, so until set it behaves as
     * MODE_SHOW.
     */
    public static final int MODE_SHOW = 0;
    public static final int MODE_SELECT = 1;
    public static final int MODE_VIEW = 2;

    /**
     * Set when Escape opens the exit question so further Escape presses are ignored; askExit's
     * worker clears it again when the user declines.
     */
    private Boolean exitMode = false;

    private Card background;


    /**
     * True for the duration of paint(); waitPaintingEnd polls it so fadeScreen and restoreScreen
     * do not rewrite the support buffer mid-frame.
     */
    private Boolean painting = false;

    /**
     * Raised during setCurrentMode and polled by waitModeChanging.
     */
    private Boolean modeChanging = false;

    /**
     * Number of animators currently running, raised by registerAnimator and lowered by
     * unregisterAnimator (clamped at zero); waitAnimationEnd spins until it reaches zero and
     * endAllAnimation forces it there.
     */
    private int animatorsRunning;

    /**
     * Last mouse position, rewritten by mouseClicked and mouseMoved before hit-testing.
     */
    private int x;
    private int y;

    private int extMode = PHASE_MODE;

    /**
     * Full-screen image into which every frame is composed; paint() copies it to the screen in one
     * drawImage.
     */
    private BufferedImage backBuffer;

    /**
     * Background layer copied into backBuffer at the start of each frame; normally dark grey with
     * the centred title image, and after fadeScreen a darkened copy of the last frame.
     */
    private BufferedImage backBufferSupport;

    /**
     * One-pixel sink image: in mode 3 the regular field drawing is sent here and discarded, so
     * only the dialog cards appear over the faded background.
     */
    private BufferedImage noPaint;

    private VolatileImage volatileBackBuffer;

    /**
     * Graphics of backBuffer with antialiasing on, created once in initBackBuffer and reused by
     * every frame.
     */
    private Graphics2D bbGraphics;

    private GraphicButton closeDialogButton;

    /**
     * Image per card instance, keyed by Card.getInnerId(); entries can be replaced by
     * storeImageForCard and are reset to the original by restoreInitialImageForCard.
     */
    private HashMap<Integer, ImageIcon> cardsImagesArray = new HashMap<Integer, ImageIcon>();

    /**
     * Images loaded from disk, keyed by card image name, so each file is read once no matter how
     * many cards share it; cleared at the end of removeAllCards.
     */
    private HashMap<String, ImageIcon> imagesArray = new HashMap<String, ImageIcon>();

    private int currentMode;

    /**
     * Accelerated-memory reading from the last reportAccelMemory call, used to log the change
     * between calls.
     */
    private int accelMemory;

    private Boolean faded = false;

    private Boolean restored = true;



    private Rectangle rect;

    private Point point;

    /**
     * When true, paint() returns at once and the wait helpers return without waiting; fadeScreen
     * and restoreScreen set it around their rewrite of backBufferSupport.
     */
    private Boolean stopPaint = false;

    /**
     * When false, setCurrentMode only stores the new mode and skips scroll buttons and
     * playable-card recalculation; event handlers set it true, and setCurrentMode clears it after
     * redrawing a changed playable set.
     */
    public Boolean stateChanged = true;

    /**
     * Gate read by NullRepaintManager; true while Swing's own repainting must be suppressed.
     */
    public Boolean nullRepaint = false;

    /**
     * Number of frames left before paint() finishes and discards temporaryCards; each show*
     * animation sets it to about the total length of its animator chain plus one frame.
     */
    private int tempCardsClearCounter = 0;

    /**
     * Cards the player may click right now; mouse handlers only act on cards in this list, and
     * redrawCurrentlyPlay lifts and brightens them.
     */
    private Vector<NewGameFieldCard> currentPlayCards = new Vector<NewGameFieldCard>();

    /**
     * Previous playable set, compared in setCurrentMode to decide whether the highlight must be
     * redrawn.
     */
    private Vector<NewGameFieldCard> lastPlayCards = new Vector<NewGameFieldCard>();

    /**
     * Backing vectors handed to the NewCardZone constructors in startGame, so zone changes and
     * these lists stay the same objects.
     */
    private Vector<NewGameFieldCard> playerHandCards = new Vector<NewGameFieldCard>();

    private Vector<NewGameFieldCard> playerGameCards = new Vector<NewGameFieldCard>();

    private Vector<NewGameFieldCard> enemyGameCards = new Vector<NewGameFieldCard>();

    /**
     * Copy of currentPlayCards taken when the external dialog opens, added back once the dialog
     * selection completes.
     */
    private Vector<NewGameFieldCard> previousCards = new Vector<NewGameFieldCard>();

    private NewGameFieldCard playerHeroCard;

    private NewGameFieldCard playerDumpCard;

    private NewGameFieldCard playerDeck;

    private NewGameFieldCard enemyDeck;

    /**
     * Copies of the background card used as the deck piles; endGame matches enemyDeckCard by
     * identity to slide the enemy pile away.
     */
    private Card playerDeckCard;

    private Card enemyDeckCard;

    private NewGameFieldCard playerVoidCard;

    private NewGameFieldCard enemyDumpCard;

    private NewGameFieldCard enemyVoidCard;

    private NewGameFieldCard enemyHeroCard;

    /**
     * Enlarged preview card on the right; mouseMoved swaps in whichever card is under the cursor.
     */
    private NewGameFieldCard bigImage;

    /**
     * Cards drawn only while they are in flight; paint() draws them on top of everything and
     * clears the list when tempCardsClearCounter reaches zero. CopyOnWriteArrayList lets worker
     * threads add cards while the render thread iterates.
     */
    private CopyOnWriteArrayList<NewGameFieldCard> temporaryCards = new CopyOnWriteArrayList<NewGameFieldCard>();

    /**
     * Deck piles, dump and void tops, preview and hero cards painted every frame outside modes 3
     * and 4; cleared in removeAllCards.
     */
    private CopyOnWriteArrayList<NewGameFieldCard> staticCards = new CopyOnWriteArrayList<NewGameFieldCard>();

    /**
     * Text and particle effects; paint() draws each one and removes it once its counter is no
     * longer positive, which the copy-on-write list allows during iteration.
     */
    private CopyOnWriteArrayList<Sprite> sprites = new CopyOnWriteArrayList<Sprite>();

    /**
     * Setting it ends the run() loop, which then closes the network, ends the log and exits the
     * process.
     */
    private Boolean stop = false;

    private NewCardZone playerHandZone;

    private NewCardZone playerGameZone;

    private NewCardZone enemyGameZone;

    private NewCardZone extCardZone;

    /**
     * Created eagerly when the class loads, so getInstance normally returns this object; the null
     * check there only matters if the field is cleared.
     */
    private static NewGameField instance = new NewGameField();

    private ImageIcon backgroundImage;

    private ImageIcon titleImage;

    private ImageIcon kripPhaseImage;

    private ImageIcon bombPhaseImage;

    private ImageIcon supportPhaseImage;

    /**
     * Receivers of fireGameFieldEvent. initGf replaces the list with a new empty one, and
     * startGame calls initGf, so listeners must be registered after the game has been started.
     */
    static CopyOnWriteArrayList<IGameFieldEventListener> gfEventListeners;

    /**
     * Cards chosen by the current selection; recreated by initGf and emptied at the start of each
     * select* call.
     */
    private Vector<Card> selectedCards;

    /**
     * A selection completes when cardsSelected becomes equal to cardsToSelect; both are reset by
     * the select* methods.
     */
    private int cardsToSelect;

    private int cardsSelected;

    private GraphicsDevice gd;

    private String title;

    /**
     * Eight lines of on-screen log; writeLog scrolls it up and showLog draws the lines that
     * contain a '#'.
     */
    private String[] logStr = {"", "", "", "", "", "", "", ""};

    /**
     * Red warning drawn at the bottom right by paint(); set by afterLoadValidation.
     */
    private String invalidDeck = "";

    /**
     * Option boxes painted and hit-tested while needToChoose is true; rebuilt by chooseOption and
     * chooseAbility.
     */
    private Vector<AbilityChooser> abilitiesToChoose;

    /**
     * Handshake flag: chooseOption, chooseAbility and selectCardForBan sleep until it becomes
     * true, and lastAbilityChoosed then holds the answer (null for cancel).
     */
    private Boolean optionChoosed;

    private Boolean needToChoose = false;

    private Object lastAbilityChoosed;

    /**
     * Deck-builder lists: all or filtered cards in the upper zone and the deck being edited in the
     * lower zone, each tile carrying a copy count.
     */
    private Vector<NewGameFieldCard> filteredCards = new Vector<NewGameFieldCard>();

    private Vector<NewGameFieldCard> deckCards = new Vector<NewGameFieldCard>();

    private NewCardZone filteredZone;

    private NewCardZone deckZone;

    private CardFilter builderFilter = null;

    private JButton filterButton;

    private DeckFilterDialog filterDialog = null;

    /**
     * Up to four rule messages from the last deck check, drawn by showBuilderValidation.
     */
    private String[] deckValidation = {"","","",""};

    /**
     * Path of the deck loaded into or saved from the builder, shown in the card count line.
     */
    private String newDeckName = "";

    /**
     * Overlay components (for example the ban form) that get mouse events before the field and are
     * painted after the cards.
     */
    CopyOnWriteArrayList<NewGUIComponent> GUIcomponents = new CopyOnWriteArrayList<NewGUIComponent>();

    public JMenuItem playerDeckItem;

    public JMenuItem enemyDeckItem;

    JMenu deckBuilderMenu;

    public JMenuItem startDeckBuilder;

    public JMenuItem loadDeckForEdit;

    public JMenuItem saveDeck;

    public JMenuItem exitDeckBuilder;

    JMenu optionMenu;

    JMenuItem startItem;

    JCheckBoxMenuItem randomPlayerDeck;

    JCheckBoxMenuItem randomEnemyDeck;

    /**
     * Set by the random-deck check boxes; read through getPlayerDeckIsRandom and
     * getEnemyDeckIsRandom.
     */
    Boolean playerDeckIsRandom = false;

    Boolean enemyDeckIsRandom = false;

    JDialog fr;

    JFileChooser fc;

    JMenuBar menuBar;

    private Label status = new Label();

    private Boolean selectMandatory;

    NewCommandDialog commandDialog;

    private int selectMode;


    /**
     * Indeterminate progress bar shown while the other side of a network game is choosing.
     */
    JProgressBar bar;

    /**
     * State of the centred message box: text, box position and width, and a progress strip that
     * grows every few frames.
     */
    private Boolean showMessage;

    private String lastMessage;

    private int showCount;

    private int showTics;

    /**
     * Frames to wait between two 2-pixel steps of the message progress strip; showTics counts up
     * to it.
     */
    private final int maxTics = 4;

    private int messageX;

    private int messageY;

    private int messageLength;


    /**
     * Ordinary method despite its name, not a constructor; when called it zeroes the stored mouse
     * coordinates and the animator count.
     */
    public void NewGameField() {
        x = 0;
        y = 0;
        animatorsRunning = 0;
    }

    /**
     * Returns the shared instance, creating one only if the field is null.
     */
    public static NewGameField getInstance() {
        if (instance == null) {
            instance = new NewGameField();
        }
        return instance;
    }

    /**
     * Order matters: UI constants are loaded first because every size below reads them,
     * commandDialog must exist before initBackBuffer puts its buttons on the content pane, and
     * initGf sets up the listener list and message state before the first frame is painted.
     */
    public void init() {
        NewUIConstants.initUIConstants();
        commandDialog = new NewCommandDialog();
        Logger.setGFLog(this);
        initGf();
        initFullScreen();
        initBackBuffer();
        HashMap args = new HashMap();
        args.put("card_type","none");
        args.put("card_image","card_background");
        // Pseudo-card whose image name is "card_background"; it stands for face-down cards, and
        // getImageForCard returns the background image whenever it is passed this card.
        background = new Card(args);

        // do not repaint
        NullRepaintManager m = new NullRepaintManager();
        // From here on Swing repaints are filtered by nullRepaint and Swing's double buffering is
        // off.
        m.install();

        rect = new Rectangle(0,0, 0, 0);
        point = new Point(0, 0);
        addKeyListener(this);
        addMouseListener(this);
        addMouseWheelListener(this);
        addMouseMotionListener(this);
        bar = new JProgressBar();
        bar.setVisible(false);
        // The bar is half an original card image wide and placed so its right side sits 2 pixels
        // from the screen edge, 30 pixels below the card image height.
        bar.setSize(NewUIConstants.ORIGINAL_IMAGE_WIDTH / 2, 10);
        bar.setLocation(NewUIConstants.DISPLAY_WIDTH - NewUIConstants.ORIGINAL_IMAGE_WIDTH / 2 - 2, NewUIConstants.ORIGINAL_IMAGE_HEIGHT + 30);
        this.getContentPane().add(bar);
        lastPlayCards = new Vector<NewGameFieldCard>();
    }

    public Card getBackgroundCard() {
        return background;
    }

    /**
     * Builds the buffers, paints the title screen into the support layer, loads the phase icons
     * and creates the close button of the external dialog together with its click handler and the
     * settings frame.
     */
    public void initBackBuffer() {

        backBuffer = new BufferedImage(NewUIConstants.DISPLAY_WIDTH, NewUIConstants.DISPLAY_HEIGHT, BufferedImage.TYPE_INT_RGB);

        noPaint = new BufferedImage(1,1, BufferedImage.TYPE_INT_RGB);

        backBufferSupport = new BufferedImage(NewUIConstants.DISPLAY_WIDTH, NewUIConstants.DISPLAY_HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D support = (Graphics2D) backBufferSupport.getGraphics();
        support.setColor(Color.DARK_GRAY);
        support.fillRect(0,0,NewUIConstants.DISPLAY_WIDTH, NewUIConstants.DISPLAY_HEIGHT) ;


        kripPhaseImage = new ImageIcon("_cards/Images/krip.jpg");
        bombPhaseImage = new ImageIcon("_cards/Images/bomb.jpg");
        supportPhaseImage = new ImageIcon("_cards/Images/support.jpg");
        titleImage = new ImageIcon("_cards/Images/Title.jpg");

        ImageObserver observ = titleImage.getImageObserver();

        // Centres the title: with a 1024-pixel screen and a 400-pixel image, xx = 512 - 200 = 312;
        // yy is computed the same way from the heights.
        int xx = NewUIConstants.DISPLAY_WIDTH / 2 - titleImage.getIconWidth() / 2;
        int yy = NewUIConstants.DISPLAY_HEIGHT / 2 - titleImage.getIconHeight() / 2;


        support.drawImage(titleImage.getImage(), xx, yy, observ);

        bbGraphics = (Graphics2D) backBuffer.getGraphics();


        Logger.debug("Graphics : Accelerated prop for backbuffer is " + backBuffer.getAccelerationPriority(), this);
        // Priority 1 is the highest acceleration hint Java2D accepts for an image.
        backBuffer.setAccelerationPriority(1);

        bbGraphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        getCommandDialog().putButtons(this.getContentPane());
        ImageIcon icon = new ImageIcon("_cards/Images/cancel.gif");
        closeDialogButton = new GraphicButton(icon);
        closeDialogButton.setLocation(NewUIConstants.EXT_CARDS_X + NewUIConstants.EXT_CARDS_WIDTH - 80,
                                      NewUIConstants.EXT_CARDS_Y + NewUIConstants.EXT_CARDS_HEIGHT);
        closeDialogButton.setVisible(true);
        this.setLayout(null);
        this.getContentPane().add(closeDialogButton);
        // Close handler of the external card dialog; it is ignored while animators run, and
        // otherwise the branch is chosen by extMode. Each branch runs on its own thread because
        // waitAnimationEnd and restoreScreen sleep.
        closeDialogButton.addActionListener(new ActionListener() {
              public void actionPerformed(ActionEvent e) {
                  if (animatorsRunning == 0) {
                      if (extMode == MODE_SELECT) {
                         Runnable run = new Runnable() {
                           public void run() {
                              // In network games the peer is sent the tag "PHS#CARDS_SELECTED"
                              // followed by the selection, which the waiting select* code on the
                              // other side reads in that order.
                              if (GameNetworker.isNetworkGame()) {
                                 GameNetworker.getNetworker().writeData("PHS#CARDS_SELECTED");
                                 Logger.debug("-NGF- Writing cards!!!", this);
                                 // Guarantees writeCards receives a vector even if nothing was
                                 // ever selected.
                                 if (selectedCards == null) {
                                    selectedCards = new Vector<Card>();
                                 }
                                 GameNetworker.writeCards(selectedCards);
                              }
                              Logger.debug("From mode select!!!", this);
                              waitAnimationEnd();
                              nullRepaint = false;
                              // The dialog is emptied and the screen restored before returning to
                              // PHASE_MODE; the selection is then reported as event 6 with
                              // getSelectedCards().
                              extCardZone.removeAllCards();
                              enableExtDialogButtons(false);
                              restoreScreen();
                              setCurrentMode(PHASE_MODE);
                              Logger.debug("Close dialog clicked. Restoring screeen!", this);
                              fireGameFieldEvent(new GFEvent(6, getSelectedCards()));
                              setStateChanged(true);
                           }
                         };
                         Thread t = new Thread(run);
                         t.start();
                      } else if (extMode == MODE_SHOW) {
                        Runnable run = new Runnable() {
                            public void run() {
                               Logger.debug("From mode show!!!", this);
                               waitAnimationEnd();
                               extCardZone.removeAllCards();
                               nullRepaint = false;
                               enableExtDialogButtons(false);
                               restoreScreen();
                               setCurrentMode(PHASE_MODE);
                               Logger.debug("Close dialog clicked. Restoring screeen!", this);
                               fireGameFieldEvent(new GFEvent(6, getSelectedCards()));
                               setStateChanged(true);
                            }
                        };
                        Thread t = new Thread(run);
                        t.start();
                      } else if (extMode == MODE_VIEW) {
                          Runnable run = new Runnable() {
                              public void run() {
                                 Logger.debug("From mode view!!!", this);
                                 waitAnimationEnd();
                                 extCardZone.removeAllCards();
                                 nullRepaint = false;
                                 restoreScreen();
                                 enableExtDialogButtons(false);
                                 setCurrentMode(PHASE_MODE);
                                 Logger.debug("Close dialog clicked. Restoring screeen!", this);
                                 setStateChanged(true);
                              }
                          };

                        Thread t = new Thread(run);
                        t.start();
                      }
                  }
                }
                });

        // The close button starts hidden; enableExtDialogButtons(true) shows it when a dialog
        // opens.
        enableExtDialogButtons(false);

        fr = new SettingsFrame(this);

        ((JComponent)getContentPane()).setOpaque(false);
    }

    /**
     * Showing the close button also hides the command dialog and shows the external zone's scroll
     * buttons; hiding only hides the scroll buttons. extCardZone may still be null before the
     * first dialog.
     */
    private void enableExtDialogButtons(Boolean val) {
         closeDialogButton.setVisible(val);
         if (val) {
            getCommandDialog().hideDialog();
            if (extCardZone != null) {
                extCardZone.showScrollButtons();
            }
         } else {
            if (extCardZone != null) {
                extCardZone.hideScrollButtons();
            }
         }
    }

    public void addSprite(Sprite sp) {
        sprites.add(sp);
    }

    public void removeSprite(Sprite sp) {
        sprites.remove(sp);
    }

    /**
     * Asks for a deck file and returns its path; a cancelled or empty choice falls back to
     * "player_deck.boo" or "enemy_deck.boo" depending on owner ("player" or anything else).
     */
    public String loadDeck(String owner) {
        fc = new JFileChooser("Load deck...");
        if (owner.equals("player")) {
            fc.setDialogTitle("Выбрать колоду игрока...");
        } else {
            fc.setDialogTitle("Выбрать колоду противника...");
        }
        File f = new File(".");
        fc.setCurrentDirectory(f);
        ExtFileFilter filter = new ExtFileFilter("*.boo", "Файлы колод BoombItClient *.boo");
        String deckName = "";
        fc.addChoosableFileFilter(filter);
        int ret = fc.showOpenDialog(NewGameField.getInstance());
        if (ret == JFileChooser.APPROVE_OPTION) {
           deckName = fc.getSelectedFile().getPath();
        }
           if (deckName == null || deckName.length() == 0) {
               if (owner.equals("player")) {
                   deckName = "player_deck.boo";
               } else {
                   deckName = "enemy_deck.boo";
               }
           }
        return deckName;
    }

	/**
	 * Creates game menu.
	 */
	public void initMenu() {
		// Builds the game, settings and deck-builder menus and wires each item; handlers that
		// sleep or animate hand their work to a new thread so the Swing event thread stays free.
		menuBar = new JMenuBar();
		JMenu menu = new JMenu("Игра");

		playerDeckItem = new JMenuItem("Выбрать колоду игрока...");
		enemyDeckItem = new JMenuItem("Выбрать колоду противника...");
		randomPlayerDeck = new JCheckBoxMenuItem("Колода игрока из случайных карт");
		randomEnemyDeck = new JCheckBoxMenuItem("Колода противника из случайных карт");
		menu.add(playerDeckItem);
		menu.add(randomPlayerDeck);
		menu.add(enemyDeckItem);
		menu.add(randomEnemyDeck);

		// Checking the box disables the file item and marks the deck as random; unchecking
		// re-enables it. The explicit setSelected calls only repeat the state the click already
		// set.
		randomPlayerDeck.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!randomPlayerDeck.isSelected()) {
					playerDeckItem.setEnabled(true);
					randomPlayerDeck.setSelected(false);
					playerDeckIsRandom = false;
				} else {
					playerDeckItem.setEnabled(false);
					randomPlayerDeck.setSelected(true);
					playerDeckIsRandom = true;
				}
			}
		});

		randomEnemyDeck.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!randomEnemyDeck.isSelected()) {
					enemyDeckItem.setEnabled(true);
					randomEnemyDeck.setSelected(false);
					enemyDeckIsRandom = false;
				} else {
					enemyDeckItem.setEnabled(false);
					randomEnemyDeck.setSelected(true);
					enemyDeckIsRandom = true;
				}
			}
		});

		playerDeckItem.addActionListener(new NewGameFieldClosure4(this));

		// The chosen path is given to Phaser as the enemy deck name and shown in the menu item
		// text.
		enemyDeckItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String s = loadDeck("enemy");
				Phaser.getInstance().setEnemyDeckName(s);
				setEnemyDeck(s);
			}
		});

		menu.add(new JPopupMenu.Separator());
		startItem = new JMenuItem("Начать игру");
		// Starts a game on a worker thread. In an AI game it calls startGame and runs
		// Phaser.doPhases on another thread. In a network game each side sets its own begin flag
		// in GameSettings, and the rest of the start sequence is inside the check that the peer
		// has not begun yet.
		startItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Runnable r = new Runnable() {
					@Override
					public void run() {
						
						if (GameSettings.gameType == GameType.AI_GAME) {
							Logger.debug("Starting Phaser" + (new Date()), this);
							startGame();
							
							Runnable r2 = new Runnable() {
								@Override
								public void run() {
									Phaser.getInstance().doPhases();
								}
							};
							(new Thread(r2)).start();

						} else {

						if (!GameNetworker.isServer()) {

							if (!GameSettings.networkStarted) {
								JOptionPane.showMessageDialog(null, "Нет соединения!");
							} else {
								// Client side: marks itself ready, shows the bar, and a helper
								// thread waits for the server's start, then sends its own start
								// message; meanwhile this thread polls serverGameBegin every 50 ms
								// before building the field.
								GameSettings.clientGameBegin = true;
								if (!GameSettings.serverGameBegin) {
									startBar();
									getStatus().setText(Messages.ENEMY + " выбирает колоду");
									Runnable r = new Runnable() {
										public void run() {
											startItem.setEnabled(false);
											optionMenu.setEnabled(false);
											GameNetworker.waitServerGameStart();
											getStatus().setText("Игра начинается!");
											stopBar();
											GameNetworker.sendGameStart();
										}
									};
									(new Thread(r)).start();

									// wait until the server side starts the game as well
									while (!GameSettings.serverGameBegin) {
										try {
											Thread.currentThread().sleep(50);
										} catch (InterruptedException e1) {
											startItem.setEnabled(true);
											optionMenu.setEnabled(true);
											e1.printStackTrace();
										}
									}

									startGame();
									
									Runnable r2 = new Runnable() {
										@Override
										public void run() {
											Phaser.getInstance().doPhases();
										}
									};
									(new Thread(r2)).start();
								}
							}
						} else if (GameNetworker.isServer()) {


							if (!GameSettings.networkStarted) {
								JOptionPane.showMessageDialog(null, "Нет соединения!");
							} else {
								// Server side: marks itself ready and sends its start message
								// immediately, then waits for the client the same way before
								// calling startGame and starting the phase loop.
								GameSettings.serverGameBegin = true;
								if (!GameSettings.clientGameBegin) {
									GameNetworker.sendGameStart();
									startBar();
									getStatus().setText("Игра начинается!");
									Runnable r = new Runnable() {
										public void run() {
											startItem.setEnabled(false);
											optionMenu.setEnabled(false);
											GameNetworker.waitClientGameStart();
											getStatus().setText("Игра начинается!");
											stopBar();
										}
									};
									(new Thread(r)).start();

									// wait until the client side starts the game as well
									while (!GameSettings.clientGameBegin) {
										try {
											Thread.currentThread().sleep(50);
										} catch (InterruptedException e1) {
											startItem.setEnabled(true);
											optionMenu.setEnabled(true);
											e1.printStackTrace();
										}
									}

									startGame();
									

									Runnable r2 = new Runnable() {
										@Override
										public void run() {
											Phaser.getInstance().doPhases();
										}
									};
									(new Thread(r2)).start();
								}
							}
						
						}

						}
					}
				};

				(new Thread(r)).start();
			}

		});

		menu.add(startItem);

		JMenuItem exitItem = new JMenuItem("Выход");
		exitItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				askExit();
			}
		});

		menu.add(exitItem);

		optionMenu = new JMenu("Установки");
		new JMenuItem("Установки AI");
		JMenuItem generalOptions = new JMenuItem("Настройки игры");
		generalOptions.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Opens the SettingsFrame created in initBackBuffer.
				fr.setVisible(true);
			}
		});

		optionMenu.add(generalOptions);

		menuBar.add(menu);
		menuBar.add(optionMenu);
		
		deckBuilderMenu = new JMenu("Редактор колод");
		startDeckBuilder = new JMenuItem("Запустить редактор");
		// Enters the deck builder on a worker thread because removeAllCards waits for its
		// animations; game items are disabled and builder items enabled before setDeckBuilderMode
		// loads all cards.
		startDeckBuilder.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Logger.log("Загружаются карты...");
				Runnable r4 = new Runnable() {
					public void run() {
						removeAllCards();
						startDeckBuilder.setEnabled(false);
						startItem.setEnabled(false);
						playerDeckItem.setEnabled(false);
						enemyDeckItem.setEnabled(false);
						exitDeckBuilder.setEnabled(true);
						loadDeckForEdit.setEnabled(true);
						saveDeck.setEnabled(true);
						setDeckBuilderMode();
					}
				};
				(new Thread(r4)).start();
			}
		});
		deckBuilderMenu.add(startDeckBuilder);
		loadDeckForEdit = new JMenuItem("Загрузить колоду в редактор...");
		loadDeckForEdit.setEnabled(false);
		loadDeckForEdit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doLoadDeckForEdit();
			}
		});
		deckBuilderMenu.add(loadDeckForEdit);
		saveDeck = new JMenuItem("Записать колоду...");
		saveDeck.setEnabled(false);
		saveDeck.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doSaveEditedDeck();
			}
		});
		deckBuilderMenu.add(saveDeck);
		exitDeckBuilder = new JMenuItem("Закрыть редактор");
		exitDeckBuilder.setEnabled(false);
		// Leaves the builder: game items come back, builder items and zone buttons are disabled,
		// and currentMode returns to 0.
		exitDeckBuilder.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				startDeckBuilder.setEnabled(true);
				startItem.setEnabled(true);
				playerDeckItem.setEnabled(true);
				enemyDeckItem.setEnabled(true);
				exitDeckBuilder.setEnabled(false);
				filteredZone.enableButtons(false);
				deckZone.enableButtons(false);
				loadDeckForEdit.setEnabled(false);
				saveDeck.setEnabled(false);
				exitDeckBuilderMode();
			}
		});
		deckBuilderMenu.add(exitDeckBuilder);
		menuBar.add(deckBuilderMenu);
		
		setJMenuBar(menuBar);
	}


	
	/**
	 * Animates end of the game.
	 */
	public void endGame() {
		// Slides every enemy-owned static card (owner 1), the enemy deck pile, the enemy hero and
		// the enemy game cards 150 pixels down, then clears the playable set and waits before
		// showing the menu bar again.
		for (NewGameFieldCard card : staticCards) {
			if ((card.getCard() != null) && ((card.getCard().getOwner() == 1) || (card.getCard() == enemyDeckCard)))
				card.addMoveAnimator(new SimpleMoveAnimator(card, card.getX_coord(), card.getY_coord() + 150,
						NewUIConstants.SHORT_ANIMATION));
		}
		
		enemyHeroCard.addMoveAnimator(new SimpleMoveAnimator(enemyHeroCard, enemyHeroCard.getX_coord(), enemyHeroCard.getY_coord() + 150,
						NewUIConstants.SHORT_ANIMATION));
		
		for (NewGameFieldCard card : enemyGameCards) {	
				card.addMoveAnimator(new SimpleMoveAnimator(card, card.getX_coord(), card.getY_coord() + 150,
						NewUIConstants.SHORT_ANIMATION));
		}
		
		Logger.debug("-NGF- Ending game....", this);
		Logger.debug("-NGF- Clearing playable in endGame()",this);
		clearPlayable();
		redrawCurrentlyPlay();
		waitAnimationEnd();
		getJMenuBar().setVisible(true);
		startItem.setEnabled(true);
		Logger.debug("-NGF- Setting menu visibility to true....", this);

	}


	/**
	 * Clears playable parameters of all its cards on the field.
	 */
	public void clearPlayable() {
		// Lowers the playable flag on each current card and empties currentPlayCards; the vector
		// itself is kept.
		Logger.debug("-NGF- Clearing playable " + currentPlayCards, this);
		for (NewGameFieldCard card : currentPlayCards) {
			card.setCurrentlyPlay(false);
		}
		currentPlayCards.removeAllElements();
	}


	/**
	 * Animates removing of all cards from their zones back to the decks,
	 * then clears the card lists and image caches.
	 */
	private void removeAllCards() {
		// Suppresses Swing repaints for the whole cleanup; paint() still draws the cards because
		// they are moved into temporaryCards before leaving their zones.
		nullRepaint = true;
		
		if (playerGameZone != null) {
			temporaryCards.addAll(playerGameZone.getPackToZone());
			for (NewGameFieldCard card : temporaryCards) {
				// Cards lying at a quarter turn are turned back to 0 first; the exact comparison
				// with Math.PI / 2 matches because rotations elsewhere target that same constant.
				if (card.getDelta() == Math.PI / 2) {
					card.addMoveAnimator(new SimpleRotateAnimator(card, 0, NewUIConstants.SHORT_ANIMATION));
				}
				card.addMoveAnimator(new SimpleMoveAnimator(card, NewUIConstants.PLAYER_DECK_X,
						NewUIConstants.PLAYER_DECK_Y, NewUIConstants.SHORT_ANIMATION));
				card.addMoveAnimator(new SimpleScaleAnimator(card, NewUIConstants.DECK_SCALE,
						NewUIConstants.SHORT_ANIMATION));
				playerGameZone.removeCard(card);
			}
		}

		if (playerHandZone != null) {
			temporaryCards.addAll(playerHandZone.getPackToZone());
			for (NewGameFieldCard card : temporaryCards) {
				if (card.getDelta() == Math.PI / 2) {
					card.addMoveAnimator(new SimpleRotateAnimator(card, 0, NewUIConstants.SHORT_ANIMATION));
				}
				card.addMoveAnimator(new SimpleMoveAnimator(card, NewUIConstants.PLAYER_DECK_X,
						NewUIConstants.PLAYER_DECK_Y, NewUIConstants.SHORT_ANIMATION));
				card.addMoveAnimator(new SimpleScaleAnimator(card, NewUIConstants.DECK_SCALE,
						NewUIConstants.SHORT_ANIMATION));
				playerHandZone.removeCard(card);
			}
		}

		if (playerHeroCard != null) {
			temporaryCards.add(playerHeroCard);
		}

		if (playerDumpCard != null)
			temporaryCards.add(playerDumpCard);

		if (playerVoidCard != null)
			temporaryCards.add(playerVoidCard);

		for (NewGameFieldCard card : temporaryCards) {
			if (card.getDelta() == Math.PI / 2) {
				card.addMoveAnimator(new SimpleRotateAnimator(card, 0, NewUIConstants.SHORT_ANIMATION));
			}
			card.addMoveAnimator(new SimpleMoveAnimator(card, NewUIConstants.PLAYER_DECK_X,
					NewUIConstants.PLAYER_DECK_Y, NewUIConstants.SHORT_ANIMATION));
			card.addMoveAnimator(new SimpleScaleAnimator(card, NewUIConstants.DECK_SCALE,
					NewUIConstants.SHORT_ANIMATION));
		}
		// Player cards vanish one frame after the SHORT_ANIMATION move ends; the wait lets them
		// arrive before the enemy side starts.
		tempCardsClearCounter = NewUIConstants.SHORT_ANIMATION + 1;
		waitAnimationEnd();

		if (enemyGameZone != null) {
			temporaryCards.addAll(enemyGameZone.getPackToZone());
			for (NewGameFieldCard card : temporaryCards) {
				if (card.getDelta() == Math.PI / 2) {
					card.addMoveAnimator(new SimpleRotateAnimator(card, 0, NewUIConstants.SHORT_ANIMATION));
				}
				card.addMoveAnimator(new SimpleMoveAnimator(card, NewUIConstants.ENEMY_DECK_X,
						NewUIConstants.ENEMY_DECK_Y, NewUIConstants.SHORT_ANIMATION));
				card.addMoveAnimator(new SimpleScaleAnimator(card, NewUIConstants.DECK_SCALE,
						NewUIConstants.SHORT_ANIMATION));
				enemyGameZone.removeCard(card);
			}	
		}
		if (enemyHeroCard != null) {
			temporaryCards.add(enemyHeroCard);
		}

		if (enemyDumpCard != null)
			temporaryCards.add(enemyDumpCard);

		if (enemyVoidCard != null)
			temporaryCards.add(enemyVoidCard);

		for (NewGameFieldCard card : temporaryCards) {
			if (card.getDelta() == Math.PI / 2) {
				card.addMoveAnimator(new SimpleRotateAnimator(card, 0, NewUIConstants.SHORT_ANIMATION));
			}
			card.addMoveAnimator(new SimpleMoveAnimator(card, NewUIConstants.ENEMY_DECK_X,
					NewUIConstants.ENEMY_DECK_Y, NewUIConstants.SHORT_ANIMATION));
			card.addMoveAnimator(new SimpleScaleAnimator(card, NewUIConstants.DECK_SCALE,
					NewUIConstants.SHORT_ANIMATION));
		}
		tempCardsClearCounter = NewUIConstants.SHORT_ANIMATION + 1;
		waitAnimationEnd();
		
		// After both sides have flown to their decks, the flying cards, static cards and both
		// image caches are discarded, so the next game reloads images from disk.
		nullRepaint = false;
		temporaryCards.clear();
		staticCards.clear();
		cardsImagesArray.clear();
		imagesArray.clear();
	}

    
    /**
     * Rebuilds the field for a new game: hides the menu, clears old cards, resets listeners and
     * selection through initGf, creates the deck piles, preview, dump and void placeholders,
     * registers them in staticCards and creates the three card zones.
     */
    final void startGame(){
        getJMenuBar().setVisible(false);

        removeAllCards();
        initGf();

        Card tempCard = null;

        // Each deck pile is a copy of the background card and shows the background image.
        playerDeckCard = new Card(background);
        enemyDeckCard = new Card(background);

        NewGameFieldCard pdc;
        NewGameFieldCard edc;
        NewGameFieldCard bic;
        Card playerDumpC = null;
        Card playerVoidC = null;
        Card enemyDumpC = null;
        Card enemyVoidC = null;

        
        pdc = new NewGameFieldCard(playerDeckCard);
        pdc.setCardImage(getBackgroundImage());        
        pdc.setX_coord(NewUIConstants.PLAYER_DECK_X);
        pdc.setY_coord(NewUIConstants.PLAYER_DECK_Y);
        pdc.setScale(NewUIConstants.DECK_SCALE);
        playerDeck = pdc;
        
        edc = new NewGameFieldCard(enemyDeckCard);
        edc.setCardImage(getBackgroundImage());        
        edc.setX_coord(NewUIConstants.ENEMY_DECK_X);
        edc.setY_coord(NewUIConstants.ENEMY_DECK_Y);
        edc.setScale(NewUIConstants.DECK_SCALE);
        enemyDeck = edc;
        
        // Preview, dump and void slots start with no card; their cards are set later by the move
        // animations and by mouseMoved.
        bic = new NewGameFieldCard(tempCard);
        bic.setGf(this);
        bic.setX_coord(NewUIConstants.BIG_IMAGE_X);
        bic.setY_coord(NewUIConstants.BIG_IMAGE_Y);
        bic.setScale(NewUIConstants.BIG_IMAGE_SCALE);
        bigImage = bic;
        
        playerDumpCard = new NewGameFieldCard(playerDumpC);
        playerDumpCard.setGf(this);
        playerDumpCard.setX_coord(NewUIConstants.PLAYER_DUMP_X);
        playerDumpCard.setY_coord(NewUIConstants.PLAYER_DUMP_Y);
        playerDumpCard.setScale(NewUIConstants.DUMP_SCALE);

        playerVoidCard = new NewGameFieldCard(playerVoidC);
        playerVoidCard.setGf(this);
        playerVoidCard.setX_coord(NewUIConstants.PLAYER_VOID_X);
        playerVoidCard.setY_coord(NewUIConstants.PLAYER_VOID_Y);
        playerVoidCard.setScale(NewUIConstants.VOID_SCALE);
        
        enemyDumpCard = new NewGameFieldCard(enemyDumpC);
        enemyDumpCard.setGf(this);
        enemyDumpCard.setX_coord(NewUIConstants.ENEMY_DUMP_X);
        enemyDumpCard.setY_coord(NewUIConstants.ENEMY_DUMP_Y);
        enemyDumpCard.setScale(NewUIConstants.DUMP_SCALE);

        enemyVoidCard = new NewGameFieldCard(enemyVoidC);
        enemyVoidCard.setGf(this);
        enemyVoidCard.setX_coord(NewUIConstants.ENEMY_VOID_X);
        enemyVoidCard.setY_coord(NewUIConstants.ENEMY_VOID_Y);
        enemyVoidCard.setScale(NewUIConstants.VOID_SCALE);

        staticCards.add(playerDeck);
        staticCards.add(enemyDeck);
        staticCards.add(bigImage);
        staticCards.add(playerDumpCard);
        staticCards.add(playerVoidCard);
        staticCards.add(enemyDumpCard);
        staticCards.add(enemyVoidCard);

        SimpleScaleAnimator deckAnim;
        deckAnim = new SimpleScaleAnimator(playerDeck, NewUIConstants.DECK_SCALE, NewUIConstants.SHORT_ANIMATION);
        playerDeck.addMoveAnimator(deckAnim);
        deckAnim = new SimpleScaleAnimator(enemyDeck, NewUIConstants.DECK_SCALE, NewUIConstants.SHORT_ANIMATION);
        enemyDeck.addMoveAnimator(deckAnim);
        
        Rectangle cardsrct;

        cardsrct = new Rectangle(NewUIConstants.PLAYER_HAND_X, NewUIConstants.PLAYER_HAND_Y, NewUIConstants.PLAYER_HAND_WIDTH, NewUIConstants.PLAYER_HAND_HEIGHT);
        // Zones are built on the backing vectors declared above, so the hand uses zone kind 0 and
        // both game zones kind 1 with 15 pixels between cards.
        playerHandZone = new NewCardZone(playerHandCards, cardsrct, 0);
        cardsrct = new Rectangle(NewUIConstants.PLAYER_GAME_X, NewUIConstants.PLAYER_GAME_Y, NewUIConstants.PLAYER_GAME_WIDTH, NewUIConstants.PLAYER_GAME_HEIGHT);
        playerGameZone = new NewCardZone(playerGameCards, cardsrct, 1);
        playerGameZone.setCardsDistance(15);
        
        cardsrct = new Rectangle(NewUIConstants.ENEMY_GAME_X, NewUIConstants.ENEMY_GAME_Y, NewUIConstants.ENEMY_GAME_WIDTH, NewUIConstants.ENEMY_GAME_HEIGHT);
        enemyGameZone = new NewCardZone(enemyGameCards, cardsrct, 1);
        enemyGameZone.setCardsDistance(15);
    }

    
    /**
     * Windowed setup: builds the menu and shows the frame at the configured window size without
     * changing the display mode.
     */
    private void ZinitFullScreen(){
        initMenu();
        this.setSize(UIConstants.MainWindowWidth, UIConstants.MainWindowHeight);
        this.setVisible(true);
    }

    
    private void initFullScreen(){
        // Java2D system property passed before the screen device is taken.
        System.setProperty("sun.java2d.ddforcevram", "true");
        gd = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();

        DisplayMode  dm = null;
        // Keeps the current bit depth and asks for the configured resolution; a refresh rate of 0
        // is DisplayMode.REFRESH_RATE_UNKNOWN.
        dm = new DisplayMode(NewUIConstants.DISPLAY_WIDTH, NewUIConstants.DISPLAY_HEIGHT, gd.getDisplayMode().getBitDepth(), 0);

        this.setIgnoreRepaint(true);
        this.setUndecorated(true);
        this.setResizable(false);

        initMenu();

        // Without exclusive full-screen support the process ends here.
        if (!gd.isFullScreenSupported()) {
            System.out.println("Full-screen exclusive mode not supported");
            System.exit(0);
        }

        try{
            Thread.sleep(2500);
        }
        catch(InterruptedException ie){
        }

        try {
            // If entering full screen or switching the mode throws, the window leaves full screen,
            // the user is told to change the resolution setting, and the process exits.
            gd.setFullScreenWindow(this);
            gd.setDisplayMode(dm);
        } catch (Exception ex) {
            gd.setFullScreenWindow(null);
            JOptionPane.showMessageDialog(null, "Error while setting display mode. Try to change resolution in UICONSTANTS.CFG!", "Error", 
                    JOptionPane.ERROR_MESSAGE);
            System.exit(0);
        }
    }

    
    /**
     * Clears the playable set, repacks the player's zones and waits for them to settle before
     * firing event 8 with no data.
     */
    public void processEndTurn(){
        Logger.debug("-NGF- Clearing playable in processEndTurn()", this);
        clearPlayable();
        currentPlayCards = new Vector<NewGameFieldCard>();
        repackPlayerCards();
        waitAnimationEnd();        
        fireGameFieldEvent(new GFEvent(8, null));
    }

    
    /**
     * Plays a shuffle over the owner's deck with three face-down cards that spread out and return;
     * it does not wait, and the cards are removed after LONG + SHORT + 1 frames.
     */
    public void showShuffleAnimation(Card _c){    
        NewGameFieldCard ngc1;
        NewGameFieldCard ngc2;
        NewGameFieldCard ngc3;

        SimpleMoveAnimator sma1;
        SimpleMoveAnimator sma2;
        SimpleMoveAnimator sma3;
        SimpleRotateAnimator sra;

        Card tempCard = background;
        int deckX = NewUIConstants.PLAYER_DECK_X;
        int deckY = NewUIConstants.PLAYER_DECK_Y;
        double deckScale = NewUIConstants.DECK_SCALE;

        // Owner 0 keeps the player deck coordinates; any other owner uses the enemy deck.
        if(_c.getOwner() == 0){

        }
        else{
            deckX = NewUIConstants.ENEMY_DECK_X;
            deckY = NewUIConstants.ENEMY_DECK_Y;
        }

        ngc1 = new NewGameFieldCard(tempCard);
        ngc1.setGf(this);
        ngc2 = new NewGameFieldCard(tempCard);
        ngc2.setGf(this);
        ngc3 = new NewGameFieldCard(tempCard);
        ngc3.setGf(this);

        ngc1.setScale(deckScale);
        ngc2.setScale(deckScale);
        ngc3.setScale(deckScale);

        ngc1.setX_coord(deckX);
        ngc1.setY_coord(deckY);

        ngc2.setX_coord(deckX);
        ngc2.setY_coord(deckY);

        ngc3.setX_coord(deckX);
        ngc3.setY_coord(deckY);
        
        sma1 = new SimpleMoveAnimator(ngc1, deckX, deckY-100, NewUIConstants.LONG_ANIMATION);
        // 4 * 4 * atan(1) = 16 * (pi / 4) = 4 pi, so the middle card spins two full turns during
        // the long animation.
        sra = new SimpleRotateAnimator(ngc2, 4*4*(Math.atan(1)), NewUIConstants.LONG_ANIMATION);
        sma2 = new SimpleMoveAnimator(ngc2, deckX, deckY+100, NewUIConstants.LONG_ANIMATION);
        sma3 = new SimpleMoveAnimator(ngc3, deckX+100.0, deckY, NewUIConstants.LONG_ANIMATION);

        sma1.setNextAnimator(new SimpleMoveAnimator(ngc1, deckX, deckY, NewUIConstants.SHORT_ANIMATION));
        sma2.setNextAnimator(new SimpleMoveAnimator(ngc3, deckX, deckY, NewUIConstants.SHORT_ANIMATION));
        sma3.setNextAnimator(new SimpleMoveAnimator(ngc2, deckX, deckY, NewUIConstants.SHORT_ANIMATION));

        ngc1.addMoveAnimator(sma1);
        ngc2.addMoveAnimator(sra);
        ngc2.addMoveAnimator(sma3);
        ngc3.addMoveAnimator(sma2);
        
        temporaryCards.add(ngc1);
        temporaryCards.add(ngc2);
        temporaryCards.add(ngc3);
        
        tempCardsClearCounter = NewUIConstants.SHORT_ANIMATION + NewUIConstants.LONG_ANIMATION + 1;
    }

    
    /**
     * Loads the card-back image on first use and reuses it afterwards.
     */
    public ImageIcon getBackgroundImage(){
        if(backgroundImage == null){
            backgroundImage = new ImageIcon("_cards/Images/Background.jpg");
        }
        return backgroundImage;
    }

    
    /**
     * Looks up an image in three steps: the background card gets the card-back image, a card with
     * a per-instance entry gets that entry, and otherwise the image is taken from the name cache
     * (loaded from "_cards/Images/<name>.jpg" on first use). Each new instance gets its own
     * ImageIcon wrapper, stored under its inner id; a null card gives null.
     */
    public ImageIcon getImageForCard(Card _c){
        ImageIcon res;
        if(_c == null) return null;
        if(_c.equals(background)){
            return getBackgroundImage();
        }
        if(cardsImagesArray.keySet().contains(_c.getInnerId())){
            return cardsImagesArray.get(_c.getInnerId());
        }
        if(imagesArray.get(_c.getCardImageName()) == null){
            res = new ImageIcon("_cards/Images/"+_c.getCardImageName()+".jpg");
            imagesArray.put(_c.getCardImageName(), res);
        }
        else{
            res = new ImageIcon(imagesArray.get(_c.getCardImageName()).getImage());
        }
        cardsImagesArray.put(_c.getInnerId(), res);
        return res;
    }

    
    /**
     * Replaces the per-instance image of a card, for example with a processed version.
     */
    public void storeImageForCard(Card _c, ImageIcon _img){
        cardsImagesArray.remove(Integer.valueOf(_c.getInnerId()));
        cardsImagesArray.put(_c.getInnerId(), _img);
    }

    
    /**
     * Clears the whole per-instance map, not only the pack's cards, and then rebuilds entries for
     * each card of the pack.
     */
    public void reinitImagesByPack(CardPack _pk){
        cardsImagesArray.clear();
        for(Card c : _pk.getCards()){
            restoreInitialImageForCard(c);
        }
    }

    
    /**
     * Drops the per-instance image and stores a fresh wrapper of the name-cached original. If the
     * name cache has no entry yet, getImageForCard loads it, which also fills the name cache, so
     * the lookup for the field card below finds an image.
     */
    public void restoreInitialImageForCard(Card _c){
        Logger.debug("-NGF- Restoring initial image for card "+_c, this);
        cardsImagesArray.remove(Integer.valueOf(_c.getInnerId()));
        ImageIcon currImage = imagesArray.get(_c.getCardImageName());
        if(currImage == null){
            currImage = getImageForCard(_c);
        }
        cardsImagesArray.put(_c.getInnerId(), new ImageIcon(currImage.getImage()));
        NewGameFieldCard ngfc = findGFCardByCard(_c);
        if(ngfc != null){
            ngfc.setCardImage(new ImageIcon(imagesArray.get(_c.getCardImageName()).getImage()));
        }
    }


    /**
     * Introduces a hero: a face-down card slides off the owner's deck to the left while the hero
     * enters from x = -300 to its slot and then pulses 0.1 larger and back. The hero card replaces
     * any earlier one and joins staticCards; only the face-down card is temporary.
     */
    public void showInitHeroAnimation(Card _hero) {
        NewGameField currGF = this;
        int destHeroX;
        int destHeroY;
        int destDeckX;
        int destDeckY;
        restoreInitialImageForCard(_hero);

        SimpleMoveAnimator sma1;
        SimpleMoveAnimator sma2;
        SimpleScaleAnimator ssa2;
        SimpleScaleAnimator ssa3;

        if (_hero.getOwner() == 0) {
            destHeroX = NewUIConstants.PLAYER_HERO_X;
            destHeroY = NewUIConstants.PLAYER_HERO_Y;
            destDeckX = NewUIConstants.PLAYER_DECK_X;
            destDeckY = NewUIConstants.PLAYER_DECK_Y;
        } else {    // Enemy
            destHeroX = NewUIConstants.ENEMY_HERO_X;
            destHeroY = NewUIConstants.ENEMY_HERO_Y;
            destDeckX = NewUIConstants.ENEMY_DECK_X;
            destDeckY = NewUIConstants.ENEMY_DECK_Y;
        }
        
        Card tempCard = background;
        NewGameFieldCard temporaryCardTop = new NewGameFieldCard(tempCard);
        temporaryCardTop.setGf(currGF);
        temporaryCardTop.setScale(NewUIConstants.DECK_SCALE);
        temporaryCardTop.setX_coord(destDeckX);
        temporaryCardTop.setY_coord(destDeckY);
        temporaryCards.add(temporaryCardTop);
        
        NewGameFieldCard temporaryMovedHero;
        if (_hero.getOwner() == 0) {
            playerHeroCard = new NewGameFieldCard(_hero);
            playerHeroCard.setGf(currGF);
            playerHeroCard.setX_coord(-300);
            playerHeroCard.setY_coord(destHeroY);
            playerHeroCard.setScale(NewUIConstants.HERO_SCALE);
            playerHeroCard.setNeedInfo(true);
            staticCards.add(playerHeroCard);
            temporaryMovedHero = playerHeroCard;
        } else {    // Enemy
            enemyHeroCard = new NewGameFieldCard(_hero);
            enemyHeroCard.setGf(currGF);
            enemyHeroCard.setX_coord(-300);
            enemyHeroCard.setY_coord(destHeroY);
            enemyHeroCard.setScale(NewUIConstants.HERO_SCALE);
            enemyHeroCard.setNeedInfo(true);
            staticCards.add(enemyHeroCard);
            temporaryMovedHero = enemyHeroCard;
        }
        temporaryMovedHero.setY_coord(destHeroY);
        sma1 = new SimpleMoveAnimator(temporaryCardTop, -200, destDeckY, NewUIConstants.MIDDLE_ANIMATION);
        sma2 = new SimpleMoveAnimator(temporaryMovedHero, destHeroX, temporaryMovedHero.getY_coord(), NewUIConstants.LONG_ANIMATION);
        // Both pulse targets read the scale now, before any animator runs, so ssa3 returns the
        // hero to its starting scale.
        ssa2 = new SimpleScaleAnimator(temporaryMovedHero, temporaryMovedHero.getScale()+0.1, NewUIConstants.SHORT_ANIMATION);
        ssa3 = new SimpleScaleAnimator(temporaryMovedHero, temporaryMovedHero.getScale(), NewUIConstants.SHORT_ANIMATION);

        ssa2.setNextAnimator(ssa3);
        sma2.setNextAnimator(ssa2);

        temporaryCardTop.addMoveAnimator(sma1);

        temporaryMovedHero.addMoveAnimator(sma2);
        tempCardsClearCounter = NewUIConstants.LONG_ANIMATION * 2;
    }

    
    /**
     * Expects the card to be on the field: a copy with the same position flies off the top (y =
     * -200) while the original leaves the enemy game zone at once.
     */
    public void showEnemyMoveCardFromGameToHandAnimation(Card _nc){
        NewGameFieldCard currCard = findGFCardByCard(_nc);
        NewGameFieldCard temporaryMovedCard = new NewGameFieldCard(currCard.getCard());
        currCard.cloneParams(temporaryMovedCard);
        temporaryMovedCard.addMoveAnimator(new SimpleMoveAnimator(temporaryMovedCard, temporaryMovedCard.getX_coord(), -200, NewUIConstants.MIDDLE_ANIMATION));
        temporaryCards.add(temporaryMovedCard);
        enemyGameZone.removeCard(currCard);
        tempCardsClearCounter = NewUIConstants.MIDDLE_ANIMATION + 1;
    }

    
    /**
     * Deck-to-dump draw: the card rises from the deck to the centre at maximum scale, then moves
     * and shrinks onto the dump; after MIDDLE_ANIMATION * 2 + 1 frames the flying copy is gone and
     * the dump top shows the card.
     */
    public void showPlayerDropCardFromDeckToDumpAnimation(Card _nc){
        NewGameFieldCard temporaryMovedCard = new NewGameFieldCard(_nc);
        temporaryMovedCard.setGf(this);
        temporaryMovedCard.setX_coord(NewUIConstants.PLAYER_DECK_X);
        temporaryMovedCard.setY_coord(NewUIConstants.PLAYER_DECK_Y);
        temporaryMovedCard.setScale(NewUIConstants.DECK_SCALE);
        
        SimpleMoveAnimator sma1 = new SimpleMoveAnimator(temporaryMovedCard, NewUIConstants.DISPLAY_WIDTH/2.0, NewUIConstants.DISPLAY_HEIGHT/2.0, NewUIConstants.MIDDLE_ANIMATION);
        SimpleScaleAnimator ssa1 = new SimpleScaleAnimator(temporaryMovedCard, NewUIConstants.MAX_CARD_SCALE, NewUIConstants.MIDDLE_ANIMATION);
        
        SimpleMoveAnimator sma2 = new SimpleMoveAnimator(temporaryMovedCard, NewUIConstants.PLAYER_DUMP_X, NewUIConstants.PLAYER_DUMP_Y, NewUIConstants.MIDDLE_ANIMATION);
        SimpleScaleAnimator ssa2 = new SimpleScaleAnimator(temporaryMovedCard, NewUIConstants.DUMP_SCALE, NewUIConstants.MIDDLE_ANIMATION);

        sma1.setNextAnimator(sma2);
        ssa1.setNextAnimator(ssa2);
        
        temporaryMovedCard.addMoveAnimator(sma1);
        temporaryMovedCard.addMoveAnimator(ssa1);
        temporaryCards.add(temporaryMovedCard);
        tempCardsClearCounter = NewUIConstants.MIDDLE_ANIMATION * 2 + 1;
        waitAnimationEnd();
        
        playerDumpCard.setCard(_nc);
        playerDumpCard.setCardImage(getImageForCard(_nc));
    }

    
    /**
     * Same two-leg path as the dump version, ending on the player void slot at void scale.
     */
    public void showPlayerDropCardFromDeckToVoidAnimation(Card _nc){
        NewGameFieldCard temporaryMovedCard = new NewGameFieldCard(_nc);
        temporaryMovedCard.setGf(this);
        temporaryMovedCard.setX_coord(NewUIConstants.PLAYER_DECK_X);
        temporaryMovedCard.setY_coord(NewUIConstants.PLAYER_DECK_Y);
        temporaryMovedCard.setScale(NewUIConstants.DECK_SCALE);
        
        SimpleMoveAnimator sma1 = new SimpleMoveAnimator(temporaryMovedCard, NewUIConstants.DISPLAY_WIDTH/2.0, NewUIConstants.DISPLAY_HEIGHT/2.0, NewUIConstants.MIDDLE_ANIMATION);
        SimpleScaleAnimator ssa1 = new SimpleScaleAnimator(temporaryMovedCard, NewUIConstants.MAX_CARD_SCALE, NewUIConstants.MIDDLE_ANIMATION);
        
        SimpleMoveAnimator sma2 = new SimpleMoveAnimator(temporaryMovedCard, NewUIConstants.PLAYER_VOID_X, NewUIConstants.PLAYER_VOID_Y, NewUIConstants.MIDDLE_ANIMATION);
        SimpleScaleAnimator ssa2 = new SimpleScaleAnimator(temporaryMovedCard, NewUIConstants.VOID_SCALE, NewUIConstants.MIDDLE_ANIMATION);

        sma1.setNextAnimator(sma2);
        ssa1.setNextAnimator(ssa2);
        
        temporaryMovedCard.addMoveAnimator(sma1);
        temporaryMovedCard.addMoveAnimator(ssa1);
        temporaryCards.add(temporaryMovedCard);
        tempCardsClearCounter = NewUIConstants.MIDDLE_ANIMATION * 2 + 1;
        waitAnimationEnd();
        
        playerVoidCard.setCard(_nc);
        playerVoidCard.setCardImage(getImageForCard(_nc));
    }

    
    /**
     * Enemy counterpart of the deck-to-dump draw, starting at the enemy deck.
     */
    public void showEnemyDropCardFromDeckToDumpAnimation(Card _nc){
        NewGameFieldCard temporaryMovedCard = new NewGameFieldCard(_nc);
        temporaryMovedCard.setGf(this);
        temporaryMovedCard.setX_coord(NewUIConstants.ENEMY_DECK_X);
        temporaryMovedCard.setY_coord(NewUIConstants.ENEMY_DECK_Y);
        temporaryMovedCard.setScale(NewUIConstants.DECK_SCALE);
        
        SimpleMoveAnimator sma1 = new SimpleMoveAnimator(temporaryMovedCard, NewUIConstants.DISPLAY_WIDTH/2.0, NewUIConstants.DISPLAY_HEIGHT/2.0, NewUIConstants.MIDDLE_ANIMATION);
        SimpleScaleAnimator ssa1 = new SimpleScaleAnimator(temporaryMovedCard, NewUIConstants.MAX_CARD_SCALE, NewUIConstants.MIDDLE_ANIMATION);
        
        SimpleMoveAnimator sma2 = new SimpleMoveAnimator(temporaryMovedCard, NewUIConstants.ENEMY_DUMP_X, NewUIConstants.ENEMY_DUMP_Y, NewUIConstants.MIDDLE_ANIMATION);
        SimpleScaleAnimator ssa2 = new SimpleScaleAnimator(temporaryMovedCard, NewUIConstants.DUMP_SCALE, NewUIConstants.MIDDLE_ANIMATION);

        sma1.setNextAnimator(sma2);
        ssa1.setNextAnimator(ssa2);
        
        temporaryMovedCard.addMoveAnimator(sma1);
        temporaryMovedCard.addMoveAnimator(ssa1);
        temporaryCards.add(temporaryMovedCard);
        tempCardsClearCounter = NewUIConstants.MIDDLE_ANIMATION * 2 + 1;
        waitAnimationEnd();
        
        enemyDumpCard.setCard(_nc);
        enemyDumpCard.setCardImage(getImageForCard(_nc));
    }


    /**
     * Enemy counterpart ending on the enemy void slot.
     */
    public void showEnemyDropCardFromDeckToVoidAnimation(Card card) {
        NewGameFieldCard gfCard = new NewGameFieldCard(card);
        gfCard.setGf(this);
        gfCard.setX_coord(NewUIConstants.ENEMY_DECK_X);
        gfCard.setY_coord(NewUIConstants.ENEMY_DECK_Y);
        gfCard.setScale(NewUIConstants.DECK_SCALE);

        SimpleMoveAnimator moveToCenter = new SimpleMoveAnimator(gfCard, NewUIConstants.DISPLAY_WIDTH / 2.0, NewUIConstants.DISPLAY_HEIGHT / 2.0, NewUIConstants.MIDDLE_ANIMATION);
        SimpleScaleAnimator scaleToMax = new SimpleScaleAnimator(gfCard, NewUIConstants.MAX_CARD_SCALE, NewUIConstants.MIDDLE_ANIMATION);

        SimpleMoveAnimator moveToVoid = new SimpleMoveAnimator(gfCard, NewUIConstants.ENEMY_VOID_X, NewUIConstants.ENEMY_VOID_Y, NewUIConstants.MIDDLE_ANIMATION);
        SimpleScaleAnimator scaleToVoid = new SimpleScaleAnimator(gfCard, NewUIConstants.VOID_SCALE, NewUIConstants.MIDDLE_ANIMATION);

        moveToCenter.setNextAnimator(moveToVoid);
        scaleToMax.setNextAnimator(scaleToVoid);

        gfCard.addMoveAnimator(moveToCenter);
        gfCard.addMoveAnimator(scaleToMax);

        temporaryCards.add(gfCard);
        tempCardsClearCounter = NewUIConstants.MIDDLE_ANIMATION*2 + 1;
        waitAnimationEnd();
        this.enemyVoidCard.setCard(card);
        enemyVoidCard.setCardImage(getImageForCard(card));
    }


    /**
     * Floats the text stored under "power changed" upward 2 pixels per frame for three long
     * animations.
     */
    public void showChangeCardPowerAnimation(NewGameFieldCard card) {
        addSprite(new TextSprite((int) (card.getX_coord()), (int) (card.getY_coord()), 0, -2, (String) card.getCard().getAdditionalInfo().get("power changed"), NewUIConstants.LONG_ANIMATION*3, null));
    }


    /**
     * Reads the damage text from the card's additional info; "+0" gets no pulse or text. Any other
     * value pulses the card 0.1 smaller, 0.1 larger and back, and text containing '-' also gets
     * black dots and ten red particles.
     */
    public void showDamageCardAnimation(NewGameFieldCard card) {
        String damageText = (String) card.getCard().getAdditionalInfo().get("last_damage");
        if (!damageText.equals("+0")) {
            SimpleScaleAnimator scaleDown = new SimpleScaleAnimator(card, card.getScale()-0.1, NewUIConstants.SHORT_ANIMATION/2);
            SimpleScaleAnimator scaleUp = new SimpleScaleAnimator(card, card.getScale()+0.1, NewUIConstants.SHORT_ANIMATION/2);
            // The target scale is read before the chain starts, so the card ends at its original
            // size.
            SimpleScaleAnimator scaleBack = new SimpleScaleAnimator(card, card.getScale(), NewUIConstants.SHORT_ANIMATION/2);

            scaleDown.setNextAnimator(scaleUp);
            scaleUp.setNextAnimator(scaleBack);

            card.addMoveAnimator(scaleDown);

            if (damageText.contains("-")) {
                card.addImageProcessor(new BlackDotImageAnimator(NewUIConstants.SHORT_ANIMATION));
                for (int i = 0; i < 10; i++) {
                    addSprite(Particle.generateRandomParticle((int) card.getX_coord(), (int) card.getY_coord(), Color.RED));
                }
            }

            addSprite(new TextSprite((int) (card.getX_coord()), (int) (card.getY_coord()), 0, -2, damageText, NewUIConstants.LONG_ANIMATION*3, null));
        }
        Logger.debug("-NGF- Damaging card is " + card.getCard(), null);
        // A KRIP whose parsed power minus damage is zero or less also cracks, and the call waits
        // for that; for example power "3" and damage 3 gives 0.
        if (Integer.parseInt(card.getCard().getCardPower()) - card.getCard().getDamage() <= 0 && card.getCard().getCardType() == CardConstants.KRIP) {
            Logger.debug("-NGF- Adding crack animator! ", null);
            card.addImageProcessor(new CracksImageAnimator(NewUIConstants.LONG_ANIMATION*2));
            waitAnimationEnd();
        }
    }


    /**
     * Shows an enemy affair card: it starts on the enemy dump if the server already placed it
     * there, otherwise above the screen, then moves to the centre while growing to maximum, to 1.5
     * times maximum, and shrinks to 0.01 so it disappears.
     */
    public void showEnemyPlayAffair(Card card) {
        NewGameFieldCard gfCard = new NewGameFieldCard(card);

        if (GameEventServer.getInstance().getEnemyDump().getCards().contains(card)) {
            gfCard.setX_coord(NewUIConstants.ENEMY_DUMP_X);
            gfCard.setY_coord(NewUIConstants.ENEMY_DUMP_Y);
            gfCard.setScale(NewUIConstants.DUMP_SCALE);
        } else {
            gfCard.setX_coord(NewUIConstants.DISPLAY_WIDTH/2);
            gfCard.setY_coord(- 200);
            gfCard.setScale(NewUIConstants.DECK_SCALE);
        }

        temporaryCards.add(gfCard);

        SimpleMoveAnimator moveToCenter = new SimpleMoveAnimator(gfCard, NewUIConstants.DISPLAY_WIDTH/2.0, NewUIConstants.DISPLAY_HEIGHT/2.0, NewUIConstants.MIDDLE_ANIMATION);
        SimpleScaleAnimator scaleToMax = new SimpleScaleAnimator(gfCard, NewUIConstants.MAX_CARD_SCALE, NewUIConstants.MIDDLE_ANIMATION);
        SimpleScaleAnimator scaleBigger = new SimpleScaleAnimator(gfCard, NewUIConstants.MAX_CARD_SCALE*1.5, NewUIConstants.LONG_ANIMATION);
        SimpleScaleAnimator scaleGone = new SimpleScaleAnimator(gfCard, 0.01, NewUIConstants.LONG_ANIMATION);

        scaleToMax.setNextAnimator(scaleBigger);
        scaleBigger.setNextAnimator(scaleGone);

        gfCard.addMoveAnimator(moveToCenter);
        gfCard.addMoveAnimator(scaleToMax);
        // The chain lasts one middle and two long animations, so the card is removed one frame
        // later.
        tempCardsClearCounter = NewUIConstants.MIDDLE_ANIMATION+NewUIConstants.LONG_ANIMATION*2 + 1;
        waitAnimationEnd();
    }


    /**
     * Expects the hero on the field: it is turned upright, brought to the centre at maximum scale
     * and held there, then shrunk and moved back to its hero slot, with black dots applied while
     * the caller waits.
     */
    public void showHeroDieAnimation(Card card) {
        NewGameFieldCard gfCard = findGFCardByCard(card);

        int heroX;
        int heroY;
        if (card.getOwner() == 1) {
            heroX = NewUIConstants.ENEMY_HERO_X;
            heroY = NewUIConstants.ENEMY_HERO_Y;
        } else {
            heroX = NewUIConstants.PLAYER_HERO_X;
            heroY = NewUIConstants.PLAYER_HERO_Y;
        }

        restoreInitialImageForCard(card);

        SimpleMoveAnimator moveToCenter = new SimpleMoveAnimator(gfCard, NewUIConstants.DISPLAY_WIDTH/2.0, NewUIConstants.DISPLAY_HEIGHT/2.0, NewUIConstants.MIDDLE_ANIMATION);
        SimpleRotateAnimator rotate = new SimpleRotateAnimator(gfCard, 0, NewUIConstants.SHORT_ANIMATION);
        SimpleScaleAnimator scaleToMax = new SimpleScaleAnimator(gfCard, NewUIConstants.MAX_CARD_SCALE, NewUIConstants.MIDDLE_ANIMATION);
        // Scaling to the scale the card already has changes nothing, so each of these two steps
        // only delays the chain by LONG_ANIMATION * 2 frames.
        SimpleScaleAnimator scaleHold1 = new SimpleScaleAnimator(gfCard, NewUIConstants.MAX_CARD_SCALE, NewUIConstants.LONG_ANIMATION*2);
        SimpleScaleAnimator scaleHold2 = new SimpleScaleAnimator(gfCard, NewUIConstants.MAX_CARD_SCALE, NewUIConstants.LONG_ANIMATION*2);
        SimpleMoveAnimator moveToHero = new SimpleMoveAnimator(gfCard, heroX, heroY, NewUIConstants.MIDDLE_ANIMATION);
        SimpleScaleAnimator scaleToHero = new SimpleScaleAnimator(gfCard, NewUIConstants.HERO_SCALE, NewUIConstants.MIDDLE_ANIMATION);
        BlackDotImageAnimator blackDot = new BlackDotImageAnimator(NewUIConstants.LONG_ANIMATION);

        scaleToMax.setNextAnimator(scaleHold1);
        scaleHold1.setNextAnimator(scaleHold2);
        scaleHold2.setNextAnimator(scaleToHero);
        scaleToHero.setNextAnimator(moveToHero);

        gfCard.addMoveAnimator(rotate);
        gfCard.addMoveAnimator(moveToCenter);
        gfCard.addMoveAnimator(scaleToMax);
        gfCard.addImageProcessor(blackDot);
        waitAnimationEnd();
        gfCard.removeImageProcessor(blackDot);
        restoreInitialImageForCard(card);
    }


    /**
     * Shifts the text 3 pixels left per character so it sits roughly centred on the card, and lets
     * it drift down 1 pixel per frame for five long animations.
     */
    public void showAbilityCardAnimation(NewGameFieldCard card, String abilityText) {
        addSprite(new CustomTextSprite((int) card.getX_coord() - abilityText.length()*3, (int) (card.getY_coord()), 0, 1, abilityText, NewUIConstants.LONG_ANIMATION * 5, null));
    }


    /**
     * Uses the enemy card if it is on the field, otherwise creates one above the screen; it leaves
     * the enemy zone, flies via the centre to the enemy void, and the void top is updated after
     * the wait.
     */
    public void showEnemyDropCardToVoidAnimation(Card card) {
        NewGameFieldCard gfCard = findGFCardByCard(card);
        if (gfCard == null) {
            gfCard = new NewGameFieldCard(card);
            gfCard.setX_coord(NewUIConstants.DISPLAY_WIDTH/2);
            gfCard.setY_coord(- 200);
            gfCard.setScale(NewUIConstants.MAX_CARD_SCALE - 0.05);
        }

        gfCard.setNeedPaint(true);
        gfCard.setGf(this);

        enemyGameZone.removeCard(gfCard);

        temporaryCards.add(gfCard);

        SimpleMoveAnimator moveToCenter = new SimpleMoveAnimator(gfCard, NewUIConstants.DISPLAY_WIDTH / 2.0, NewUIConstants.DISPLAY_HEIGHT / 2.0, NewUIConstants.MIDDLE_ANIMATION);
        SimpleScaleAnimator scaleToMax = new SimpleScaleAnimator(gfCard, NewUIConstants.MAX_CARD_SCALE, NewUIConstants.MIDDLE_ANIMATION);

        SimpleMoveAnimator moveToVoid = new SimpleMoveAnimator(gfCard, NewUIConstants.ENEMY_VOID_X, NewUIConstants.ENEMY_VOID_Y, NewUIConstants.MIDDLE_ANIMATION);
        SimpleScaleAnimator scaleToVoid = new SimpleScaleAnimator(gfCard, NewUIConstants.VOID_SCALE, NewUIConstants.MIDDLE_ANIMATION);

        moveToCenter.setNextAnimator(moveToVoid);
        scaleToMax.setNextAnimator(scaleToVoid);

        gfCard.addMoveAnimator(moveToCenter);
        gfCard.addMoveAnimator(scaleToMax);

        tempCardsClearCounter = NewUIConstants.MIDDLE_ANIMATION*2 + 1;
        waitAnimationEnd();
        this.enemyVoidCard.setCard(card);
        enemyVoidCard.setCardImage(getImageForCard(card));
    }


    /**
     * Same path as the void version, ending on the enemy dump.
     */
    public void showEnemyDropCardToDumpAnimation(Card card) {
        NewGameFieldCard gfCard = findGFCardByCard(card);

        if (gfCard == null) {
            gfCard = new NewGameFieldCard(card);
            gfCard.setX_coord(NewUIConstants.DISPLAY_WIDTH/2);
            gfCard.setY_coord(- 200);
            gfCard.setScale(NewUIConstants.MAX_CARD_SCALE - 0.05);
        }

        gfCard.setNeedPaint(true);
        gfCard.setGf(this);

        enemyGameZone.removeCard(gfCard);

        temporaryCards.add(gfCard);

        SimpleMoveAnimator moveToCenter = new SimpleMoveAnimator(gfCard, NewUIConstants.DISPLAY_WIDTH / 2.0, NewUIConstants.DISPLAY_HEIGHT / 2.0, NewUIConstants.MIDDLE_ANIMATION);
        SimpleScaleAnimator scaleToMax = new SimpleScaleAnimator(gfCard, NewUIConstants.MAX_CARD_SCALE, NewUIConstants.MIDDLE_ANIMATION);

        SimpleMoveAnimator moveToDump = new SimpleMoveAnimator(gfCard, NewUIConstants.ENEMY_DUMP_X, NewUIConstants.ENEMY_DUMP_Y, NewUIConstants.MIDDLE_ANIMATION);
        SimpleScaleAnimator scaleToDump = new SimpleScaleAnimator(gfCard, NewUIConstants.DUMP_SCALE, NewUIConstants.MIDDLE_ANIMATION);

        moveToCenter.setNextAnimator(moveToDump);
        scaleToMax.setNextAnimator(scaleToDump);

        gfCard.addMoveAnimator(moveToCenter);
        gfCard.addMoveAnimator(scaleToMax);

        tempCardsClearCounter = NewUIConstants.MIDDLE_ANIMATION*2 -1;
        waitAnimationEnd();
        this.enemyDumpCard.setCard(card);
        enemyDumpCard.setCardImage(getImageForCard(card));
    }


    /**
     * setNewCardParams writes the card's final slot in the player game zone into its coordinates;
     * those are saved, the card is put back on the dump, and the chain flies dump to centre to
     * slot. The dump top shows the pile's new first card before the flight, and the card joins the
     * zone after the wait.
     */
    public void showPlayerMoveCardFromDumpToGameAnimation(Card card) {
        NewGameFieldCard gfCard = new NewGameFieldCard(card);
        gfCard.setGf(this);

        gfCard.setX_coord(NewUIConstants.PLAYER_DUMP_X);
        gfCard.setY_coord(NewUIConstants.PLAYER_DUMP_Y);
        gfCard.setScale(NewUIConstants.DUMP_SCALE);
        playerGameZone.setNewCardParams(gfCard);

        temporaryCards.add(gfCard);

        double x_coord = gfCard.getX_coord();
        double y_coord = gfCard.getY_coord();
        double scale = gfCard.getScale();

        gfCard.setX_coord(NewUIConstants.PLAYER_DUMP_X);
        gfCard.setY_coord(NewUIConstants.PLAYER_DUMP_Y);
        gfCard.setScale(NewUIConstants.DUMP_SCALE);

        playerDumpCard.setCard(GameEventServer.getInstance().getPlayerDump().getCardAt(0));
        this.playerDumpCard.setCardImage(this.getImageForCard(playerDumpCard.getCard()));

        // The type check uses CardConstants.BOMB and adds the quarter turn next to the flight.
        if (card.getCardType() == CardConstants.BOMB) {
            // Bombs are turned a quarter turn
            gfCard.addMoveAnimator(new SimpleRotateAnimator(gfCard, Math.PI/2, NewUIConstants.MIDDLE_ANIMATION));
        }

        SimpleMoveAnimator moveToCenter = new SimpleMoveAnimator(gfCard, NewUIConstants.DISPLAY_WIDTH / 2.0, NewUIConstants.DISPLAY_HEIGHT / 2.0, NewUIConstants.MIDDLE_ANIMATION);
        SimpleScaleAnimator scaleToMax = new SimpleScaleAnimator(gfCard, NewUIConstants.MAX_CARD_SCALE, NewUIConstants.MIDDLE_ANIMATION);

        SimpleMoveAnimator moveBack = new SimpleMoveAnimator(gfCard, x_coord, y_coord, NewUIConstants.MIDDLE_ANIMATION);
        SimpleScaleAnimator scaleBack = new SimpleScaleAnimator(gfCard, scale, NewUIConstants.MIDDLE_ANIMATION);

        moveToCenter.setNextAnimator(moveBack);
        scaleToMax.setNextAnimator(scaleBack);

        gfCard.addMoveAnimator(moveToCenter);
        gfCard.addMoveAnimator(scaleToMax);

        tempCardsClearCounter = NewUIConstants.MIDDLE_ANIMATION*3;
        waitAnimationEnd();

        playerGameZone.addNewCard(gfCard);
    }


    /**
     * Same pattern as the dump version, starting from the player void and refreshing the void top.
     */
    public void showPlayerMoveCardFromVoidToGameAnimation(Card card) {
        NewGameFieldCard gfCard = new NewGameFieldCard(card);
        gfCard.setGf(this);

        gfCard.setX_coord(NewUIConstants.PLAYER_VOID_X);
        gfCard.setY_coord(NewUIConstants.PLAYER_VOID_Y);
        gfCard.setScale(NewUIConstants.VOID_SCALE);
        playerGameZone.setNewCardParams(gfCard);

        temporaryCards.add(gfCard);

        double x_coord = gfCard.getX_coord();
        double y_coord = gfCard.getY_coord();
        double scale = gfCard.getScale();

        gfCard.setX_coord(NewUIConstants.PLAYER_VOID_X);
        gfCard.setY_coord(NewUIConstants.PLAYER_VOID_Y);
        gfCard.setScale(NewUIConstants.VOID_SCALE);

        playerVoidCard.setCard(GameEventServer.getInstance().getPlayerVoid().getCardAt(0));
        this.playerVoidCard.setCardImage(this.getImageForCard(playerVoidCard.getCard()));

        if (card.getCardType() == CardConstants.BOMB) {
            // Bombs are turned a quarter turn
            gfCard.addMoveAnimator(new SimpleRotateAnimator(gfCard, Math.PI/2, NewUIConstants.MIDDLE_ANIMATION));
        }

        SimpleMoveAnimator moveToCenter = new SimpleMoveAnimator(gfCard, NewUIConstants.DISPLAY_WIDTH / 2.0, NewUIConstants.DISPLAY_HEIGHT / 2.0, NewUIConstants.MIDDLE_ANIMATION);
        SimpleScaleAnimator scaleToMax = new SimpleScaleAnimator(gfCard, NewUIConstants.MAX_CARD_SCALE, NewUIConstants.MIDDLE_ANIMATION);

        SimpleMoveAnimator moveBack = new SimpleMoveAnimator(gfCard, x_coord, y_coord, NewUIConstants.MIDDLE_ANIMATION);
        SimpleScaleAnimator scaleBack = new SimpleScaleAnimator(gfCard, scale, NewUIConstants.MIDDLE_ANIMATION);

        moveToCenter.setNextAnimator(moveBack);
        scaleToMax.setNextAnimator(scaleBack);

        gfCard.addMoveAnimator(moveToCenter);
        gfCard.addMoveAnimator(scaleToMax);

        tempCardsClearCounter = NewUIConstants.MIDDLE_ANIMATION*3;
        waitAnimationEnd();

        playerGameZone.addNewCard(gfCard);
    }


    /**
     * Enemy version of the dump-to-game move, ending in the enemy game zone.
     */
    public void showEnemyMoveCardFromDumpToGameAnimation(Card card) {
        NewGameFieldCard gfCard = new NewGameFieldCard(card);
        gfCard.setGf(this);

        gfCard.setX_coord(NewUIConstants.ENEMY_DUMP_X);
        gfCard.setY_coord(NewUIConstants.ENEMY_DUMP_Y);
        gfCard.setScale(NewUIConstants.DUMP_SCALE);
        enemyGameZone.setNewCardParams(gfCard);

        temporaryCards.add(gfCard);

        double x_coord = gfCard.getX_coord();
        double y_coord = gfCard.getY_coord();
        double scale = gfCard.getScale();

        gfCard.setX_coord(NewUIConstants.ENEMY_DUMP_X);
        gfCard.setY_coord(NewUIConstants.ENEMY_DUMP_Y);
        gfCard.setScale(NewUIConstants.DUMP_SCALE);

        if (card.getCardType() == CardConstants.BOMB) {
            // Bombs are turned a quarter turn
            gfCard.addMoveAnimator(new SimpleRotateAnimator(gfCard, Math.PI/2, NewUIConstants.MIDDLE_ANIMATION));
        }

        enemyDumpCard.setCard(GameEventServer.getInstance().getEnemyDump().getCardAt(0));
        this.enemyDumpCard.setCardImage(this.getImageForCard(enemyDumpCard.getCard()));

        SimpleMoveAnimator moveToCenter = new SimpleMoveAnimator(gfCard, NewUIConstants.DISPLAY_WIDTH / 2.0, NewUIConstants.DISPLAY_HEIGHT / 2.0, NewUIConstants.MIDDLE_ANIMATION);
        SimpleScaleAnimator scaleToMax = new SimpleScaleAnimator(gfCard, NewUIConstants.MAX_CARD_SCALE, NewUIConstants.MIDDLE_ANIMATION);

        SimpleMoveAnimator moveBack = new SimpleMoveAnimator(gfCard, x_coord, y_coord, NewUIConstants.MIDDLE_ANIMATION);
        SimpleScaleAnimator scaleBack = new SimpleScaleAnimator(gfCard, scale, NewUIConstants.MIDDLE_ANIMATION);

        moveToCenter.setNextAnimator(moveBack);
        scaleToMax.setNextAnimator(scaleBack);

        gfCard.addMoveAnimator(moveToCenter);
        gfCard.addMoveAnimator(scaleToMax);

        tempCardsClearCounter = NewUIConstants.MIDDLE_ANIMATION*3;
        waitAnimationEnd();

        enemyGameZone.addNewCard(gfCard);
    }


    /**
     * Enemy version starting from the enemy void.
     */
    public void showEnemyMoveCardFromVoidToGameAnimation(Card card) {
        NewGameFieldCard gfCard = new NewGameFieldCard(card);
        gfCard.setGf(this);

        gfCard.setX_coord(NewUIConstants.ENEMY_VOID_X);
        gfCard.setY_coord(NewUIConstants.ENEMY_VOID_Y);
        gfCard.setScale(NewUIConstants.VOID_SCALE);
        enemyGameZone.setNewCardParams(gfCard);

        temporaryCards.add(gfCard);

        double x_coord = gfCard.getX_coord();
        double y_coord = gfCard.getY_coord();
        double scale = gfCard.getScale();

        gfCard.setX_coord(NewUIConstants.ENEMY_VOID_X);
        gfCard.setY_coord(NewUIConstants.ENEMY_VOID_Y);
        gfCard.setScale(NewUIConstants.VOID_SCALE);

        if (card.getCardType() == CardConstants.BOMB) {
            // Bombs are turned a quarter turn
            gfCard.addMoveAnimator(new SimpleRotateAnimator(gfCard, Math.PI/2, NewUIConstants.MIDDLE_ANIMATION));
        }

        enemyVoidCard.setCard(GameEventServer.getInstance().getEnemyVoid().getCardAt(0));
        this.enemyVoidCard.setCardImage(this.getImageForCard(enemyVoidCard.getCard()));

        SimpleMoveAnimator moveToCenter = new SimpleMoveAnimator(gfCard, NewUIConstants.DISPLAY_WIDTH / 2.0, NewUIConstants.DISPLAY_HEIGHT / 2.0, NewUIConstants.MIDDLE_ANIMATION);
        SimpleScaleAnimator scaleToMax = new SimpleScaleAnimator(gfCard, NewUIConstants.MAX_CARD_SCALE, NewUIConstants.MIDDLE_ANIMATION);

        SimpleMoveAnimator moveBack = new SimpleMoveAnimator(gfCard, x_coord, y_coord, NewUIConstants.MIDDLE_ANIMATION);
        SimpleScaleAnimator scaleBack = new SimpleScaleAnimator(gfCard, scale, NewUIConstants.MIDDLE_ANIMATION);

        moveToCenter.setNextAnimator(moveBack);
        scaleToMax.setNextAnimator(scaleBack);

        gfCard.addMoveAnimator(moveToCenter);
        gfCard.addMoveAnimator(scaleToMax);

        tempCardsClearCounter = NewUIConstants.MIDDLE_ANIMATION*3;
        waitAnimationEnd();

        enemyGameZone.addNewCard(gfCard);
    }

	
	
	//Show animation for player card moving from player first dumpCard to player void
	public void showPlayerMoveCardFromDumpToVoidAnimation (Card card) {
		
		// Flies the card from the player dump through the centre to the player void; the dump top
		// is refreshed before the flight and the void top set to the moved card after
		// MIDDLE_ANIMATION * 4 + 1 frames.
		NewGameFieldCard gf_card = new NewGameFieldCard (card);
		gf_card.setX_coord(NewUIConstants.PLAYER_DUMP_X);
		gf_card.setY_coord(NewUIConstants.PLAYER_DUMP_Y);
		gf_card.setScale(NewUIConstants.DUMP_SCALE);
		
		playerDumpCard.setCard(GameEventServer.getInstance().getPlayerDump().getCardAt(0));
		playerDumpCard.setCardImage(this.getImageForCard (playerDumpCard.getCard()));
		
		//Add animation
		SimpleMoveAnimator animatorMove = new SimpleMoveAnimator (gf_card , (double)NewUIConstants.DISPLAY_WIDTH/2D , (double)NewUIConstants.DISPLAY_HEIGHT/2D  , NewUIConstants.MIDDLE_ANIMATION);
		SimpleScaleAnimator animatorScale = new SimpleScaleAnimator (gf_card , NewUIConstants.MAX_CARD_SCALE , NewUIConstants.MIDDLE_ANIMATION);
		
		SimpleMoveAnimator animatorMove2 = new SimpleMoveAnimator (gf_card , NewUIConstants.PLAYER_VOID_X  , NewUIConstants.PLAYER_VOID_Y  , NewUIConstants.MIDDLE_ANIMATION);
		SimpleScaleAnimator animatorScale2 = new SimpleScaleAnimator (gf_card , NewUIConstants.VOID_SCALE , NewUIConstants.MIDDLE_ANIMATION);

		animatorMove.setNextAnimator(animatorMove2);
		animatorScale.setNextAnimator(animatorScale2);
		
		gf_card.addMoveAnimator(animatorMove);
		gf_card.addMoveAnimator(animatorScale);
		
		temporaryCards.add (gf_card);
		tempCardsClearCounter = (4 *NewUIConstants.MIDDLE_ANIMATION)+1;
		
		waitAnimationEnd();
		
		//Update void card
		playerVoidCard.setCard(card);
		playerVoidCard.setCardImage(this.getImageForCard (playerVoidCard.getCard()));
	}

	
	//Show animation for player newCard moving from dump pack to deck
	public void showPlayerMoveCardFromDumpToDeckAnimation (Card card){

		// Flies the card from the player dump through the centre into the player deck at deck
		// scale; the deck is a face-down pile, so nothing is updated afterwards.
		NewGameFieldCard gf_card = new NewGameFieldCard (card);
		gf_card.setGf(this);
		
		gf_card.setX_coord(NewUIConstants.PLAYER_DUMP_X);
		gf_card.setY_coord(NewUIConstants.PLAYER_DUMP_Y);
		gf_card.setScale(NewUIConstants.DUMP_SCALE);
		temporaryCards.add (gf_card);
		playerDumpCard.setCard(GameEventServer.getInstance().getPlayerDump().getCardAt(0));
		playerDumpCard.setCardImage(this.getImageForCard (playerDumpCard.getCard()));
		
		SimpleMoveAnimator animatorMove = new SimpleMoveAnimator (gf_card , (double)NewUIConstants.DISPLAY_WIDTH/2D , (double)NewUIConstants.DISPLAY_HEIGHT/2D  , NewUIConstants.MIDDLE_ANIMATION);
		SimpleScaleAnimator animatorScale = new SimpleScaleAnimator (gf_card , NewUIConstants.MAX_CARD_SCALE , NewUIConstants.MIDDLE_ANIMATION);
		
		SimpleMoveAnimator animatorMove2 = new SimpleMoveAnimator (gf_card , NewUIConstants.PLAYER_DECK_X  , NewUIConstants.PLAYER_DECK_Y  , NewUIConstants.MIDDLE_ANIMATION);
		SimpleScaleAnimator animatorScale2 = new SimpleScaleAnimator (gf_card , NewUIConstants.DECK_SCALE , NewUIConstants.MIDDLE_ANIMATION);
		
		animatorMove.setNextAnimator(animatorMove2);
		animatorScale.setNextAnimator(animatorScale2);
		
		gf_card.addMoveAnimator(animatorMove);
		gf_card.addMoveAnimator(animatorScale);
		
		tempCardsClearCounter = 3 *NewUIConstants.MIDDLE_ANIMATION ;
		waitAnimationEnd();
	}

	
	//Show animation for player card moving from void to deck
	public void showPlayerMoveCardFromVoidToDeckAnimation (Card card) {

		// Same as the dump version, starting from the player void.
		NewGameFieldCard gf_card = new NewGameFieldCard (card);
		gf_card.setGf(this);
		
		gf_card.setX_coord(NewUIConstants.PLAYER_VOID_X);
		gf_card.setY_coord(NewUIConstants.PLAYER_VOID_Y);
		gf_card.setScale(NewUIConstants.VOID_SCALE);
		temporaryCards.add (gf_card);
		playerVoidCard.setCard(GameEventServer.getInstance().getPlayerVoid().getCardAt(0));
		playerVoidCard.setCardImage(this.getImageForCard (playerVoidCard.getCard()));
		
		SimpleMoveAnimator animatorMove = new SimpleMoveAnimator (gf_card , (double)NewUIConstants.DISPLAY_WIDTH/2D , (double)NewUIConstants.DISPLAY_HEIGHT/2D  , NewUIConstants.MIDDLE_ANIMATION);
		SimpleScaleAnimator animatorScale = new SimpleScaleAnimator (gf_card , NewUIConstants.MAX_CARD_SCALE , NewUIConstants.MIDDLE_ANIMATION);
		
		SimpleMoveAnimator animatorMove2 = new SimpleMoveAnimator (gf_card , NewUIConstants.PLAYER_DECK_X  , NewUIConstants.PLAYER_DECK_Y  , NewUIConstants.MIDDLE_ANIMATION);
		SimpleScaleAnimator animatorScale2 = new SimpleScaleAnimator (gf_card , NewUIConstants.DECK_SCALE , NewUIConstants.MIDDLE_ANIMATION);
		
		animatorMove.setNextAnimator(animatorMove2);
		animatorScale.setNextAnimator(animatorScale2);
		
		gf_card.addMoveAnimator(animatorMove);
		gf_card.addMoveAnimator(animatorScale);
		
		tempCardsClearCounter = 3 *NewUIConstants.MIDDLE_ANIMATION ;
		waitAnimationEnd();
	}

	
	//Show animation for enemy card moving from dump to deck
	public void showEnemyMoveCardFromDumpToDeckAnimation (Card card) {

		// Enemy version of the dump-to-deck move.
		NewGameFieldCard gf_card = new NewGameFieldCard (card);
		gf_card.setGf(this);
		
		gf_card.setX_coord(NewUIConstants.ENEMY_DUMP_X);
		gf_card.setY_coord(NewUIConstants.ENEMY_DUMP_Y);
		gf_card.setScale(NewUIConstants.DUMP_SCALE);
		temporaryCards.add (gf_card);
		enemyDumpCard.setCard(GameEventServer.getInstance().getEnemyDump().getCardAt(0));
		enemyDumpCard.setCardImage(this.getImageForCard (enemyDumpCard.getCard()));
		

		SimpleMoveAnimator animatorMove = new SimpleMoveAnimator (gf_card , (double)NewUIConstants.DISPLAY_WIDTH/2D , (double)NewUIConstants.DISPLAY_HEIGHT/2D  , NewUIConstants.MIDDLE_ANIMATION);
		SimpleScaleAnimator animatorScale = new SimpleScaleAnimator (gf_card , NewUIConstants.MAX_CARD_SCALE , NewUIConstants.MIDDLE_ANIMATION);
		
		SimpleMoveAnimator animatorMove2 = new SimpleMoveAnimator (gf_card , NewUIConstants.ENEMY_DECK_X  , NewUIConstants.ENEMY_DECK_Y  , NewUIConstants.MIDDLE_ANIMATION);
		SimpleScaleAnimator animatorScale2 = new SimpleScaleAnimator (gf_card , NewUIConstants.DECK_SCALE, NewUIConstants.MIDDLE_ANIMATION);

		animatorMove.setNextAnimator(animatorMove2);
		animatorScale.setNextAnimator(animatorScale2);
		
		gf_card.addMoveAnimator(animatorMove);
		gf_card.addMoveAnimator(animatorScale);
		
		tempCardsClearCounter = 3 *NewUIConstants.MIDDLE_ANIMATION ;
		
		waitAnimationEnd();
	}

	
	//Show animation for enemy card moving from void to deck
	public void showEnemyMoveCardFromVoidToDeckAnimation (Card card) {

		// Enemy version of the void-to-deck move.
		NewGameFieldCard gf_card = new NewGameFieldCard (card);
		gf_card.setGf(this);
		
		gf_card.setX_coord(NewUIConstants.ENEMY_VOID_X);
		gf_card.setY_coord(NewUIConstants.ENEMY_VOID_Y);
		gf_card.setScale(NewUIConstants.VOID_SCALE);
		temporaryCards.add (gf_card);
		enemyVoidCard.setCard(GameEventServer.getInstance().getEnemyVoid().getCardAt(0));
		enemyVoidCard.setCardImage(this.getImageForCard (enemyVoidCard.getCard()));
		
		SimpleMoveAnimator animatorMove = new SimpleMoveAnimator (gf_card , (double)NewUIConstants.DISPLAY_WIDTH/2D , (double)NewUIConstants.DISPLAY_HEIGHT/2D  , NewUIConstants.MIDDLE_ANIMATION);
		SimpleScaleAnimator animatorScale = new SimpleScaleAnimator (gf_card , NewUIConstants.MAX_CARD_SCALE , NewUIConstants.MIDDLE_ANIMATION);
		
		SimpleMoveAnimator animatorMove2 = new SimpleMoveAnimator (gf_card , NewUIConstants.ENEMY_DECK_X  , NewUIConstants.ENEMY_DECK_Y  , NewUIConstants.MIDDLE_ANIMATION);
		SimpleScaleAnimator animatorScale2 = new SimpleScaleAnimator (gf_card , NewUIConstants.DECK_SCALE, NewUIConstants.MIDDLE_ANIMATION);

		animatorMove.setNextAnimator(animatorMove2);
		animatorScale.setNextAnimator(animatorScale2);
		
		gf_card.addMoveAnimator(animatorMove);
		gf_card.addMoveAnimator(animatorScale);
		
		tempCardsClearCounter = 3 *NewUIConstants.MIDDLE_ANIMATION ;
		
		waitAnimationEnd();
	}


	//Show animation for player card moving from dump to hand
	public void showPlayerMoveCardFromDumpToHandAnimation(Card card) {

		// Saves the card's slot in the hand zone, puts the card back on the dump, flies it through
		// the centre to that slot and adds it to the hand after the wait.
		NewGameFieldCard gf_card = new NewGameFieldCard (card);
		gf_card.setGf(this);
				
		gf_card.setX_coord(NewUIConstants.PLAYER_DUMP_X);
		gf_card.setY_coord(NewUIConstants.PLAYER_DUMP_Y);
		gf_card.setScale(NewUIConstants.DUMP_SCALE);
		
		playerHandZone.setNewCardParams (gf_card);
		temporaryCards.add (gf_card);
		
		double x_coord = gf_card.getX_coord();
		double y_coord = gf_card.getY_coord();
		double scale = gf_card.getScale();
		
		gf_card.setX_coord(NewUIConstants.PLAYER_DUMP_X);
		gf_card.setY_coord(NewUIConstants.PLAYER_DUMP_Y);
		gf_card.setScale(NewUIConstants.DUMP_SCALE);
		
		playerDumpCard.setCard(GameEventServer.getInstance().getPlayerDump().getCardAt(0));
		playerDumpCard.setCardImage(this.getImageForCard (playerDumpCard.getCard()));
		
		SimpleMoveAnimator animatorMove = new SimpleMoveAnimator (gf_card , (double)NewUIConstants.DISPLAY_WIDTH/2D , (double)NewUIConstants.DISPLAY_HEIGHT/2D  , NewUIConstants.MIDDLE_ANIMATION);
		SimpleScaleAnimator animatorScale = new SimpleScaleAnimator (gf_card , NewUIConstants.MAX_CARD_SCALE , NewUIConstants.MIDDLE_ANIMATION);
		
		SimpleMoveAnimator animatorMove2 = new SimpleMoveAnimator (gf_card , x_coord  , y_coord  , NewUIConstants.MIDDLE_ANIMATION);
		SimpleScaleAnimator animatorScale2 = new SimpleScaleAnimator (gf_card , scale , NewUIConstants.MIDDLE_ANIMATION);

		animatorMove.setNextAnimator(animatorMove2);
		animatorScale.setNextAnimator(animatorScale2);
		
		gf_card.addMoveAnimator(animatorMove);
		gf_card.addMoveAnimator(animatorScale);
		
		tempCardsClearCounter = 3 *NewUIConstants.MIDDLE_ANIMATION ;
		waitAnimationEnd();
		
		playerHandZone.addNewCard(gf_card);	
	}

	
	//Show animation for enemy card moving from dump to hand
	public void showEnemyMoveCardFromDumpToHandAnimation(Card card) {

		
		// The flying card is the background card, so the enemy's card is moved face down from the
		// enemy dump off the top of the screen; this method does not wait.
		NewGameFieldCard gf_card = new NewGameFieldCard (background);
		gf_card.setGf(this);
		
		
		gf_card.setX_coord(NewUIConstants.ENEMY_DUMP_X);
		gf_card.setY_coord(NewUIConstants.ENEMY_DUMP_Y);
		gf_card.setScale(NewUIConstants.DUMP_SCALE);
		temporaryCards.add (gf_card);
		
		enemyDumpCard.setCard(GameEventServer.getInstance().getEnemyDump().getCardAt(0));
		enemyDumpCard.setCardImage(this.getImageForCard (enemyDumpCard.getCard()));
		
		gf_card.addMoveAnimator(new SimpleMoveAnimator (gf_card , gf_card.getX_coord() , -200D , NewUIConstants.MIDDLE_ANIMATION));
		
		tempCardsClearCounter = 1 + NewUIConstants.MIDDLE_ANIMATION  ;
	}

	
	//Show animation for enemy card moving from dump to void
	public void showEnemyMoveCardFromDumpToVoidAnimation (Card card) {

		NewGameFieldCard gf_card = new NewGameFieldCard (card);
		gf_card.setX_coord(NewUIConstants.ENEMY_DUMP_X);
		gf_card.setY_coord(NewUIConstants.ENEMY_DUMP_Y);
		gf_card.setScale(NewUIConstants.DUMP_SCALE);
		
		enemyDumpCard.setCard(GameEventServer.getInstance().getEnemyDump().getCardAt(0));
		enemyDumpCard.setCardImage(this.getImageForCard (enemyDumpCard.getCard()));
		
		SimpleMoveAnimator animatorMove = new SimpleMoveAnimator (gf_card , (double)NewUIConstants.DISPLAY_WIDTH/2D , (double)NewUIConstants.DISPLAY_HEIGHT/2D  , NewUIConstants.MIDDLE_ANIMATION);
		SimpleScaleAnimator animatorScale = new SimpleScaleAnimator (gf_card , NewUIConstants.MAX_CARD_SCALE , NewUIConstants.MIDDLE_ANIMATION);
		
		SimpleMoveAnimator animatorMove2 = new SimpleMoveAnimator (gf_card , NewUIConstants.ENEMY_VOID_X  , NewUIConstants.ENEMY_VOID_Y  , NewUIConstants.MIDDLE_ANIMATION);
		SimpleScaleAnimator animatorScale2 = new SimpleScaleAnimator (gf_card , NewUIConstants.VOID_SCALE, NewUIConstants.MIDDLE_ANIMATION);
		animatorMove.setNextAnimator(animatorMove2);
		animatorScale.setNextAnimator(animatorScale2);
		gf_card.addMoveAnimator(animatorMove);
		gf_card.addMoveAnimator(animatorScale);
		
		temporaryCards.add (gf_card);
		tempCardsClearCounter = 4 *NewUIConstants.MIDDLE_ANIMATION + 1 ;
		waitAnimationEnd();
		
		//ANIMATION End
		enemyVoidCard.setCard(card);
		enemyVoidCard.setCardImage(this.getImageForCard(enemyVoidCard.getCard()));
	}

	
	//Show animation for player drop card to void
	public void showPlayerDropCardToVoidAnimation (Card card) {

		// Expects the card on the field; it is removed from both player zones because it may lie
		// in either, then flies through the centre to the void, whose top shows it afterwards.
		NewGameFieldCard gf_card = findGFCardByCard (card);
		gf_card.setNeedPaint(true);
		gf_card.setGf(this);
		
		playerHandZone.removeCard(gf_card);
		playerGameZone.removeCard(gf_card);
		
		temporaryCards.add (gf_card);
		
		SimpleMoveAnimator animatorMove = new SimpleMoveAnimator (gf_card , (double)NewUIConstants.DISPLAY_WIDTH/2D , (double)NewUIConstants.DISPLAY_HEIGHT/2D  , NewUIConstants.MIDDLE_ANIMATION);
		SimpleScaleAnimator animatorScale = new SimpleScaleAnimator (gf_card , NewUIConstants.MAX_CARD_SCALE , NewUIConstants.MIDDLE_ANIMATION);
		SimpleMoveAnimator animatorMove2 = new SimpleMoveAnimator (gf_card , NewUIConstants.PLAYER_VOID_X  , NewUIConstants.PLAYER_VOID_Y  , NewUIConstants.MIDDLE_ANIMATION);
		SimpleScaleAnimator animatorScale2 = new SimpleScaleAnimator (gf_card , NewUIConstants.VOID_SCALE, NewUIConstants.MIDDLE_ANIMATION);
		animatorMove.setNextAnimator(animatorMove2);
		animatorScale.setNextAnimator(animatorScale2);
		gf_card.addMoveAnimator(animatorMove);
		gf_card.addMoveAnimator(animatorScale);

		tempCardsClearCounter = 2 * NewUIConstants.MIDDLE_ANIMATION + 1 ;
		waitAnimationEnd();
		
		playerVoidCard.setCard (card);
		playerVoidCard.setCardImage(this.getImageForCard(card));
	}

	
	//Show animation for player card moving from hand to deck
	public void showPlayerMoveCardFromHandToDeckAnimation (Card card) {

		// Expects the card in the hand: it leaves the hand zone and shrinks into the player deck.
		NewGameFieldCard gf_card = findGFCardByCard (card);
		gf_card.setNeedPaint(true);
		gf_card.setGf(this);
		
		playerHandZone.removeCard(gf_card);
		
		temporaryCards.add (gf_card);
		
		SimpleMoveAnimator animatorMove2 = new SimpleMoveAnimator (gf_card , NewUIConstants.PLAYER_DECK_X  , NewUIConstants.PLAYER_DECK_Y  , NewUIConstants.MIDDLE_ANIMATION);
		SimpleScaleAnimator animatorScale2 = new SimpleScaleAnimator (gf_card , NewUIConstants.DECK_SCALE, NewUIConstants.MIDDLE_ANIMATION);
		gf_card.addMoveAnimator(animatorMove2);
		gf_card.addMoveAnimator(animatorScale2);

		tempCardsClearCounter = NewUIConstants.MIDDLE_ANIMATION + 1 ;
		waitAnimationEnd();	
	}

	
	//Show animation for enemy card moving from hand to deck (does nothing)
	public void showEnemyMoveCardFromHandToDeckAnimation(Card card) {

	}

	
	//Show animation for player card moving from hand to dump
	public void showPlayerDropCardToDumpAnimation(Card card) {

		// Returns without animating when the card is not on the field; otherwise it leaves both
		// player zones and flies through the centre to the dump, whose top then shows it.
		NewGameFieldCard gf_card = findGFCardByCard (card);
		if (gf_card == null) {
			return;
		}
		
		gf_card.setNeedPaint(true);
		gf_card.setGf(this);
		
		playerHandZone.removeCard(gf_card);
		playerGameZone.removeCard(gf_card);
		
		temporaryCards.add (gf_card);
		
		SimpleMoveAnimator animatorMove = new SimpleMoveAnimator (gf_card , (double)NewUIConstants.DISPLAY_WIDTH/2D , (double)NewUIConstants.DISPLAY_HEIGHT/2D  , NewUIConstants.MIDDLE_ANIMATION);
		SimpleScaleAnimator animatorScale = new SimpleScaleAnimator (gf_card , NewUIConstants.MAX_CARD_SCALE , NewUIConstants.MIDDLE_ANIMATION);
		SimpleMoveAnimator animatorMove2 = new SimpleMoveAnimator (gf_card , NewUIConstants.PLAYER_DUMP_X  , NewUIConstants.PLAYER_DUMP_Y  , NewUIConstants.MIDDLE_ANIMATION);
		SimpleScaleAnimator animatorScale2 = new SimpleScaleAnimator (gf_card , NewUIConstants.DUMP_SCALE, NewUIConstants.MIDDLE_ANIMATION);
		animatorMove.setNextAnimator(animatorMove2);
		animatorScale.setNextAnimator(animatorScale2);
		gf_card.addMoveAnimator(animatorMove);
		gf_card.addMoveAnimator(animatorScale);

		tempCardsClearCounter = 2 * NewUIConstants.MIDDLE_ANIMATION - 1 ;
		waitAnimationEnd();
		
		playerDumpCard.setCard (card);
		playerDumpCard.setCardImage(this.getImageForCard(card));
	}

	
	//Show animation for enemy card moving from hand to game
	public void showEnemyMoveCardFromHandToGameAnimation (Card card) {

		// The card gets its slot in the enemy zone, then starts 300 pixels above the screen and
		// drops to that slot.
		NewGameFieldCard gf_card = new NewGameFieldCard (card);
		gf_card.setGf(this);
		
		
		
		enemyGameZone.setNewCardParams(gf_card);
		temporaryCards.add (gf_card);
		
		double y_coord = gf_card.getY_coord();
		
		gf_card.setY_coord(-300D);
		
		// Card type 2 gets a quarter turn during the drop.
		if (card.getCardType () == 2) {
			gf_card.addMoveAnimator(new SimpleRotateAnimator (gf_card , Math.PI/2D , NewUIConstants.MIDDLE_ANIMATION));
		}
		SimpleMoveAnimator animatorMove = new SimpleMoveAnimator (gf_card , gf_card.getX_coord(), y_coord, NewUIConstants.MIDDLE_ANIMATION);
		
		int plus_delay = 0;
		
		// Card type 6 shrinks to scale 0 after arriving, and the removal delay grows by one middle
		// animation to cover it.
		if (card.getCardType () == 6) {
			animatorMove.setNextAnimator(new SimpleScaleAnimator (gf_card , 0D , NewUIConstants.MIDDLE_ANIMATION));
			plus_delay = NewUIConstants.MIDDLE_ANIMATION;
		}
		
		gf_card.addMoveAnimator(animatorMove);
		tempCardsClearCounter = 1 + NewUIConstants.MIDDLE_ANIMATION + plus_delay ;
		
		
		waitAnimationEnd();
		enemyGameZone.addNewCard(gf_card);
	}

	
	//Show animation for enemy card moving from deck to game
	public void showEnemyMoveCardFromDeckToGameAnimation (Card card) {
		
		// Starts at the enemy deck and moves to the card's slot in the enemy zone; for type 6 the
		// card shrinks to 0 after arriving instead of scaling to the slot size.
		NewGameFieldCard gf_card = new NewGameFieldCard (card);
		enemyGameZone.setNewCardParams(gf_card);
		double x_coord = gf_card.getX_coord();
		double y_coord = gf_card.getY_coord();
		double scale = gf_card.getScale();
		gf_card.setX_coord(NewUIConstants.ENEMY_DECK_X);
		gf_card.setY_coord(NewUIConstants.ENEMY_DECK_Y);
		gf_card.setScale(NewUIConstants.DECK_SCALE);
		
		if (card.getCardType () == 2) {
			gf_card.addMoveAnimator(new SimpleRotateAnimator (gf_card , Math.PI/2D , NewUIConstants.MIDDLE_ANIMATION));
		}
		
		SimpleMoveAnimator animatorMove = new SimpleMoveAnimator (gf_card , x_coord, y_coord, NewUIConstants.MIDDLE_ANIMATION);
		SimpleScaleAnimator animatorScale = new SimpleScaleAnimator (gf_card , scale , NewUIConstants.MIDDLE_ANIMATION);
		if (card.getCardType () == 6) {
			animatorMove.setNextAnimator(new SimpleScaleAnimator (gf_card , 0D , NewUIConstants.MIDDLE_ANIMATION));
		}
		else {
			gf_card.addMoveAnimator(animatorScale);
		}
		
		gf_card.addMoveAnimator(animatorMove);
		
		
		waitAnimationEnd();
		
		enemyGameZone.addNewCard(gf_card);
	}

    
    /**
     * Starts at the player deck and moves to the card's new game-zone slot; the scale animator is
     * added only for cards that are not ALTERATION, since those are shrunk to 0 after arriving.
     */
    public void showPlayerMoveCardFromDeckToGameAnimation(Card c)
    {
        NewGameFieldCard ngfcard = new NewGameFieldCard(c);
        playerGameZone.setNewCardParams(ngfcard);
        
        double finalX = ngfcard.getX_coord();
        double finalY = ngfcard.getY_coord();
        double finalZ = ngfcard.getScale();
        
        ngfcard.setX_coord(NewUIConstants.PLAYER_DECK_X);
        ngfcard.setY_coord(NewUIConstants.PLAYER_DECK_Y);
        ngfcard.setScale(NewUIConstants.DECK_SCALE);
        
        if (c.getCardType() == CardConstants.BOMB)
        {
            ngfcard.addMoveAnimator(new SimpleRotateAnimator(ngfcard,Math.PI/2,NewUIConstants.MIDDLE_ANIMATION));
        }
        
        SimpleMoveAnimator sma = new SimpleMoveAnimator(ngfcard,finalX,finalY,NewUIConstants.MIDDLE_ANIMATION);
        SimpleScaleAnimator ssa = new SimpleScaleAnimator(ngfcard,finalZ,NewUIConstants.MIDDLE_ANIMATION);
        
        //Если карта сыграна лицом вниз, то она будет не видимой.
        if (c.getCardType() == CardConstants.ALTERATION)
        {
            sma.setNextAnimator(new SimpleScaleAnimator(ngfcard,0,NewUIConstants.MIDDLE_ANIMATION));
        } else {
            ngfcard.addMoveAnimator(ssa);
        }
        
        ngfcard.addMoveAnimator(sma);
        
        // дадим карте отыграть анимацию и добавим её в игровую зону.
        
        this.waitAnimationEnd();
        
        playerGameZone.addNewCard(ngfcard);
    }

    
    
    public void showPlayerMoveCardFromHandToGameAnimation(Card c)
    {
    	
        // Expects the card in the hand; its current hand position is read first, before
        // setNewCardParams overwrites the coordinates with the game slot.
        NewGameFieldCard ngfcard = findGFCardByCard(c);
        
        //Сначала поставить карту по координатам для игровой зоны.
        double finalX = ngfcard.getX_coord();
        double finalY = ngfcard.getY_coord();
        double finalZ = ngfcard.getScale();
        
        playerGameZone.setNewCardParams(ngfcard);
        
        playerHandZone.removeCard(ngfcard);
        temporaryCards.add(ngfcard);
        
        // The game slot is saved and the card put back at its hand position, so the animation runs
        // from hand to slot.
        double finalX1 = ngfcard.getX_coord();
        double finalY1 = ngfcard.getY_coord();
        double finalZ1 = ngfcard.getScale();
        
        ngfcard.setX_coord(finalX);
        ngfcard.setY_coord(finalY);
        ngfcard.setScale(finalZ);
        if (c.getCardType() == CardConstants.BOMB)
        {
            ngfcard.addMoveAnimator(new SimpleRotateAnimator(ngfcard,Math.PI/2,NewUIConstants.MIDDLE_ANIMATION));
        }
        
        //дополнительное ожидание для второй анимации
        int time_to_wait = 0;        
        
        SimpleMoveAnimator sma = new SimpleMoveAnimator(ngfcard,finalX1,finalY1,NewUIConstants.MIDDLE_ANIMATION);
        SimpleScaleAnimator ssa = new SimpleScaleAnimator(ngfcard,finalZ1,NewUIConstants.MIDDLE_ANIMATION);
        
        //Если карта сыграна лицом вниз, то она будет не видимой.
        if (c.getCardType() == CardConstants.ALTERATION)
        {
            sma.setNextAnimator(new SimpleScaleAnimator(ngfcard,0,NewUIConstants.MIDDLE_ANIMATION));
            time_to_wait = NewUIConstants.MIDDLE_ANIMATION;
        } else {
            ngfcard.addMoveAnimator(ssa);
        }
        
        ngfcard.addMoveAnimator(sma);
        
        // Repacking closes the gap in the hand while the card flies.
        this.playerHandZone.repackCards(true);
        this.tempCardsClearCounter = NewUIConstants.MIDDLE_ANIMATION+1+time_to_wait;
        this.waitAnimationEnd();

        playerGameZone.addNewCard(ngfcard);
    }

            
    
    /**
     * Moves a card from the game zone to the hand: the start is its current place, except for
     * ALTERATION cards, which start from a freshly computed game slot. The card changes zones
     * before the animation and is turned back if it lies at a quarter turn.
     */
    public void showPlayerMoveCardFromGameToHandAnimation(Card c)
    {
        NewGameFieldCard ngfcard = findGFCardByCard(c);
        
        //Сначала поставить карту по координатам для игровой зоны.
        double finalX = ngfcard.getX_coord();
        double finalY = ngfcard.getY_coord();
        double finalZ = ngfcard.getScale();

        if (ngfcard.getCard().getCardType() == CardConstants.ALTERATION)
        {
            playerGameZone.setNewCardParams(ngfcard);
            finalX = ngfcard.getX_coord();
            finalY = ngfcard.getY_coord();
            finalZ = ngfcard.getScale();
        }
                
        playerHandZone.setNewCardParams(ngfcard);
        
        double finalX1 = ngfcard.getX_coord();
        double finalY1 = ngfcard.getY_coord();
        double finalZ1 = ngfcard.getScale();
        
        playerGameZone.removeCard(ngfcard);
        playerHandZone.addNewCard(ngfcard);

        ngfcard.setX_coord(finalX);
        ngfcard.setY_coord(finalY);
        ngfcard.setScale(finalZ);
        ngfcard.setNeedPaint(true);
        
        if (c.getCardType() == CardConstants.BOMB && ngfcard.getDelta() == Math.PI/2)
        {
            ngfcard.addMoveAnimator(new SimpleRotateAnimator(ngfcard,0,NewUIConstants.MIDDLE_ANIMATION));
        }
        
        SimpleMoveAnimator sma = new SimpleMoveAnimator(ngfcard,finalX1,finalY1,NewUIConstants.SHORT_ANIMATION);
        SimpleScaleAnimator ssa = new SimpleScaleAnimator(ngfcard,finalZ1,NewUIConstants.SHORT_ANIMATION);
        
        ngfcard.addMoveAnimator(sma);
        ngfcard.addMoveAnimator(ssa);
        
        this.waitAnimationEnd();
    }

    
    
    /**
     * An enemy draw is shown with a face-down card that moves 300 pixels right of the enemy deck
     * and then off the top; it does not wait.
     */
    public void showEnemyGetCardFromDeckAnimation()
    {
        Card c = background;
        NewGameFieldCard ngfcard = new NewGameFieldCard(c);
        ngfcard.setGf(this);
        ngfcard.setScale(NewUIConstants.DECK_SCALE);
        ngfcard.setX_coord(NewUIConstants.ENEMY_DECK_X);
        ngfcard.setY_coord(NewUIConstants.ENEMY_DECK_Y);

        SimpleMoveAnimator phase1 = new SimpleMoveAnimator(ngfcard,NewUIConstants.ENEMY_DECK_X + 300,NewUIConstants.ENEMY_DECK_Y,NewUIConstants.SHORT_ANIMATION);
        SimpleMoveAnimator phase2 = new SimpleMoveAnimator(ngfcard,NewUIConstants.ENEMY_DECK_X + 300,-200,NewUIConstants.SHORT_ANIMATION);
        
        phase1.setNextAnimator(phase2);
        
        ngfcard.addMoveAnimator(phase1);

        this.temporaryCards.add(ngfcard);
        
        this.tempCardsClearCounter = 2*NewUIConstants.SHORT_ANIMATION+1;
    }


    /**
     * A face-down card drops from the player deck off the bottom of the screen while the real
     * card, already added to the hand, rises from 300 pixels below the screen to its slot.
     */
    public void showPlayerGetCardFromDeckAnimation(Card _card)
    {
        Card c = background;
        NewGameFieldCard ngcard_deck = new NewGameFieldCard(c);
        NewGameFieldCard ngcard = new NewGameFieldCard(_card);
        ngcard_deck.setGf(this);
        ngcard.setGf(this);
        
        ngcard_deck.setScale(NewUIConstants.DECK_SCALE);
        ngcard_deck.setX_coord(NewUIConstants.PLAYER_DECK_X);
        ngcard_deck.setY_coord(NewUIConstants.PLAYER_DECK_Y);
        
        temporaryCards.add(ngcard_deck);
        
        playerHandZone.setNewCardParams(ngcard);
        playerHandZone.addNewCard(ngcard);
        
        double addY = ngcard.getY_coord();
        
        ngcard.setY_coord(NewUIConstants.DISPLAY_HEIGHT+300);
        
        SimpleMoveAnimator deck_card = new SimpleMoveAnimator(ngcard_deck,NewUIConstants.PLAYER_DECK_X,NewUIConstants.DISPLAY_HEIGHT+200,NewUIConstants.MIDDLE_ANIMATION);
        SimpleMoveAnimator player_card = new SimpleMoveAnimator(ngcard,ngcard.getX_coord(),addY,NewUIConstants.MIDDLE_ANIMATION);
        
        ngcard_deck.addMoveAnimator(deck_card);
        ngcard.addMoveAnimator(player_card);

        tempCardsClearCounter = NewUIConstants.MIDDLE_ANIMATION+1;
        this.waitAnimationEnd();
    }

    

    @Override
    public void paint(Graphics g)
    {
        // Nothing is drawn while the support buffer is being rewritten or before initBackBuffer
        // has created the graphics. showMessage is an unboxed Boolean, so initGf must already have
        // run.
        if (stopPaint == true) return;
        if (bbGraphics == null) return;
        painting = true;
        
        Graphics2D g2 = (Graphics2D)g;
        
        //Рисуем поддержку
        bbGraphics.drawImage(backBufferSupport,0,0,null);
        
        bbGraphics.setColor(Color.WHITE);
        
        //В режиме 3 основное рисование уходит в noPaint, а на экран выводятся только extCardZone и bigImage
        Graphics2D g3 = null;
        // This local shadows the field: in mode 3 the field drawing goes to noPaint and g3 to the
        // real buffer, so only the dialog and preview reach the screen over the faded background;
        // elsewhere the roles are swapped. this.bbGraphics is the real buffer in both cases.
        Graphics2D bbGraphics = null;
        
        if (currentMode != 3)
        {
            bbGraphics = this.bbGraphics;
            g3 = (Graphics2D)noPaint.getGraphics();
        } else {
            bbGraphics = (Graphics2D)noPaint.getGraphics();
            g3 = this.bbGraphics;
        }
        
        if (currentMode != 4)
        {
        	// The layered pane (buttons and bar) is drawn into the real buffer in every mode, so
        	// it stays visible over a dialog.
        	getLayeredPane().paint(this.bbGraphics);
            
            // Phase icons appear only on the player's turn once the game has begun; each phase
            // flag adds its own icon.
            if ((ValbeNia.Phaser.getInstance().getGameBegin() != null) && (ValbeNia.Phaser.getInstance().getGameBegin() == true) && (ValbeNia.Phaser.getInstance().getPlayerTurn())) 
            {
                if (ValbeNia.Phaser.getInstance().getPlayerKripPhase()) 
                    bbGraphics.drawImage(kripPhaseImage.getImage(), NewUIConstants.KRIP_X, NewUIConstants.KRIP_Y, kripPhaseImage.getImageObserver());
                if (ValbeNia.Phaser.getInstance().getPlayerBombPhase()) 
                    bbGraphics.drawImage(bombPhaseImage.getImage(), NewUIConstants.BOMB_X, NewUIConstants.BOMB_Y, bombPhaseImage.getImageObserver());
                if (ValbeNia.Phaser.getInstance().getPlayerSupportPhase()) 
                    bbGraphics.drawImage(supportPhaseImage.getImage(), NewUIConstants.SUPPORT_X, NewUIConstants.SUPPORT_Y, supportPhaseImage.getImageObserver());
            }

            if (playerHandZone != null) 
                playerHandZone.paint(bbGraphics);
            
            if (playerGameZone != null)
                playerGameZone.paint(bbGraphics);
            
            if (enemyGameZone != null) 
                enemyGameZone.paint(bbGraphics);
            
            //Отрисовка колод игрока и противника
            if (GameEventServer.getInstance().getPlayerDeck().getCardsNum() == 0 && playerDeck != null)
                playerDeck.setNeedPaint(false);
            else
                if (playerDeck != null)
                    playerDeck.setNeedPaint(true);
            
            if (GameEventServer.getInstance().getEnemyDeck().getCardsNum() == 0 && enemyDeck != null)
                enemyDeck.setNeedPaint(false);
            else
                if (enemyDeck != null)
                    enemyDeck.setNeedPaint(true);
            
            //Отрисовка статичных карт
            for (NewGameFieldCard c : staticCards) 
                c.paint(bbGraphics);
            
            Font oldFont = bbGraphics.getFont();
            
            if (ValbeNia.Phaser.getInstance().getGameBegin() && (!ValbeNia.Phaser.getInstance().isEndGame()))
            {
                bbGraphics.setColor(Color.YELLOW);
                bbGraphics.setFont(new Font("Tahoma",Font.BOLD,11)); 
                bbGraphics.drawString("Карт в руке "+Messages.ENEMY_S+": "+GameEventServer.getInstance().getEnemyHand().getCardsNum(),NewUIConstants.ENEMY_GAME_X+5,45);
            }
            
            bbGraphics.setFont(oldFont);

            
            if(GameEventServer.getInstance().getPlayerDeck().getCardsNum() > 0 && (!ValbeNia.Phaser.getInstance().isEndGame()))
            {
                // Badge on the top-right corner of a pile whose coordinates are its centre: with a
                // 200-pixel image at scale 0.5, xFree = deckX + 50 - 35 = deckX + 15 and yFree is
                // the pile's top edge. The 28 x 12 box is drawn at (+3, +4) and the count at (+12,
                // +15).
                int xFree = (int)(NewUIConstants.PLAYER_DECK_X+NewUIConstants.ORIGINAL_IMAGE_WIDTH*NewUIConstants.DECK_SCALE/2-35);
                int yFree = (int)(NewUIConstants.PLAYER_DECK_Y-NewUIConstants.ORIGINAL_IMAGE_HEIGHT*NewUIConstants.DECK_SCALE/2);

                bbGraphics.setColor(new Color(0,0,255));
                bbGraphics.fillRect(xFree+3,yFree+4,28,12);
                bbGraphics.setColor(Color.YELLOW);
                bbGraphics.drawRect(xFree+3,yFree+4,28,12);
                bbGraphics.drawString(""+GameEventServer.getInstance().getPlayerDeck().getCardsNum(),xFree+12,yFree+15);
            }

            //player dump cards number

            if (GameEventServer.getInstance().getPlayerDump().getCardsNum() > 0 && (!ValbeNia.Phaser.getInstance().isEndGame()))
            {
                int xFree = (int)(NewUIConstants.PLAYER_DUMP_X+NewUIConstants.ORIGINAL_IMAGE_WIDTH*NewUIConstants.DUMP_SCALE/2-35);
                int yFree = (int)(NewUIConstants.PLAYER_DUMP_Y-NewUIConstants.ORIGINAL_IMAGE_HEIGHT*NewUIConstants.DUMP_SCALE/2);

                bbGraphics.setColor(new Color(0,0,255));
                bbGraphics.fillRect(xFree+3,yFree+4,28,12);
                bbGraphics.setColor(Color.YELLOW);
                bbGraphics.drawRect(xFree+3,yFree+4,28,12);
                bbGraphics.drawString(""+GameEventServer.getInstance().getPlayerDump().getCardsNum(),xFree+12,yFree+15);
            }

            if (GameEventServer.getInstance().getPlayerVoid().getCardsNum() > 0 && (!ValbeNia.Phaser.getInstance().isEndGame()))
            {
                int xFree = (int)(NewUIConstants.PLAYER_VOID_X+NewUIConstants.ORIGINAL_IMAGE_WIDTH*NewUIConstants.VOID_SCALE/2-35);
                int yFree = (int)(NewUIConstants.PLAYER_VOID_Y-NewUIConstants.ORIGINAL_IMAGE_HEIGHT*NewUIConstants.VOID_SCALE/2);

                bbGraphics.setColor(new Color(0,0,255));
                bbGraphics.fillRect(xFree+3,yFree+4,28,12);
                bbGraphics.setColor(Color.YELLOW);
                bbGraphics.drawRect(xFree+3,yFree+4,28,12);
                bbGraphics.drawString(""+GameEventServer.getInstance().getPlayerVoid().getCardsNum(),xFree+12,yFree+15);
            }

            //enemy deck cards number

            if(GameEventServer.getInstance().getEnemyDeck().getCardsNum() > 0 && (!ValbeNia.Phaser.getInstance().isEndGame()))
            {
                int xFree = (int)(NewUIConstants.ENEMY_DECK_X+NewUIConstants.ORIGINAL_IMAGE_WIDTH*NewUIConstants.DECK_SCALE/2-35);
                int yFree = (int)(NewUIConstants.ENEMY_DECK_Y-NewUIConstants.ORIGINAL_IMAGE_HEIGHT*NewUIConstants.DECK_SCALE/2);

                bbGraphics.setColor(new Color(0,0,255));
                bbGraphics.fillRect(xFree+3,yFree+4,28,12);
                bbGraphics.setColor(Color.YELLOW);
                bbGraphics.drawRect(xFree+3,yFree+4,28,12);
                bbGraphics.drawString(""+GameEventServer.getInstance().getEnemyDeck().getCardsNum(),xFree+12,yFree+15);
            }

            //enemy dump cards number

            if (GameEventServer.getInstance().getEnemyDump().getCardsNum() > 0 && (!ValbeNia.Phaser.getInstance().isEndGame()))
            {
                int xFree = (int)(NewUIConstants.ENEMY_DUMP_X+NewUIConstants.ORIGINAL_IMAGE_WIDTH*NewUIConstants.DUMP_SCALE/2-35);
                int yFree = (int)(NewUIConstants.ENEMY_DUMP_Y-NewUIConstants.ORIGINAL_IMAGE_HEIGHT*NewUIConstants.DUMP_SCALE/2);

                bbGraphics.setColor(new Color(0,0,255));
                bbGraphics.fillRect(xFree+3,yFree+4,28,12);
                bbGraphics.setColor(Color.YELLOW);
                bbGraphics.drawRect(xFree+3,yFree+4,28,12);
                bbGraphics.drawString(""+GameEventServer.getInstance().getEnemyDump().getCardsNum(),xFree+12,yFree+15); 
            }

            if (GameEventServer.getInstance().getEnemyVoid().getCardsNum() > 0 && (!ValbeNia.Phaser.getInstance().isEndGame()))
            {            	
                int xFree = (int)(NewUIConstants.ENEMY_VOID_X+NewUIConstants.ORIGINAL_IMAGE_WIDTH*NewUIConstants.VOID_SCALE/2-35);
                int yFree = (int)(NewUIConstants.ENEMY_VOID_Y-NewUIConstants.ORIGINAL_IMAGE_HEIGHT*NewUIConstants.VOID_SCALE/2);

                bbGraphics.setColor(new Color(0,0,255));
                bbGraphics.fillRect(xFree+3,yFree+4,28,12);
                bbGraphics.setColor(Color.YELLOW);
                bbGraphics.drawRect(xFree+3,yFree+4,28,12);
                bbGraphics.drawString(""+GameEventServer.getInstance().getEnemyVoid().getCardsNum(),xFree+12,yFree+15);
                
            }

            // Text passed to setTitle is drawn at the top left because the frame is undecorated.
            if (title != null && (!ValbeNia.Phaser.getInstance().isEndGame()))
            {
                bbGraphics.setFont(new Font("Tahoma",Font.PLAIN,10)); 
                bbGraphics.setColor(Color.WHITE);
                bbGraphics.drawString(title, 5, 10);
            }

            // These go to g3, which in mode 3 is the real buffer and otherwise the discarded sink.
            if (extCardZone != null) 
                extCardZone.paint(g3);
                
            if (bigImage != null) 
                bigImage.paint(g3);

            
            showLog(bbGraphics);
            
            bbGraphics.setFont(new Font("Tahoma",Font.BOLD,14));
            bbGraphics.setColor(Color.RED);
            bbGraphics.drawString(invalidDeck, NewUIConstants.DISPLAY_WIDTH-270,NewUIConstants.DISPLAY_HEIGHT-30);

        } else {

            // Deck-builder frame: both builder zones, the preview, the deck name with its card
            // count, rule messages and the log.
            if (currentMode == 4)
            {
            	
                getLayeredPane().paint(this.bbGraphics);
                if (deckZone != null)
                {
                    deckZone.paint(bbGraphics);
                    
                    deckZone.logBounds();
                    
                }
                if (filteredZone != null) 
                    filteredZone.paint(bbGraphics);

                if (bigImage != null) 
                {
                    bigImage.paint(bbGraphics);
                }

                bbGraphics.setFont(new Font("Tahoma",Font.BOLD,14));
                bbGraphics.setColor(Color.WHITE);
                
                String ln = newDeckName + " "+"Карт в колоде : "+ this.getDeckCardsNumber();
                
                
                // The line is right-aligned with a guess of 8 pixels per character.
                bbGraphics.drawString(ln,NewUIConstants.DISPLAY_WIDTH-ln.length()*8,NewUIConstants.DISPLAY_HEIGHT-40);

                this.showBuilderValidation(bbGraphics);
                
                this.showLog(bbGraphics);
            }            
        }
        
        // Cards in flight are drawn after the zones so they appear on top.
        for (NewGameFieldCard c : temporaryCards)
            c.paint(bbGraphics);
        
        // Counts down once per frame; on the frame it reaches zero every flying card is finished
        // and the list cleared. A value of 41 removes them 41 frames later; 0 leaves them until a
        // later show* sets a new count.
        if (tempCardsClearCounter > 0)
        {
            tempCardsClearCounter--;
            if (tempCardsClearCounter == 0)
            {
                for (NewGameFieldCard c : temporaryCards)
                    c.finishAnimation();
                temporaryCards.clear();
            }
        }
        
        // Option boxes of chooseOption or chooseAbility are drawn above the cards while a choice
        // is pending.
        if (needToChoose)
        {
            for (AbilityChooser ac : this.abilitiesToChoose)
            {
                ac.paint(bbGraphics);
            }
        }
        
        for (NewGUIComponent com : GUIcomponents)
        	com.doPaint(bbGraphics);
        
        // A sprite is drawn one last time on the frame its counter is no longer positive, then
        // removed.
        if (sprites.size() > 0)
        {
        	for (Sprite s : sprites)
        	{
        		s.paint(bbGraphics);
        		if (s.getCounter() > 0)
        		{
        			
        		} else {
        			sprites.remove(s);
        		}
        	}
        }
        
        // Message box at 75 percent opacity; the strip below the text grows 2 pixels every maxTics
        // + 1 = 5 frames and starts over when it exceeds the box width minus 10, e.g. after 140
        // pixels for a 150-pixel box.
        if (showMessage)
        {
        	bbGraphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.75f));
        	bbGraphics.setFont(new Font("Tahoma",Font.BOLD,16));
        	bbGraphics.setColor(Color.GRAY);
        	bbGraphics.fillRoundRect(messageX, messageY, messageLength, 80, 10, 10);
        	bbGraphics.setColor(Color.BLACK);
        	bbGraphics.drawRoundRect(messageX+2, messageY+2, messageLength-5, 75, 10, 10);
        	bbGraphics.drawString(lastMessage,messageX+31, messageY+30);
        	showTics++;
        	if (showTics > maxTics)
        	{
        		showCount += 2;
        		showTics = 0;
        	}
        	if (showCount > messageLength-10) showCount = 0;
        	bbGraphics.fillRoundRect(messageX+5,messageY+57, showCount, 18, 10, 10);
        	bbGraphics.setComposite(AlphaComposite.SrcOver);
        }
        
        bbGraphics.setColor(Color.WHITE);
        bbGraphics.setFont(new Font("Verdana",Font.BOLD,12));
        int message_length = status.getText().length();
        // The status text is right-aligned with a guess of 9 pixels per character.
        int disp = NewUIConstants.DISPLAY_WIDTH - (message_length *9);
        bbGraphics.drawString(status.getText(), disp, NewUIConstants.ORIGINAL_IMAGE_HEIGHT+20);
        
        // The finished frame is copied to the screen in one call, and the Graphics given to paint
        // is disposed.
        g2.drawImage(backBuffer,0,0,null);
        g2.dispose();

        painting = false;
    }


    /**
     * Turns a card between upright and a quarter turn, whichever it is not now, with a 0.2 scale
     * pulse; a null card is ignored.
     */
    public void showRotateAnimation(NewGameFieldCard card) {
        if (card == null) {
            return;
        }
        if (card.getDelta() == 0.0D) {
            card.addMoveAnimator(new SimpleRotateAnimator(card, Math.PI / 2, NewUIConstants.MIDDLE_ANIMATION));
            SimpleScaleAnimator scaleAnim = new SimpleScaleAnimator(card, card.getScale() + 0.2, NewUIConstants.SHORT_ANIMATION);
            scaleAnim.setNextAnimator(new SimpleScaleAnimator(card, card.getScale(), NewUIConstants.SHORT_ANIMATION));
            card.addMoveAnimator(scaleAnim);
        } else {
            card.addMoveAnimator(new SimpleRotateAnimator(card, 0.0, NewUIConstants.MIDDLE_ANIMATION));
            SimpleScaleAnimator scaleAnim = new SimpleScaleAnimator(card, card.getScale() + 0.2, NewUIConstants.SHORT_ANIMATION);
            scaleAnim.setNextAnimator(new SimpleScaleAnimator(card, card.getScale(), NewUIConstants.SHORT_ANIMATION));
            card.addMoveAnimator(scaleAnim);
        }
    }


    //Найти - какая карта была кликнута ?
    public NewGameFieldCard checkCardClicked(int x, int y) {
        //Found card - самая близкая к нам
        NewGameFieldCard foundCard = null;
        // Candidates depend on the mode: dialog cards in mode 3, both builder lists in mode 4,
        // otherwise the hand, game zones, pile tops, heroes and deck piles. Among cards whose
        // bounds contain the point, the one with the smallest Z coordinate wins; null entries are
        // skipped and an empty hit gives null.
        Vector cardsToCheck = new Vector();
        //в режимах 3 и 4 проверяем только карты выборки (extCardZone) или редактора колоды
        if ((currentMode == 3) || (currentMode == 4)) {
            if (currentMode == 3) {
                if (extCardZone != null) {
                    cardsToCheck.addAll(extCardZone.getPackToZone());
                }

            }
            if (currentMode == 4) {//Ищем в заданной колоде?
                cardsToCheck.addAll(deckCards);
                cardsToCheck.addAll(filteredCards);
            }
        } else {
            cardsToCheck.addAll(playerHandCards);
            cardsToCheck.addAll(playerGameCards);
            cardsToCheck.addAll(enemyGameCards);
            cardsToCheck.add(playerDumpCard);
            cardsToCheck.add(playerVoidCard);
            cardsToCheck.add(enemyDumpCard);
            cardsToCheck.add(enemyVoidCard);
            cardsToCheck.add(enemyHeroCard);
            cardsToCheck.add(playerHeroCard);
            cardsToCheck.add(enemyDeck);
            cardsToCheck.add(playerDeck);
        }
        //Находим ближайшую карту
        for (NewGameFieldCard gfc : (Vector<NewGameFieldCard>) cardsToCheck) {
            if (gfc != null)
                if (gfc.getCardBounds().contains(x, y)) {
                    if (foundCard == null)
                        foundCard = gfc;
                    else if (gfc.getZCoord() < foundCard.getZCoord())
                        foundCard = gfc;
                }
        }

        return foundCard;
    }


    public void registerAnimator() {
        animatorsRunning++;
    }


    /**
     * Clamped so a stray extra unregister cannot make the counter negative and leave
     * waitAnimationEnd spinning.
     */
    public void unregisterAnimator() {
        animatorsRunning--;
        if (animatorsRunning < 0) animatorsRunning = 0;
    }


    public void run() {
        // Frame loop: the sleep makes up the rest of each frame, e.g. with FRAME_RATE 25 a frame
        // is 40 ms and a 12 ms frame sleeps 28 ms; at least 5 ms are always slept. repaint() only
        // queues a paint on the Swing thread.
        int frameTimer = 1000 / NewUIConstants.FRAME_RATE;
        Thread.currentThread();
        while (!stop) {

            long stime = System.currentTimeMillis();
            //Перерисовка фрейма ?
            repaint();
            long sleepTime = Math.max(frameTimer - (System.currentTimeMillis() - stime), 5); //не меньше 5 мс
            try {
                Thread.sleep(sleepTime);
            } catch (InterruptedException e) {
                dispose();
            }
        }

        // After stop is set the network connection and log are closed and the process ends.
        if( GameNetworker.getNetworker() != null )  GameNetworker.getNetworker().closeNetworker();
        Logger.endLog();
        dispose();
        System.exit(0);
    }


    /**
     * Drops the playable highlight, repacks all three zones, waits for the movement and marks the
     * state as changed so the next setCurrentMode recomputes the playable cards.
     */
    public void repackZones() {
        Logger.debug("Repacking ALL cards....................", this);
        //Очищаем карты - так как мы в любом случае репакаем карты...
        Logger.debug("-NGF- Clearing playable in repackZones()", this);
        clearPlayable();
        playerGameZone.repackCards(true);
        playerHandZone.repackCards(true);
        enemyGameZone.repackCards(true);
        waitAnimationEnd();
        stateChanged = true;
    }


    /**
     * Numbers the selected cards 1, 2, 3... in selection order; each selected card must be on the
     * field.
     */
    public void renumberForPick() {
        int selNumber = 1;
        for (Card c : getSelectedCards()) {
            NewGameFieldCard gfCard = findGFCardByCard(c);
            gfCard.setSelectionNumber(selNumber++);
        }
    }


    /**
     * Right click during blasting takes one defence point back from a card selected for defence.
     * When damage is at least the defence count, damage is lowered first; for example defendCount
     * 2 and damage 2 lowers damage, then the count becomes 1. At 0 the card is deselected and the
     * rest renumbered, and Phaser's current defence power drops by one.
     */
    private void processRightClick(NewGameFieldCard ngfCard) {
        if (!Phaser.getInstance().getBlasting()) return;
        if (!ngfCard.getForDefendSelected()) return;
        //Сброс защищающихся карт
        if (ngfCard.getCard().getDamage() > 0) {
            if (ngfCard.getCard().getDamage() >= ngfCard.getCard().getDefendCount()) {
                ngfCard.getCard().setDamage(-1, false, false);
            }
        }
        if ((ngfCard.getForDefendSelected()) && (ngfCard.getCard().getDefendCount() > 0)) {
            ngfCard.getCard().setDefendCount(ngfCard.getCard().getDefendCount() - 1);
            addSprite(new TextSprite((int) ngfCard.getX_coord() + 20, (int) ngfCard.getY_coord(), 0, -2, "-1", NewUIConstants.LONG_ANIMATION * 3, Color.GRAY));
            if (ngfCard.getCard().getDefendCount() == 0) {
                ngfCard.setForDefendSelected(false);
                ngfCard.setForPick(false);
                renumberForPick();
            }
            Phaser.getInstance().setCurrentDefendPower(Phaser.getInstance().getCurrentDefendPower() - 1);
        }
    }


    private void processCardSelection(NewGameFieldCard ngfcard) {
        Logger.debug("-NGF- Selected card is " + ngfcard + " Phase mode is " + Phaser.getInstance().getCurrentMode(), this);
        // Unless a KRIP is clicked during blasting outside Phaser mode 0, the card plays a press
        // pulse (and outside mode 3 a 10-pixel lift), gets its original image back and stops being
        // playable so it cannot be clicked twice.
        if ((ngfcard.getCard().getCardType() != CardConstants.KRIP) || (!Phaser.getInstance().getBlasting())
                || (Phaser.getInstance().getCurrentMode() == 0)) {
            SimpleScaleAnimator scale_anim = new SimpleScaleAnimator(ngfcard, ngfcard.getScale() - 0.1D, NewUIConstants.SHORT_ANIMATION / 2);
            SimpleScaleAnimator scale_anim2 = new SimpleScaleAnimator(ngfcard, ngfcard.getScale(), NewUIConstants.SHORT_ANIMATION / 2);
            if (currentMode != 3) {
                scale_anim2.setNextAnimator(new SimpleMoveAnimator(ngfcard, ngfcard.getX_coord(), (ngfcard.getY_coord() - 10D), NewUIConstants.SHORT_ANIMATION / 2));
            }
            scale_anim.setNextAnimator(scale_anim2);
            ngfcard.addMoveAnimator(scale_anim);
            restoreInitialImageForCard(ngfcard.getCard());
            currentPlayCards.remove(ngfcard);
        }

        waitAnimationEnd();

        Logger.debug("-NGF- Selected card is " + ngfcard.getCard(), this);
        //Если мы режиме пикания карт и: Еще нет блоков ИЛИ это бомба..
        if ((currentMode == 0) && ((!Phaser.getInstance().getBlasting()) || (ngfcard.getCard().getCardType() == CardConstants.BOMB))
                && (Phaser.getInstance().getCurrentMode() != 0)) {
            if (playerHandCards.contains(ngfcard)) {
                //выкладываем карту в стол в зависимости от типа карты
                switch (ngfcard.getCard().getCardType()) {
                    case 2:
                        Vector bombs_temp = new Vector();
                        bombs_temp.add(ngfcard.getCard());
                        selectedCards.removeAllElements();
                        selectedCards.addAll(bombs_temp);
                        repackZones();
                        Logger.debug("-NGF- Firing BOMB_SELECTED...", this);
                        //подготавливаем данные для сока
                        if (GameNetworker.isNetworkGame()) {
                            GameNetworker.getNetworker().writeData("PHS#BOMB_PHASE");
                            GameNetworker.writeCards(bombs_temp);
                        }
                        fireGameFieldEvent(new GFEvent(3, bombs_temp));
                        break;

                    case 3:

                        Vector affairs_temp = new Vector();
                        affairs_temp.add(ngfcard.getCard());
                        selectedCards.removeAllElements();
                        selectedCards.addAll(affairs_temp);
                        repackZones();
                        if (GameNetworker.isNetworkGame()) {
                            GameNetworker.getNetworker().writeData("PHS#PLAYING_AFFAIR");
                            GameNetworker.writeCards(affairs_temp);
                        }
                        fireGameFieldEvent(new GFEvent(12, affairs_temp));
                        break;
                    case 4:
                        Vector supports_temp = new Vector();
                        supports_temp.add(ngfcard.getCard());
                        selectedCards.removeAllElements();
                        selectedCards.addAll(supports_temp);
                        repackZones();
                        if (GameNetworker.isNetworkGame()) {
                            GameNetworker.getNetworker().writeData("PHS#SUPPORT_PHASE");
                            GameNetworker.writeCards(supports_temp);
                        }
                        fireGameFieldEvent(new GFEvent(5, supports_temp));
                        break;
                    case 5:
                        Vector krips_temp = new Vector();
                        krips_temp.add(ngfcard.getCard());
                        selectedCards.removeAllElements();
                        selectedCards.addAll(krips_temp);
                        repackZones();
                        Logger.debug("-NGF- Firing KRIP_SELECTED...", this);
                        //подготавливаем данные для сока
                        if (GameNetworker.isNetworkGame()) {
                            GameNetworker.getNetworker().writeData("PHS#KRIP_PHASE");
                            GameNetworker.writeCards(krips_temp);
                        }
                        fireGameFieldEvent(new GFEvent(1, krips_temp));
                        break;
                    case 6:
                        Vector challenges_temp = new Vector();
                        challenges_temp.add(ngfcard.getCard());
                        selectedCards.removeAllElements();
                        selectedCards.addAll(challenges_temp);
                        repackZones();
                        Logger.debug("-NGF- Firing SUPPORT_SELECTED...", this);
                        //подготавливаем данные для сока
                        if (GameNetworker.isNetworkGame()) {
                            GameNetworker.getNetworker().writeData("PHS#SUPPORT_PHASE");
                            GameNetworker.writeCards(challenges_temp);
                        }
                        fireGameFieldEvent(new GFEvent(5, challenges_temp));
                        break;
                }
            } else if (playerGameCards.contains(ngfcard)) {
                //Если кликаем по карте на игровом поле
                //пробуем найти action
                if (ngfcard.getAction() != null) {
                    Logger.debug("Running mark action for card " + ngfcard, this);
                    Logger.debug("Mark action is " + ngfcard.getAction(), this);
                    ngfcard.getAction().doActionMark();
                }
            } else if (ngfcard == playerHeroCard) {
                //Нажали на свою карту ?
                Card c = ngfcard.getCard();
                // A rotated hero has already used its ability; otherwise the player is asked, and
                // a null answer (cancel) is passed as -1.
                if (c.getRotated()) {
                    Logger.debug("_HERO ABILITY USED!_", this);
                    return;
                } else {
                    Object answer = chooseOption(new String[]{"Активировать способность героя ?"}, 0);
                    HeroCard.processHeroAbility(answer == null ? -1 : 0, c);
                    repackZones();
                    setCurrentMode(0);
                }
            }
        }
        //В любом другом режиме карты кликаются только для выбора ?
        else if ((currentMode == 1) && ((!Phaser.getInstance().getBlasting()) || (ngfcard.getCard().getCardType() == CardConstants.BOMB)
                || (Phaser.getInstance().getCurrentMode() == 0))) {
            selectedCards.add(ngfcard.getCard());
            cardsSelected++;
            if (cardsSelected == cardsToSelect) {
                if (GameNetworker.isNetworkGame()) {
                    GameNetworker.getNetworker().writeData("PHS#CARDS_SELECTED");
                    GameNetworker.writeCards(getSelectedCards());
                }
                fireGameFieldEvent(new GFEvent(6, getSelectedCards()));
                currentMode = 0;
            }
        } else if (currentMode == 3 || ngfcard.getForDefendSelected()) {
            // Outside a dialog, a card selected for defence gains one defence point while Phaser
            // reports blast-bomb power; a card with power left above its damage always can, a
            // blocker only up to its block value. A KRIP also takes one damage, and nothing else
            // happens on this path.
            if (currentMode != 3) {
                if ((Integer.parseInt(ngfcard.getCard().getCardPower()) - ngfcard.getCard().getDamage() != 0) && (Phaser.getInstance().isBlastBombPower(1))) {
                    ngfcard.getCard().setDefendCount(ngfcard.getCard().getDefendCount() + 1);
                    addSprite(new TextSprite((int) ngfcard.getX_coord() + 20, (int) ngfcard.getY_coord(), 0, -2, "+1", NewUIConstants.LONG_ANIMATION * 3, Color.YELLOW));
                    if (ngfcard.getCard().getCardType() == CardConstants.KRIP) {
                        ngfcard.getCard().setDamage(1, false, false);
                    }
                } else if ((ngfcard.getCard().isHaveBlockAbility()) && (ngfcard.getCard().getDefendCount() < ngfcard.getCard().getBlockValue())
                        && (Phaser.getInstance().isBlastBombPower(1))) {
                    ngfcard.getCard().setDefendCount(ngfcard.getCard().getDefendCount() + 1);
                    addSprite(new TextSprite((int) ngfcard.getX_coord() + 20, (int) ngfcard.getY_coord(), 0, -2, "+1", NewUIConstants.LONG_ANIMATION * 3, Color.YELLOW));
                    if (ngfcard.getCard().getCardType() == CardConstants.KRIP && Integer.parseInt(ngfcard.getCard().getCardPower()) > ngfcard.getCard().getDamage())
                        ngfcard.getCard().setDamage(1, false, false);
                }
                return;
            }
            // In the dialog the chosen card drops off the bottom and leaves the zone; once enough
            // cards are chosen the dialog closes, the earlier playable cards come back, and the
            // selection is sent and reported.
            ngfcard.addMoveAnimator(new SimpleMoveAnimator(ngfcard, ngfcard.getX_coord(), (double) NewUIConstants.DISPLAY_HEIGHT + 200D, NewUIConstants.MIDDLE_ANIMATION));
            waitAnimationEnd();
            extCardZone.removeCard(ngfcard);
            selectedCards.add(ngfcard.getCard());
            cardsSelected++;
            if (cardsSelected == cardsToSelect) {
                nullRepaint = false;
                currentMode = 0;
                restoreScreen();
                enableExtDialogButtons(false);
                extCardZone.removeAllCards();
                //удаляем все что мы выложили на стол,
                //так как дальше лучше репакнуть уже все карты
                Logger.debug("-NGF- Clearing playable in processCardSelection()", this);
                clearPlayable();
                currentPlayCards.addAll(previousCards);
                if (GameNetworker.isNetworkGame()) {
                    GameNetworker.getNetworker().writeData("PHS#CARDS_SELECTED");
                    GameNetworker.writeCards(getSelectedCards());
                }
                fireGameFieldEvent(new GFEvent(6, getSelectedCards()));
            } else {
                extCardZone.repackCards(true);
                redrawCurrentlyPlay();
            }
        } else if (!Phaser.getInstance().getBlasting()) return;
        else if (ngfcard.getCard().getCardType() == CardConstants.KRIP) {
            if (Phaser.getInstance().isBlastBombPower(1)) {
                if (!selectedCards.contains(ngfcard.getCard()))
                    selectedCards.add(ngfcard.getCard());
                ngfcard.setForDefendSelected(true);
                ngfcard.getCard().setDamage(1, false, false);
                ngfcard.getCard().setDefendCount(1);
                addSprite(new TextSprite((int) ngfcard.getX_coord() + 20, (int) ngfcard.getY_coord(), 0, -2, "+1", NewUIConstants.LONG_ANIMATION * 3, Color.YELLOW));
            }
        }

    }


    public void keyTyped(KeyEvent e) {
    }


    /**
     * Only Escape is handled, and only when no exit question is open.
     */
    public void keyPressed(KeyEvent e) {
        if (!exitMode) {
            if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                exitMode = true;
                askExit();
            }
        }
    }


    public void keyReleased(KeyEvent e) {
    }


    /**
     * Loads a deck file into the lower builder zone; copies of the same image name are folded into
     * one tile whose counter is raised, so three copies in the file become one tile showing 3.
     * Cancel or an empty path leaves the current deck as it is.
     */
    public void doLoadDeckForEdit() {
        fc = new JFileChooser("Load deck...");
        fc.setDialogTitle("Загрузить колоду в редактор...");
        File f = new File(".");
        fc.setCurrentDirectory(f);
        ExtFileFilter eff = new ExtFileFilter("*.boo", "Файлы колод BoombItClient *.boo");
        String dname = "";
        fc.addChoosableFileFilter(eff);
        if (fc.showOpenDialog(getInstance()) == JFileChooser.APPROVE_OPTION) {
            dname = fc.getSelectedFile().getPath();
            if (dname == null) return;
            else if (dname.length() == 0) return;
        } else return;

        CardPack loadPack;
        newDeckName = dname;
        deckZone.removeAllCards();
        loadPack = new CardPack(0);
        new DeckLoader(dname, loadPack);
        for (Card c : loadPack.getCards()) {
            NewGameFieldCard currentCard = deckZone.findCardByName(c.getCardImageName());
            if (currentCard == null) {
                NewGameFieldCard gccard = new NewGameFieldCard(c);
                gccard.setDeckBuilderCard(true);
                gccard.setDeckBuilderNumber(1);
                gccard.setNeedInfo(false);
                deckZone.setNewCardParams(gccard);
                deckZone.addNewCard(gccard);
            } else currentCard.setDeckBuilderNumber(currentCard.getDeckBuilderNumber() + 1);
        }
        checkDeckValidation();
        deckZone.showScrollButtons();
        deckZone.checkEnableButtons();
    }


    public void doSaveEditedDeck() {
        fc = new JFileChooser("Save deck...");
        fc.setDialogTitle("Записать колоду...");
        File f = new File(".");
        fc.setCurrentDirectory(f);
        fc.setDialogType(JFileChooser.SAVE_DIALOG);
        ExtFileFilter eff = new ExtFileFilter("*.boo", "Файлы колод BoombItClient *.boo");
        String dname = "";
        fc.addChoosableFileFilter(eff);
        if (fc.showSaveDialog(getInstance()) == JFileChooser.APPROVE_OPTION) {
            dname = fc.getSelectedFile().getPath();
            if (dname == null) return;
            else if (dname.length() == 0) return;
        } else return;
        // The extension is appended unless the path already contains ".boo" anywhere.
        if (!dname.contains(".boo")) dname += ".boo";

        newDeckName = dname;
        File wfile = new File(dname);
        try {
            PrintWriter pw;
            wfile.createNewFile();
            pw = new PrintWriter(new BufferedWriter(new FileWriter(wfile)));
            for (NewGameFieldCard ngfc : deckZone.getPackToZone()) {
                // Each tile becomes one line "count;image name", e.g. "3;<image name>".
                pw.println(ngfc.getDeckBuilderNumber() + ";" + ngfc.getCard().getCardImageName());
            }
            pw.close();
        } catch (IOException ioe) {
            JOptionPane.showMessageDialog(null, "Не удалось записать колоду: " + ioe.getMessage(), "Error",
                    JOptionPane.ERROR_MESSAGE);
        }
    }


    /**
     * Button codes follow MouseEvent: 1 left, 2 middle, 3 right. In the upper zone left adds one
     * copy, middle sets the tile to the full count (3 for rare non-heroes, 4 for other non-heroes,
     * 1 for heroes), right removes one. In the deck zone right removes one, left adds one and
     * middle sets the full count or adds one to a hero. A tile reaching 0 is removed, and the
     * rules are checked after every click.
     */
    public void deckBuilderCardClicked(NewGameFieldCard ngfc, int button) {
        if (filteredZone.getPackToZone().contains(ngfc) && button != 3) {
            NewGameFieldCard existingCard = deckZone.findCardByName(ngfc.getCard().getCardImageName());
            if (existingCard == null) {
                existingCard = new NewGameFieldCard(ngfc.getCard());
                existingCard.setDeckBuilderCard(true);
                if (button == 1) existingCard.setDeckBuilderNumber(1);
                else {
                    if ((existingCard.getCard().isRare()) && (existingCard.getCard().getCardType() != CardConstants.HERO)) {
                        existingCard.setDeckBuilderNumber(3);
                    } else if ((!existingCard.getCard().isRare()) && (existingCard.getCard().getCardType() != CardConstants.HERO))
                        existingCard.setDeckBuilderNumber(4);
                    else existingCard.setDeckBuilderNumber(1);
                }
                existingCard.setNeedInfo(false);
                deckZone.setNewCardParams(existingCard);
                deckZone.addNewCard(existingCard);
            } else {
                if (button == 1) existingCard.setDeckBuilderNumber(existingCard.getDeckBuilderNumber() + 1);
                else {
                    if ((existingCard.getCard().isRare()) && (existingCard.getCard().getCardType() != CardConstants.HERO)) {
                        existingCard.setDeckBuilderNumber(3);
                    } else if ((!existingCard.getCard().isRare()) && (existingCard.getCard().getCardType() != CardConstants.HERO))
                        existingCard.setDeckBuilderNumber(4);
                    else existingCard.setDeckBuilderNumber(1);
                }
            }
        }
        if (filteredZone.getPackToZone().contains(ngfc) && button == 3) {
            NewGameFieldCard existingCard = deckZone.findCardByName(ngfc.getCard().getCardImageName());
            if (existingCard != null) {
                existingCard.setDeckBuilderNumber(existingCard.getDeckBuilderNumber() - 1);
                if (existingCard.getDeckBuilderNumber() == 0) {
                    deckZone.removeCard(existingCard);
                }
            }
        }
        if ((deckZone.getPackToZone().contains(ngfc)) && (button == 3)) {
            ngfc.setDeckBuilderNumber(ngfc.getDeckBuilderNumber() - 1);
            if (ngfc.getDeckBuilderNumber() == 0)
                deckZone.removeCard(ngfc);
        }
        if ((deckZone.getPackToZone().contains(ngfc)) && (button == 1)) {
            ngfc.setDeckBuilderNumber(ngfc.getDeckBuilderNumber() + 1);
        }
        if ((deckZone.getPackToZone().contains(ngfc)) && (button == 2)) {
            if ((ngfc.getCard().isRare()) && (ngfc.getCard().getCardType() != CardConstants.HERO)) {
                ngfc.setDeckBuilderNumber(3);
            } else if ((!ngfc.getCard().isRare()) && (ngfc.getCard().getCardType() != CardConstants.HERO))
                ngfc.setDeckBuilderNumber(4);
            else ngfc.setDeckBuilderNumber(ngfc.getDeckBuilderNumber() + 1);
        }
        checkDeckValidation();
    }

	public void mouseClicked(MouseEvent e) {
              // Overlay components see the click first; the first one that marks the event
              // processed stops it from reaching the field.
              for( NewGUIComponent nguiC: GUIcomponents) {
                  if (nguiC instanceof MouseListener) {

                    ((MouseListener) nguiC).mouseClicked(e);

                      if (nguiC.eventProcessed()) {
                          // event is processed, so no more going through the loop
                          return;
                      }
                  }
              }
              //if we are here, no components has processed the event, so we are go
            Logger.debug("Animators running is " + animatorsRunning, this);
            Logger.debug("Currently play is " + currentPlayCards, this);
            __debug__showAnimatorsRunnig();
		{
			
			 x = (int) e.getPoint().getX();
			 y = (int) e.getPoint().getY();
			 
			// While options are shown, a left click lets each box test itself; any other button
			// cancels with a null answer and releases the waiting chooser.
			if (needToChoose) {
				if (e.getButton() == MouseEvent.BUTTON1) {
					for (int m=0; m<abilitiesToChoose.size(); m++) {
						
						AbilityChooser tmpac = (AbilityChooser) abilitiesToChoose.get(m);
						
						tmpac.isClicked(x, y);
					}
				} else {
					setLastAbilityChoosed(null);
					setOptionChoosed(true);
				}
			}
			else
			{
				if (e.getButton() == MouseEvent.BUTTON1) 
				{				
					final NewGameFieldCard cardClicked = checkCardClicked(x,y);
					// In the builder a left click plays a short press pulse, and the count changes
					// only after it finishes, on a worker thread.
					if (currentMode == 4)
					{
						if (cardClicked != null)
						{
                                                    final int button = e.getButton();
                                                    Runnable runnable = new Runnable() {
                                                        public void run() {
                                                            SimpleScaleAnimator sim1 = new SimpleScaleAnimator(cardClicked, cardClicked.getScale()-0.1,NewUIConstants.SHORT_ANIMATION/2);

                                                            sim1.setNextAnimator(new SimpleScaleAnimator(cardClicked, cardClicked.getScale(),NewUIConstants.SHORT_ANIMATION/2));

                                                            cardClicked.addMoveAnimator(sim1);

                                                            waitAnimationEnd();
                                                            deckBuilderCardClicked(cardClicked, button);

                                                        }
                                                    };
                                                    (new Thread(runnable)).start();
						}
						return;
					}
					Logger.debug("Card clicked! " + cardClicked, null);
					// Playable cards are handled on a worker thread because processCardSelection
					// waits for animations.
					if ((cardClicked != null) && currentPlayCards.contains(cardClicked))
					{
                                            Runnable runnable = new Runnable() {
                                                public void run() {

                                                            processCardSelection(cardClicked);

                                                }
                                            };
                                            (new Thread(runnable)).start();
					} else 
						if ((cardClicked != null) && (playerDumpCard == cardClicked) && !(Phaser.getInstance().getBlasting()))
						{
                                                    SimpleScaleAnimator sim1 = new SimpleScaleAnimator(cardClicked, cardClicked.getScale()-0.1,NewUIConstants.SHORT_ANIMATION/2);

                                                    sim1.setNextAnimator(new SimpleScaleAnimator(cardClicked, cardClicked.getScale(),NewUIConstants.SHORT_ANIMATION/2));

                                                    cardClicked.addMoveAnimator(sim1);
                                                    this.stateChanged = true;
                                                    extMode=2;

                                                    Runnable runnable = new Runnable() {
                                                        public void run() {
                                                                    selectFromExtPack(0, new Vector<>(), GameEventServer.getInstance().getPlayerDump().getCards(), 0,false, "Свалка " + Messages.PLAYER_S);

                                                        }
                                                    };
                                                    (new Thread(runnable)).start();
						}
						else
							if ((cardClicked != null) && (playerVoidCard == cardClicked) && !(Phaser.getInstance().getBlasting()))
							{
                                                            SimpleScaleAnimator sim1 = new SimpleScaleAnimator(cardClicked, cardClicked.getScale()-0.1,NewUIConstants.SHORT_ANIMATION/2);

                                                            sim1.setNextAnimator(new SimpleScaleAnimator(cardClicked, cardClicked.getScale(),NewUIConstants.SHORT_ANIMATION/2));

                                                            cardClicked.addMoveAnimator(sim1);
                                                            this.stateChanged = true;
                                                            extMode=2;                                                

                                                            Runnable runnable = new Runnable() {
                                                                public void run() {
                                                                            selectFromExtPack(0, new Vector<>(), GameEventServer.getInstance().getPlayerVoid().getCards(), 0,false, "Зона пустоты " + Messages.PLAYER_S);

                                                                }
                                                            };
                                                            (new Thread(runnable)).start();
							}
                                                        else if ((cardClicked != null) && (enemyDumpCard == cardClicked) && !(Phaser.getInstance().getBlasting()))
                                                        {
                                                            SimpleScaleAnimator sim1 = new SimpleScaleAnimator(cardClicked, cardClicked.getScale()-0.1,NewUIConstants.SHORT_ANIMATION/2);

                                                            sim1.setNextAnimator(new SimpleScaleAnimator(cardClicked, cardClicked.getScale(),NewUIConstants.SHORT_ANIMATION/2));

                                                            cardClicked.addMoveAnimator(sim1);
                                                            this.stateChanged = true;
                                                            extMode=2;

                                                            Runnable runnable = new Runnable() {
                                                                public void run() {
                                                                            selectFromExtPack(0, new Vector<>(), GameEventServer.getInstance().getEnemyDump().getCards(), 0,false, "Свалка " + Messages.ENEMY_S);

                                                                }
                                                            };
                                                            (new Thread(runnable)).start();
                                                        }
                                                        else if ((cardClicked != null) && (enemyVoidCard == cardClicked) && !(Phaser.getInstance().getBlasting()))
                                                        {
                                                            SimpleScaleAnimator sim1 = new SimpleScaleAnimator(cardClicked, cardClicked.getScale()-0.1,NewUIConstants.SHORT_ANIMATION/2);

                                                            sim1.setNextAnimator(new SimpleScaleAnimator(cardClicked, cardClicked.getScale(),NewUIConstants.SHORT_ANIMATION/2));

                                                            cardClicked.addMoveAnimator(sim1);
                                                            this.stateChanged = true;
                                                            extMode=2;

                                                            Runnable runnable = new Runnable() {
                                                                public void run() {
                                                                            selectFromExtPack(0, new Vector<>(), GameEventServer.getInstance().getEnemyVoid().getCards(), 0,false, "Зона пустоты " + Messages.ENEMY_S);

                                                                }
                                                            };
                                                            (new Thread(runnable)).start();
                                                        }
			}
			else // right or middle mouse button clicked
			{
				// Right and middle buttons: builder count changes, taking back defence points from
				// a playable card, or, with the middle button on empty space, playing the only
				// playable card.
				NewGameFieldCard pointedCard = checkCardClicked(x,y);
				
				if (currentMode == 4)
				{
					if (pointedCard != null)
					{
                                            final int button = e.getButton();
                                            Runnable runnable = new Runnable() {
                                                public void run() {
                                                    deckBuilderCardClicked(pointedCard, button);
                                                }
                                            };
                                            (new Thread(runnable)).start();
					}
					return;
				}
				if ((pointedCard != null) && currentPlayCards.contains(pointedCard))
				{
                                    final NewGameFieldCard card = pointedCard;
                                    Runnable runnable = new Runnable() {
                                        public void run() {

                                                processRightClick(card);
                                        }
                                    };
                                    (new Thread(runnable)).start();
				}
                                else
                                {
                                    if ((pointedCard == null) && (e.getButton() == MouseEvent.BUTTON2) && (currentPlayCards.size() == 1))//MIDDLE BUTTON
                                    {
                                        final NewGameFieldCard card = (NewGameFieldCard) currentPlayCards.firstElement();
                                        Runnable runnable = new Runnable() {
                                            public void run() {

                                                processCardSelection(card);

                                            }
                                        };
                                        (new Thread(runnable)).start();
                                    }
                                }
			}
		}
	}
	}

	
	private void __debug__showAnimatorsRunnig() {
		
		
		
        // Debug aid: logs every known card that still has position animators, which helps trace
        // waits that end by timeout.
        Vector<NewGameFieldCard> allCards = new Vector<>();
        allCards.addAll(playerGameCards);
        allCards.addAll(playerHandCards);
        allCards.addAll(enemyGameCards);
        allCards.add(enemyDumpCard);
        allCards.add(enemyVoidCard);
        allCards.add(playerDumpCard);
        allCards.add(playerVoidCard);
        allCards.add(playerHeroCard);
        allCards.add(enemyHeroCard);
        allCards.add(bigImage);
        allCards.addAll(filteredCards);
        allCards.addAll(deckCards);
        allCards.addAll(temporaryCards);
         for (NewGameFieldCard c: allCards) {
             if(c != null) {
                 if (c.__debug__getPositionAnimators().size() > 0) {
                     Card trueCard = null;
                     if(c.getCard() != null) {
                         trueCard = c.getCard();
                     }
                     Logger.debug("Card " + c + "[" + trueCard + "] has " + c.__debug__getPositionAnimators().size() + " position animators running!", this);
                     System.out.println("Card " + c + "[" + trueCard + "] has " + c.__debug__getPositionAnimators().size() + " position animators running!");
                 }
             }
         }
		
	}



	/**
	 * Press and release go to every overlay that is a MouseListener; unlike clicks, these are not
	 * stopped by eventProcessed.
	 */
	public void mousePressed(MouseEvent e) {
              for( NewGUIComponent nguiC: GUIcomponents) {
                  if (nguiC instanceof MouseListener) {

                    ((MouseListener) nguiC).mousePressed(e);
                  }
              }
	}


	public void mouseReleased(MouseEvent e) {
              for( NewGUIComponent nguiC: GUIcomponents) {
                  if (nguiC instanceof MouseListener) {

                    ((MouseListener) nguiC).mouseReleased(e);
                  }
              }
	}


	
	public void mouseEntered(MouseEvent e) {
	}


	public void mouseExited(MouseEvent e) {
	}


	public void mouseWheelMoved(MouseWheelEvent e) { //not used
		
	}

	
	public void mouseDragged(MouseEvent e) {
              for( NewGUIComponent nguiC: GUIcomponents) {
                  if (nguiC instanceof MouseMotionListener) {

                    ((MouseMotionListener) nguiC).mouseDragged(e);
                  }
              }
        }


	public void mouseMoved(MouseEvent e) {
              for( NewGUIComponent nguiC: GUIcomponents) {
                  if (nguiC instanceof MouseMotionListener) {

                    ((MouseMotionListener) nguiC).mouseMoved(e);
                      if (nguiC.eventProcessed()) {
                          // event is processed, so no more going through the loop
                          return;
                      }
                  }
              }
		{
			// Hover handling: option boxes update their highlight, and the card under the cursor
			// becomes the preview; a face-down card shows the card back. bigImage must exist,
			// which startGame or setDeckBuilderMode ensure.
			Point point = e.getPoint(); 
			 x = (int) point.getX();
			 y = (int) point.getY();
			 
			if (needToChoose)
			{
				for (int m=0; m<abilitiesToChoose.size(); m++)
				{
					
					AbilityChooser tmpac = (AbilityChooser) abilitiesToChoose.get(m);
					
					tmpac.isSelect(x, y);
				}
			}
			
			NewGameFieldCard pointedCard = checkCardClicked(x,y);
			if ((pointedCard != null))
			{
				if (!pointedCard.getCard().getCardImageName().equals("card_background"))
				{
					bigImage.setCard(pointedCard.getCard());
					bigImage.setCardImage(imagesArray.get(pointedCard.getCard().getCardImageName()));					
				}

                                else
				{                                
                                    Logger.debug("Card under cursor is background -- setting image!", this);
                                    bigImage.setCardImage(getBackgroundImage());
				}
			}
		}
	}

	
	public NewGameFieldCard getBigImage() {
          return bigImage;
      }


	public int getAnimatorsRunning() {
          return animatorsRunning;
      }


    public void processGameEvent(GameEvent gameEvent) {
            // Nothing is animated when two AI players play each other.
            if(AIPlayer.getTwoAIplay() ) return;
		{
                    if((gameEvent != null) && (gameEvent.getGameCardEvent() != null) && (gameEvent.getGameCardEvent().getEventCard() != null)) {
                        Logger.debug("-NGF- Processing gevent from card " + gameEvent.getGameCardEvent().getEventCard(), this);

                    }
			// The first switch reacts to the event type; every branch that changes the picture
			// sets stateChanged so the next setCurrentMode recomputes the playable cards.
			switch (gameEvent.getGameEventType()) {
			case 2: {
                            stateChanged = true;
                            gameEvent.getGameCardEvent().getEventCard();
                            findGFCardByCard(gameEvent.getGameCardEvent().getEventCard());
                            showRotateAnimation(findGFCardByCard(gameEvent.getGameCardEvent().getEventCard()));

                            break;
                        }
			case 5: {
                            stateChanged = true;
                            NewGameFieldCard card = findGFCardByCard(gameEvent.getGameCardEvent().getEventCard());
                            if (card != null)
                            {
                                for (int i=0; i<10; i++)
                                    addSprite(Particle.generateRandomParticle((int)card.getX_coord(), (int)card.getY_coord(), Color.BLACK));

                            }
                            waitAnimationEnd();
                            break;
                        }
                        case 8: {
				stateChanged = true;
				Card eventCard = gameEvent.getGameCardEvent().getEventCard();
				// for a bomb the damaged hero comes as additional info
				if (eventCard.getCardType() == CardConstants.BOMB) {
					eventCard = (Card) eventCard.getAddInfoCards().get("damaged hero");
				}
				NewGameFieldCard target = null;
				if (eventCard.getOwner() == 1) {
					target = enemyHeroCard;
				} else {
                                    target = playerHeroCard;
				}
				if (target != null) {
                                    showDamageCardAnimation(target);
				}
				break;
                        }
                        case 7: {
                            stateChanged = true;

                            NewGameFieldCard card1 = findGFCardByCard(gameEvent.getGameCardEvent().getEventCard());
			    if(card1 != null) {
                                showChangeCardPowerAnimation(card1);
			    }
                            break;
                        }
			case 9:

				stateChanged = true;
				Card eventCard = gameEvent.getGameCardEvent().getEventCard();
				// The card stored as "last modifier" is hidden once animations finish, and the
				// owner's game zone is repacked to close its gap.
				Card eventSource = (Card) eventCard.getAddInfoCards().get("last modifier");
				NewGameFieldCard target = findGFCardByCard(eventCard);
				NewGameFieldCard source = null;
				if (eventSource != null)
					source = findGFCardByCard(eventSource);
				if (source != null) {
					waitAnimationEnd();
					source.setNeedPaint(false);
				}
				if(eventCard.getOwner() == 1)
				{
						enemyGameZone.repackCards(true);
				}
				else
				{
					playerGameZone.repackCards(true);
				}
				break;
			case 13:
				stateChanged = true;
				NewGameFieldCard curCard = findGFCardByCard(gameEvent.getGameCardEvent().getEventCard());
				if (curCard != null)
					curCard.addImageProcessor(new BlinkImageAnimator());
				waitAnimationEnd();
				break;
			case 25: 
				stateChanged = true;
				NewGameFieldCard gfCard = findGFCardByCard(gameEvent.getGameCardEvent().getEventCard());
				if (gfCard != null)
                                {
                                    gfCard.setNeedPaint(true);
                                }
				break;
			case 26:
				stateChanged = true;
				gameEvent.getGameCardEvent().getEventCard();
                                NewGameFieldCard c = findGFCardByCard(gameEvent.getGameCardEvent().getEventCard());
				// Cards in the hand are not rotated.
				if ((c != null) && !playerHandCards.contains(c))
                                    showRotateAnimation(findGFCardByCard(gameEvent.getGameCardEvent().getEventCard()));

                                else
                                    Logger.debug("-NGF- Null card - breaking!", this);
                                break;

			case 28:
				stateChanged = true;
                                
				Card cItem = gameEvent.getGameCardEvent().getEventCard();
                                // The floating text is the ability name looked up by CardWorker
                                // for the event nature.
                                String ID = CardWorker.getInstance().getCardNumAbilityKey(cItem, gameEvent.getGameCardEvent().getEventNature(), "name");
				NewGameFieldCard gfc = findGFCardByCard(cItem);
				
				if (gfc != null) showAbilityCardAnimation(gfc, ID);
                                break;

			case 22:
				stateChanged = true;
				showInitHeroAnimation(gameEvent.getGameCardEvent().getEventCard());
				break;
			case 23: 
				stateChanged = true;
				showShuffleAnimation(gameEvent.getGameCardEvent().getEventCard());
				break;
			case 24: {
				stateChanged = true;
				NewGameFieldCard damagedCard = findGFCardByCard(gameEvent.getGameCardEvent().getEventCard());
				if (damagedCard != null) {
					showDamageCardAnimation(damagedCard);
				}
				break;
			}
			case 31: {
				Card affairCard = gameEvent.getGameCardEvent().getEventCard();
				// Only enemy affairs are animated here.
				if (affairCard.getOwner() == 1) {
					showEnemyPlayAffair(affairCard);
				}
				break;
			}
			case 32:
				showHeroDieAnimation(gameEvent.getGameCardEvent().getEventCard());
				break;
			default:
				Logger.debug("^^^^ No reaction for event " + gameEvent.getGameEventType(), this);
				break;
		}
        
                        // The event card gets its original image back, and then the second switch
                        // maps each card-move nature code to the animation method named in its
                        // case.
                        if(gameEvent.getGameCardEvent() != null) {
                            if(gameEvent.getGameCardEvent().getEventCard() != null)
                                restoreInitialImageForCard(gameEvent.getGameCardEvent().getEventCard());

                            switch (gameEvent.getGameCardEvent().getEventNature()) 
			{
				case (12): 

					stateChanged = true;
					showPlayerDropCardToVoidAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (34): 

					stateChanged = true;
					showEnemyDropCardToVoidAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (202): 

					stateChanged = true;
					showPlayerDropCardToDumpAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (304): 

					stateChanged = true;
					showEnemyDropCardToDumpAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (401): 

					stateChanged = true;
					showPlayerMoveCardFromDumpToHandAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (410): 

					stateChanged = true;
					showPlayerMoveCardFromDumpToVoidAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (602): 

					stateChanged = true;
					showEnemyMoveCardFromDumpToHandAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (630): 

					stateChanged = true;
					showEnemyMoveCardFromDumpToVoidAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (3002): 

					stateChanged = true;
					showPlayerMoveCardFromHandToDeckAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (3020): 

					stateChanged = true;
					showPlayerMoveCardFromVoidToDeckAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (3400): 

					stateChanged = true;
					showPlayerMoveCardFromDumpToDeckAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (4004): 

					stateChanged = true;
					showEnemyMoveCardFromHandToDeckAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (4060): 

					stateChanged = true;
					showEnemyMoveCardFromVoidToDeckAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (4600): 

					stateChanged = true;
					showEnemyMoveCardFromDumpToDeckAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (6001): 

					stateChanged = true;
					showPlayerGetCardFromDeckAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (6010): 

					stateChanged = true;
					showPlayerDropCardFromDeckToVoidAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (6200): 

					stateChanged = true;
					showPlayerDropCardFromDeckToDumpAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (8002): 

					stateChanged = true;
					showEnemyGetCardFromDeckAnimation();
					break;
				case (8030): 

					stateChanged = true;
					showEnemyDropCardFromDeckToVoidAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (8300): 

					stateChanged = true;
					showEnemyDropCardFromDeckToDumpAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (10002): 

					stateChanged = true;
					showPlayerMoveCardFromHandToGameAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (10020): 

					stateChanged = true;
					showPlayerMoveCardFromVoidToGameAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (10400): 

					stateChanged = true;
					showPlayerMoveCardFromDumpToGameAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (11004): 

					stateChanged = true;
					showEnemyMoveCardFromHandToGameAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (11060): 

					stateChanged = true;
					showEnemyMoveCardFromVoidToGameAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (11600): 

					stateChanged = true;
					showEnemyMoveCardFromDumpToGameAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (16000): 

					stateChanged = true;
					showPlayerMoveCardFromDeckToGameAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (19000): 

					stateChanged = true;
					showEnemyMoveCardFromDeckToGameAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (20001): 

					stateChanged = true;
					showPlayerMoveCardFromGameToHandAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (20010): 

					stateChanged = true;
					showPlayerDropCardToVoidAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (20200): 

					stateChanged = true;
					showPlayerDropCardToDumpAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (22002): 

					stateChanged = true;
					showEnemyMoveCardFromGameToHandAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (22030): 

					stateChanged = true;
					showEnemyDropCardToVoidAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				case (22300): 

					stateChanged = true;
					showEnemyDropCardToDumpAnimation(gameEvent.getGameCardEvent().getEventCard());
					break;
				default:
					Logger.debug("^^^^ No reaction for event nature " + gameEvent.getGameCardEvent().getEventNature(), this);
					break;
			}
                }
		}
    }

	




public NewGameFieldCard findGFCardByCard(Card card) {
    // Finds the field card showing a given card, compared with equals, among heroes, flying cards,
    // both game zones, the hand and the external dialog. Searches run in that order and a later
    // match replaces an earlier one, so dialog cards win. Dump and void tops are not searched; no
    // match and two-AI play give null.
    if (AIPlayer.getTwoAIplay()) return null;
    NewGameFieldCard result = null;

    if (playerHeroCard != null && playerHeroCard.getCard().equals(card)) {
        result = playerHeroCard;
    }

    if (enemyHeroCard != null && enemyHeroCard.getCard().equals(card)) {
        result = enemyHeroCard;
    }

    if (temporaryCards != null && temporaryCards.size() > 0) {
        Iterator<NewGameFieldCard> iterator = temporaryCards.iterator();
        NewGameFieldCard nextCard;

        while (iterator.hasNext()) {
            nextCard = iterator.next();
            if (nextCard.getCard() != null && nextCard.getCard().equals(card)) {
                result = nextCard;
            }
        }
    }

    if (playerGameCards != null && playerGameCards.size() > 0) {
        Iterator<NewGameFieldCard> iterator = playerGameCards.iterator();
        NewGameFieldCard nextCard;

        while (iterator.hasNext()) {
            nextCard = iterator.next();
            if (nextCard.getCard() != null && nextCard.getCard().equals(card)) {
                result = nextCard;
            }
        }
    }

    if (enemyGameCards != null && enemyGameCards.size() > 0) {
        Iterator<NewGameFieldCard> iterator = enemyGameCards.iterator();
        NewGameFieldCard nextCard;

        while (iterator.hasNext()) {
            nextCard = iterator.next();
            if (nextCard.getCard() != null && nextCard.getCard().equals(card)) {
                result = nextCard;
            }
        }
    }

    if (playerHandCards != null && playerHandCards.size() > 0) {
        Iterator<NewGameFieldCard> iterator = playerHandCards.iterator();
        NewGameFieldCard nextCard;

        while (iterator.hasNext()) {
            nextCard = iterator.next();
            if (nextCard.getCard() != null && nextCard.getCard().equals(card)) {
                result = nextCard;
            }
        }
    }

    if (extCardZone != null && extCardZone.getPackToZone().size() > 0) {
        Iterator<NewGameFieldCard> iterator = extCardZone.getPackToZone().iterator();
        NewGameFieldCard nextCard;

        while (iterator.hasNext()) {
            nextCard = iterator.next();
            if (nextCard.getCard() != null && nextCard.getCard().equals(card)) {
                result = nextCard;
            }
        }
    }


    return result;
}






@Override
public void setTitle(String title) {
    this.title = title;
}


public void setPlayerDeck(String s) {
    // Shows the chosen file in the menu item; it does nothing before initMenu has created the
    // item.
    if (playerDeckItem == null) return;
    playerDeckItem.setText("Выбрать колоду игрока... (" + s + ")");
}


public void setEnemyDeck(String s) {
    if (enemyDeckItem == null) return;
    enemyDeckItem.setText("Выбрать колоду противника... (" + s + ")");
}


/**
 * Resets per-game state: a new empty listener list (earlier registrations are dropped), a new
 * selection vector and a hidden message.
 */
public void initGf() {
    gfEventListeners = new CopyOnWriteArrayList<>();
    selectedCards = new Vector<>();
    hideMessage();
}


public void setMessageString(String msg) {
    lastMessage = msg;
}


/**
 * Box width grows 10 pixels per character plus 50, centred horizontally and vertically for its
 * 80-pixel height: 20 characters give 250 pixels, so on a 1024-pixel screen messageX = 387.
 */
public void showMessage(String s) {
    this.showMessage = true;
    this.lastMessage = s;
    messageLength = s.length() * 10 + 50;
    messageX = (NewUIConstants.DISPLAY_WIDTH -  messageLength)/2;
    messageY = NewUIConstants.DISPLAY_HEIGHT / 2 - 40;
}


public void hideMessage() {
    this.showMessage = false;
    this.lastMessage = "";
    this.showCount = 0;
    this.showTics = 0;
    this.messageX = 0;
    this.messageY = 0;
    this.messageLength = 0;
}


public void clearLog() {

}


@Deprecated
public void totalRedraw(boolean heroStance) {

}


public void addGfEventListener(IGameFieldEventListener listener) {
    gfEventListeners.add(listener);
}

public void removeGfEventListener(IGameFieldEventListener listener) {
    gfEventListeners.remove(listener);
}


/**
 * Before dispatch, CARDS_SELECTED clears the playable set when the state has changed, and UNDO
 * clears preset targets and shows the command dialog again on the player's turn. Listeners then
 * run in order on the calling thread over a snapshot of the list.
 */
public void fireGameFieldEvent (GFEvent event) {

    if (event.getType() == GameFieldEventConstants.CARDS_SELECTED) {
        Logger.debug("-NGF- Clearing playable in fireGameFieldEvent() [CARDS_SELECTED]", this);
        Logger.debug("-NGF- State changed ? "+stateChanged, this);
        if (stateChanged) {
            clearPlayable();
        }
    }

    if (event.getType() == GameFieldEventConstants.UNDO) {
        Logger.debug("-NGF- Clearing predefined targets... ", this);
        GameEventServer.getInstance().setPredefinedTarget(new Vector<Card>());
        getCommandDialog().setMode(0);
        if (Phaser.getInstance().getPlayerTurn()) {
            getCommandDialog().showDialog();
        }
    }


    Iterator<IGameFieldEventListener> it = gfEventListeners.iterator();
    IGameFieldEventListener egfel;
    while (it.hasNext()) {
        egfel = it.next();
        egfel.processGameFieldEvent(event);
    }
}


@Deprecated
public void drawTurnBorder() {
    }


@Deprecated
public void setPhaseName(String text) {

}


@Deprecated
public void totalRepaint() {

}


public void showCommandDialog () {
    if (AIPlayer.getTwoAIplay()) return;
    getCommandDialog().showDialog();
    }


public void waitSpritesAnimationEnd() {
    // Polls every 50 ms until all sprites are gone, at most LONG_ANIMATION * 4 times; with
    // LONG_ANIMATION 30 that is about 6 seconds.
    if (stopPaint) return;
    int count = 0;
    Logger.debug("Running wait sprites animation end...", this);
    while (sprites.size() > 0) {
        count++;
        if (count>NewUIConstants.LONG_ANIMATION*4) {
            Logger.debug("Ending animation by timeout...!!!!!!!!!!!!!!!!!!!!!!", this);
            Logger.debug("Animators running is " + getAnimatorsRunning(), null);
            break;
        }
        try {Thread.sleep(50);
        } catch (InterruptedException ie) {}
    }
}


public void waitAnimationEnd()
{
    if (stopPaint) return;
    int count = 0;
    Logger.debug("Running wait animation end...", this);

    while (getAnimatorsRunning() > 0) {
        count++;
        if (count>NewUIConstants.LONG_ANIMATION*2) {
            Logger.debug("Ending animation by timeout...!!!!!!!!!!!!!!!!!!!!!!", this);
            Logger.debug("Animators running is "+getAnimatorsRunning(), null);
            __debug__showAnimatorsRunnig();
            break;
        }
        try {Thread.sleep(50);} catch (InterruptedException ie) {}
    }
}


public void waitPaintingEnd() {
    Logger.debug("Running wait painting end...", this);
    // Spins while a frame is being drawn; it has no timeout.
    while (painting) {
        try {Thread.sleep(50);} catch (InterruptedException ie) {}
    }
}


public void waitModeChanging() {
    Logger.debug("Running wait mode changing end...", this);
    while (modeChanging) {
        try {Thread.sleep(50);} catch (InterruptedException ie) {}
    }
}


/**
 * Marks the enemy hero active (scaled 0.1 larger, original image) or inactive (normal scale, half
 * brightness), on a new thread so the caller is not delayed.
 */
public void enableEnemyHero(final boolean mode) {
    if (AIPlayer.getTwoAIplay()) return;
    Runnable sem = new Runnable() {
        @Override
        public void run() {
            if (enemyHeroCard != null) {
                if (mode) {
                    SimpleScaleAnimator scaleAn = new SimpleScaleAnimator(enemyHeroCard, NewUIConstants.HERO_SCALE + 0.1, NewUIConstants.SHORT_ANIMATION);
                    restoreInitialImageForCard(enemyHeroCard.getCard());
                    enemyHeroCard.addMoveAnimator(scaleAn);
                } else {
                    SimpleScaleAnimator scaleAn = new SimpleScaleAnimator(enemyHeroCard, NewUIConstants.HERO_SCALE, NewUIConstants.SHORT_ANIMATION);
                    BrightnessImageProcessor bip = new BrightnessImageProcessor(0.5f);
                    enemyHeroCard.addMoveAnimator(scaleAn);
                    enemyHeroCard.addImageProcessor(bip);
                }
            }
        }
    };
    Thread dealThread = new Thread(sem);
    dealThread.start();
}


/**
 * Same as enableEnemyHero for the player's hero.
 */
public void enablePlayerHero(final boolean mode) {
    if (AIPlayer.getTwoAIplay()) return;
    Runnable sem = new Runnable() {
        @Override
        public void run() {
            if (playerHeroCard != null) {
                if (mode) {
                    SimpleScaleAnimator scaleAn = new SimpleScaleAnimator(playerHeroCard, NewUIConstants.HERO_SCALE + 0.1, NewUIConstants.SHORT_ANIMATION);
                    restoreInitialImageForCard(playerHeroCard.getCard());
                    playerHeroCard.addMoveAnimator(scaleAn);
                } else {
                    SimpleScaleAnimator scaleAn = new SimpleScaleAnimator(playerHeroCard, NewUIConstants.HERO_SCALE, NewUIConstants.SHORT_ANIMATION);
                    BrightnessImageProcessor bip = new BrightnessImageProcessor(0.5f);
                    playerHeroCard.addImageProcessor(bip);
                    playerHeroCard.addMoveAnimator(scaleAn);
                }
            }
        }
    };
    Thread dealThread = new Thread(sem);
    dealThread.start();
}


public NewCommandDialog getCommandDialog() {
    // In two-AI play a new throwaway dialog is returned, so calls made on it leave the real dialog
    // unchanged.
    if (AIPlayer.getTwoAIplay()) return new NewCommandDialog();
    return commandDialog;
}


public void drawActionsButtons() {

}


public void hideCommandDialog() {
    if (AIPlayer.getTwoAIplay()) return;
    getCommandDialog().setMode(-1);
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


public void setSelectedCards(Vector<Card> selCards) {
    this.selectedCards = selCards;
}


public Label getStatus() {
    return status;
}


public void getPlayerPhase() {
    if (AIPlayer.getTwoAIplay()) return;
    // Dialog mode 0 on the player's turn, -1 otherwise.
    if (Phaser.getInstance().getPlayerTurn())
        getCommandDialog().setMode(0);
    else
        getCommandDialog().setMode(-1);
}


public void startBar() {
    // Bar calls are skipped in two-AI play.
    if (AIPlayer.getTwoAIplay()) return;
    bar.setVisible(true);
    bar.setIndeterminate(true);
}


public void stopBar() {
    if (AIPlayer.getTwoAIplay()) return;
    bar.setIndeterminate(false);
    bar.setVisible(false);
}


public void setVisuPlayerHero(Card card) {
    showInitHeroAnimation(card);
}


public void setVisuEnemyHero(Card card) {
    showInitHeroAnimation(card);
}


@Deprecated
public void drawPlayerHand() {

}


@Deprecated
public void drawPlayerDump() {

}


@Deprecated
public void drawEnemyHand() {

}


@Deprecated
public void drawEnemyDump() {

}


public boolean getSelectMandatory() {
    return false;
}


public void cleanSelection(boolean dialogMode) {

}


public GameFieldCard getGFCard(Card card) {
    return null;
}


public int getSelectMode() {
    return selectMode;
}


public void setSelectMode(int selectMode) {
    this.selectMode = selectMode;
}


/**
 * Starts a choice among game cards. With the local AI the answer comes back at once as event 6. In
 * a network game the peer's reply is read: "PHS#UNDO" fires event 11 and "PHS#CARDS_SELECTED"
 * reads the cards and fires event 6. A local player only gets the dialog and the count; clicks
 * finish the selection.
 */
public void selectFromEnemyGame(Vector<Card> vector, int nSel, Boolean mandatory,
                                    int gameRow) {
    Logger.debug("GF: selectFromEnemyGame "+vector, this);
    cardsSelected = 0;
    this.getSelectedCards().removeAllElements();
    selectMandatory = mandatory;

    if (AIPlayer.getEnabledAI() || GameNetworker.isNetworkGame()) {

        if (!GameNetworker.isNetworkGame()) {
            AIPlayer.setAIChoose(11000);
            Logger.debug(0, "Sending request to AI for getting cards in game... - cards "+vector, null);
            setSelectedCards( AIPlayer.AIgetFromGame(vector, nSel, mandatory) );
            fireGameFieldEvent(new GFEvent(6, getSelectedCards()));
        } else {
            if (GameNetworker.isNetworkGame()) {

                getStatus().setText(Messages.ENEMY + " выбирает карты");
                startBar();

                hideCommandDialog();

                String data = GameNetworker.getNetworker().readData();
                if (data.equals("PHS#UNDO")) {
                    fireGameFieldEvent(new GFEvent(11, null));
                } else if (data.equals("PHS#CARDS_SELECTED")) {
                    Vector<Card> vc = GameNetworker.readCards();
                    Logger.debug("%NET : Card received "+vc, this);
                    setSelectedCards(vc);
                    if (Phaser.getInstance().getPlayerTurn()) {
                        getStatus().setText("...");
                        stopBar();
                    } else {
                        getStatus().setText("Ход противника");
                    }

                    fireGameFieldEvent(new GFEvent(6, getSelectedCards()));
                }

            }
        }

    } else {
        if (!mandatory) {
            Logger.debug("selectFromEnemyGame : Mandatory is "+mandatory+" Blasting is "+Phaser.getInstance().getBlasting(), this);
            getCommandDialog().setMode(gameRow);
            getCommandDialog().showDialog();
        } else {
            getCommandDialog().hideDialog();
        }
        cardsToSelect = nSel;
    }
}




public void selectCardForBan (int mode) {
    // In a network game with mode 1 the card is chosen on the other machine, so this side only
    // reads the reply.
    if (GameNetworker.isNetworkGame() && (mode == 1)) {
        /* Запрет сыграл противник: карту выбирают на его машине. */
        String data = GameNetworker.getNetworker().readData();
        if (data.equals("PHS#CARDS_SELECTED")) {
            setSelectedCards(GameNetworker.readCards());
            fireGameFieldEvent(new GFEvent(6, getSelectedCards()));
        } else {
            fireGameFieldEvent(new GFEvent(11, null));
        }
        return;
    }
    	// Shows the ban form as an overlay and waits in 150 ms steps for optionChoosed, then reads
    	// and removes "selected card" from the form data; a card is sent and reported as event 6,
    	// no card as undo (event 11).
    	NFrame form = FormBuilder.buildForm(FormTypeEnum.BanForm);
		addGUIComponent(form);
		setOptionChoosed(false);

		while (!optionChoosed) {
            try {
                Thread.sleep(150);
            } catch (InterruptedException e) {}
        }
        setOptionChoosed(false);
		Card card = (Card) form.getFormData().remove("selected card");
		if (card != null) {
        	Vector<Card> vc = new Vector<>();
        	vc.add(card);
        	setSelectedCards(vc);
        	if (GameNetworker.isNetworkGame()) {
        		GameNetworker.getNetworker().writeData("PHS#CARDS_SELECTED");
        		GameNetworker.writeCards(vc);
        	}
        	fireGameFieldEvent(new GFEvent(6, getSelectedCards()));
    	} else {
    		if (GameNetworker.isNetworkGame()) {
    			GameNetworker.getNetworker().writeData("PHS#UNDO");
    		}
			fireGameFieldEvent(new GFEvent(11, getSelectedCards()));
    	}
}


/**
 * Lets the local player pick from the hand: mode 1, an optional dialog unless mandatory, and every
 * hand card in the given list becomes playable. In two-AI play the AI answers at once.
 */
public void selectFromPlayerHand(Vector<Card> vector, int nSel, Boolean mandatory) {
    if (Director.dirDebug) Logger.debug("GF: selectFromPlayerHand "+vector, this);
    cardsSelected = 0;
    this.getSelectedCards().removeAllElements();
    selectMandatory = mandatory;

    if (!AIPlayer.getTwoAIplay()) {
        setCurrentMode (1);
        getCommandDialog().dialogTitle("Выбор "+Messages.PLAYER_S);
        if (!mandatory) {
            getCommandDialog().setMode(5);
            Logger.debug("-SelFPH- Showing dialog...", this);
            getCommandDialog().showDialog();

        } else {
            Logger.debug("-SelFPH- Hiding dialog...", this);
            getCommandDialog().hideDialog();
        }
        cardsToSelect = nSel;
        Logger.debug("-NGF- Clearing playable in selectFromPlayerHand()", this);

        clearPlayable();

        Iterator<NewGameFieldCard> iterator = playerHandCards.iterator();
        NewGameFieldCard ngfc;
        while (iterator.hasNext()) {
            ngfc = iterator.next();
            if (vector.contains(ngfc.getCard())) {
                currentPlayCards.add(ngfc);
                // Lowering the flag makes redrawCurrentlyPlay animate the card, because it only
                // animates cards whose flag is false.
                ngfc.setCurrentlyPlay(false);
            }
        }
        playerHandZone.repackCards(true);
        redrawCurrentlyPlay();
    } else {
        AIPlayer.setAIChoose(1);
        setSelectedCards( AIPlayer.AIChooseToSelectCards(vector, nSel, mandatory) );
        fireGameFieldEvent(new GFEvent(6, getSelectedCards()));
    }

}


public void askExit() {
    // Runs on its own thread because chooseOption blocks until answered; any non-null answer stops
    // the render loop and exits, while cancel (right click) allows Escape again.
    Runnable sem = new Runnable() {
        @Override
        public void run() {
            String[] options = new String[1];
            options[0] = "Выйти из программы ?";
            if (((String) chooseOption(options, 2)) != null)
                stop = true;
            else
                exitMode = false;

        }
    };
    Thread dealThread = new Thread(sem);
    dealThread.start();

}


/**
 * Switches to mode 3 and stores a darkened copy of the last frame as the background: RescaleOp
 * with factor 0.3 maps a channel value of 200 to 60. Painting is paused while the support buffer
 * is rewritten; synchronized with restoreScreen.
 */
public synchronized void fadeScreen() {
    long stTime = System.currentTimeMillis();
    Logger.debug("-NGF- Fading screeen! Restored is " + restored, this);
    waitPaintingEnd();
    Logger.debug("-NGF- <fading> Stopping paint while animators running is "+animatorsRunning, this);
    stopPaint = true;
    setCurrentMode(3);
    RescaleOp fadeOp = new RescaleOp(0.3f, 0, null);
    fadeOp.filter(backBuffer, backBufferSupport);
    stopPaint = false;
    try {
        Thread.sleep(50);
    } catch (InterruptedException e){}
    Logger.debug("-NGF- Screeen faded! Time : " + (System.currentTimeMillis() - stTime), this);
    faded = true;
}


/**
 * Paints the plain background (dark grey and centred title) back into the support layer and hides
 * the dialog buttons; currentMode is left for the caller to reset.
 */
public synchronized void restoreScreen () {
    long stTime = System.currentTimeMillis();
    Logger.debug("-NGF- Restoring screeen with mode " + currentMode + ". Faded is " + faded, this);
        waitPaintingEnd();
        Logger.debug("-NGF- <restoring> Stopping paint while animators running is "+animatorsRunning, this);
        stopPaint = true;
        Graphics2D graphics = (Graphics2D) backBufferSupport.getGraphics();
        graphics.setColor(Color.DARK_GRAY);
        graphics.fillRect(0, 0, NewUIConstants.DISPLAY_WIDTH, NewUIConstants.DISPLAY_HEIGHT);


        ImageObserver obs = titleImage.getImageObserver();
        // Отрисовка одной картинки в двойном буфере
        int x = (NewUIConstants.DISPLAY_WIDTH/2) - (titleImage.getIconWidth()/2);
        int y = (NewUIConstants.DISPLAY_HEIGHT/2) - (titleImage.getIconHeight()/2);
        graphics.drawImage(titleImage.getImage(), x, y, obs);
        enableExtDialogButtons(false);

        stopPaint = false;
    try {
        Thread.sleep(50);
    } catch (InterruptedException e){}
    Logger.debug("-NGF- Screen restored! Time : " + (System.currentTimeMillis() - stTime), this);
    restored = true;
}


public void endAllAnimation() {
    // Ends every animation at once and zeroes the animator count; it reads both builder zones, so
    // the deck builder must have been opened before.
    Vector<NewGameFieldCard> zone = new Vector<>();
    zone.addAll(playerHandCards);
    zone.addAll(playerGameCards);
    zone.addAll(enemyGameCards);
    zone.addAll(temporaryCards);
    zone.addAll(staticCards);
    if (extCardZone != null) zone.addAll(extCardZone.getPackToZone());
    zone.add(playerHeroCard);
    zone.add(enemyHeroCard);
    zone.addAll(deckZone.getPackToZone());
    zone.addAll(filteredZone.getPackToZone());

    NewGameFieldCard next;
    Iterator<NewGameFieldCard> it = zone.iterator();
    while (it.hasNext()) {
        next = it.next();
        if (next != null) next.finishAnimation();
    }
    animatorsRunning = 0;
}


    /**
     * Opens a choice over cards outside the field. type 0 with a local player shows the dialog;
     * any other type, or two-AI play, lets the AI or the network peer answer. vSelect lists the
     * cards that may be picked among those in vView.
     */
    public void selectFromExtPack(int type, Vector<Card> vSelect, Vector<Card> vView, int cards, Boolean mandatory, String title) {

        // With nothing to view, an empty selection is sent and reported as event 6 straight away.
        if ((vView == null) || (vView.size() == 0)) {
            Logger.debug("-NGF- Returning cause no cards to view...", this);
            setSelectedCards(new Vector<Card>());
            if (GameNetworker.isNetworkGame()) {
                GameNetworker.getNetworker().writeData("PHS#CARDS_SELECTED");
                Logger.debug("-NGF- Writing cards!!!", this);
                if (selectedCards == null) {
                    selectedCards = new Vector<Card>();
                }
                GameNetworker.writeCards(selectedCards);
            }

            Logger.debug("From mode select!!!", this);
            waitAnimationEnd();
            enableExtDialogButtons(false);
            fireGameFieldEvent(new GFEvent(6, getSelectedCards()));

            return;

        } else {

            Logger.debug("-NGF- Selecting from ext pack....[sel]=" + vSelect + "   [view]=" + vView, this);

            // The current playable cards are kept so they can be restored when the dialog
            // finishes.
            previousCards.clear();
            previousCards.addAll(currentPlayCards);

            Vector<Card> vv = new Vector<Card>();
            vv.addAll(vView);

            Logger.debug("-NGF- Removing selected...." + getSelectedCards(), this);
            getSelectedCards().removeAllElements();
            NewGameFieldCard card;
            Logger.debug("Checking pack!", this);
            // The source zone is found from the first viewed card; its type feeds the AI choice
            // and the default title.
            CardPack curPack = GameEventServer.getInstance().getZoneByCard(vv.get(0));

            Logger.debug("Current pack is " + curPack, this);
            if ((type != 0) || AIPlayer.getTwoAIplay()) {
                if (!GameNetworker.isNetworkGame()) {
                    Logger.debug("AI selecting from ext pack...", this);
                    Logger.debug("Selecting cards is " + vSelect, this);
                    Logger.debug("Selecting num is " + cards, this);
                    if (curPack != null) {
                        Logger.debug("Current pack is " + curPack.getType(), this);
                    }
                    AIPlayer.setAIChoose(curPack.getType());
                    Vector<Card> selected = AIPlayer.AIChooseToSelectCards(vSelect, cards, mandatory);
                    Logger.debug("ai select cards..." + selected, this);
                    setSelectedCards(selected);
                    fireGameFieldEvent(new GFEvent(6, getSelectedCards()));
                } else {
                    if (GameNetworker.isNetworkGame()) {
                        getStatus().setText(Messages.ENEMY + " выбирает карты");
                        startBar();
                        hideCommandDialog();

                        // "PHS#END_CHOICE" from the peer fires event 10 instead of a selection.
                        String cmd = GameNetworker.getNetworker().readData();
                        if (cmd.equals("PHS#END_CHOICE")) {
                            fireGameFieldEvent(new GFEvent(10, null));
                            return;
                        }
                        if (cmd.equals("PHS#CARDS_SELECTED")) {
                            Vector c = GameNetworker.readCards();

                            Logger.debug("%NET : Card received " + c, this);

                            setSelectedCards(c);
                            if (Phaser.getInstance().getPlayerTurn()) {
                                getStatus().setText("...");
                                stopBar();
                            } else {
                                getStatus().setText("Ход противника");
                            }
                            fireGameFieldEvent(new GFEvent(6, getSelectedCards()));

                            return;
                        }
                    }

                }
            } else {

                setSelectMode(1);
                cardsSelected = 0;
                selectMandatory = mandatory;
                cardsToSelect = cards;

                hideCommandDialog();

                if (extCardZone != null) {
                    extCardZone.removeAllCards();
                }

                Vector<NewGameFieldCard> fvv = new Vector<NewGameFieldCard>();
                for (Card c : vv) {

                    card = new NewGameFieldCard(c);
                    fvv.add(card);
                }

                // Animations finish before the fade so the darkened snapshot has no cards in
                // mid-flight.
                waitAnimationEnd();
                fadeScreen();
                enableExtDialogButtons(true);

                extCardZone = new NewCardZone(fvv, new Rectangle(NewUIConstants.EXT_CARDS_X, NewUIConstants.EXT_CARDS_Y, NewUIConstants.EXT_CARDS_WIDTH, NewUIConstants.EXT_CARDS_HEIGHT), 0);
                if (title.length() == 0) {
                    // title depends on the zone type of the viewed cards
                    switch (GameEventServer.getInstance().getZoneByCard(vView.get(0)).getType()) {
                        case 2:
                            title = "Карты в руке " + Messages.ENEMY_S;
                            break;
                        case 10:
                            title = "Зона пустоты " + Messages.PLAYER_S;
                            break;
                        case 30:
                            title = "Зона пустоты " + Messages.ENEMY_S;
                            break;
                        case 200:
                            title = "Свалка " + Messages.PLAYER_S;
                            break;
                        case 300:
                            title = "Свалка " + Messages.ENEMY_S;
                            break;
                        case 3000:
                            title = "Карты из колоды " + Messages.PLAYER_S;
                            break;
                        case 4000:
                            title = "Карты из колоды " + Messages.ENEMY_S;
                            break;
                        default:
                            break;
                    }

                }
                extCardZone.setTitle(title);
                extCardZone.repackCards(true);
                // Swing repaints are suppressed while the dialog is open; the close paths clear
                // the flag.
                nullRepaint = true;

                // Fill current play cards!
                currentPlayCards = new Vector<NewGameFieldCard>();
                Logger.debug("-NGF- Clearing playable in selectFromExtPack()", this);
                clearPlayable();

                for (Card c : vSelect) {

                    for (NewGameFieldCard ngf : fvv) {

                        // Cards are matched by identity, so only the exact Card objects in vSelect
                        // become playable.
                        if (ngf.getCard() == c) {
                            currentPlayCards.add(ngf);
                            ngf.setCurrentlyPlay(false);
                        }
                    }

                }
                redrawCurrentlyPlay();
            }
        }
    }


    /**
     * Choice from the enemy hand: a local player gets the dialog and count, the local AI answers
     * at once, and in a network game the peer's reply is read as in selectFromEnemyGame.
     */
    public void selectFromEnemyHand(Vector<Card> vEnemyHand, int cards, Boolean mandatory) {
        if (Director.dirDebug) {
            Logger.debug("NGF: selectFromEnemyHand " + vEnemyHand, this);
        }
        cardsSelected = 0;
        getSelectedCards().removeAllElements();
        selectMandatory = mandatory;

        if ((!AIPlayer.getEnabledAI()) && (!GameNetworker.isNetworkGame())) {

            getCommandDialog().dialogTitle("Выбор " + Messages.ENEMY_S);
            if (mandatory == false) {
                getCommandDialog().showDialog();

            } else {
                getCommandDialog().hideDialog();
            }
            cardsToSelect = cards;

        } else if (!GameNetworker.isNetworkGame()) {
            AIPlayer.setAIChoose(2);
            setSelectedCards(AIPlayer.AIChooseToSelectCards(vEnemyHand, cards, mandatory));
            fireGameFieldEvent(new GFEvent(6, getSelectedCards()));
        } else if (GameNetworker.isNetworkGame()) {

            getStatus().setText(Messages.ENEMY + " выбирает карты");
            startBar();
            hideCommandDialog();
            String cmd = GameNetworker.getNetworker().readData();
            if (cmd.equals("PHS#UNDO")) {
                fireGameFieldEvent(new GFEvent(11, null));
                return;
            }
            if (cmd.equals("PHS#CARDS_SELECTED")) {
                Vector c = GameNetworker.readCards();

                Logger.debug("%NET : Card received " + c, this);

                setSelectedCards(c);
                if (Phaser.getInstance().getPlayerTurn()) {
                    getStatus().setText("...");
                    stopBar();
                } else {
                    getStatus().setText("Ход противника");
                }
                fireGameFieldEvent(new GFEvent(6, getSelectedCards()));
                return;
            }
        }
    }


    public JMenuItem getEnemyDeckItem() {
        return enemyDeckItem;
    }


    public JMenuItem getStartMenuItem() {
        return startItem;
    }


    public JCheckBoxMenuItem getEnemyRandomDeckItem() {
        return randomEnemyDeck;
    }


    /**
     * Choice among the player's game cards: a local player gets an optional dialog in opMode and
     * the listed cards become playable in mode 1; in two-AI play the AI answers at once.
     */
    public void selectFromPlayerGame(Vector<Card> vPlayerCards, int cards, Boolean mandatory, int opMode) {
        if (Director.dirDebug) {
            Logger.debug("GF: selectFromPlayerGame " + vPlayerCards, this);
        }
        cardsSelected = 0;
        getSelectedCards().removeAllElements();
        selectMandatory = mandatory;

        if (!AIPlayer.getTwoAIplay()) {
            if (mandatory == false) {
                Logger.debug("selectFromPlayerGame : Mandatory is " + mandatory + " Blasting is " + Phaser.getInstance().getBlasting(), this);
                getCommandDialog().setMode(opMode);
                Logger.debug("-SelFPG- Showing dialog...", this);
                getCommandDialog().showDialog();
            } else {
                Logger.debug("-SelFPG- Hiding dialog...", this);
                getCommandDialog().hideDialog();
            }
            cardsToSelect = cards;

            // Fill current play cards!
            Logger.debug("-NGF- Clearing playable in selectFromPlayerGame()", this);
            clearPlayable();

            for (NewGameFieldCard ngf : playerGameCards) {
                if (vPlayerCards.contains(ngf.getCard())) {
                    currentPlayCards.add(ngf);
                    ngf.setCurrentlyPlay(false);
                }
            }

            playerGameZone.repackCards(true);
            setCurrentMode(1);
            redrawCurrentlyPlay();
        } else {
            AIPlayer.setAIChoose(10000);
            setSelectedCards(AIPlayer.AIgetFromGame(vPlayerCards, cards, mandatory));
            fireGameFieldEvent(new GFEvent(6, getSelectedCards()));
        }

    }


    /**
     * Choice over cards on both sides. The AI answers for side 1 or in two-AI play, with a choice
     * code that depends on whose turn it is; a network game reads side 1's answer from the peer.
     * Otherwise the listed cards in both game zones become playable.
     */
    public void selectFromGame(int side, Vector<Card> vAllCards, int cards, Boolean mandatory) {
        Vector<Card> vPlayerCards = new Vector<Card>();
        Vector<Card> vEnemyCards = new Vector<Card>();
        cardsSelected = 0;
        getSelectedCards().removeAllElements();

        selectMandatory = mandatory;

        if ((AIPlayer.getTwoAIplay()) || ((AIPlayer.getEnabledAI()) && (side == 1)) || ((GameNetworker.isNetworkGame()) && (side == 1))) {
            if (!GameNetworker.isNetworkGame()) {
                if (Phaser.getInstance().getPlayerTurn()) {
                    AIPlayer.setAIChoose(10000);
                } else {
                    AIPlayer.setAIChoose(11000);
                }
                setSelectedCards(AIPlayer.AIChooseToSelectCards(vAllCards, cards, mandatory));
                fireGameFieldEvent(new GFEvent(6, getSelectedCards()));
            } else {

                if (GameNetworker.isNetworkGame()) {

                    getStatus().setText(Messages.ENEMY + " выбирает карты");
                    startBar();
                    hideCommandDialog();
                    String cmd = GameNetworker.getNetworker().readData();
                    if (cmd.equals("PHS#UNDO")) {
                        fireGameFieldEvent(new GFEvent(11, null));
                        return;
                    }
                    if (cmd.equals("PHS#CARDS_SELECTED")) {
                        Vector c = GameNetworker.readCards();

                        Logger.debug("%NET : Card received " + c, this);

                        setSelectedCards(c);
                        if (Phaser.getInstance().getPlayerTurn()) {
                            getStatus().setText("...");
                            stopBar();
                        } else {
                            getStatus().setText("Ход противника");
                        }
                        fireGameFieldEvent(new GFEvent(6, getSelectedCards()));
                        return;
                    }
                }

            }
        } else {

            if (side == 0) {
                getCommandDialog().dialogTitle("Выбор " + Messages.PLAYER_S);
            } else {
                getCommandDialog().dialogTitle("Выбор " + Messages.ENEMY_S);
            }
            if (mandatory == false) {
                getCommandDialog().setMode(3);
                getCommandDialog().showDialog();

            } else {
                getCommandDialog().hideDialog();
            }
            Vector<Card> vPlayer = GameEventServer.getInstance().getPlayerGame().getCards();
            Vector<Card> vEnemy = GameEventServer.getInstance().getEnemyGame().getCards();

            for (Card c : vAllCards) {
                if (vPlayer.contains(c)) {
                    vPlayerCards.add(c);
                } else if (vEnemy.contains(c)) {
                    vEnemyCards.add(c);
                }
            }
            cardsToSelect = cards;

            Logger.debug("-GF- ALL GAME : Selecting from player cards " + vPlayerCards, this);
            Logger.debug("-GF- ALL GAME : Selecting from enemy cards " + vEnemyCards, this);

            // Fill current play cards!
            Logger.debug("-NGF- Clearing playable in selectFromAllGame()", this);
            clearPlayable();

            for (NewGameFieldCard ngf : playerGameCards) {
                if (vAllCards.contains(ngf.getCard())) {
                    currentPlayCards.add(ngf);
                    ngf.setCurrentlyPlay(false);
                }
            }

            for (NewGameFieldCard ngf : enemyGameCards) {
                if (vAllCards.contains(ngf.getCard())) {
                    currentPlayCards.add(ngf);
                    ngf.setCurrentlyPlay(false);
                }
            }

            playerGameZone.repackCards(true);
            enemyGameZone.repackCards(true);
            setCurrentMode(1);
            redrawCurrentlyPlay();

        }

    }


    public void writeLog(String ss) {
        // shift the log up by one line and append the new one at the bottom
        System.arraycopy(logStr, 1, logStr, 0, logStr.length - 1);
        logStr[logStr.length - 1] = ss;
    }


    /**
     * Deck size is the sum of the tile counters, so a tile showing 3 counts as three cards.
     */
    public int getDeckCardsNumber() {
        int num = 0;
        Vector<NewGameFieldCard> pack = deckZone.getPackToZone();
        for (NewGameFieldCard c : pack) {
            num += c.getDeckBuilderNumber();
        }
        return num;
    }


    /**
     * Checks the loaded player deck together with its hero; any rule message shows the red
     * warning, and a clean deck clears it.
     */
    public void afterLoadValidation() {
        Vector<Card> deck = new Vector<Card>();
        deck.addAll(GameEventServer.getInstance().getPlayerDeck().getCards());
        deck.add(GameEventServer.getInstance().getPlayerHero());

        DeckBuildingRules.getInstance().validateDeck(deck);

        if (DeckBuildingRules.getInstance().getLastMessages().size() > 0) {
            invalidDeck = "Колода составлена неправильно!";
        } else {
            invalidDeck = "";
        }

    }


    /**
     * Expands each tile into that many fresh Card copies built from its initial parameters,
     * validates them, and copies the rule messages into the slots in order after clearing all of
     * them.
     */
    public void checkDeckValidation() {
        Vector<Card> deck = new Vector<Card>();

        Vector<NewGameFieldCard> pack = deckZone.getPackToZone();

        for (NewGameFieldCard c : pack) {
            for (int i = 0; i < c.getDeckBuilderNumber(); i++) {
                deck.add(new Card(c.getCard().getInitParams()));
            }
        }

        DeckBuildingRules.getInstance().validateDeck(deck);
        int z = 0;
        for (int i = 0; i < deckValidation.length; i++) {
            deckValidation[i] = "";
        }
        for (String str : DeckBuildingRules.getInstance().getLastMessages()) {
            deckValidation[z] = str;
            z++;
        }

    }


    /**
     * Non-empty messages are drawn in red, 20 pixels apart from y = 130.
     */
    public void showBuilderValidation(Graphics2D g2) {
        for (int i = 0; i < deckValidation.length; i++) {
            if (deckValidation[i].length() != 0) {
                g2.setColor(Color.RED);
                g2.setFont(new Font("Tahoma", Font.BOLD, 16));
                g2.drawString(deckValidation[i], 20, 130 + i * 20);
            }
        }
    }


    public void showLog(Graphics2D g2) {

        String s;
        String ss;

        // each line is "<format info>#<text>"
        for (int i = 0; i < logStr.length; i++) {
            // Lines without '#' are skipped, which also hides the empty starting lines; the part
            // before '#' chooses the style.
            if (logStr[i].contains("#")) {
                s = logStr[i].substring(0, logStr[i].indexOf('#'));
                ss = logStr[i].substring(logStr[i].indexOf('#') + 1);
                setFontFromInfo(g2, s);
                g2.drawString(ss, NewUIConstants.LOG_X, NewUIConstants.LOG_Y + i * 10);
            }
        }


    }


    /**
     * "CR" in the flags gives red text, "FI" bold italic; "CRFI#text" is drawn red, bold and
     * italic.
     */
    public void setFontFromInfo(Graphics2D g2, String s) {
        if (s.contains("CR")) {
            g2.setColor(Color.RED);
        } else {
            g2.setColor(Color.WHITE);
        }
        if (s.contains("FI")) {
            g2.setFont(new Font("Tahoma", Font.BOLD | Font.ITALIC, 12));
        } else {
            g2.setFont(new Font("Tahoma", Font.BOLD, 12));
        }
    }


    public int getCurrentMode() {
        return currentMode;
    }


    public void setCurrentMode(int newMode) {
        // The mode is stored first; if the state has not changed, nothing else is refreshed. Mode
        // 3 hides all scroll buttons and the command dialog and waits for animations.
        if (AIPlayer.getTwoAIplay()) {
            return;
        }
        currentMode = newMode;
        if (!stateChanged) {
            Logger.debug("-NGF- State not changed! Returning!", this);
            return;
        }
        modeChanging = true;
        if (currentMode == 3) {

            enemyGameZone.hideScrollButtons();
            playerGameZone.hideScrollButtons();
            playerHandZone.hideScrollButtons();

            getCommandDialog().hideDialog();
            waitAnimationEnd();
        }

        // On the player's turn in mode 0 the playable set is rebuilt: hand cards Phaser lists as
        // playable, game cards with an unused turn ability (given a mark action) and the hero if
        // not rotated.
        if ((currentMode == 0) && Phaser.getInstance().getPlayerTurn()) {
            enemyGameZone.showScrollButtons();
            playerGameZone.showScrollButtons();
            playerHandZone.showScrollButtons();

            repackPlayerCards();

            // set playable cards
            getCommandDialog().setMode(0);
            getCommandDialog().showDialog();

            Logger.debug("-NGF- -------------------Setting playable player cards...", this);
            Logger.debug("-NGF- Clearing playable in setCurrentMode() [BEFORE SETTING NEW PLAYABLE]", this);
            clearPlayable();

            Vector<Card> playableCards = Phaser.getInstance().getPlayableCards();

            Vector<NewGameFieldCard> vv = new Vector<NewGameFieldCard>();
            for (NewGameFieldCard ngf : playerHandCards) {
                if (playableCards.contains(ngf.getCard())) {
                    vv.add(ngf);
                    ngf.setCurrentlyPlay(false);
                }
            }

            for (NewGameFieldCard ngf : playerGameCards) {
                if ((ngf.getCard().haveTurnAbility()) && (!ngf.getCard().getTurnAbilityUsed())) {
                    Logger.debug("-NGF- Setting action to card " + ngf, this);
                    ngf.setAction(new GameFieldCardAbilitiesAction(ngf.getCard(), 1));
                    vv.add(ngf);
                    ngf.setCurrentlyPlay(false);
                }
            }

            Logger.debug("-NGF- Setting playable cards to " + playableCards, this);

            if (!playerHeroCard.getCard().getRotated()) {
                vv.add(playerHeroCard);
                playerHeroCard.setCurrentlyPlay(false);
            }

            // check whether the playable list has changed
            boolean changed = false;

            // A different size or any card missing from the previous set counts as a change; only
            // then is the highlight redrawn, stateChanged cleared and the animation awaited.
            if (vv.size() == lastPlayCards.size()) {
                for (NewGameFieldCard ngf : vv) {
                    if (!lastPlayCards.contains(ngf)) {
                        changed = true;
                    }
                }
            } else {
                changed = true;
            }

            lastPlayCards.removeAllElements();
            lastPlayCards.addAll(currentPlayCards);

            if (!changed) {
                currentPlayCards.addAll(vv);
            } else {
                currentPlayCards.addAll(vv);
                redrawCurrentlyPlay();
                stateChanged = false;
                waitAnimationEnd();
            }

        } else if (currentMode != 3) {
            enemyGameZone.showScrollButtons();
            playerGameZone.showScrollButtons();
            playerHandZone.showScrollButtons();
        }
        modeChanging = false;
    }


    public void repackPlayerCards() {
        // Nothing is repacked while a dialog is open or painting is paused.
        if ((currentMode == 3) || (stopPaint)) {
            return;
        }
        Logger.debug("-NGF- Repacking player cards....................", this);
        playerHandZone.repackCards(true);
        playerGameZone.repackCards(true);
    }


    /**
     * True when the card should animate for the current mode: with no dialog zone every card may,
     * in mode 3 only dialog cards, and outside mode 3 only cards not in the dialog.
     */
    public Boolean animateCardCond(NewGameFieldCard card) {
        if (extCardZone == null) {
            return true;
        }
        if ((extCardZone.getPackToZone().contains(card)) && (currentMode == 3)) {
            return true;
        }
        if ((!extCardZone.getPackToZone().contains(card)) && (currentMode != 3)) {
            return true;
        }
        return false;
    }


    /**
     * Highlights each not yet highlighted non-hero playable card: player-owned cards rise 10
     * pixels and others drop 10, all pulse 0.02 larger and back and get 1.2 brightness. The flag
     * is then set so a card is never highlighted twice; y = 600 becomes 590 for a player card.
     */
    public void redrawCurrentlyPlay() {
        Logger.debug("Redrawing currently play ! .............", this);
        if (currentPlayCards.size() == 0)
            return;
        for (NewGameFieldCard gfc : currentPlayCards) {
            if (gfc.getCard().getCardType() != CardConstants.HERO && gfc.getCard().getOwner() == 0
                    && animateCardCond(gfc)
                    && !gfc.getCurrentlyPlay()) {
                SimpleMoveAnimator animator = new SimpleMoveAnimator(gfc, gfc.getX_coord(),
                        gfc.getY_coord() - 10, NewUIConstants.SHORT_ANIMATION);
                SimpleScaleAnimator animator1 = new SimpleScaleAnimator(gfc, gfc.getScale() + 0.02,
                        NewUIConstants.SHORT_ANIMATION);
                SimpleScaleAnimator animator2 = new SimpleScaleAnimator(gfc, gfc.getScale() - 0.02,
                        NewUIConstants.SHORT_ANIMATION);
                BrightnessImageProcessor p = new BrightnessImageProcessor(1.2f);
                animator1.setNextAnimator(animator2);
                gfc.addImageProcessor(p);
                gfc.addMoveAnimator(animator);
                gfc.addMoveAnimator(animator1);
                gfc.setCurrentlyPlay(true);
            } else if (gfc.getCard().getCardType() != CardConstants.HERO && animateCardCond(gfc)
                    && !gfc.getCurrentlyPlay()) {
                SimpleMoveAnimator animator = new SimpleMoveAnimator(gfc, gfc.getX_coord(),
                        gfc.getY_coord() + 10, NewUIConstants.SHORT_ANIMATION);
                SimpleScaleAnimator animator1 = new SimpleScaleAnimator(gfc, gfc.getScale() + 0.02,
                        NewUIConstants.SHORT_ANIMATION);
                SimpleScaleAnimator animator2 = new SimpleScaleAnimator(gfc, gfc.getScale() - 0.02,
                        NewUIConstants.SHORT_ANIMATION);
                BrightnessImageProcessor p = new BrightnessImageProcessor(1.2f);
                animator1.setNextAnimator(animator2);
                gfc.addImageProcessor(p);
                gfc.addMoveAnimator(animator);
                gfc.addMoveAnimator(animator1);
                gfc.setCurrentlyPlay(true);
            }
        }
    }


    public Boolean getStateChanged() {
        return stateChanged;
    }


    public void setStateChanged(Boolean stateChanged) {
        this.stateChanged = stateChanged;
    }


    public int getExtMode() {
        return extMode;
    }


    public void setExtMode(int extMode) {
        this.extMode = extMode;
    }


    public Boolean getStopPaint() {
        return stopPaint;
    }


    public void setStopPaint(Boolean stopPaint) {
        this.stopPaint = stopPaint;
    }


    public Boolean getNullRepaint() {
        return nullRepaint;
    }


    public void setNullRepaint(Boolean nullRepaint) {
        this.nullRepaint = nullRepaint;
    }


    public void doFilter() {
        // Opens the filter dialog and polls every 50 ms until it reports a result; a non-null
        // filter replaces the upper zone with the matching cards from the full card list.
        filterDialog.setFilterGenerated(false);
        filterDialog.setVisible(true);
        // wait for filter
        while (!filterDialog.getFilterGenerated()) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException ex) {
            }
        }
        builderFilter = filterDialog.getCardFilter();
        if (builderFilter != null) {
            filteredCards = new Vector<NewGameFieldCard>();
            for (Card c : CardFinder.findCards(AllCardsList.getInstance().getAllCards(), builderFilter,
                    false)) {
                NewGameFieldCard gfc = new NewGameFieldCard(c);
                filteredCards.add(gfc);
            }
            filteredZone.setPackToZone(filteredCards);
            filteredZone.repackCards(false);
        }
    }


    /**
     * Shows full-width option boxes and blocks until one is clicked or cancelled. The top follows
     * the half screen height: with DISPLAY_HEIGHT 768 and two options, startY = 384 - 25 - 54 =
     * 305, and boxes are 50 high every 55 pixels. Scheme 0, 1 or 2 picks the colours. The command
     * dialog is set to -1 during the wait and restored afterwards; the result is null on cancel.
     */
    public Object chooseOption(Object[] os, int scheme) {
        Logger.debug("-NGF- Running chooseOption in " + Thread.currentThread(), this);
        abilitiesToChoose = new Vector<AbilityChooser>();
        int startX = NewUIConstants.DISPLAY_HEIGHT / 2;
        int startY = startX - 25 - 27 * os.length;
        optionChoosed = false;
        lastAbilityChoosed = null;
        needToChoose = true;
        // Дополнительно - стопорим получение информации с сервера игры
        int oldMode = this.getCommandDialog().getMode();
        this.getCommandDialog().setMode(-1);
        int cIndex = 0;
        for (Object oo : os) {
            Card oCard = null;
            cIndex++;
            String ab = (String) oo;
            AbilityChooser a = new AbilityChooser(ab);
            switch (scheme) {
            case 0:
                a.setBoxColor(new Color(102, 102, 153));
                a.setSelectedBoxColor(new Color(153, 153, 204));
                break;
            case 1:
                a.setBoxColor(Color.LIGHT_GRAY);
                a.setSelectedBoxColor(Color.WHITE);
                break;
            case 2:
                a.setBoxColor(new Color(153, 51, 51));
                a.setSelectedBoxColor(new Color(204, 102, 102));
                break;
            }
            int tl = ab.length() * 9;
            a.setX(10);
            a.setY(startY);
            startY += 55;
            a.setHeight(50);
            a.setAbilityCard(null);
            a.setWidth(NewUIConstants.DISPLAY_WIDTH - 20);
            a.initAnimation();
            a.setAnimSteps(NewUIConstants.SHORT_ANIMATION);
            abilitiesToChoose.add(a);
        }
        while (!optionChoosed) {
            try {
                Thread.sleep(150);
            } catch (InterruptedException ex) {
            }
        }
        this.getCommandDialog().setMode(oldMode);
        needToChoose = false;
        return lastAbilityChoosed;
    }


    /**
     * Like chooseOption, but each box is as wide as its text (9 pixels per character plus 20,
     * centred) and framed with the card at the same index on ActionsStack; options beyond the
     * stack's cards are left out. A card not on the field but in the player's dump or void is
     * framed with the dump top.
     */
    public Object chooseAbility(Object[] os) {
        Logger.debug("-NGF- Running chooseAbility in " + Thread.currentThread(), this);
        abilitiesToChoose = new Vector<AbilityChooser>();
        int startX = NewUIConstants.DISPLAY_HEIGHT / 2;
        int startY = startX - 25 - 27 * os.length;
        optionChoosed = false;
        lastAbilityChoosed = null;
        needToChoose = true;
        // Дополнительно - стопорим получение информации с сервера игры
        int oldMode = this.getCommandDialog().getMode();
        this.getCommandDialog().setMode(-1);
        int cIndex = 0;
        for (Object oo : os) {
            Card oCard;
            try {
                oCard = (Card) ActionsStack.getInstance().getActionCards().get(cIndex);
            } catch (Exception e) {
                break;
            }
            NewGameFieldCard oCard1 = findGFCardByCard(oCard);
            if (oCard1 == null) {
                if (GameEventServer.getInstance().getPlayerDump().getCards().contains(oCard))
                    oCard1 = playerDumpCard;
                if (GameEventServer.getInstance().getPlayerVoid().getCards().contains(oCard))
                    oCard1 = playerDumpCard;
            }
            cIndex++;
            String ab = (String) oo;
            AbilityChooser a = new AbilityChooser(ab);
            int tl = ab.length() * 9;
            a.setX(NewUIConstants.DISPLAY_WIDTH / 2 - tl / 2);
            a.setY(startY);
            startY += 55;
            a.setHeight(50);
            a.setAbilityCard(oCard1); // Set the card which we used - only for framing
            a.setWidth(tl + 20);
            a.initAnimation();
            a.setAnimSteps(NewUIConstants.SHORT_ANIMATION);
            abilitiesToChoose.add(a);
        }
        while (!optionChoosed) {
            try {
                Thread.sleep(150);
            } catch (InterruptedException ex) {
            }
        }
        this.getCommandDialog().setMode(oldMode);
        needToChoose = false;
        return lastAbilityChoosed;
    }


    public Boolean getOptionChoosed() {
        return optionChoosed;
    }


    public void setOptionChoosed(Boolean optionChoosed) {
        this.optionChoosed = optionChoosed;
    }


    public Object getLastAbilityChoosed() {
        return lastAbilityChoosed;
    }


    public void setLastAbilityChoosed(Object lastAbilityChoosed) {
        this.lastAbilityChoosed = lastAbilityChoosed;
    }


    /**
     * Enters the deck builder: new preview card, filter button, all cards wrapped for the upper
     * zone with a progress message, and an empty deck zone beneath it; mode 4 is set once both
     * zones exist.
     */
    public void setDeckBuilderMode() {
        showMessage("Загружаются карты...");
        this.bigImage = new NewGameFieldCard(null);
        bigImage.setGf(this);
        bigImage.setX_coord(NewUIConstants.BIG_IMAGE_X);
        bigImage.setY_coord(NewUIConstants.BIG_IMAGE_Y);
        bigImage.setScale(NewUIConstants.BIG_IMAGE_SCALE);

        filterButton = new GraphicButton("Фильтр карт");
        filterButton.setSize(150, 30);

        filterButton.setLocation(NewUIConstants.DISPLAY_WIDTH / 2 - 75,
                NewUIConstants.ORIGINAL_IMAGE_HEIGHT - 40);

        getContentPane().add(filterButton);

        // The filter dialog is created once and reused on later visits.
        if (filterDialog == null)
            filterDialog = new DeckFilterDialog(this);

        filterButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                Runnable doWork = new Runnable() {

                    public void run() {
                        doFilter();
                    }
                };
                new Thread(doWork).start();
            }
        });

        filteredCards = new Vector<NewGameFieldCard>();
        int px = 1;
        @SuppressWarnings(value = { "unchecked" })
        Vector<Card> allCards = AllCardsList.getInstance().getAllCards();
        int l = allCards.size();
        for (Card c1 : allCards) {
            showMessage(c1.getCardName() + " [" + px + "/" + l + "]");
            NewGameFieldCard gfc = new NewGameFieldCard(c1);
            px++;
            filteredCards.add(gfc);
        }

        // Now top zone and bottom zone init

        Rectangle r = new Rectangle(10, NewUIConstants.ORIGINAL_IMAGE_HEIGHT + 30,
                NewUIConstants.DISPLAY_WIDTH - 40, NewUIConstants.PLAYER_GAME_HEIGHT);
        filteredZone = new NewCardZone(filteredCards, r, 3);

        deckCards = new Vector<NewGameFieldCard>();

        Rectangle r2 = new Rectangle(10, NewUIConstants.ORIGINAL_IMAGE_HEIGHT + 30
                + NewUIConstants.PLAYER_GAME_HEIGHT, NewUIConstants.DISPLAY_WIDTH - 40,
                NewUIConstants.PLAYER_GAME_HEIGHT);

        deckZone = new NewCardZone(deckCards, r2, 2);
        currentMode = 4;
        hideMessage();
        filteredZone.repackCards(true);
        deckZone.repackCards(true);
        filterButton.setVisible(true);
    }


    public void exitDeckBuilderMode() {
        // Returns to mode 0 and hides the filter button; the builder zones stay in memory.
        currentMode = 0;
        filterButton.setVisible(false);
    }


    public void reportAccelMemory() {
        if (gd == null || AIPlayer.getTwoAIplay())
            return;
        // 1.048576E06 is 1024 * 1024, so the reading is logged in MB and the change since the last
        // call in KB; nothing is logged when it did not change.
        int ax = gd.getAvailableAcceleratedMemory();
        int d = ax - this.accelMemory;
        // debug
        if (d != 0)
            Logger.debug("-NGF- [Memory report] Acc. Mem: " + accelMemory / 1.048576E06 + " MB; Change: "
                    + d / 1024.0 + " K", this);
        this.accelMemory = ax;
    }


    public Boolean getPlayerDeckIsRandom() {
        return playerDeckIsRandom;
    }


    public Boolean getEnemyDeckIsRandom() {
        return enemyDeckIsRandom;
    }


    /**
     * Added components get mouse events before the field and paint after the cards, in insertion
     * order.
     */
    public void addGUIComponent(NewGUIComponent c) {
        GUIcomponents.add(c);
    }


    public void removeGUIComponent(NewGUIComponent c) {
        GUIcomponents.remove(c);
    }
}
