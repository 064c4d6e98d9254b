/*
 * Applies choices from the card form's lists to a card filter, then refreshes the form's filtered
 * cards. A type or command choice is translated through a label-to-code table before it goes into
 * the filter. A card-name choice finds the card in FormBuilder.allCards by exact name, stores it
 * as "selected card" in the form data, and runs selection processing. Every call, whatever its id,
 * then reruns CardFinder over all cards with the current filter and applies the result.
 */
package GameUI.NewGUI;

import ZenteRa.Card;
import ZenteRa.CardFilter;

import GameUI.NewGUI.StandartForms.FormBuilder;

import ValbeNia.CardFinder;

import java.util.HashMap;

public class FilterCallBack extends AbstractCallBack{
	CardFilter cf = new CardFilter();
	/**
	 * The table is static but rebuilt by each constructor, so every instance shares the latest
	 * copy.
	 */
	private static HashMap<String, String> nameMapping;
	
	public FilterCallBack(){
		initMapping();
	}
	
	@Override
	public void doCallBack(String id, String value) {
		// A value missing from the table gives null to the filter setter.
		if(id.equals("type")){
			cf.setCardType(nameMapping.get(value));
		}else if(id.equals("command")){
			cf.setCardCommand(nameMapping.get(value));
		}else if(id.equals("card name")){
			// If no card name matches exactly, null is stored as the selected card.
			Card card = null;
			for(Card c : FormBuilder.allCards){
				if(c.getCardName().equals(value)){
					card = c;
					break;
				}
			}
			FormBuilder.fr.getFormData().put("selected card", card);
			FormBuilder.processSelection();
		}
		FormBuilder.filteredCards = CardFinder.findCards(FormBuilder.allCards, cf, true);
		FormBuilder.applyFiltered();
	}

	public CardFilter getCf() {
		return cf;
	}

	public void setCf(CardFilter cf) {
		this.cf = cf;
	}
	
	/**
	 * Keys must match the option texts exactly, including the trailing space on the type labels.
	 * The two "all" labels both map to any.
	 */
	private void initMapping(){
		nameMapping = new HashMap<>();
		nameMapping.put("Все типы", "any");
		nameMapping.put("Все команды", "any");
		nameMapping.put("Герой ", "hero");
		nameMapping.put("Крип ", "krip");
		nameMapping.put("Бомба ", "bomb");
		nameMapping.put("Изменение ", "alteration");
		nameMapping.put("Обстоятельство ", "condition");
		nameMapping.put("Дело ", "affair");
		
		nameMapping.put("Классика", "classic");
		nameMapping.put("Фрост", "frost");
		nameMapping.put("Пси", "psi");
		nameMapping.put("Некро", "necro");
		nameMapping.put("Нейтральная", "neutral");
		nameMapping.put("Босс", "boss");
		
		nameMapping.put("Циркуляция", "circulation");
		nameMapping.put("Инженер", "engineer");
		nameMapping.put("Призрак", "ghost");
		nameMapping.put("Мастер", "master");
		nameMapping.put("Робот", "robot");
		nameMapping.put("Секрет", "secret");
		nameMapping.put("Крепкая", "strong");
		nameMapping.put("Уникальная", "unique");
		nameMapping.put("Ожидание", "waiting");
	}

}
