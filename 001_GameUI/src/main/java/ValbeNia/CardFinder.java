package ValbeNia;

import ZenteRa.Card;
import ZenteRa.CardFilter;
import ZenteRa.CardPack;

import java.util.Vector;

/**
 * Класс, отвечающий за перебор колоды и поиск карт по обобщённому фильтру.
 */
public class CardFinder {

	public static Boolean filterDebug = false;
	/**
	 * Функция, возвращающая список найденных карт, которые удовлетворяют всем заданным условиям
	 * @param cards		список карт, в котором осуществляется поиск
	 * @param strongFilter	фильтр поиска
	 * @param mainTypeOnly	флаг поиска только по основному типу карты (без подразделений)
	 * @return	список найденных карт
	 */
	public static Vector<Card> findCards(Vector<Card> cards, CardFilter strongFilter,
			Boolean mainTypeOnly){
		// TODO Может в списке некоторые карты нулл-объекты?
		if (cards == null) return null;
		// A null list gives null, and an empty list gives an empty result.
		if (cards.size() == 0) return new Vector<Card>();
		
		// The caller's filter is modified here, not copied: a missing command or type becomes
		// "any". A type of "last selected" skips all other criteria and inversion and returns the
		// server's last selected cards.
		CardFilter filter = strongFilter;
		Vector<Card> result = new Vector<Card>();
		
		if (filter.getCardCommand() == null) filter.setCardCommand("any");
		if (filter.getCardType() == null) filter.setCardType("any");
		
		// Специальная обработка для типа "last selected"
		
		if (filter.getCardType().equals("last selected"))
			return GameEventServer.getInstance().getLastSelected();
		
		// Основной цикл обработки всех карт.
		for(Card card: cards){
			// Обработка с помощью типового, используемого при поиске, фильтра

			Boolean andResult = true;
			
			// Параметры с приставкой "не" восприниваются сложнее... Они вызываются из кода как запрет, а на уровне
			// фильтров они могут создавать странные условия.
			
			if (filter.getRotated() != null) 
				andResult = (filter.getRotated().equals("rotated") && card.getRotated()) 
				|| (filter.getRotated().equals("not rotated") && !card.getRotated());
			

			// Effective power is printed power minus damage, and the bounds are inclusive. For
			// example, power "5" with 2 damage gives 3, which passes both less=3 and greater=3.
			// Non-numeric strings throw NumberFormatException.
			if (filter.getCardExactPower() != null || filter.getCardGreaterPower() != null  || filter.getCardLessPower() != null){
				Integer cardPower = (Integer.parseInt(card.getCardPower()) - card.getDamage());
				if (filter.getCardExactPower() != null) {
					Integer power = (Integer.parseInt(filter.getCardExactPower()));
					andResult &= cardPower.intValue() == power.intValue();
				}
				
				if (filter.getCardLessPower() != null) {
					Integer power = (Integer.parseInt(filter.getCardLessPower()));
					andResult &= cardPower <= power;
				}
				
				if (filter.getCardGreaterPower() != null){
					Integer power = (Integer.parseInt(filter.getCardGreaterPower()));
					andResult &= cardPower >= power;
				}
			}
			
			if (filter.getCardDamaged() != null){
				// Only "yes" is tested; any other value leaves the result unchanged.
				if (filter.getCardDamaged().equals("yes")) andResult &= card.getDamage() > 0;
			}
			

			//Special filter parameter
			if (filter.getCardHaveNotAttrib() != null && card.haveAttrib(filter.getCardHaveNotAttrib()))
			{
					andResult = false;
			}
			
			//Command
			if (!filter.getCardCommand().equals("any")) {
				if (!card.getCardCommand().equals(filter.getCardCommand())) {
					andResult = false;
				}
			}
			
			if (mainTypeOnly){
				if (!filter.getCardType().equals("any")) {
					// The card's type code indexes Card.CARD_TYPES, and the resulting name is
					// compared with the filter type.
					if (!Card.CARD_TYPES[card.getCardType()].equals(filter.getCardType())) {
						andResult = false;
					}
				}				
			}
			
			else {
				// With subtypes allowed, the card matches if any subtype or its main type has the
				// filter's type name.
				Boolean subtypeResult = false;
				for (Integer subtype: card.getCardSubtype()){
					if (Card.CARD_TYPES[subtype].equals(filter.getCardType()))
						subtypeResult = true;
				}	
			
				if (!filter.getCardType().equals("any"))
					if (subtypeResult == false)
						if (!Card.CARD_TYPES[card.getCardType()].equals(filter.getCardType())) 
						{
							andResult = false;
						}
			}	
		
			//Attrib
			//FIXME. А вдруг нам нужны карты без атрибута УБРАННЫХ?
			if (filter.getCardAttrib() != null && filter.getCardAttrib().length() > 0){
				// An empty attribute string adds no condition.
				String searchAttrib = filter.getCardAttrib();
				Boolean attribFound = false;
				
				if (card.haveAttrib(searchAttrib)) attribFound = true;
			
				andResult &= attribFound;
			}
			
			//Если if true, значит нашли подходящий экземпляр, добавляем его к общему списку
			if (andResult == true) {
				result.add(card);
			}
		}

		Vector<Card> inverseResult = new Vector<Card>();
		// Inversion returns the cards that failed, in input order; without it, the matches are
		// returned in input order.
		if (filter.getFilterInverse() != null && filter.getFilterInverse().equals("yes")) {
			for (Card iterCard: cards) if (!result.contains(iterCard)) inverseResult.add(iterCard);
		}
	
		else inverseResult.addAll(result);
			
		return inverseResult;
	}

	/**
	 * Метод, позволяющий найти в игровой колоде все эелементы, подходящие по обобщённому фильтру
	 * @param deck	игровая колода
	 * @param filter	фильтр поиска
	 * @param mainTypeOnly флаг поиска только по основному типу карты (без подразделений)
	 * @return	список карт, удовлетворяющих условиям поиска
	 */
	
	public static Vector<Card> findCards(CardPack deck, CardFilter filter, Boolean mainTypeOnly) {
		// A null deck gives null.
		if (deck == null) return null;
		return findCards(deck.getCards(), filter, mainTypeOnly);
	}
}
