/*
 * Checks whether the acting card's owner has at least action_value cards matching the ability's
 * card filter across one or more of its own zones, and plays the $Having action scenario if so.
 * The zone list comes from action_pack: it is split into names, each name is prefixed with player
 * or enemy by owner, and the match counts are summed over all of them. Positive-result subactions
 * then run, both subaction queues are emptied and END_ACTION is fired, whether or not the
 * condition held.
 */
package CalleRel;

import ZenteRa.Card;
import ZenteRa.CardConstants;
import ZenteRa.CardFilter;
import ZenteRa.CardWorker;

import EventServer.GFEvent;
import EventServer.GameFieldEventConstants;

import Logging.Logger;

import ValbeNia.CardFinder;
import ValbeNia.Phaser;

import Scenario.Director;

import java.util.regex.Pattern;

public class GeneralHavingAction extends SimpleAction 
{
	public GeneralHavingAction(Card srcCard, int abilNum)
	{
		setActionCard(srcCard);
		setAbilityNum(abilNum);		
	}

	@Override
	public void doAction() 
	{
		Logger.debug(0,"11### DOING ACTION "+CardConstants.ACTIONS[CardWorker.getInstance().getActionNum((String)actionCard.getCardAbilityByNum(abilityNum).get("action"))], null);
		// action_value has no default here, so a missing key makes Integer.parseInt throw.
		int count = Integer.parseInt(actionCard.getNumAbilityKey(abilityNum,"action_value"));
		String zoneTemp = actionCard.getNumAbilityKey(abilityNum,"action_pack");
		Pattern p = Pattern.compile(zoneTemp);
		Pattern splitter = Pattern.compile("[-,\\s,\\p{Punct}]");
		// p.pattern() gives back the action_pack text as written. The splitter breaks it on a
		// hyphen, comma, whitespace or any punctuation, so hand,board yields the names hand and
		// board.
		String pName[] = splitter.split(p.pattern());
		CardFilter filter = new CardFilter().generateCardFilter(actionCard, abilityNum);
		int finded = 0;
		for(String pack : pName)
		{
			if(ges.intCardOwner(actionCard)==0)
				zoneTemp = "player "+pack;
			else 
				zoneTemp="enemy "+pack;
			finded += CardFinder.findCards(ges.getZoneByName(zoneTemp), filter, false).size();
		}
		Logger.debug("Zone for checking is "+zoneTemp+"   -   "+ges.getZoneByName(zoneTemp), this);
		// For example, action_value 2 with one match in hand and one in board sums to 2, which
		// meets the threshold.
		if(finded >= count)
		{
			Logger.debug("Conditions succesed. In game "+CardFinder.findCards(ges.getZoneByName(zoneTemp), filter, false), this);
			Director dir = new Director("$Having action");
			dir.playScenario();
		}
		else Logger.debug("Conditions unsuccessed! In Game "+ges.getZoneByName(zoneTemp).getCards(), this);
		//fire subaction if exist
		for(int j = 0; j<ges.getSubactionCard().size();j++)
		{
			String conditional = ges.getSubactionCard().get(j).getNumAbilityKey(ges.getSubactionAbility().get(j),"action_subaction_conditional");
			if(conditional == null) conditional = "positive result";			
			if(conditional.equals("positive result"))
			ges.checkSubAction(ges.getSubactionCard().get(j), ges.getSubactionAbility().get(j));
		}
		//subaction finded and used
		ges.getSubactionAbility().removeAllElements();
		ges.getSubactionCard().removeAllElements();
		Logger.debug(0,"11###!# END ACTION "+CardConstants.ACTIONS[CardWorker.getInstance().getActionNum((String)actionCard.getCardAbilityByNum(abilityNum).get("action"))], null);
		Phaser.getInstance().getGameField().fireGameFieldEvent(new GFEvent(GameFieldEventConstants.END_ACTION));
	}

}
