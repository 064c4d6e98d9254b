/*
 * Reports the first card in deck order that is not unique and has more than four copies by image
 * name; five copies fail and four pass.
 */
package ZenteRa.DeckRules;

import ZenteRa.Card;

import java.util.Vector;

public class MaxCommonNumberRule implements IDeckRule
{
	public String checkRule(Vector<Card> deck)
	{
		String message = null;
		for (Card card : deck)
		{
			if (!card.isUnique())
			{
				if (DeckCardsCountHelper.getCardsNumber(card.getCardImageName(), deck) > DeckCardsCountHelper.MAX_COMMON_CARDS_NUMBER_IN_DECK)
				{
					message = "В колоде не может быть больше четырех экземпляров обычной карты! Карта "+card.getCardName();
					break;
				}
			}
		}

		return message;
	}
}
