package ZenteRa.DeckRules;

import ZenteRa.Card;

import java.util.Vector;

public class OneHeroRule implements IDeckRule
{
	public String checkRule(Vector<Card> deck)
	{
		String message = null;
		int heroCount = 0;

		for (Card card : deck)
		{
			// card type 1 is a hero
			if (card.getCardType() == 1) heroCount++;
		}

		if (heroCount != 1)
			message = "Колода должна содержать 1 карту героя команды!";

		return message;
	}
}
