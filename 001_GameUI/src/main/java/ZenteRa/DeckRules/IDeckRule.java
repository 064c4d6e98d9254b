/*
 * Contract for a deck check: null means pass, otherwise an error message.
 */
package ZenteRa.DeckRules;

import ZenteRa.Card;

import java.util.Vector;

public interface IDeckRule
{
	String checkRule(Vector<Card> deck);
}
