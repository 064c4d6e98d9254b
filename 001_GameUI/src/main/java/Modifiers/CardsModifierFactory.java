/*
 * Turns a modifier name into a new card modifier bound to the given card. Only "clear text" and
 * "cancel price" are recognized; any other name gives null, and params is not read.
 */
package Modifiers;

import ZenteRa.Card;

import java.util.Map;

public class CardsModifierFactory {
	
	public static CardsModifierFactory instance = new CardsModifierFactory();
	
		
	public static AbstractCardSimpleModifier createModifier (Card modificatorCard, String modifierName, Map<String,String> params) {
		AbstractCardSimpleModifier modifier = null;
		
		if (modifierName.equals("clear text")) {
			modifier = new ClearTextCardModifier (modificatorCard);
		} else if (modifierName.equals("cancel price")) {
			modifier = new CancelPriceCardModifier (modificatorCard);
		}
		
		return modifier;
	}
	
}
