import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import javax.swing.JEditorPane;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

// Runs in surefire's working directory target/updater-test (a game folder) against stubs/update-server served as the HTTP proxy.
public class UpdaterServerTest {

    static final File SERVER = new File(System.getProperty("basedir", "."), "../stubs/update-server");
    static final List<String> requests = new Vector<>();
    static HttpServer server;
    final JEditorPane jep = new JEditorPane();

    @BeforeClass
    public static void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            requests.add(path);
            File f = new File(SERVER, path);
            byte[] body = f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0];
            ex.sendResponseHeaders(f.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    private static byte[] served(String path) throws IOException {
        return Files.readAllBytes(new File(SERVER, path).toPath());
    }

    private static void write(String path, byte[] content) throws IOException {
        Files.write(new File(path).toPath(), content);
    }

    // game folder at version 1.0: card 903 as on the server, card 902 older (other power), card 901 missing
    @Before
    public void gameFolder() throws IOException {
        new File("_cards/Images").mkdirs();
        new File("_cards/901.xml").delete();
        new File("_cards/Images/901.jpg").delete();
        new File("boom.jar").delete();
        write("boom.cfg", "VER=1.0\n".getBytes());
        write("_cards/903.xml", served("_cards/903.xml"));
        write("_cards/902.xml", new String(served("_cards/902.xml"), "UTF-8").replace("power=\"3\"", "power=\"2\"").getBytes("UTF-8"));
        write("_cards/Images/902.jpg", served("_cards/Images/902.jpg"));
        write("_cards/Images/903.jpg", served("_cards/Images/903.jpg"));
        Updater.programMessages.setLength(0);
        requests.clear();
    }

    @Test
    public void checkReportsNewVersionAndNewCard() {
        assertTrue(Updater.updateClientInfo(jep));
        assertTrue(Updater.programMessages.toString().contains("<font size=10>1.1</font>"));
        assertTrue(Updater.printCardsChangesInfo(jep));
        assertTrue(Updater.cardsMessages.toString().contains("Появилась новая карта : <B>Болотный крип</B>"));
        assertTrue(Updater.cardsMessages.toString().contains("Изменена карта : <B>Лесной крип</B>"));
        assertFalse(Updater.cardsMessages.toString().contains("Горный крип"));
    }

    @Test
    public void updateCardsFetchesNewAndChangedCards() throws IOException {
        Updater.printCardsChangesInfo(jep);
        Updater.updateCards(jep);
        assertArrayEquals(served("_cards/901.xml"), Files.readAllBytes(new File("_cards/901.xml").toPath()));
        assertArrayEquals(served("_cards/Images/901.jpg"), Files.readAllBytes(new File("_cards/Images/901.jpg").toPath()));
        assertArrayEquals(served("_cards/902.xml"), Files.readAllBytes(new File("_cards/902.xml").toPath()));
        assertTrue(requests.contains("/_cards/902.xml"));
        assertFalse(requests.contains("/_cards/903.xml"));
        assertFalse(Updater.printCardsChangesInfo(jep));
    }

    @Test
    public void updateProgramFetchesJarAndListedFiles() throws IOException {
        Updater.updateClient(jep);
        assertArrayEquals(served("boom.jar"), Files.readAllBytes(new File("boom.jar").toPath()));
        assertArrayEquals(served("boom.cfg"), Files.readAllBytes(new File("boom.cfg").toPath()));
        assertEquals("1.1", Updater.getClientVersion());
        assertFalse(Updater.updateClientInfo(jep));
    }
}
