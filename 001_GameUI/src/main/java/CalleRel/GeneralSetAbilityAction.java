/*
 * Carries out a card ability that gives a chosen card an ability taken from the action card. It
 * reads the target mode and a card filter from the action card's numbered ability and gathers
 * matching cards. It drops any card whose selection permission checks fail, then queues a Director
 * scenario that offers the remaining cards, runs AddAbilityActor for the action card and then runs
 * follow-up subactions. In the select and game-wide modes, an empty candidate list sends the
 * action card itself to a dump pack instead. The action registers itself as running on entry, and
 * every branch ends by firing an END_ACTION game field event.
 */
package CalleRel;

import ZenteRa.Card;
import ZenteRa.CardConstants;
import ZenteRa.CardFilter;
import ZenteRa.CardPack;
import ZenteRa.CardWorker;

import EventServer.CardEvent;
import EventServer.GFEvent;
import EventServer.GameEvent;
import EventServer.GameFieldEventConstants;
import EventServer.PlayerActionConstants;

import Logging.Logger;

import ValbeNia.CardFinder;
import ValbeNia.GameEventServer;
import ValbeNia.Phaser;

import Scenario.ActionRemoverActor;
import Scenario.AddAbilityActor;
import Scenario.Director;
import Scenario.GetCardsFromAllGameActor;
import Scenario.GetCardsFromEnemyGameActor;
import Scenario.GetCardsFromPlayerGameActor;
import Scenario.RestoreSelectedActor;
import Scenario.SendEndActionActor;
import Scenario.StoreSelectedActor;
import Scenario.SubactionConditionalRunner;

import java.util.Iterator;
import java.util.Vector;

/**
 * One instance is built per activation; actionCard, abilityNum and ges are not declared here and
 * are used as inherited from SimpleAction.
 */
public class GeneralSetAbilityAction extends SimpleAction {
	/**
	 * Constructor.
	 *
	 * @param actionCard Card to perform the action.
	 * @param abilityNum Number of the ability activated.
	 */
	public GeneralSetAbilityAction(Card actionCard, int abilityNum){
		// Both values must be set before doAction, which reads every ability key through
		// getNumAbilityKey(abilityNum, ...).
		setActionCard(actionCard);
		setAbilityNum(abilityNum);
	}

