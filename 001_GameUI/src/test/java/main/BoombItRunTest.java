package main;

import static org.junit.Assert.*;

import EventServer.CardEvent;
import EventServer.GameEvent;

import GameUI.NewGUI.StandartForms.FormBuilder;
import GameUI.NewGameField;
import GameUI.NewUIConstants;

import Network.Randomizer;

import ValbeNia.GameEventServer;
import ValbeNia.Phaser;

import ZenteRa.AllCardsList;
import ZenteRa.Card;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * BoombItRun as users start it, each run in its own JVM in a game folder with the shipped cards (the game
 * exits through System.exit). The window runs are driven by this class's main: the menus' own items and
 * clicks on the field.
 */
public class BoombItRunTest {
    /**
     * Each test gets a new temporary folder, deleted after it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File dir;

    /** Runs mainClass in a new game folder with the given decks (null: the shipped one); returns its output and exit code. */
    private String run(String playerDeck, String enemyDeck, String mainClass, String... args) throws Exception {
        // Kept in a field so playLog reads the log of the latest run.
        dir = tmp.newFolder();
        // The shipped cards are linked, not copied, so the file system must support symbolic
        // links.
        Files.createSymbolicLink(new File(dir, "_cards").toPath(), new File("_cards").getAbsoluteFile().toPath());
        // Pairs of file name and contents; null copies the shipped file from the working
        // directory.
        String[] decks = {"player_deck.boo", playerDeck, "enemy_deck.boo", enemyDeck};
        for (int i = 0; i < 4; i += 2)
            if (decks[i + 1] == null) Files.copy(new File(decks[i]).toPath(), new File(dir, decks[i]).toPath());
            else Files.write(new File(dir, decks[i]).toPath(), decks[i + 1].getBytes(StandardCharsets.UTF_8));
        // Starts the child with this JVM and surefire's test class path when it is set, so the
        // test classes and their main are found.
        List<String> cmd = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")), mainClass));
        cmd.addAll(Arrays.asList(args));
        File out = new File(dir, "out.txt");
        // Errors go to the same file, so stack traces count in the output checks.
        Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).redirectOutput(out).start();
        // The child gets no input; a read of it sees end of stream at once.
        p.getOutputStream().close();
        // After 90 seconds the child is killed, and the assertion below fails with what it
        // printed.
        boolean ended = p.waitFor(90, TimeUnit.SECONDS);
        if (!ended) p.destroyForcibly().waitFor();
        String text = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
        assertTrue("still running:\n" + text, ended);
        // The exit code goes on its own last line, so endsWith("exit=0") checks it.
        return text + "\nexit=" + p.exitValue();
    }

    private String playLog() throws Exception {
        // Each run has its own folder, so there should be exactly one play log.
        File[] logs = dir.listFiles((d, n) -> n.startsWith("play_log_"));
        assertEquals(1, logs.length);
        return new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Deck text is "count;name" lines with the hero first, e.g. deck("Kapitan", "45;Zapret") gives
     * "1;Kapitan\n45;Zapret".
     */
    private static String deck(String hero, String... cards) {
        return "1;" + hero + "\n" + String.join("\n", cards);
    }

    @Test
    public void windowOpensWithItsMenusWhileTheUpdaterDownloadFails() throws Exception {
        String out = run(null, null, "main.BoombItRunTest", "window");
        assertTrue(out, out.contains("menus=[Игра, Установки, Редактор колод] fullscreen=true size=1024x768"));
        assertTrue(out, out.contains("updates.example") && out.endsWith("exit=0"));
        assertFalse(new File(dir, "updater.jar").exists());
    }

    @Test
    public void localGameFromTheMenuDealsHandsAndReachesThePlayersMainPhase() throws Exception {
        String out = run(null, null, "main.BoombItRunTest", "game", "AI");
        assertTrue(out, out.contains("Начало игры!") && out.endsWith("exit=0"));
        assertTrue(out, out.contains("Карт в руке игрока 6") && out.contains("Карт в руке противника 6"));
        assertTrue(out, out.contains("playable=true dialog=true"));
    }

    @Test
    public void aiAgainstAiPlaysTheShippedDecksToAWinnerAndExits() throws Exception {
        String out = run(null, null, "main.BoombItRun", "AIvsAI");
        assertTrue(out, out.contains("Начало игры!") && out.contains("Побеждает") && out.endsWith("exit=0"));
        assertTrue(playLog().contains("Побеждает"));
    }

    @Test
    public void debugLogsTheEngineAndFiltersTheGameLog() throws Exception {
        String out = run(null, null, "main.BoombItRun", "AIvsAI", "debug", "Побеждает");
        assertTrue(out, out.contains("Threads:") && out.contains("Побеждает") && out.endsWith("exit=0"));
        assertFalse(out.contains("Начало игры!"));
    }

    @Test
    public void everyShippedCardPlaysInAGameWithoutError() throws Exception {
        List<String> cards = new ArrayList<String>();
        // Hero cards are recognised by type="hero" in their XML and left out; every other card
        // goes in once.
        for (File f : new File("_cards").listFiles((d, n) -> n.endsWith(".xml")))
            if (!new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).contains("type=\"hero\""))
                cards.add("1;" + f.getName().replace(".xml", ""));
        String all = String.join("\n", cards);
        String out = run(deck("Koroleva", all), deck("Telepat", all), "main.BoombItRun", "AIvsAI");
        assertTrue(out, out.contains("Побеждает") && out.endsWith("exit=0"));
        // split drops no count here because the output ends in "exit=0"; n occurrences give n + 1
        // parts.
        assertEquals(out, 1, out.split("Exception").length - 1); // the updater's only
    }

    @Test
    public void banFormBansThePickedCardAndClosingItBansNothing() throws Exception {
        String out = run(deck("Kapitan", "45;Zapret"), deck("Kapitan", "45;Petarda"), "main.BoombItRunTest", "ban", "AI");
        // The ban message appears once, so the second ban, closed with "Закрыть", bans nothing.
        assertEquals(out, 1, out.split("Игроки не могут играть карту 'Метка'").length - 1);
        assertTrue(out, out.contains("Metka false, Zapret true") && out.endsWith("exit=0"));
    }

    @Test
    public void theMovePassesOnAfterTheOrderChangesAndTheNextTurnIsThePlayers() throws Exception {
        String out = run(deck("Kapitan", "45;Perehvat"), null, "main.BoombItRunTest", "order", "AI");
        assertTrue(out, out.contains("Игрок  ходит первым!") && out.contains("Изменить порядок ходов!"));
        // Two player turns, the first and the one after the AI's move.
        assertEquals(out, 2, out.split("Новый ход : ходит Игрок").length - 1);
        assertTrue(out, out.contains("Компьютер закончил ход!") && out.endsWith("exit=0"));
    }

    @Test
    public void exitAsksAndClosesTheLog() throws Exception {
        String out = run(null, null, "main.BoombItRunTest", "exit");
        assertTrue(out, out.endsWith("exit=0"));
        assertTrue(playLog().contains("Ключ игры"));
    }

    @Test
    public void gameEndsWhenAHeroDiesOrADeckRunsOut() throws Exception {
        // 45 Petarda each: a hero dies before either deck runs out.
        String bombs = deck("Kapitan", "45;Petarda");
        String out = run(bombs, bombs, "main.BoombItRun", "AIvsAI");
        assertTrue(out, out.contains("Оставшиеся жизни героя") && out.contains("Побеждает") && out.endsWith("exit=0"));
        assertFalse(out.contains("закончились карты"));
        // six cards: all dealt; the first turn's shuffle meets an empty deck and its draw ends the game
        String shuffles = deck("Kapitan", "6;Peretasovka");
        out = run(shuffles, shuffles, "main.BoombItRun", "AIvsAI");
        assertTrue(out, out.contains("Перемешивается колода") && out.contains("закончились карты в колоде!"));
        assertTrue(out, out.contains("Побеждает") && out.endsWith("exit=0"));
    }

    /** Drives the window in a separate JVM: "window", "exit", "game", "order" or "ban", then BoombItRun's own arguments. */
    public static void main(String[] args) throws Exception {
        // The first argument is this class's mode; the rest go to BoombItRun unchanged.
        BoombItRun.main(Arrays.copyOfRange(args, 1, args.length));
        NewGameField gf = NewGameField.getInstance();
        while (!gf.isShowing()) Thread.sleep(100);
        JMenuBar bar = gf.getJMenuBar();
        if (args[0].equals("window")) {
            List<String> menus = new ArrayList<String>();
            for (int i = 0; i < bar.getMenuCount(); i++) menus.add(bar.getMenu(i).getText());
            System.out.println("menus=" + menus + " fullscreen=" + (GraphicsEnvironment.getLocalGraphicsEnvironment()
                    .getDefaultScreenDevice().getFullScreenWindow() == gf) + " size=" + gf.getWidth() + "x" + gf.getHeight());
            // Waits until no thread runs BoombItRun's first anonymous class, so its output is in
            // the file before the exit.
            while (Thread.getAllStackTraces().values().stream().anyMatch(s -> Arrays.toString(s).contains("BoombItRun$1")))
                Thread.sleep(100);
            System.exit(0);
        }
        // The start item is the default; "exit" looks up "Выход" instead. getItem gives null for a
        // separator, hence the check.
        JMenuItem item = gf.getStartMenuItem();
        for (int i = 0; i < bar.getMenu(0).getItemCount(); i++)
            if (args[0].equals("exit") && bar.getMenu(0).getItem(i) != null && bar.getMenu(0).getItem(i).getText().equals("Выход"))
                item = bar.getMenu(0).getItem(i);
        // Set before the game starts, so the game's random draws follow this seed.
        if (args[0].equals("order")) Randomizer.startRandom(2); // a game in which the player moves first
        SwingUtilities.invokeAndWait(item::doClick);
        Phaser ph = Phaser.getInstance();
        awaitPlayersMove(gf, args[0]);
        if (args[0].equals("order")) {
            // the player's Перехват hands the move to the AI, which plays the rest of the turn; then a new turn begins
            playFirstCard(gf);
            awaitPlayersNextMove(gf, args[0]);
        }
        if (args[0].equals("ban")) {
            Card metka = null;
            // Found by image name; the ban form lists cards by their display name.
            for (Card c : AllCardsList.getInstance().getAllCards()) if (c.getCardImage().equals("Metka")) metka = c;
            banByHand(gf, metka.getCardName());
            while (playable(metka)) Thread.sleep(100);
            // one condition a turn: the next Запрет in the player's next turn
            for (Component c : gf.getContentPane().getComponents())
                if (c instanceof JButton && String.valueOf(((JButton) c).getIcon()).endsWith("end_turn.gif"))
                    SwingUtilities.invokeAndWait(((JButton) c)::doClick);
            awaitPlayersNextMove(gf, args[0]);
            banByHand(gf, null);
            Thread.sleep(1000);
            // The player's deck is all Zapret, so the first card in hand is one.
            System.out.println("Metka " + playable(metka) + ", Zapret " + playable(GameEventServer.getInstance().getPlayerHand().getCardAt(0)));
        }
        System.out.println("playable=" + !ph.getPlayableCards().isEmpty() + " dialog=" + gf.getCommandDialog().isVisible());
        System.exit(0);
    }

    /** Waits for the player's move in a game (declining the mulligan) or, for "exit", answers the exit question. */
    private static void awaitPlayersMove(NewGameField gf, String mode) throws Exception {
        Phaser ph = Phaser.getInstance();
        int y = NewUIConstants.DISPLAY_HEIGHT / 2 - 27;
        // Polls until the game has begun and it is the player's turn with its opening step over.
        for (int i = 0; !(ph.getGameBegin() && ph.getPlayerTurn() && !ph.getTurnBegin()); i++) {
            // After 900 polls, at least 90 seconds, the child exits with code 3, so the run cannot
            // end in "exit=0".
            if (i == 900) System.exit(3);
            if (Boolean.FALSE.equals(gf.getOptionChoosed())) {
                // a question on the field: "exit" answers it (the program ends itself), a game declines the mulligan
                Thread.sleep(500);
                click(gf, mode.equals("exit") ? MouseEvent.BUTTON1 : MouseEvent.BUTTON3, 300, y);
            }
            Thread.sleep(100);
        }
        // Gives the field a second to settle before it is driven.
        Thread.sleep(1000);
    }

    /** Waits for the move to pass to the AI, then for the player's move again. */
    private static void awaitPlayersNextMove(NewGameField gf, String mode) throws Exception {
        // Polls at most 300 times, at least 30 seconds, for the AI's move to begin.
        for (int i = 0; Phaser.getInstance().getPlayerTurn(); i++) if (i == 300) System.exit(3); else Thread.sleep(100);
        awaitPlayersMove(gf, mode);
    }

    private static void playFirstCard(NewGameField gf) throws Exception {
        // Clicks the middle of the card's bounds on the field.
        Rectangle r = gf.findGFCardByCard(GameEventServer.getInstance().getPlayerHand().getCardAt(0)).getCardBounds();
        click(gf, MouseEvent.BUTTON1, (int) r.getCenterX(), (int) r.getCenterY());
    }

    /** Plays the first card of the hand (a ban), then picks the card in the ban form's list, or (null) clicks "Закрыть". */
    private static void banByHand(NewGameField gf, String name) throws Exception {
        // Cleared first, so the wait below sees only the form this ban builds.
        FormBuilder.allCardsList = null;
        playFirstCard(gf);
        while (FormBuilder.allCardsList == null) Thread.sleep(100);
        Thread.sleep(500);
        // A name goes straight to the list's callback; null clicks "Закрыть" at (325, 365) in the
        // form's frame.
        if (name != null) FormBuilder.allCardsList.getCallBack().doCallBack("card name", name);
        else click(gf, MouseEvent.BUTTON1, FormBuilder.fr.getX() + 325, FormBuilder.fr.getY() + 365);
    }

    private static boolean playable(Card c) {
        return GameEventServer.getInstance().checkDynamicPermissions(new GameEvent(1001, new CardEvent(c, 0)));
    }

    private static void click(NewGameField gf, int button, int x, int y) throws Exception {
        // A click event sent to the field on the event thread, at field coordinates.
        SwingUtilities.invokeAndWait(() -> gf.dispatchEvent(new MouseEvent(gf, MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), 0, x, y, 1, false, button)));
    }
}
