/*
 * Builds a new parameter map that keeps only the card's identifying fields (name, type, author,
 * set, id, command, version, rarity, image) and its power. Every other entry is dropped.
 */
package Modifiers;

import ZenteRa.Card;

import java.util.HashMap;

public class ClearTextCardModifier extends AbstractCardSimpleModifier implements ICardModifier {

	private int value;
	private Boolean applyLast;

	public ClearTextCardModifier (Card modificatorCard) {
		this.setModificatorCard (modificatorCard);
	}
	
		public HashMap modifyParams (Card forPrintingCard, HashMap params) {
		
		HashMap result = new HashMap();
		
		// Keys absent from params are still stored, mapped to null.
		result.put("card_name", params.get("card_name"));
		result.put("card_type", params.get("card_type"));
		result.put("card_author", params.get("card_author"));
		result.put("card_set", params.get("card_set"));
		result.put("card_id", params.get("card_id"));
		result.put("card_command", params.get("card_command"));
		result.put("card_ver", params.get("card_ver"));
		result.put("card_rarity", params.get("card_rarity"));
		result.put("card_image", params.get("card_image"));
		
		String power = (String) params.get("attrib_power");
		if (power != null) {
			// A power containing "calculated" becomes "0". A missing power leaves the key out
			// entirely.
			if (power.contains("calculated")) {
				result.put("attrib_power", "0");
			} else {
				result.put("attrib_power", params.get("attrib_power"));
			}
		}
		
		return result;
	}
}
