package Modifiers.DynamicGameModifiers;

import ZenteRa.Card;

import EventServer.GameEvent;
import EventServer.PlayerActionConstants;

import java.util.Map;

//Отменяет оплату цены для карт заданного типа с заданным атрибутом
public class CancelPlayerCardPriceModifier extends AbstractDynamicGameModifier {
	/* Var */
	private int cardType;
	private String cardAttrib; 
	
	/* Constr */
	public CancelPlayerCardPriceModifier(Boolean oneTurnModifier,
			Boolean runOnCreate, Map<String,String> map) {
		super(oneTurnModifier, runOnCreate, null, null);
		
		// The defaults are written into the caller's map.
		if(map.get("card")==null) map.put("card", "affair");
		if(map.get("attrib")==null) map.put("attrib", "none");
		
		//Default - affair
		String c=map.get("card");
		// An unknown card name leaves cardType at 0.
		if(c.equals("bomb")) cardType=2;
		else if(c.equals("krip")) cardType=5;
		else if(c.equals("affair")) cardType=3;
		else if(c.equals("alteration")) cardType=6;
		else if(c.equals("condition")) cardType=4;
		
		cardAttrib=map.get("attrib");
		
		addTargetEvent(PlayerActionConstants.PA_PLAYER_PAY_PRICE);
	}

	@Override
	public Boolean testPAction(GameEvent event) {
		Card c=event.getGameCardEvent().getEventCard();
		//Оплата прайса для такиз же карт с таким же аттрибом отменяется
		
		return c.getCardType()!=cardType || !c.haveAttrib(cardAttrib);
	}

}
