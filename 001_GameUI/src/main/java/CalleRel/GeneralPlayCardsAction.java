/*
 * Plays cards for the acting card's owner according to action_target: random plays one permitted
 * card from a zone, self plays the acting card itself, and select hands filtered candidates and
 * action_value to a get-cards actor. Any other target only runs subactions. The random, self and
 * select paths build a Director scenario whose last actor sends END_ACTION; the other paths fire
 * END_ACTION directly. On the random and self paths the card to play is passed through the game
 * field's selected-card list rather than as an argument.
 */
package CalleRel;

import ZenteRa.Card;
import ZenteRa.CardConstants;
import ZenteRa.CardFilter;
import ZenteRa.CardWorker;

import EventServer.CardEvent;
import EventServer.GFEvent;
import EventServer.GameEvent;
import EventServer.GameFieldEventConstants;
import EventServer.PlayerActionConstants;

import Logging.Logger;

import Network.Randomizer;

import ValbeNia.CardFinder;
import ValbeNia.Phaser;

import Scenario.CheckForeignCommandActor;
import Scenario.CheckPriceActor;
import Scenario.ConditionContinuatorActor;
import Scenario.Director;
import Scenario.GetCardsFromEnemyHandActor;
import Scenario.GetCardsFromPlayerHandActor;
import Scenario.GetFromExtPackActor;
import Scenario.PlaySelectedCardsActor;
import Scenario.RestoreSelectedActor;
import Scenario.SendEndActionActor;
import Scenario.StoreSelectedActor;
import Scenario.SubactionConditionalRunner;

import java.util.Vector;

public class GeneralPlayCardsAction extends SimpleAction
{
	public GeneralPlayCardsAction(Card card, int abilityNum)
	{
		setActionCard(card);
		setAbilityNum(abilityNum);		
	}

