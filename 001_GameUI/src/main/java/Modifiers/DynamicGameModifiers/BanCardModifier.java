package Modifiers.DynamicGameModifiers;

import ZenteRa.Card;

import EventServer.GameEvent;

//Запрещает карту с именем bannedCardName
public class BanCardModifier extends AbstractDynamicGameModifier {
	/* Vars */
	private String bannedCardName;
	
	/* Constr */
	public BanCardModifier(Boolean oneTurnModifier, Boolean runOnCreate) {
		super(oneTurnModifier, runOnCreate, null, null);
	
		//Хотим реагировать на розыгрыш карты
		addTargetEvent(1001);
	
	}

	/* Getters and Setters */
	public String getBannedCardName() {
		return bannedCardName;
	}

	public void setBannedCardName(String bannedCardName) {
		this.bannedCardName = bannedCardName;
	}

	/**
	 * Refuses only a card whose image name equals bannedCardName and gives null for every other
	 * card. If bannedCardName was never set, nothing matches.
	 */
	@Override
	public Boolean testPAction(GameEvent event) {
		Card c=event.getGameCardEvent().getEventCard();
		
		// With no card there is nothing to compare, so no verdict is given.
		if(c==null) return null;
		
		//Can't play banned card
		return c.getCardImageName().equals(bannedCardName) ? false : null;
	}

}
