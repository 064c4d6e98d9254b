package Network;

import static GameUI.GameWindow.*;
import static org.junit.Assert.*;

import DralaVik.GameSettings;
import DralaVik.GameType;

import EventServer.CardEvent;
import EventServer.GameEvent;

import GameUI.GameWindow;
import GameUI.NewGUI.StandartForms.FormBuilder;
import GameUI.NewGameField;
import GameUI.SettingsFrame;

import ValbeNia.GameEventServer;

import ZenteRa.Card;

import java.awt.Container;
import java.awt.Window;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The network game over TCP: the settings dialog's "Сетевая" panel starts the TCP server or looks for one; the game's card lists cross the connection. */
public class TcpGameTest {
    private final NewGameField ngf = NewGameField.getInstance();

    @BeforeClass
    public static void openWindow() {
        // The result is ignored: closeWindow closes the window either way.
        GameWindow.open();
    }

    /** The settings dialog makes its owner, the game window, displayable again: close it so that a later init() can open it. */
    @AfterClass
    public static void closeWindow() {
        GameWindow.close();
    }

    /** Back to an AI game in the settings dialog, "Я - сервер" unticked (the dialog is kept for the whole run). */
    @After
    public void tearDown() throws Exception {
        // Reset on the event thread and waited for, before the static settings are reset below.
        for (Window w : Window.getWindows())
            if (w instanceof SettingsFrame) SwingUtilities.invokeAndWait(() -> {
                Container fr = ((SettingsFrame) w).getContentPane();
                button(fr, "Сетевая").doClick();
                // doClick toggles the box, so it is clicked only when ticked.
                if (button(fr, "Я - сервер").isSelected()) button(fr, "Я - сервер").doClick();
                button(fr, "Против AI").doClick();
            });
        GameNetworker.setNetworker(null);
        GameSettings.gameType = GameType.AI_GAME;
        GameSettings.asServer = false;
        GameSettings.networkStarted = false;
    }

    private static int freePort() throws IOException {
        // Port 0 lets the system choose a free port; the socket is closed again so the game can
        // bind that port.
        try (ServerSocket s = new ServerSocket(0)) { return s.getLocalPort(); }
    }

    /** "Установки" -> "Настройки игры", "Сетевая" on host 127.0.0.1 and the port, optionally "Я - сервер", then the start button. */
    private Container startNetwork(int port, boolean server) throws Exception {
        // invokeLater rather than invokeAndWait, since the click opens the dialog and a modal one
        // would block here.
        SwingUtilities.invokeLater(button(ngf.getJMenuBar(), "Настройки игры")::doClick);
        Container fr = ((SettingsFrame) shown(w -> w instanceof SettingsFrame)).getContentPane();
        SwingUtilities.invokeAndWait(() -> {
            button(fr, "Сетевая").doClick();
            // Relies on component order: the first text field is the host, the second the port.
            List<JTextField> fields = all(fr, JTextField.class);
            fields.get(0).setText("127.0.0.1");
            fields.get(1).setText("" + port);
            // Clicked only when the box differs from the wanted state, because each click toggles
            // it.
            if (button(fr, "Я - сервер").isSelected() != server) button(fr, "Я - сервер").doClick();
            button(fr, server ? "Запустить сервер" : "Найти сервер").doClick();
        });
        return fr;
    }

    /** This instance starts the server from the settings dialog ("Ok" closes it); the returned client has shaken hands with it. */
    private ClientNetworker serverWithClient() throws Exception {
        int port = freePort();
        Container fr = startNetwork(port, true);
        ClientNetworker client = new ClientNetworker();
        client.setHost("127.0.0.1");
        client.setPort(port);
        // The server starts asynchronously, so connecting is retried every 100 ms; the 52nd
        // failure (about 5 seconds) is rethrown.
        for (int i = 0; ; i++) {
            try { client.initNetworker(); break; } catch (IOException e) { if (i > 50) throw e; Thread.sleep(100); }
        }
        // Handshake: the server sends its version and the client answers VER#OK; only then does
        // networkStarted turn true.
        assertEquals("VER#" + GameNetworker.version, client.readData());
        client.writeData("VER#OK");
        while (!GameSettings.networkStarted) Thread.sleep(50);
        assertEquals("Сервер стартовал!", ngf.getStatus().getText());
        assertTrue(ngf.getStartMenuItem().isEnabled());
        SwingUtilities.invokeAndWait(button(fr, "Ok")::doClick);
        assertTrue(GameNetworker.isServer());
        GameEventServer ges = GameEventServer.getInstance();
        // A fresh event server with both heroes set, which the card tests below need.
        ges.reinitServer();
        ges.setPlayerHero(new Card("_cards/Kapitan.xml"));
        ges.setEnemyHero(new Card("_cards/Kapitan.xml"));
        return client;
    }

