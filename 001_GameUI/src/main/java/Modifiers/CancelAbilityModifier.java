/*
 * Marks one ability type as canceled in a copy of a card's printable parameter map. Each entry
 * whose value equals the given type gets a "canceled " prefix, and so do that ability's
 * action_event and action_reaction entries.
 */
package Modifiers;

import ZenteRa.Card;

import java.util.HashMap;

public class CancelAbilityModifier extends AbstractCardSimpleModifier implements ICardModifier {
	
	private String cancelingAbility;

	public CancelAbilityModifier (String cancelingAbility) {
		this.cancelingAbility = cancelingAbility;
	}
	
	public HashMap modifyParams(Card forPrintingCard, HashMap params) {
		HashMap result = new HashMap<>();

		for (Object key : params.keySet()) {
			result.put(key, params.get(key));
		}
			
		// Iterates params instead of result because result is modified below. Removing from the
		// map being iterated would break the iteration.
		for (Object key : params.keySet()) {
			String type = (String) result.get(key);
			if (type.equals (cancelingAbility)) {
				// keys look like "abilityN_...", the digit at index 7 is the ability number
				int abilityNumber = Integer.parseInt(((String)key).substring(7,8));
				String eventType = (String) params.get ("ability"+abilityNumber+"_action_event");
				String reactionType = (String) params.get ("ability"+abilityNumber+"_action_reaction");
				
				if (eventType != null) {
					result.remove("ability"+abilityNumber+"_action_event");
					result.put("ability"+abilityNumber+"_action_event", "canceled "+eventType);
				}
				if (reactionType != null) {
					result.remove("ability"+abilityNumber+"_action_reaction");
					result.put("ability"+abilityNumber+"_action_reaction", "canceled "+reactionType);
				}
				
				result.remove(key);
				result.put(key, "canceled "+type);
			}
		}
		return result;
	}

}
