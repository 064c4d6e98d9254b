package ZenteRa;

import Network.Randomizer;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Vector;

public class AllCardsList {
    private static AllCardsList instance = null;
    private static Vector<Card> allCards;

    /**
     * Constructor reads cards from the XML files in the _cards directory
     */
    public AllCardsList() {
    	// The list is static, so each construction replaces the cards every instance returns.
    	allCards=new Vector<Card>();
        // The fixed seed makes the random sequence repeat on every run.
        Randomizer.startRandom(555L);
        File dir = new File("_cards/");
        if (dir.list() == null) {
        }
        File[] files = dir.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                // Matches any name ending in "xml", even without a dot.
                return name.endsWith("xml");
            }
        });
        // A missing or unreadable _cards directory yields null, leaving the list empty.
        if (files != null) {
            for (File cardFile : files ) {
                Card tempCard = new Card("_cards/" + cardFile.getName());
                allCards.add(tempCard);
            }
        }
    }

    /**
     * Check for instance of this object, create singleton instance
     * @return the singleton instance
     */
    public static AllCardsList getInstance() {
    	if(instance==null){
    		instance=new AllCardsList();
    	}
    	return instance;
    }

    /**
     * Accessor for the vector of cards
     * @return all loaded cards
     */
	public Vector<Card> getAllCards() {
		return allCards;
	}
}
