package ZenteRa;

import ValbeNia.CardFinder;

import java.util.Random;
import java.util.Vector;

public class RandomDeckGenerator
{
	/**
	 * Builds a 46-card deck from one random hero plus cards of the hero's command or neutral
	 * cards, keeping at most 3 copies of a rare card and 4 of any other.
	 */
	public static Vector<Card> generateRandomDeck()
	{
		Random r = new Random();
		Vector<Card> result = new Vector<Card>();

		Vector<Card> allCards = AllCardsList.getInstance().getAllCards();
		CardFilter filter = new CardFilter();

		// sorting hero cards to choose command
		filter.setCardType("hero");
		// With no hero card in the list, getRandomCard calls nextInt(0), which throws
		// IllegalArgumentException.
		Card hero = getRandomCard(CardFinder.findCards(allCards, filter, true));

		// hero added to deck
		result.add(new Card(hero));

		// sorting rest of cards
		Vector<Card> sortedCards = new Vector<Card>();

		filter.setCardType(null);
		filter.setCardCommand(hero.getCardCommand());
		sortedCards.addAll(CardFinder.findCards(allCards, filter, true));
		filter.setCardCommand("neutral");
		sortedCards.addAll(CardFinder.findCards(allCards, filter, true));

		// removing the chosen hero from sorted cards

		sortedCards.remove(hero);
		Card curCard = null;
		Boolean addCard = false;
		// now result contains 1 card
		while (result.size() < 46)
		{
			curCard = getRandomCard(sortedCards);
			// neutral cards are skipped with 80% probability
			addCard = true;
			if (curCard.getCardCommand().equals("neutral"))
			{
				// Values below 80 skip the card, so a drawn neutral card is kept with 20%
				// probability.
				if (r.nextInt(100) < 80)
					addCard = false;
			}
			if (addCard)
			{
				//  no more than 4 same common or 3 same rare cards are allowed
				int sameCardsInDeck = getCardNumberByName(result, curCard.getCardImageName());
				// A card already at its limit is taken out of the pool so it is not drawn again,
				// and this draw adds nothing.
				if (sameCardsInDeck >= (curCard.isRare() ? 3 : 4))
					sortedCards.remove(curCard);
				else
					result.add(new Card(curCard));
			}

		}

		return result;
	}

	private static Card getRandomCard(Vector<Card> sortedCards)
	{
		Random r = new Random();
		int max = sortedCards.size();
		return sortedCards.get(r.nextInt(max));
	}

	private static int getCardNumberByName(Vector<Card> cards, String cardName)
	{
		int result = 0;

		for (Card card : cards)
		{
			if (card.getCardImageName().equals(cardName))
				result++;
		}

		return result;
	}

}
