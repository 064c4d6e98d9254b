/*
 * Carries the criteria a card search is matched against, all kept as strings. A filter is filled
 * either through the setters or from the keys of one ability on a card. Callers build one as new
 * CardFilter().generateCardFilter(card, n), because that method returns a separate filter.
 */
package ZenteRa;

/**
 * Обобщённый фильтр карт (см. ValbeNia.CardFinder). Пустое (null) свойство не ограничивает поиск.
 */
public class CardFilter {
	/**
	 * Each criterion keeps the raw text read from the card's keys, including the power bounds and
	 * the inverse flag; nothing in this class parses them.
	 */
	private String cardType;
	private String cardCommand;
	private String rotated;
	private String cardAttrib;
	private String filterInverse;
	private String cardExactPower;
	private String cardLessPower;
	private String cardGreaterPower;
	private String cardDamaged;
	private String cardHaveNotAttrib;

	/**
	 * Фильтр из ключей action_card* способности карты; тип и команда по умолчанию "any".
	 */
	public CardFilter generateCardFilter(Card card, int abilityNum) {
		// A new filter is built and returned; the fields of the instance this is called on stay
		// unchanged.
		CardFilter filter = new CardFilter();
		filter.cardType = card.getNumAbilityKey(abilityNum, CardConstants.ActionCard);
		filter.cardCommand = card.getNumAbilityKey(abilityNum, CardConstants.ActionCardCommand);
		if (filter.cardType == null) filter.cardType = "any";
		if (filter.cardCommand == null) filter.cardCommand = "any";
		// Every key from here on stays null when the ability doesn't have it.
		filter.rotated = card.getNumAbilityKey(abilityNum, CardConstants.ActionCardRotated);
		filter.cardAttrib = card.getNumAbilityKey(abilityNum, CardConstants.ActionCardAttrib);
		filter.filterInverse = card.getNumAbilityKey(abilityNum, CardConstants.ActionCardFilterInverse);
		filter.cardExactPower = card.getNumAbilityKey(abilityNum, CardConstants.ActionCardExactPower);
		filter.cardLessPower = card.getNumAbilityKey(abilityNum, CardConstants.ActionCardLessPower);
		filter.cardGreaterPower = card.getNumAbilityKey(abilityNum, CardConstants.ActionCardGreaterPower);
		filter.cardDamaged = card.getNumAbilityKey(abilityNum, CardConstants.ActionCardDamaged);
		filter.cardHaveNotAttrib = card.getNumAbilityKey(abilityNum, CardConstants.ActionCardHaveNotAttrib);
		return filter;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getCardCommand() {
		return cardCommand;
	}

	public void setCardCommand(String cardCommand) {
		this.cardCommand = cardCommand;
	}

	public String getRotated() {
		return rotated;
	}

	public void setRotated(String rotated) {
		this.rotated = rotated;
	}

	public String getCardAttrib() {
		return cardAttrib;
	}

	public void setCardAttrib(String cardAttrib) {
		this.cardAttrib = cardAttrib;
	}

	public String getFilterInverse() {
		return filterInverse;
	}

	public void setFilterInverse(String filterInverse) {
		this.filterInverse = filterInverse;
	}

	/**
	 * The power bounds, the damaged key and the have-not attribute have no setters, so within this
	 * class only generateCardFilter fills them.
	 */
	public String getCardExactPower() {
		return cardExactPower;
	}

	public String getCardLessPower() {
		return cardLessPower;
	}

	public String getCardGreaterPower() {
		return cardGreaterPower;
	}

	public String getCardDamaged() {
		return cardDamaged;
	}

	public String getCardHaveNotAttrib() {
		return cardHaveNotAttrib;
	}
}
