/*
 * Holds the deck size and copy limits, and counts how many cards in a deck share a given image
 * name, which the copy-limit rules use to tell cards apart.
 */
package ZenteRa.DeckRules;

import ZenteRa.Card;

import java.util.Vector;

public class DeckCardsCountHelper
{
	/**
	 * 46 is 45 cards plus the hero card, as DeckSizeRule's message shows.
	 */
	public static final int MAX_CARDS_NUMBER_IN_DECK_WITH_HERO = 46;

	public static final int MAX_RARE_CARDS_NUMBER_IN_DECK = 3;
	public static final int MAX_COMMON_CARDS_NUMBER_IN_DECK = 4;

	public static int getCardsNumber(String cardName, Vector<Card> deck)
	{
		int result = 0;

		for (Card card : deck)
		{
			if (card.getCardImageName().equals(cardName))
				result++;
		}

		return result;
	}
}
