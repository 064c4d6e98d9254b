/*
 * Reports the first rare card in deck order with more than three copies by image name, then stops
 * checking; four copies fail and three pass.
 */
package ZenteRa.DeckRules;

import ZenteRa.Card;

import java.util.Vector;

public class MaxRareNumberRule implements IDeckRule{
public String checkRule(Vector<Card> deck)
	{
		String message = null;
		for (Card card : deck)
		{
			if (card.isRare())
			{
				if (DeckCardsCountHelper.getCardsNumber(card.getCardImageName(), deck) > DeckCardsCountHelper.MAX_RARE_CARDS_NUMBER_IN_DECK)
				{
					message = "В колоде не может быть больше трех экземпляров редкой карты! Карта "+card.getCardName();
					break;
				}
			}
		}

		return message;
	}
}
