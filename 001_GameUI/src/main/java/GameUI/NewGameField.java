package GameUI;
import ZenteRa.Card;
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

public class NewGameField extends JFrame
                          implements Runnable,
                                     KeyListener,
                                     MouseListener, MouseWheelListener, MouseMotionListener,
                                     IGameEventListener,
                                     ILogger {

    public class NullRepaintManager extends RepaintManager {
        public void install() {
            RepaintManager m = new NullRepaintManager();
            m.setDoubleBufferingEnabled(false);
            RepaintManager.setCurrentManager(m);
        }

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
                String extension = getExtension(f);
                extension = "*." + extension;
                if (extension == null) {
                    return (ext.length() == 0);
                }
                return ext.equals(extension);
            }
            return false;
        }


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

    public static final int PHASE_MODE = 0;
    public static final int ACTION_MODE = 1;
    public static final int SETTINGS_MODE = 2;
    public static final int EXT_DIALOG_MODE = 3;
    public static final int DECK_BUILDER_MODE = 4;

    public static final int MODE_SHOW = 0;
    public static final int MODE_SELECT = 1;
    public static final int MODE_VIEW = 2;

    private Boolean exitMode = false;

    private Card background;


    private Boolean painting = false;

    private Boolean modeChanging = false;

    private int animatorsRunning;

    private int x;
    private int y;

    private int extMode = PHASE_MODE;

    private BufferedImage backBuffer;

    private BufferedImage backBufferSupport;

    private BufferedImage noPaint;

    private VolatileImage volatileBackBuffer;

    private Graphics2D bbGraphics;

    private GraphicButton closeDialogButton;

    private HashMap<Integer, ImageIcon> cardsImagesArray = new HashMap<Integer, ImageIcon>();

    private HashMap<String, ImageIcon> imagesArray = new HashMap<String, ImageIcon>();

    private int currentMode;

    private int accelMemory;

    private Boolean faded = false;

    private Boolean restored = true;



    private Rectangle rect;

    private Point point;

    private Boolean stopPaint = false;

    public Boolean stateChanged = true;

    public Boolean nullRepaint = false;

    private int tempCardsClearCounter = 0;

    private Vector<NewGameFieldCard> currentPlayCards = new Vector<NewGameFieldCard>();

    private Vector<NewGameFieldCard> lastPlayCards = new Vector<NewGameFieldCard>();

    private Vector<NewGameFieldCard> playerHandCards = new Vector<NewGameFieldCard>();

    private Vector<NewGameFieldCard> playerGameCards = new Vector<NewGameFieldCard>();

    private Vector<NewGameFieldCard> enemyGameCards = new Vector<NewGameFieldCard>();

    private Vector<NewGameFieldCard> previousCards = new Vector<NewGameFieldCard>();

    private NewGameFieldCard playerHeroCard;

    private NewGameFieldCard playerDumpCard;

    private NewGameFieldCard playerDeck;

    private NewGameFieldCard enemyDeck;

    private Card playerDeckCard;

    private Card enemyDeckCard;

    private NewGameFieldCard playerVoidCard;

    private NewGameFieldCard enemyDumpCard;

    private NewGameFieldCard enemyVoidCard;

    private NewGameFieldCard enemyHeroCard;

    private NewGameFieldCard bigImage;

    private CopyOnWriteArrayList<NewGameFieldCard> temporaryCards = new CopyOnWriteArrayList<NewGameFieldCard>();

    private CopyOnWriteArrayList<NewGameFieldCard> staticCards = new CopyOnWriteArrayList<NewGameFieldCard>();

    private CopyOnWriteArrayList<Sprite> sprites = new CopyOnWriteArrayList<Sprite>();

    private Boolean stop = false;

    private NewCardZone playerHandZone;

    private NewCardZone playerGameZone;

    private NewCardZone enemyGameZone;

    private NewCardZone extCardZone;

    private static NewGameField instance = new NewGameField();

    private ImageIcon backgroundImage;

    private ImageIcon titleImage;

    private ImageIcon kripPhaseImage;

    private ImageIcon bombPhaseImage;

    private ImageIcon supportPhaseImage;

    static CopyOnWriteArrayList<IGameFieldEventListener> gfEventListeners;

    private Vector<Card> selectedCards;

    private int cardsToSelect;

    private int cardsSelected;

    private GraphicsDevice gd;

    private String title;

    private String[] logStr = {"", "", "", "", "", "", "", ""};

    private String invalidDeck = "";

    private Vector<AbilityChooser> abilitiesToChoose;

    private Boolean optionChoosed;

    private Boolean needToChoose = false;

    private Object lastAbilityChoosed;

    private Vector<NewGameFieldCard> filteredCards = new Vector<NewGameFieldCard>();

    private Vector<NewGameFieldCard> deckCards = new Vector<NewGameFieldCard>();

    private NewCardZone filteredZone;

    private NewCardZone deckZone;

    private CardFilter builderFilter = null;

    private JButton filterButton;

    private DeckFilterDialog filterDialog = null;

    private String[] deckValidation = {"","","",""};

    private String newDeckName = "";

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

    Boolean playerDeckIsRandom = false;

    Boolean enemyDeckIsRandom = false;

    JDialog fr;

    JFileChooser fc;

    JMenuBar menuBar;

    private Label status = new Label();

    private Boolean selectMandatory;

    NewCommandDialog commandDialog;

    private int selectMode;


    JProgressBar bar;

    private Boolean showMessage;

    private String lastMessage;

    private int showCount;

    private int showTics;

    private final int maxTics = 4;

    private int messageX;

    private int messageY;

    private int messageLength;


    public void NewGameField() {
        x = 0;
        y = 0;
        animatorsRunning = 0;
    }

    public static NewGameField getInstance() {
        if (instance == null) {
            instance = new NewGameField();
        }
        return instance;
    }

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
        background = new Card(args);

        // do not repaint
        NullRepaintManager m = new NullRepaintManager();
        m.install();

        rect = new Rectangle(0,0, 0, 0);
        point = new Point(0, 0);
        addKeyListener(this);
        addMouseListener(this);
        addMouseWheelListener(this);
        addMouseMotionListener(this);
        bar = new JProgressBar();
        bar.setVisible(false);
        bar.setSize(NewUIConstants.ORIGINAL_IMAGE_WIDTH / 2, 10);
        bar.setLocation(NewUIConstants.DISPLAY_WIDTH - NewUIConstants.ORIGINAL_IMAGE_WIDTH / 2 - 2, NewUIConstants.ORIGINAL_IMAGE_HEIGHT + 30);
        this.getContentPane().add(bar);
        lastPlayCards = new Vector<NewGameFieldCard>();
    }

    public Card getBackgroundCard() {
        return background;
    }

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

        int xx = NewUIConstants.DISPLAY_WIDTH / 2 - titleImage.getIconWidth() / 2;
        int yy = NewUIConstants.DISPLAY_HEIGHT / 2 - titleImage.getIconHeight() / 2;


        support.drawImage(titleImage.getImage(), xx, yy, observ);

        bbGraphics = (Graphics2D) backBuffer.getGraphics();


        Logger.debug("Graphics : Accelerated prop for backbuffer is " + backBuffer.getAccelerationPriority(), this);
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
        closeDialogButton.addActionListener(new ActionListener() {
              public void actionPerformed(ActionEvent e) {
                  if (animatorsRunning == 0) {
                      if (extMode == MODE_SELECT) {
                         Runnable run = new Runnable() {
                           public void run() {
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
                              nullRepaint = false;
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

        enableExtDialogButtons(false);

        fr = new SettingsFrame(this);

        ((JComponent)getContentPane()).setOpaque(false);
    }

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
           deckName = fc.getSelectedFile().getName();
           if (deckName == null || deckName.length() == 0) {
               if (owner.equals("player")) {
                   deckName = "player_deck.boo";
               } else {
                   deckName = "enemy_deck.boo";
               }
           }
        }
        return deckName;
    }
}