	@Override
	public void doAction() 
	{
		Logger.debug(0,"3### DOING ACTION "+CardConstants.ACTIONS[CardWorker.getInstance().getActionNum((String)actionCard.getCardAbilityByNum(abilityNum).get("action"))], null);
		String playerPrefix="";
		int cardOwner = 0;
		Card hero=null;
		// Owner 0 uses player zones and the player hero. Any other owner value uses enemy zones,
		// the enemy hero and cardOwner 1.
		if(ges.intCardOwner(actionCard) == 0){playerPrefix="player ";cardOwner=0;hero=ges.getPlayerHero();}
		else {playerPrefix="enemy ";cardOwner=1;hero=ges.getEnemyHero();}
		String cardType = actionCard.getNumAbilityKey(abilityNum,"action_card");
		String cardPack = actionCard.getNumAbilityKey(abilityNum,"action_pack");
		String cardCommand = actionCard.getNumAbilityKey(abilityNum,"action_card_command");
		String actionCommand = actionCard.getCardCommand();
		String actType = actionCard.getNumAbilityKey(abilityNum,"action_play_as");
		if(actType==null) actType = "play";
		// Only an action_play_as of play, which is the default, sets play. Any other value passes
		// false to the play actor and, on the select path, also skips the command and price
		// checks.
		Boolean play = false;
		if(actType.equals("play"))
			play = true;
		int countNum = 1;
		String count = actionCard.getNumAbilityKey(abilityNum,"action_value");
		// countNum defaults to 1 and is used only on the select path, as the number of cards to
		// get.
		if(count!=null) countNum = Integer.parseInt(count);		
		String target = actionCard.getNumAbilityKey(abilityNum,"action_target");
		if(target==null) target = "random";
		if(cardPack == null) 
			cardPack = "hand";
		String cardPackName = playerPrefix+cardPack;
		
		if(actionCommand==null) 
			actionCommand="any";
		Logger.debug("-GPCA- Choose type is "+target,this);
		if(target.equals("random"))
		{			
			CardFilter filter = new CardFilter();
			filter.setCardType(cardType);
			filter.setCardCommand(cardCommand);
			Vector <Card> Cards = CardFinder.findCards(ges.getZoneByName(cardPackName), filter, false);
			Vector<Card> cardsFinded = new Vector<Card>();
			Logger.log("Cards for PLAY CARDS is "+Cards);
			for(Card c : Cards)
			{
				// A random-path candidate is kept only if SELECT_TARGET is permitted for it. If
				// none remain, END_ACTION is fired at once, with no scenario and no subactions.
				if(ges.checkPermissions(new GameEvent(PlayerActionConstants.SELECT_TARGET, new CardEvent(c, 0))))
					cardsFinded.add(c);
			}
			Cards = cardsFinded;
			Logger.debug("Cards for PLAY CARDS after permissions is "+Cards,this);
			if(Cards.size()!=0)
			{
				if(Cards.size()>0)
				{
					// The card is picked by index from Randomizer.getRandomNumber over the
					// candidate count. With a single candidate, index 0 is used directly.
					Card card =  Cards.get(Randomizer.getRandomNumber(Cards.size()));
					if(Cards.size() == 1)card = Cards.get(0);	
					Director playDir = new Director("$Play card action director");
					Vector <Card> oldSCards = new Vector <Card>();
					oldSCards.add(card);
					Phaser.getInstance().getGameField().setSelectedCards(oldSCards);
					// The play actor's side follows the zone name, which always carries the player
					// or enemy prefix here.
					if(cardPackName.contains("player"))
						playDir.addActor(new PlaySelectedCardsActor(0, play));
					if(cardPackName.contains("enemy"))
						playDir.addActor(new PlaySelectedCardsActor(1, play));
					playDir.addActor(new SubactionConditionalRunner());
					playDir.addActor(new SendEndActionActor());
					playDir.playScenario();
				}
			}
			else Phaser.getInstance().getGameField().fireGameFieldEvent(new GFEvent(GameFieldEventConstants.END_ACTION));
		}
		else if(target.equals("self"))
		{
			Vector <Card> oldSCards = new Vector <Card>();
			oldSCards.add(actionCard);	
			Phaser.getInstance().getGameField().setSelectedCards(oldSCards);
			Director playDir = new Director("$Play card action director");
			// The self path takes the side from the card's own getOwner rather than from
			// intCardOwner.
			if(actionCard.getOwner()==0)
				playDir.addActor(new PlaySelectedCardsActor(0, play));
			else playDir.addActor(new PlaySelectedCardsActor(1, play));				
			playDir.addActor(new SubactionConditionalRunner());
			playDir.addActor(new SendEndActionActor());
			playDir.playScenario();	
		}
		else if(target.equals("select"))
		{
			Logger.debug(0,"Manual getting card...", null);
			CardFilter filter = new CardFilter();
			filter.setCardType(cardType);
			filter.setCardCommand(cardCommand);
			Vector <Card> Cards = CardFinder.findCards(ges.getZoneByName(cardPackName), filter, false);
			Vector<Card> cardsFinded = new Vector<Card>();
			// cardsFinded starts as a copy so the loop can remove from it while iterating Cards. A
			// card caught by several rules is removed once, and the later removes change nothing.
			cardsFinded.addAll(Cards);
			for(Card c : Cards)
			{
				// In zones of type 300, 200, 30 or 10, cards whose isCirculation is true are
				// excluded.
				if((ges.getZoneByName(cardPackName).getType() == 300 
					|| ges.getZoneByName(cardPackName).getType() == 200 
					|| ges.getZoneByName(cardPackName).getType() == 30
					|| ges.getZoneByName(cardPackName).getType() == 10)&& c.isCirculation()) 
					cardsFinded.remove(c);
				// Secret cards are excluded unless their command matches the acting side's hero's
				// command.
				if(!c.getCardCommand().equals(hero.getCardCommand()) && c.isSecret()) cardsFinded.remove(c);
				// For owner 0 the event id follows card types 2 to 6. For other owners or other
				// types it stays 0, and both permission checks still run on that event.
				int gIDEvent = 0;
				if(c.getOwner()==0)
				switch (c.getCardType())
				{
					case 2:gIDEvent = PlayerActionConstants.PA_PLAYER_PLAY_BOMB;break;
					case 3:gIDEvent = PlayerActionConstants.PA_PLAYER_PLAY_AFFAIR;break;
					case 4:gIDEvent = PlayerActionConstants.PA_PLAYER_PLAY_CONDITION;break;
					case 5:gIDEvent = PlayerActionConstants.PA_PLAYER_PLAY_KRIP;break;
					case 6:gIDEvent = PlayerActionConstants.PA_PLAYER_PLAY_ALTERATION;break;
				}
				GameEvent ev = new GameEvent(gIDEvent, new CardEvent(c, 0));
				if(!ges.checkPermissions(ev))
					cardsFinded.remove(c); //work only for player
				if(!ges.checkDynamicPermissions(ev))
					cardsFinded.remove(c); //work only for player
			}
			Cards = cardsFinded;
			Logger.debug("Cards in zone are "+ges.getZoneByName(cardPackName).getCards(), this);
			Logger.debug("Cards for PLAY CARDS is "+Cards,this);
			// The scenario runs whenever the zone holds any card at all, even if filtering left no
			// candidates.
			if(ges.getZoneByName(cardPackName).getCards().size()>0)
			{		
				Director playDir = new Director("$Get and play cards director");
				// Actors are added in this order: store the selection, get the cards, optionally
				// run the command and price checks between store and restore steps, play, run
				// conditional subactions, restore the selection and send END_ACTION.
				playDir.addActor(new StoreSelectedActor());
				if(playerPrefix.contains("player"))
				{
					if(cardPackName.contains("hand"))
						playDir.addActor(new GetCardsFromPlayerHandActor(Cards, countNum, false, 1));
					else playDir.addActor(new GetFromExtPackActor(cardOwner, ges.getZoneByName(cardPackName).getCards(),
									Cards , countNum, false, 1, 0, "no"));
						if(play)
						{	
							playDir.addActor(new StoreSelectedActor());
							playDir.addActor(new CheckForeignCommandActor());	
							// Only the player side adds ConditionContinuatorActor after the
							// foreign command check.
							playDir.addActor(new ConditionContinuatorActor());
							playDir.addActor(new RestoreSelectedActor());
							playDir.addActor(new StoreSelectedActor());
							playDir.addActor(new CheckPriceActor());
							playDir.addActor(new RestoreSelectedActor());
						}
						playDir.addActor(new PlaySelectedCardsActor(0, play));
	
				}
				else
				{
					if(cardPackName.contains("hand"))
						playDir.addActor(new GetCardsFromEnemyHandActor(Cards, countNum, false, 1));
					else playDir.addActor(new GetFromExtPackActor(cardOwner, ges.getZoneByName(cardPackName).getCards(),
									Cards , countNum, false, 1, 0, "no"));
						if(play)
						{	
							playDir.addActor(new StoreSelectedActor());
							playDir.addActor(new CheckForeignCommandActor());
							playDir.addActor(new RestoreSelectedActor());
							playDir.addActor(new StoreSelectedActor());
							playDir.addActor(new CheckPriceActor());
							playDir.addActor(new RestoreSelectedActor());
						}
						playDir.addActor(new PlaySelectedCardsActor(1, play));
				}
				playDir.addActor(new SubactionConditionalRunner());
				playDir.addActor(new RestoreSelectedActor());
				playDir.addActor(new SendEndActionActor());
				Phaser.getInstance().setCurrentMode(1);
				playDir.playScenario();	
			}
			else
			{
				//fire subaction if exist
				for(int j = 0; j<ges.getSubactionCard().size();j++)
				{
					// When the zone is empty, only subactions marked negative result run here, and
					// END_ACTION is fired directly.
					String conditional = ges.getSubactionCard().get(j).getNumAbilityKey(ges.getSubactionAbility().get(j),"action_subaction_conditional");
					if(conditional == null) conditional = "positive result";			
					if(conditional.equals("negative result"))
					ges.checkSubAction(ges.getSubactionCard().get(j), ges.getSubactionAbility().get(j));
				}
				//subaction finded and used
				Logger.debug(0,"3###!# END ACTION "+CardConstants.ACTIONS[CardWorker.getInstance().getActionNum((String)actionCard.getCardAbilityByNum(abilityNum).get("action"))], null);
				Phaser.getInstance().getGameField().fireGameFieldEvent(new GFEvent(GameFieldEventConstants.END_ACTION));
			}
		}
		else
		{
			// Any target other than random, self or select plays nothing and runs positive-result
			// subactions before END_ACTION.
			for(int j = 0; j<ges.getSubactionCard().size();j++)
			{
				String conditional = ges.getSubactionCard().get(j).getNumAbilityKey(ges.getSubactionAbility().get(j),"action_subaction_conditional");
				if(conditional == null) conditional = "positive result";			
				if(conditional.equals("positive result"))
				ges.checkSubAction(ges.getSubactionCard().get(j), ges.getSubactionAbility().get(j));
			}
			//subaction finded and used
			Logger.debug(0,"3###!# END ACTION "+CardConstants.ACTIONS[CardWorker.getInstance().getActionNum((String)actionCard.getCardAbilityByNum(abilityNum).get("action"))], null);
			Phaser.getInstance().getGameField().fireGameFieldEvent(new GFEvent(GameFieldEventConstants.END_ACTION));
		}
	}
}
