import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UpdaterCardHashTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String card(String name, String power) throws IOException {
        File f = folder.newFile();
        Files.write(f.toPath(), ("<card name=\"" + name + "\" type=\"krip\" id=\"200\">"
                + "<attrib power=\"" + power + "\"/></card>").getBytes(StandardCharsets.UTF_8));
        return f.getPath();
    }

    @Test
    public void sameCardSameHashChangedCardOtherHash() throws IOException {
        HashMap map = Updater.getInitParam(card("Krip", "3"));
        assertEquals("Krip", map.get("card_name"));
        assertEquals("3", map.get("attrib_power"));
        int hash = Updater.cardHashCode(map);
        assertEquals(hash, Updater.cardHashCode(Updater.getInitParam(card("Krip", "3"))));
        assertNotEquals(hash, Updater.cardHashCode(Updater.getInitParam(card("Krip", "4"))));
    }
}
