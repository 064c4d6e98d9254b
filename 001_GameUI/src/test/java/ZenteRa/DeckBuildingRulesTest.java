package ZenteRa;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

/** DeckBuildingRules on the shipped decks and cards: deck size, copies of a common and of a rare card, one hero. */
public class DeckBuildingRulesTest {
    /**
     * The rules object is shared, and getLastMessages reports only the latest validateDeck call,
     * so read the messages right after the check they belong to.
     */
    private final DeckBuildingRules rules = DeckBuildingRules.getInstance();

    /**
     * Loads a deck file from the working directory into a new pack; the pack's cards are the deck.
     */
    private static Vector<Card> shipped(String deck) {
        CardPack pack = new CardPack(0);
        new DeckLoader(deck, pack);
        return pack.getCards();
    }

    /** The deck with the first card named {@code out} (or none) replaced by a card from _cards. */
    private static Vector<Card> swap(Vector<Card> deck, String out, String in) {
        // Works on a copy, so the shipped deck stays whole and swaps can be chained.
        Vector<Card> d = new Vector<Card>(deck);
        // Removes only the first matching card; the break also ends the loop before the changed
        // Vector is iterated again.
        for (Card c : d)
            if (c.getCardImageName().equals(out)) { d.remove(c); break; }
        if (in != null) d.add(new Card("_cards/" + in + ".xml"));
        return d;
    }

    private List<String> messages(Vector<Card> deck) {
        // A deck that passes here fails the test, so the messages always come from a rejection.
        assertFalse(rules.validateDeck(deck));
        return rules.getLastMessages();
    }

    @Test
    public void sizeCopiesRareAndHero() {
        Vector<Card> player = shipped("player_deck.boo");
        assertTrue(rules.validateDeck(player));
        assertTrue(rules.validateDeck(shipped("enemy_deck.boo")));
        assertTrue(rules.getLastMessages().isEmpty());

        // One card out leaves 44 plus the hero.
        Vector<Card> small = swap(player, "Soldat", null);
        assertEquals(Arrays.asList("Колода должна содержать ровно 45 карт + 1 карту героя команды!"), messages(small));

        // Oskolochnaya: 4 in the deck, common; Tyazhelaya: 2 in the deck, rare
        List<String> m = messages(swap(player, "Soldat", "Oskolochnaya"));
        // The swap keeps 45 cards, so the copies rule is the only one broken.
        assertEquals(1, m.size());
        assertTrue(m.get(0).startsWith("В колоде не может быть больше четырех экземпляров обычной карты!"));
        // A third copy of a rare card is still allowed.
        assertTrue(rules.validateDeck(swap(player, "Soldat", "Tyazhelaya")));
        // A fourth copy is one over the limit.
        m = messages(swap(swap(player, "Soldat", "Tyazhelaya"), "Strelok", "Tyazhelaya"));
        assertEquals(1, m.size());
        assertTrue(m.get(0).startsWith("В колоде не может быть больше трех экземпляров редкой карты!"));

        // Kapitan is the hero here, so this leaves no hero; Telepat below adds a second one.
        assertEquals(Arrays.asList("Колода должна содержать 1 карту героя команды!"), messages(swap(player, "Kapitan", "Soldat")));
        assertEquals(Arrays.asList("Колода должна содержать 1 карту героя команды!"), messages(swap(player, "Soldat", "Telepat")));
    }
}
