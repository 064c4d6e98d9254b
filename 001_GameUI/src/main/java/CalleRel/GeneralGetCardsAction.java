/*
 * Moves a configured number of cards, one at a time, from the top of a source zone to the top of a
 * target zone, and redraws whichever hand received the card. The side can be the acting card's
 * owner or the opponent. The count, side and both zone names come from the ability keys of
 * actionCard, with defaults of player, deck and hand. It then runs each queued subaction whose
 * condition is positive result, empties both subaction queues, resets reacting state and fires
 * END_ACTION.
 */
package CalleRel;

import ZenteRa.Card;
import ZenteRa.CardPack;

import EventServer.GFEvent;
import EventServer.GameEvent;
import EventServer.GameFieldEventConstants;
import EventServer.PlayerActionConstants;

import Logging.Logger;

import ValbeNia.GameEventServer;
import ValbeNia.Phaser;

public class GeneralGetCardsAction extends SimpleAction
{
	public GeneralGetCardsAction(Card card, int abilityNum)
	{
		setActionCard(card);
		setAbilityNum(abilityNum);		
	}

	@Override
	public void doAction() 
	{
		Logger.debug("7### DOING ACTION GET CARDS", this);
		int value = 0;
		String val = actionCard.getNumAbilityKey(abilityNum,"action_value");
		if(!val.contains("calculated"))
			value = Integer.parseInt(val);
		else
		{
			// A calculated value is resolved by the server and then integer-divided by
			// action_value_divide, which defaults to 1. A resolved 7 with a divide of 2 gives 3
			// cards, and a divide of 0 throws ArithmeticException.
			val = ges.parseCalculatedValue(actionCard, val, abilityNum);
			String div = actionCard.getNumAbilityKey(abilityNum,"action_value_divide");
			if (div==null) div = "1";
			value = Integer.parseInt(val)/Integer.parseInt(div);
		}
		String player = actionCard.getNumAbilityKey(abilityNum,"action_player");
		if(player==null) 
			player="player"; //choosing player
		String playerPrefix="";
		String playerPrefixTarget="";
		// The prefix is relative to the owner: owner 0 with player, or owner 1 with enemy, uses
		// player zones; owner 1 with player, or owner 0 with enemy, uses enemy zones. Any other
		// combination leaves both prefixes empty.
		if(ges.intCardOwner(actionCard) == 0 && player.equals("player"))
		{playerPrefix="player ";playerPrefixTarget="player ";}
		else if (ges.intCardOwner(actionCard) == 1 && player.equals("player"))
		{playerPrefix="enemy ";playerPrefixTarget="enemy ";}
		else if (ges.intCardOwner(actionCard) == 1 && player.equals("enemy"))
		{playerPrefix="player ";playerPrefixTarget="player ";}
		else if (ges.intCardOwner(actionCard) == 0 && player.equals("enemy"))
		{playerPrefix="enemy ";playerPrefixTarget="enemy ";}
		String pack = actionCard.getNumAbilityKey(abilityNum,"action_pack");
		if(pack == null)
			pack = "deck";
		String targetPack = actionCard.getNumAbilityKey(abilityNum,"action_target_pack");
		if(targetPack == null)
			targetPack = "hand";
		String cardPackName = playerPrefix+pack;
		String cardPackTarget = playerPrefixTarget+targetPack;
		
		// Source zones named with dump or void move nothing, but subactions and END_ACTION still
		// follow.
		if(!cardPackName.contains("dump") && !cardPackName.contains("void"))
		{
			CardPack packGet = ges.getZoneByName(cardPackName);
			CardPack packTo = ges.getZoneByName(cardPackTarget);
			for(int i = 0; i < value; i++)
			{
				// Each pass takes the card at index 0. Once the source is empty the remaining
				// passes only log, so fewer than value cards can move.
				if(packGet.getCards().size() > 0)
				{
					Boolean getAllowed = true;
					// Only draws from either side's deck are gated by dynamic permissions, and a
					// refused draw still uses up a pass.
					if(packGet.equals(ges.getPlayerDeck()))
						getAllowed = GameEventServer.getInstance().checkDynamicPermissions(new GameEvent(PlayerActionConstants.PA_PLAYER_GET_CARD_FROM_DECK_AT_TURN, null));
					else if(packGet.equals(ges.getEnemyDeck()))
						getAllowed = GameEventServer.getInstance().checkDynamicPermissions(new GameEvent(PlayerActionConstants.PA_ENEMY_GET_CARD_FROM_DECK_AT_TURN, null));
					if(getAllowed)
					{
						Logger.debug(0,"Берется карта"+packGet.getCardAt(0), null);
						Logger.log("Берется карта");
						packGet.moveTo(packGet.getCardAt(0), packTo, 0);
						// 1 = player hand, 2 = enemy hand
						if(packTo.getType() == 1) Phaser.getInstance().getGameField().drawPlayerHand();
						else if(packTo.getType() == 2) Phaser.getInstance().getGameField().drawEnemyHand();
					}
				}
				else Logger.debug("-GenGetCA- NO CARDS!!!", this);
			}
		}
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
		ges.resetAllReacting();
		Logger.debug("7###!# END ACTION GET CARDS",this);
		Phaser.getInstance().getGameField().fireGameFieldEvent(new GFEvent(GameFieldEventConstants.END_ACTION));
	}
}
