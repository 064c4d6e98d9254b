// Stand-in for the Apache Xerces-J sample class ui.DOMParserSaveEncoding (not served by any registry):
// parses a file with the JDK's DOM parser and hands out the document.
package ui;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class DOMParserSaveEncoding {

    private Document document;

    public void parse(String path) throws SAXException, IOException {
        try {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path));
        } catch (ParserConfigurationException e) {
            throw new SAXException(e);
        }
    }

    public Document getDocument() {
        return document;
    }
}
