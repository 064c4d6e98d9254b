/*
 * Counts cards whose type is CardConstants.HERO and fails unless there is exactly one, so a deck
 * with no hero and a deck with two heroes both fail.
 */
package ZenteRa.DeckRules;

import ZenteRa.Card;
import ZenteRa.CardConstants;

import java.util.Vector;

public class OneHeroRule implements IDeckRule
{
	public String checkRule(Vector<Card> deck)
	{
		String message = null;
		int heroCount = 0;

		for (Card card : deck)
		{
			if (card.getCardType() == CardConstants.HERO) heroCount++;
		}

		if (heroCount != 1)
			message = "Колода должна содержать 1 карту героя команды!";

		return message;
	}
}
