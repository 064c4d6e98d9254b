/*
 * Returns a copy of a card's parameter map in which each entry whose value is "price" becomes "no
 * price". The input map is not changed.
 */
package Modifiers;

import ZenteRa.Card;

import java.util.HashMap;

public class CancelPriceCardModifier extends AbstractCardSimpleModifier implements ICardModifier {

	public CancelPriceCardModifier (Card modificatorCard) {
		this.setModificatorCard (modificatorCard);
	}
	
		public HashMap modifyParams (Card forPrintingCard, HashMap params) {
		
		HashMap result = new HashMap();
		result.putAll(params);
				
		for (Object key : params.keySet()) {
			Object type = result.get (key);
			
				if (type.equals("price")) {
					result.remove (key);
					result.put (key, "no price");
				}
		}
		return result;
	}
	
}
