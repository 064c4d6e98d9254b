/*
 * Contract for modifiers that rewrite a card's printable parameter map.
 */
package Modifiers;

import ZenteRa.Card;

import java.util.HashMap;

public interface ICardModifier extends IModifier {
	
	
	public HashMap modifyParams (Card forPrintingCard, HashMap params);
	
}
