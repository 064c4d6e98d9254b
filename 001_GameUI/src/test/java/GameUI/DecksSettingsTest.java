/*
 * Drives the real game window's menus, deck editor and settings dialog through the same calls the
 * menus make. Each modal dialog is answered by a whenShown handler queued just before the call
 * that opens it. Deck files written here go to a temporary folder. The window is opened once for
 * the class, and tearDown puts back the deck names, the random-deck toggle, the AI flag and the
 * network settings, because these live in singletons and static fields.
 */
package GameUI;

import static GameUI.GameWindow.*;
import static org.junit.Assert.*;

import AI.AIPlayer;

import DralaVik.GameSettings;
import DralaVik.GameType;

import GameUI.DeckBuilder.DeckFilterDialog;

import ValbeNia.GameEventServer;
import ValbeNia.Phaser;

import ZenteRa.AllCardsList;
import ZenteRa.Card;
import ZenteRa.DeckBuildingRules;
import ZenteRa.RandomDeckGenerator;

import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.function.Predicate;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Choosing decks, the deck editor with its filter dialog and the game settings, through the menus' own calls. */
public class DecksSettingsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final NewGameField ngf = NewGameField.getInstance();

    /**
     * True only when GameWindow.open() opened the window here; closeWindow checks it.
     */
    private static boolean opened;

    /** The game window as BoombItRun opens it (the settings dialog is made there). */
    @BeforeClass
    public static void openWindow() {
        opened = GameWindow.open();
    }

    /** Closes the window opened here, so that a later init() can open it again. */
    @AfterClass
    public static void closeWindow() {
        if (opened) GameWindow.close();
    }

    @Before
    public void setUp() {
        AIPlayer.setEnabledAI(false);
        AIPlayer.setTwoAIplay(false);
        ngf.initGf();
        // Menu items are found by their captions on the bar that initMenu builds.
        ngf.initMenu();
    }

    @After
    public void tearDown() {
        Phaser.getInstance().setPlayerDeckName("player_deck.boo");
        Phaser.getInstance().setEnemyDeckName("enemy_deck.boo");
        // The random-deck item works as a toggle, so a second click turns random enemy decks off
        // again.
        if (ngf.getEnemyDeckIsRandom()) ngf.getEnemyRandomDeckItem().doClick();
        AIPlayer.setEnabledAI(false);
        GameSettings.gameType = GameType.AI_GAME;
        GameSettings.asServer = false;
    }

    /** Answers the next file chooser: approves f, or cancels when f is null. */
    private static void answerChooser(File f) {
        // Matches the first dialog that contains a file chooser. A null file cancels, and the deck
        // name then stays as it was, as the enemy-deck check shows.
        whenShown(w -> w instanceof JDialog && !all((JDialog) w, JFileChooser.class).isEmpty(), w -> {
            JFileChooser fc = all((JDialog) w, JFileChooser.class).get(0);
            if (f == null) fc.cancelSelection();
            else { fc.setSelectedFile(f); fc.approveSelection(); }
        });
    }

    /** Answers the editor's filter dialog: picks the given items in its type, command and attribute lists, then "Применить". */
    private static void answerFilter(String... items) {
        whenShown(w -> w instanceof DeckFilterDialog, w -> {
            Container d = ((DeckFilterDialog) w).getContentPane();
            // Clearing first drops any filter left from before. Each item is tried on every combo
            // box; JComboBox.setSelectedItem leaves a non-editable combo unchanged when the item
            // isn't in its list, so each item lands only in the list that holds it.
            button(d, "Очистить").doClick();
            for (JComboBox<?> combo : all(d, JComboBox.class))
                for (String item : items) combo.setSelectedItem(item);
            button(d, "Применить").doClick();
        });
    }

    @SuppressWarnings("unchecked")
    private Vector<NewGameFieldCard> zone(String field) throws Exception {
        // Reads a private zone by reflection; the vector returned is the field's own, so it
        // follows later changes to that zone.
        Field f = NewGameField.class.getDeclaredField(field);
        f.setAccessible(true);
        return (Vector<NewGameFieldCard>) f.get(ngf);
    }

    /** Ends the zones' card moves, as the repaint thread would. */
    private void settle() throws Exception {
        // Moves left running would keep the animator count above its starting value, and the
        // editor tests compare that count at the end.
        for (NewGameFieldCard c : zone("filteredCards")) c.finishAnimation();
        for (NewGameFieldCard c : zone("deckCards")) c.finishAnimation();
    }

    private static List<String> lines(File f) throws Exception {
        // Sorted, so two deck files compare equal whatever their line order.
        List<String> l = new ArrayList<String>(Files.readAllLines(f.toPath()));
        Collections.sort(l);
        return l;
    }

    @Test
    public void chosenAndRandomDecksAreLoadedAndChecked() throws Exception {
        Phaser ph = Phaser.getInstance();
        File other = tmp.newFile("other.boo");
        // The shipped enemy deck is read from the working directory. The (?m) replaceFirst turns
        // only the first line starting with 4; into 5;, and the deck check then reports more than
        // four copies.
        String shipped = new String(Files.readAllBytes(new File("enemy_deck.boo").toPath()), "UTF-8");
        Files.write(other.toPath(), shipped.replaceFirst("(?m)^4;", "5;").getBytes("UTF-8"));
        answerChooser(other);
        button(ngf.getJMenuBar(), "Выбрать колоду игрока...").doClick();
        assertEquals(other.getPath(), ph.getPlayerDeckName());
        // A canceled chooser keeps the enemy deck at its default name.
        answerChooser(null);
        button(ngf.getJMenuBar(), "Выбрать колоду противника...").doClick();
        assertEquals("enemy_deck.boo", ph.getEnemyDeckName());
        // A random enemy deck disables the item for choosing an enemy deck file.
        ngf.getEnemyRandomDeckItem().doClick();
        assertFalse(ngf.getEnemyDeckItem().isEnabled());

        GameEventServer ges = GameEventServer.getInstance();
        ges.reinitServer();
        // The player deck now comes from the edited file. Its hero image appears in the shipped
        // text on a 1; line, the deck holds 46 cards, and there are two warnings, the second being
        // the one about more than four copies.
        ph.loadDecks();
        assertTrue(shipped.contains("1;" + ges.getPlayerHero().getCardImageName()));
        assertEquals(46, ges.getPlayerDeck().getCards().size());
        List<String> warnings = DeckBuildingRules.getInstance().getLastMessages();
        assertEquals(2, warnings.size());
        assertTrue(warnings.get(1).startsWith("В колоде не может быть больше четырех"));
        // A newly generated random deck must pass the same rules.
        assertTrue(DeckBuildingRules.getInstance().validateDeck(RandomDeckGenerator.generateRandomDeck()));
    }

    @Test
    public void editorSavesADeckThatLoadsBackTheSame() throws Exception {
        // Taken before the editor opens; the test ends by checking that the count is back to this
        // value.
        int animators = ngf.getAnimatorsRunning();
        ngf.setDeckBuilderMode();
        Vector<NewGameFieldCard> list = zone("filteredCards"), deck = zone("deckCards");
        // The editor starts out listing every known card.
        assertEquals(AllCardsList.getInstance().getAllCards().size(), list.size());
        int expected = 0;
        NewGameFieldCard neutral = null;
        for (NewGameFieldCard c : new Vector<NewGameFieldCard>(list)) {
            Card card = c.getCard();
            if (card.getCardCommand().equals("neutral")) neutral = c;
            if (!card.getCardCommand().equals("frost")) continue;
            // Each frost card is clicked with 1 for type 1 and with 2 otherwise. The expected
            // total adds 1 for a type-1 card and 3 or 4 for the others, depending on rarity: one
            // type-1 card and two non-rare ones add 1 + 4 + 4 = 9.
            ngf.deckBuilderCardClicked(c, card.getCardType() == 1 ? 1 : 2);
            expected += card.getCardType() == 1 ? 1 : card.isRare() ? 3 : 4;
        }
        assertEquals(expected, ngf.getDeckCardsNumber());
        // Two clicks with 1 and one with 3 on the listed neutral card leave it as the deck's last
        // entry with a count of 1.
        ngf.deckBuilderCardClicked(neutral, 1);
        ngf.deckBuilderCardClicked(neutral, 1);
        ngf.deckBuilderCardClicked(neutral, 3);
        NewGameFieldCard inDeck = deck.lastElement();
        assertEquals(neutral.getCard().getCardImageName(), inDeck.getCard().getCardImageName());
        assertEquals(1, inDeck.getDeckBuilderNumber());
        // On the deck entry, one click with 1 and two with 3 take it out of the deck; one more
        // click on the list puts the total one above expected.
        ngf.deckBuilderCardClicked(inDeck, 1);
        ngf.deckBuilderCardClicked(inDeck, 3);
        ngf.deckBuilderCardClicked(inDeck, 3);
        assertFalse(deck.contains(inDeck));
        ngf.deckBuilderCardClicked(neutral, 1);
        assertEquals(expected + 1, ngf.getDeckCardsNumber());

        // a folder that is not there: the editor says that the deck was not written
        answerChooser(new File(tmp.getRoot(), "missing/mine"));
        List<Object> said = new Vector<Object>();
        // Answers the Error message box by recording its message and pressing OK.
        whenShown(w -> w instanceof JDialog && "Error".equals(((JDialog) w).getTitle()), w -> {
            JOptionPane pane = all((JDialog) w, JOptionPane.class).get(0);
            said.add(pane.getMessage());
            pane.setValue(JOptionPane.OK_OPTION);
        });
        ngf.doSaveEditedDeck();
        assertTrue(said.toString().startsWith("[Не удалось записать колоду"));
        // A name chosen without an extension is saved with .boo, so choosing mine writes mine.boo.
        File saved = new File(tmp.getRoot(), "mine.boo");
        answerChooser(new File(tmp.getRoot(), "mine"));
        ngf.doSaveEditedDeck();
        // The saved file holds one line per entry in the deck zone.
        assertEquals(deck.size(), lines(saved).size());
        settle();
        ngf.exitDeckBuilderMode();

        // Loading the saved file into a reopened editor must give the same count, and saving it
        // again must give the same lines in any order.
        ngf.setDeckBuilderMode();
        answerChooser(saved);
        ngf.doLoadDeckForEdit();
        assertEquals(expected + 1, ngf.getDeckCardsNumber());
        File again = new File(tmp.getRoot(), "again.boo");
        answerChooser(again);
        ngf.doSaveEditedDeck();
        assertEquals(lines(saved), lines(again));
        settle();
        ngf.exitDeckBuilderMode();
        assertEquals(animators, ngf.getAnimatorsRunning());
    }

    /**
     * Keeps the full list's order, so the result can equal the editor's list exactly.
     */
    private static Vector<Card> matching(Predicate<Card> p) {
        Vector<Card> found = new Vector<Card>();
        for (Card c : AllCardsList.getInstance().getAllCards()) if (p.test(c)) found.add(c);
        return found;
    }

    private Vector<Card> listed() throws Exception {
        Vector<Card> cards = new Vector<Card>();
        for (NewGameFieldCard c : zone("filteredCards")) cards.add(c.getCard());
        return cards;
    }

    @Test(timeout = 60000)
    public void filterDialogFillsTheEditorListByTypeCommandAndAttribute() throws Exception {
        int animators = ngf.getAnimatorsRunning();
        ngf.setDeckBuilderMode();
        settle();
        // The trailing space belongs to the item text that setSelectedItem must match; the editor
        // then shows exactly the type-5 frost cards.
        answerFilter("Крип ", "Фрост");
        ngf.doFilter();
        Vector<Card> frostKrips = matching(c -> c.getCardType() == 5 && c.getCardCommand().equals("frost"));
        assertFalse(frostKrips.isEmpty());
        assertEquals(frostKrips, listed());
        settle();
        // Two attribute picks widen the list rather than narrow it: boss cards or unique cards,
        // more than one in all.
        answerFilter("Босс", "Уникальная");
        ngf.doFilter();
        Vector<Card> bossOrUnique = matching(c -> c.haveAttrib("boss") || c.isUnique());
        assertTrue(bossOrUnique.size() > 1);
        assertEquals(bossOrUnique, listed());
        settle();
        ngf.exitDeckBuilderMode();
        assertEquals(animators, ngf.getAnimatorsRunning());
    }

    /** "Установки" -> "Настройки игры" opens the game's modal SettingsFrame. */
    private SettingsFrame openSettings() throws Exception {
        // Clicked later on the event thread, since opening the modal dialog blocks until it
        // closes; shown() then returns the SettingsFrame once it is up.
        SwingUtilities.invokeLater(button(ngf.getJMenuBar(), "Настройки игры")::doClick);
        return (SettingsFrame) shown(w -> w instanceof SettingsFrame);
    }

    @Test
    public void settingsOkSetsGameSettingsFromTheFields() throws Exception {
        Container fr = openSettings().getContentPane();
        // Runs on the event thread and finishes before the checks below.
        SwingUtilities.invokeAndWait(() -> {
            button(fr, "Сетевая").doClick();
            List<JTextField> fields = all(fr, JTextField.class);
            // Fields 0 and 1 are host and port, going by the GameSettings values checked below.
            fields.get(0).setText("127.0.0.1");
            fields.get(1).setText("9999");
            button(fr, "Я - сервер").doClick();
            assertTrue(button(fr, "Запустить сервер").isEnabled());
            button(fr, "Ok").doClick();
        });
        // Ok closes the dialog and copies the choices into GameSettings. A network game run as
        // server disables the start, enemy-deck and random-deck items.
        assertFalse(fr.isShowing());
        assertEquals(GameType.NETWORK_GAME, GameSettings.gameType);
        assertEquals("127.0.0.1", GameSettings.host);
        assertEquals("9999", GameSettings.port);
        assertTrue(GameSettings.asServer);
        assertFalse(ngf.getStartMenuItem().isEnabled() || ngf.getEnemyDeckItem().isEnabled() || ngf.getEnemyRandomDeckItem().isEnabled());

        // Reopening shows the same dialog, with the same content pane.
        assertSame(fr, openSettings().getContentPane());
        SwingUtilities.invokeAndWait(() -> {
            // A second click on the server choice turns it off, and the find-server button becomes
            // enabled instead.
            button(fr, "Я - сервер").doClick();
            assertTrue(button(fr, "Найти сервер").isEnabled());
            all(fr, JTextField.class).get(0).setText("localhost");
            all(fr, JTextField.class).get(1).setText("8888");
            // Back to a game against the AI: the AI is switched on and all three menu items are
            // enabled again.
            button(fr, "Против AI").doClick();
            button(fr, "Ok").doClick();
        });
        assertEquals(GameType.AI_GAME, GameSettings.gameType);
        assertEquals("localhost:8888", GameSettings.host + ":" + GameSettings.port);
        assertFalse(GameSettings.asServer);
        assertTrue(AIPlayer.getEnabledAI());
        assertTrue(ngf.getStartMenuItem().isEnabled() && ngf.getEnemyDeckItem().isEnabled() && ngf.getEnemyRandomDeckItem().isEnabled());
    }

    /** Leaving the Jabber name field writes its line to bjabber.cfg once, however often it is left. */
    @Test
    public void leavingTheJabberNameFieldKeepsOneLineForItInTheConfig() throws Exception {
        // Works on the real bjabber.cfg in the working directory. Its bytes are saved first and
        // put back in the finally block, or the file is deleted if it wasn't there before.
        File cfg = new File("bjabber.cfg");
        byte[] before = cfg.exists() ? Files.readAllBytes(cfg.toPath()) : null;
        Container fr = openSettings().getContentPane();
        JTextField name = all(fr, JTextField.class).get(2);
        String old = name.getText();
        try {
            // The same name twice and then the old value: after each new name the file must hold
            // exactly one matching line, so a repeat adds no second one. Restoring the old value
            // is not checked.
            for (String text : new String[] {"alice", "alice", old}) {
                SwingUtilities.invokeAndWait(() -> {
                    name.setText(text);
                    // The focus listeners are called directly, because no real focus change
                    // happens here.
                    for (FocusListener l : name.getFocusListeners()) l.focusLost(new FocusEvent(name, FocusEvent.FOCUS_LOST));
                });
                if (!text.equals(old)) assertEquals(1, Collections.frequency(lines(cfg), "[name]:alice"));
            }
        } finally {
            // The dialog is closed with Отменить before the file is restored.
            SwingUtilities.invokeAndWait(button(fr, "Отменить")::doClick);
            if (before == null) cfg.delete();
            else Files.write(cfg.toPath(), before);
        }
    }
}
