/*
 * Fails unless the deck has exactly 46 cards, reporting the limit as 45 cards plus one hero card;
 * decks that are too small and too large both fail.
 */
package ZenteRa.DeckRules;

import ZenteRa.Card;

import java.util.Vector;

public class DeckSizeRule implements IDeckRule
{
	public String checkRule(Vector<Card> deck)
	{
		String message = null;
		if (deck.size() != DeckCardsCountHelper.MAX_CARDS_NUMBER_IN_DECK_WITH_HERO)
			message = "Колода должна содержать ровно "+(DeckCardsCountHelper.MAX_CARDS_NUMBER_IN_DECK_WITH_HERO-1)+" карт + "+"1 карту героя команды!";

		return message;
	}
}
