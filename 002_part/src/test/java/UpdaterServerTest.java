/*
 * Integration tests that run Updater against a local Python HTTP server acting as the JVM's HTTP
 * proxy, so every plain HTTP request Updater makes goes to that server. startServer launches the
 * server on a free port, and a reader thread turns each logged GET line into a path in the shared
 * requests list. Before each test, gameFolder rebuilds a version 1.0 game folder and resets
 * Updater's static message buffer and the request log. The tests then check the reported version
 * and card changes, the files downloaded, and which paths were requested.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JEditorPane;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

// Runs in surefire's working directory target/updater-test (a game folder) against stubs/update-server.py as the HTTP proxy.
public class UpdaterServerTest {

    /**
     * TOP is the folder above basedir, or above the working directory when basedir is unset, and
     * the served files and the server script are looked up under it.
     */
    static final File TOP = new File(System.getProperty("basedir", "."), "..");
    static final File SERVER = new File(TOP, "stubs/update-server");
    /**
     * A synchronized Vector, because the log thread adds to it while the test thread reads and
     * clears it.
     */
    static final List<String> requests = new Vector<>();
    static Process server;
    final JEditorPane jep = new JEditorPane();

    @BeforeClass
    public static void startServer() throws IOException {
        int port;
        // Port 0 makes the OS pick a free port, and the socket is closed again so the Python
        // server can bind that port.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // Standard error is merged into the stream the reader thread consumes, so log lines
        // written to either stream reach the requests list.
        server = new ProcessBuilder("python3", new File(TOP, "stubs/update-server.py").getPath(), "" + port).redirectErrorStream(true).start();
        new Thread(() -> {
            // the server's log: a line a request, with the absolute URL it was asked for
            Pattern get = Pattern.compile("\"GET (\\S+)");
            try (BufferedReader log = new BufferedReader(new InputStreamReader(server.getInputStream()))) {
                for (String line; (line = log.readLine()) != null; ) {
                    Matcher m = get.matcher(line);
                    // Only the path of the absolute URL is kept, so a test can compare against
                    // plain paths such as /_cards/901.xml.
                    if (m.find()) requests.add(URI.create(m.group(1)).getPath());
                }
            } catch (IOException e) {
            }
        }).start();
        // These JVM-wide properties route HTTP URL connections through the server, including the
        // fixed host name that logged() requests.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + port);
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    // the requests logged so far: a last request is sent (again until the server answers) and its log line awaited
    private static List<String> logged() throws Exception {
        // Any earlier sentinel is removed first, so the loop waits for a fresh one and the list
        // holds every request made before it.
        requests.remove("/logged");
        for (int i = 0; !requests.contains("/logged"); i++) {
            // The sentinel is resent on every tenth pass, roughly every 500 ms, because the server
            // may not be listening yet; failed connections are ignored.
            if (i % 10 == 0) try {
                new URL("http://downloads.example/logged").openStream();
            } catch (IOException e) {
            }
            Thread.sleep(50);
        }
        // The live list is returned, so clearing the result also clears the shared log.
        return requests;
    }

    private static byte[] served(String path) throws IOException {
        return Files.readAllBytes(new File(SERVER, path).toPath());
    }

    private static void write(String path, byte[] content) throws IOException {
        Files.write(new File(path).toPath(), content);
    }

    // game folder at version 1.0: card 903 as on the server, card 902 older (other power), card 901 missing (the served cards.txt ends in a blank line)
    @Before
    public void gameFolder() throws Exception {
        new File("_cards/Images").mkdirs();
        new File("_cards/901.xml").delete();
        new File("_cards/Images/901.jpg").delete();
        new File("boom.jar").delete();
        write("boom.cfg", "VER=1.0\n".getBytes());
        write("_cards/903.xml", served("_cards/903.xml"));
        // Card 902 is written with power 3 changed to 2, so it differs from the served copy and
        // counts as changed.
        write("_cards/902.xml", new String(served("_cards/902.xml"), "UTF-8").replace("power=\"3\"", "power=\"2\"").getBytes("UTF-8"));
        write("_cards/Images/902.jpg", served("_cards/Images/902.jpg"));
        write("_cards/Images/903.jpg", served("_cards/Images/903.jpg"));
        // Updater keeps its messages in static buffers, which would otherwise carry over from the
        // previous test.
        Updater.programMessages.setLength(0);
        // logged() waits until the log has caught up before clearing, so no late line from setup
        // lands in this test's counts.
        logged().clear();
    }

    @Test
    public void checkReportsNewVersionAndNewCard() {
        assertTrue(Updater.updateClientInfo(jep));
        assertTrue(Updater.programMessages.toString().contains("<font size=10>1.1</font>"));
        assertTrue(Updater.printCardsChangesInfo(jep));
        assertTrue(Updater.cardsMessages.toString().contains("Появилась новая карта : <B>Болотный крип</B>"));
        assertTrue(Updater.cardsMessages.toString().contains("Изменена карта : <B>Лесной крип</B>"));
        assertFalse(Updater.cardsMessages.toString().contains("Изменена карта : <B>Болотный крип</B>"));
        assertFalse(Updater.cardsMessages.toString().contains("Горный крип"));
        // Only 902 is listed: 903 matches the served copy and 901 is reported as new, not changed.
        assertEquals(List.of("902"), Updater.changedCards);
    }

    @Test
    public void updateCardsFetchesNewAndChangedCards() throws Exception {
        Updater.printCardsChangesInfo(jep);
        Updater.updateCards(jep);
        assertArrayEquals(served("_cards/901.xml"), Files.readAllBytes(new File("_cards/901.xml").toPath()));
        assertArrayEquals(served("_cards/Images/901.jpg"), Files.readAllBytes(new File("_cards/Images/901.jpg").toPath()));
        assertArrayEquals(served("_cards/902.xml"), Files.readAllBytes(new File("_cards/902.xml").toPath()));
        // Each changed or new card file must be requested exactly once, and the unchanged 903 not
        // at all.
        assertEquals(1, Collections.frequency(logged(), "/_cards/901.xml"));
        assertEquals(1, Collections.frequency(logged(), "/_cards/902.xml"));
        assertFalse(requests.contains("/_cards/903.xml"));
        // Once the update is done, a second check finds no card changes left to report.
        assertFalse(Updater.printCardsChangesInfo(jep));
    }

    @Test
    public void updateProgramFetchesJarAndListedFiles() throws IOException {
        Updater.updateClient(jep);
        assertArrayEquals(served("boom.jar"), Files.readAllBytes(new File("boom.jar").toPath()));
        assertArrayEquals(served("boom.cfg"), Files.readAllBytes(new File("boom.cfg").toPath()));
        // The version now comes from the downloaded boom.cfg, so a second check reports no newer
        // client.
        assertEquals("1.1", Updater.getClientVersion());
        assertFalse(Updater.updateClientInfo(jep));
    }
}