    @Test(timeout = 30000)
    public void serverAndClientShakeHandsAndACardListCrossesWithItsDamage() throws Exception {
        ClientNetworker client = serverWithClient();
        // the server's cards, and the client's copies of them (same inner ids), one already damaged before
        GameEventServer ges = GameEventServer.getInstance();
        Card strelok = new Card("_cards/Strelok.xml"), fugas = new Card("_cards/Fugas.xml");
        strelok.setDamage(2, false, true);
        strelok.setDefendCount(1);
        Vector<Card> copies = new Vector<Card>();
        for (Card c : Arrays.asList(strelok, fugas)) {
            Card copy = new Card(c);
            // Same inner id, so the server's cards are matched to these enemy copies when read
            // back.
            copy.setInnerId(c.getInnerId());
            copies.add(copy);
        }
        // The copy holds 1 damage against the original's 2, so the read must overwrite it with the
        // sent value.
        copies.get(0).setDamage(1, false, true);
        ges.getEnemyGame().getCards().addAll(copies);

        GameNetworker.writeCards(new Vector<Card>(Arrays.asList(strelok, fugas)));
        Networker server = GameNetworker.getNetworker();
        // Reads as the client, then puts the server networker back.
        GameNetworker.setNetworker(client);
        Vector<Card> read = GameNetworker.readCards();
        GameNetworker.setNetworker(server);
        client.closeNetworker();
        assertEquals(copies, read);
        // readCards returns the existing enemy card object, not a new one.
        assertSame(copies.get(0), read.get(0));
        // Strelok's 2 damage and 1 defence arrive; Fugas has 0 and 0.
        assertEquals(Arrays.asList(2, 1, 0, 0), Arrays.asList(read.get(0).getDamage(), read.get(0).getDefendCount(), read.get(1).getDamage(), read.get(1).getDefendCount()));
        // the client gone: the server reads no cards and no start
        assertTrue(GameNetworker.readCards().isEmpty());
        // Cleared first so that only waitClientGameStart could set it again.
        GameSettings.clientGameBegin = false;
        GameNetworker.waitClientGameStart();
        assertFalse(GameSettings.clientGameBegin);
    }

    @Test(timeout = 30000)
    public void aBanIsChosenOnTheMachineOfTheCardsPlayerAndReadOnTheOther() throws Exception {
        ClientNetworker client = serverWithClient();
        GameEventServer ges = GameEventServer.getInstance();
        Card theirs = new Card("_cards/Zapret.xml"), mine = new Card("_cards/Zapret.xml");
        // the client's Запрет enters play: no form here, its choice comes over the connection
        ges.getEnemyGame().getCards().add(theirs);
        // The client's choice is queued before the action, so the server reads a ban of Metka over
        // the connection.
        for (String line : new String[] {"PHS#CARDS_SELECTED", "12345|Metka", "0|0", "CRD#END_LIST"}) client.writeData(line);
        // Cleared so that an opened form would show up here.
        FormBuilder.allCardsList = null;
        ges.processCardAction(theirs, 1);
        assertNull(FormBuilder.allCardsList);
        // Event 1001 asks whether Metka may be played: the ban read from the client refuses it.
        assertFalse(ges.checkDynamicPermissions(new GameEvent(1001, new CardEvent(new Card("_cards/Metka.xml"), 0))));
        // the server's own Запрет: the form opens here and the picked card goes to the client
        ges.getPlayerGame().getCards().add(mine);
        // On its own thread because processCardAction blocks until the form's choice.
        Thread play = new Thread(() -> ges.processCardAction(mine, 1));
        play.start();
        while (FormBuilder.allCardsList == null) Thread.sleep(50);
        Thread.sleep(500); // the form waits for its choice
        FormBuilder.allCardsList.getCallBack().doCallBack("card name", new Card("_cards/Ten.xml").getCardName());
        assertEquals("PHS#CARDS_SELECTED", client.readData());
        // The picked card's line ends with its name, Ten.
        assertTrue(client.readData().endsWith("|Ten"));
        play.join();
        client.closeNetworker();
    }

    @Test(timeout = 30000)
    public void aClientThatFindsNoServerShowsTheConnectionError() throws Exception {
        // A freshly freed port with nothing listening, so the connection is refused.
        Container fr = startNetwork(freePort(), false);
        JDialog error = (JDialog) shown(w -> w instanceof JDialog && "Ошибка соединения!".equals(((JDialog) w).getTitle()));
        List<JOptionPane> pane = all(error, JOptionPane.class);
        assertTrue(((String) pane.get(0).getMessage()).startsWith("Ошибка соединения\nConnection refused"));
        // Dismissing the error lets the status move on to "Нет соединения!".
        SwingUtilities.invokeAndWait(() -> pane.get(0).setValue(JOptionPane.OK_OPTION));
        while (!"Нет соединения!".equals(ngf.getStatus().getText())) Thread.sleep(50);
        assertFalse(GameSettings.networkStarted);
        assertFalse(ngf.getStartMenuItem().isEnabled());
        SwingUtilities.invokeAndWait(button(fr, "Отменить")::doClick);
    }
}
