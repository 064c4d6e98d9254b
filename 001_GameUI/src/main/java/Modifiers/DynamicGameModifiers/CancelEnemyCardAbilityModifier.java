/*
 * Cancels one named card ability for cards not owned by owner 0. testPAction turns the event into
 * an index of GameEventConstants.CardsActionsByEvent and returns false when that entry equals the
 * "ability" value in the parameter map. Registering code 0 makes haveTargetEvent match every
 * event.
 */
package Modifiers.DynamicGameModifiers;

import ZenteRa.CardConstants;

import EventServer.GameEvent;
import EventServer.GameEventConstants;

import Logging.Logger;

import java.util.HashMap;

public class CancelEnemyCardAbilityModifier extends AbstractDynamicGameModifier {
	
	public CancelEnemyCardAbilityModifier(Boolean oneTurnModifier, Boolean runOnCreate)
	{
		super(oneTurnModifier, runOnCreate, null, null);
		
		addTargetEvent(0); //на все
	}

	@Override
	public Boolean testPAction(GameEvent event) {
		//To transform event to ability index
		int eves;
		
		//Cards of owner 0 are not affected
		if(event.getGameCardEvent()!=null)
			if(event.getGameCardEvent().getEventCard()!=null)
				if(event.getGameCardEvent().getEventCard().getOwner()==0) 
					return true;
	
		//Check if card's ability
		// входит в список возможных событий
		if(event.getGameEventType()==1)
		{
			// Only event type 1 is decoded by its nature: natures are grouped into index 16 or 21,
			// 18, 17 and 19, and anything else gives 0. For example, nature 8002 gives index 18.
			if(event.getGameCardEvent().getEventNature()==10002 ||
				event.getGameCardEvent().getEventNature()==11004 ||
				event.getGameCardEvent().getEventNature()==10400 ||
				event.getGameCardEvent().getEventNature()==11600 ||
				event.getGameCardEvent().getEventNature()==10020 ||
				event.getGameCardEvent().getEventNature()==11060)
			{
				// The same natures give 21 instead of 16 when the event card is an alteration.
				if(event.getGameCardEvent().getEventCard()!=null &&
						event.getGameCardEvent().getEventCard().getCardType()==CardConstants.ALTERATION) //alteration
					eves=21; 
				else eves=16;
			}
			else if(event.getGameCardEvent().getEventNature()==6001 ||
					event.getGameCardEvent().getEventNature()==8002)
			{
				eves=18;
			}
			else if(event.getGameCardEvent().getEventNature()==20200 ||
					event.getGameCardEvent().getEventNature()==22300 ||
					event.getGameCardEvent().getEventNature()==22030 ||
					event.getGameCardEvent().getEventNature()==20010)
			{
				eves=17;
			}
			else if(event.getGameCardEvent().getEventNature()==202 || event.getGameCardEvent().getEventNature()==304 ||
					event.getGameCardEvent().getEventNature()==12 || event.getGameCardEvent().getEventNature()==34 )
					{
						eves=19;
					}
			else 
			{
				eves=0;
			}
		}
		else eves=event.getGameEventType();
		
		//Актуален ли модификатор в этом случае, если да, то он отменяет действие
		if(getParam()==null) {setParam(new HashMap()); getParam().put("ability", "no ability");
			Logger.log("Modifier created with errors!!! Param is null!!"); }
		
		// Types other than 1 index the table by their own value, so a type such as 150 is looked
		// up as entry 0.
		if(eves>100) eves=0;
		
		// A null param was replaced above by a map holding "no ability", so the check still runs;
		// a match returns false and anything else returns null.
		if(GameEventConstants.CardsActionsByEvent[eves].equals(getParam().get("ability")))
		{
			return false;
		}
		
		return null;
	}
}