	/**
	 * Method performing the action.
	 */
	@Override
	public void doAction(){
		// Registered under SET_ABILITY; only the empty game-wide case below unregisters directly,
		// while the scenario paths queue ActionRemoverActor(this) instead.
		GameEventServer.registerRunningAction(this, "SET_ABILITY");
		// The log label comes from turning the ability's action string into an index into
		// CardConstants.ACTIONS.
		Logger.debug(0, "9### DOING ACTION "+CardConstants.ACTIONS[CardWorker.getInstance().getActionNum((String)actionCard.getCardAbilityByNum(abilityNum).get("action"))], null);

		// action_target picks the branch: select, enemy game, all game or last target. It must be
		// present, since equals is called on it, and any other value skips straight to the
		// END_ACTION event.
		String actionTarget = actionCard.getNumAbilityKey(abilityNum, "action_target");
		// Each filter field comes from an optional ability key, so a missing key hands null to its
		// setter.
		CardFilter filter = new CardFilter();
		filter.setCardType(actionCard.getNumAbilityKey(abilityNum, "action_card"));
		filter.setCardCommand(actionCard.getNumAbilityKey(abilityNum, "action_card_command"));
		filter.setRotated(actionCard.getNumAbilityKey(abilityNum, "action_card_rotated"));
      		filter.setCardAttrib(actionCard.getNumAbilityKey(abilityNum, "action_card_attrib"));

		if (actionTarget.equals("select")){
			Director localDirector = new Director("$Set alteration to card");
			Vector cardList;
			Vector filteredCardList;
			CardPack pack = null;
			// action_player defaults to player and is read against intCardOwner: with owner 0,
			// player searches the player game and enemy the enemy game; with owner 1 the packs
			// swap. Any other combination adds no pick actor.
			String player = actionCard.getNumAbilityKey(abilityNum, "action_player");
			if (player==null) player = "player"; 
			if (player.equals("player") && ges.intCardOwner(actionCard)==0){
					cardList = CardFinder.findCards(ges.getPlayerGame(), filter, true);
					filteredCardList = new Vector();
					for (Iterator cli=cardList.iterator(); cli.hasNext();){
						Card card =  (Card) cli.next();
						// A card stays only if SELECT_TARGET is allowed and, by ownership,
						// SELECT_ALTER_TARGET (other owner) or SELECT_OWNER_TARGET (same owner) is
						// allowed too. Example: a card of the other owner that passes
						// SELECT_TARGET but fails SELECT_ALTER_TARGET is dropped, and
						// SELECT_OWNER_TARGET is never asked for it.
						Boolean flag = true;
						if (!ges.checkPermissions(new GameEvent(PlayerActionConstants.SELECT_TARGET, new CardEvent(card, 0)))) flag = false;
						if (actionCard.getOwner()!=card.getOwner() && !ges.checkPermissions(new GameEvent(PlayerActionConstants.SELECT_ALTER_TARGET, new CardEvent(card, 0)))) flag = false;
						if (actionCard.getOwner()==card.getOwner()) flag &= ges.checkPermissions(new GameEvent(PlayerActionConstants.SELECT_OWNER_TARGET, new CardEvent(card, 0)));
						if (flag) filteredCardList.add(card);
					}
					if (filteredCardList.size()>0)
						localDirector.addActor(new GetCardsFromPlayerGameActor(filteredCardList, 1, false, 2));
					else{
						// With no candidates, the pending subaction card and ability lists are
						// emptied and the action card is moved to index 0 of a dump: the enemy
						// dump when its zone has type 11000, otherwise the player dump.
						if (ges.getZoneByCard(actionCard).getType()==11000) pack = ges.getEnemyDump();
						else pack = ges.getPlayerDump();
						GameEventServer.getInstance().getSubactionCard().removeAllElements();
						GameEventServer.getInstance().getSubactionAbility().removeAllElements();
						ges.getZoneByCard(actionCard).moveTo(actionCard, pack, 0);
					}

			} else if (player.equals("player") && ges.intCardOwner(actionCard)==1){
				// Same filtering and empty handling as above, but searching the enemy game pack.
				cardList = CardFinder.findCards(ges.getEnemyGame(), filter, true);
				filteredCardList = new Vector();
				for (Iterator cli=cardList.iterator(); cli.hasNext();){
					Card card =  (Card) cli.next();
					Boolean flag = true;
                                        if (!ges.checkPermissions(new GameEvent(PlayerActionConstants.SELECT_TARGET, new CardEvent(card, 0)))) flag = false;
                                        if (actionCard.getOwner()!=card.getOwner() && !ges.checkPermissions(new GameEvent(PlayerActionConstants.SELECT_ALTER_TARGET, new CardEvent(card, 0)))) flag = false;
                                        if (actionCard.getOwner()==card.getOwner()) flag &= ges.checkPermissions(new GameEvent(PlayerActionConstants.SELECT_OWNER_TARGET, new CardEvent(card, 0)));
					if (flag) filteredCardList.add(card);
				}
				if (filteredCardList.size()>0)
					localDirector.addActor(new GetCardsFromEnemyGameActor(filteredCardList, 1, false, 2));
				else{
					if (ges.getZoneByCard(actionCard).getType()==11000) pack = ges.getEnemyDump();
					else pack = ges.getPlayerDump();
					GameEventServer.getInstance().getSubactionCard().removeAllElements();
					GameEventServer.getInstance().getSubactionAbility().removeAllElements();
					ges.getZoneByCard(actionCard).moveTo(actionCard, pack, 0);
				}
			} else if (player.equals("enemy") && ges.intCardOwner(actionCard)==1){
				// Enemy target with owner 1 searches the player game pack.
				cardList = CardFinder.findCards(ges.getPlayerGame(), filter, true);
				filteredCardList = new Vector();
				for (Iterator cli=cardList.iterator(); cli.hasNext();){
					Card card =  (Card) cli.next();
					Boolean flag = true;
                                        if (!ges.checkPermissions(new GameEvent(PlayerActionConstants.SELECT_TARGET, new CardEvent(card, 0)))) flag = false;
                                        if (actionCard.getOwner()!=card.getOwner() && !ges.checkPermissions(new GameEvent(PlayerActionConstants.SELECT_ALTER_TARGET, new CardEvent(card, 0)))) flag = false;
                                        if (actionCard.getOwner()==card.getOwner()) flag &= ges.checkPermissions(new GameEvent(PlayerActionConstants.SELECT_OWNER_TARGET, new CardEvent(card, 0)));
					if (flag) filteredCardList.add(card);
				}
				if (filteredCardList.size()>0)
					localDirector.addActor(new GetCardsFromPlayerGameActor(filteredCardList, 1, false, 2));
				else{
					if (ges.getZoneByCard(actionCard).getType()==11000) pack = ges.getEnemyDump();
					else pack = ges.getPlayerDump();
					GameEventServer.getInstance().getSubactionCard().removeAllElements();
					GameEventServer.getInstance().getSubactionAbility().removeAllElements();
					ges.getZoneByCard(actionCard).moveTo(actionCard, pack, 0);
				}
			} else if (player.equals("enemy") && ges.intCardOwner(actionCard)==0){
				// Enemy target with owner 0 searches the enemy game pack.
				cardList = CardFinder.findCards(ges.getEnemyGame(), filter, true);
				filteredCardList = new Vector();
				for (Iterator cli=cardList.iterator(); cli.hasNext();){
					Card card =  (Card) cli.next();
					Boolean flag = true;
                                        if (!ges.checkPermissions(new GameEvent(PlayerActionConstants.SELECT_TARGET, new CardEvent(card, 0)))) flag = false;
                                        if (actionCard.getOwner()!=card.getOwner() && !ges.checkPermissions(new GameEvent(PlayerActionConstants.SELECT_ALTER_TARGET, new CardEvent(card, 0)))) flag = false;
                                        if (actionCard.getOwner()==card.getOwner()) flag &= ges.checkPermissions(new GameEvent(PlayerActionConstants.SELECT_OWNER_TARGET, new CardEvent(card, 0)));
					if (flag) filteredCardList.add(card);
				}
				if (filteredCardList.size()>0)
					localDirector.addActor(new GetCardsFromEnemyGameActor(filteredCardList, 1, false, 2));
				else{
					if (ges.getZoneByCard(actionCard).getType()==11000) pack = ges.getEnemyDump();
					else pack = ges.getPlayerDump();
					GameEventServer.getInstance().getSubactionCard().removeAllElements();
					GameEventServer.getInstance().getSubactionAbility().removeAllElements();
					ges.getZoneByCard(actionCard).moveTo(actionCard, pack, 0);
				}
			}
			// These actors are queued whether or not a pick actor was added above. The ability
			// step sits between StoreSelectedActor and RestoreSelectedActor, and
			// ActionRemoverActor(this) is queued last.
			localDirector.addActor(new StoreSelectedActor());
			localDirector.addActor(new AddAbilityActor(actionCard, true));
			localDirector.addActor(new RestoreSelectedActor());
			localDirector.addActor(new SubactionConditionalRunner());
			localDirector.addActor(new ActionRemoverActor(this));
			// Mode 1 is set right before playing, as in the game-wide branch; the last-target
			// branch leaves the mode unchanged.
			Phaser.getInstance().setCurrentMode(1);
			localDirector.playScenario();
		}else if (actionTarget.equals("enemy game") || actionTarget.equals("all game")){
			Vector cardList = new Vector();
			CardPack pack;
			if (actionCard.getOwner()==0)
				pack = ges.getEnemyGame();
			else
				pack = ges.getPlayerGame();
			if (actionTarget.equals("enemy game"))
				cardList.addAll(pack.getCards());
			else{
				cardList.addAll(ges.getPlayerGame().getCards());
				cardList.addAll(ges.getEnemyGame().getCards());
                        }
			// The filter runs over the combined list, not over a single pack.
			cardList = CardFinder.findCards(cardList, filter, true);

			// Check permissions to be modified
			Vector cardListClear = new Vector();
			for (Iterator itr=cardList.iterator(); itr.hasNext();){
				Card card = (Card)itr.next();
				Boolean flag = true;
				if (!ges.checkPermissions(new GameEvent(PlayerActionConstants.SELECT_TARGET, new CardEvent(card, 0)))){ flag = false; }
				if (actionCard.getOwner()!=card.getOwner() && !ges.checkPermissions(new GameEvent(PlayerActionConstants.SELECT_ALTER_TARGET, new CardEvent(card, 0)))){ flag = false; }
				if (actionCard.getOwner()==card.getOwner()){flag &= ges.checkPermissions(new GameEvent(PlayerActionConstants.SELECT_OWNER_TARGET, new CardEvent(card, 0)));}
				if (flag)
					cardListClear.add(card);
			}

			// Unlike the select branch, the Director is built only when candidates remain, so an
			// empty list queues no actors at all.
			if (cardListClear.size()>0){
				Director localDirector = new Director("$Set alteration to card");
				// The owner is passed along with the candidates, and at most one card is offered,
				// as in the select branch.
				localDirector.addActor(new GetCardsFromAllGameActor(actionCard.getOwner(), cardListClear, 1, false, 3));
				localDirector.addActor(new StoreSelectedActor());
				localDirector.addActor(new AddAbilityActor(actionCard, true));
				localDirector.addActor(new RestoreSelectedActor());
				localDirector.addActor(new SubactionConditionalRunner());
				localDirector.addActor(new ActionRemoverActor(this));
				Phaser.getInstance().setCurrentMode(1);
				localDirector.playScenario();
			}else{
				CardPack dump = null;
				// Same dump choice as in select: enemy dump for a zone of type 11000, else the
				// player dump, at index 0.
				if (ges.getZoneByCard(actionCard).getType()==11000) dump = ges.getEnemyDump();
                                else dump = ges.getPlayerDump();
				GameEventServer.getInstance().getSubactionCard().removeAllElements();
				GameEventServer.getInstance().getSubactionAbility().removeAllElements();
				ges.getZoneByCard(actionCard).moveTo(actionCard, dump, 0);
				// No scenario with ActionRemoverActor runs on this path, so the action is
				// unregistered here.
				GameEventServer.unregisterRunningAction(this);
			}
		}
		else if (actionTarget.equals("last target")){
			// Reuses the server's predefined target list as the game field selection; an empty
			// list leaves the current selection as it is, and no filter or permission check
			// applies.
			Vector result = GameEventServer.getInstance().getPredefinedTarget();
 			Logger.debug("-GRA- Last targets = "+result, this);
			if (result.size()>0)
				Phaser.getInstance().getGameField().setSelectedCards(result);
			Director localDirector = new Director("$Set alteration to card");
			localDirector.addActor(new StoreSelectedActor());
			localDirector.addActor(new AddAbilityActor(actionCard, true));
			localDirector.addActor(new RestoreSelectedActor());
			localDirector.addActor(new SubactionConditionalRunner());
			localDirector.addActor(new ActionRemoverActor(this));
			// SendEndActionActor is queued only in this branch, after ActionRemoverActor(this).
			localDirector.addActor(new SendEndActionActor());
			localDirector.playScenario();

		}
		Logger.debug(0, "9###!# END ACTION "+CardConstants.ACTIONS[CardWorker.getInstance().getActionNum((String)actionCard.getCardAbilityByNum(abilityNum).get("action"))], null);
		// Fired after whichever branch ran, including when action_target matched none of them.
		Phaser.getInstance().getGameField().fireGameFieldEvent(new GFEvent(GameFieldEventConstants.END_ACTION));
	}
}
