/*
 * Carries out a card ability that attaches a named modifier to a chosen card. It reads the
 * modifier name and its numbered key,value parameters from the action card's ability, then builds
 * a card filter from the same ability. It keeps the matching cards that pass the selection
 * permission checks and queues a Director scenario that offers them and then runs
 * SetCardModificatorActor with the parsed parameters. Only the select and enemy game targets are
 * handled, and when no card qualifies the action card is moved to a dump pack. Every path ends
 * with an END_ACTION game field event.
 */
package CalleRel;

import ZenteRa.Card;
import ZenteRa.CardFilter;
import ZenteRa.CardPack;

import EventServer.CardEvent;
import EventServer.GFEvent;
import EventServer.GameEvent;
import EventServer.GameFieldEventConstants;
import EventServer.PlayerActionConstants;

import Logging.Logger;

import ValbeNia.CardFinder;
import ValbeNia.Phaser;

import Scenario.ActionRemoverActor;
import Scenario.Director;
import Scenario.GetCardsFromAllGameActor;
import Scenario.GetCardsFromEnemyGameActor;
import Scenario.GetCardsFromPlayerGameActor;
import Scenario.RestoreSelectedActor;
import Scenario.SetCardModificatorActor;
import Scenario.StoreSelectedActor;
import Scenario.SubactionConditionalRunner;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class GeneralSetCardModifierAction extends SimpleAction {
	/**
	 * Stores the card and ability number that doAction reads every ability key from.
	 */
	public GeneralSetCardModifierAction(Card actionCard, int abilityNum){
		setActionCard(actionCard);
		setAbilityNum(abilityNum);
	}

	@Override
	public void doAction(){
		// Unlike the ability action, nothing here registers this action with GameEventServer.
		Logger.debug("### DOING SET CARD MODIFIER ACTION ", this);
		Vector cardList;
		Vector filteredCardList;
		CardPack pack = null;
		Director localDirector;

		// The modifier name is handed unchanged to SetCardModificatorActor.
		String modificatorString = actionCard.getNumAbilityKey(abilityNum, "action_modifier");
		// read modificator
		boolean finish = false;
		// Parameters are read as action_param1, action_param2 and so on, stopping at the first
		// missing index, so a missing action_param2 hides action_param3 and all later ones.
		int i = 1;
		HashMap modfProperties = new HashMap();
		// data of modificator
		while (!finish){
			String modifyTemp = actionCard.getNumAbilityKey(abilityNum, "action_param"+i);
			if (modifyTemp != null){
				// Splits at the first comma, so a,b,c gives key a and value b,c. A value without a
				// comma makes indexOf return -1 and substring throw, and a repeated key keeps its
				// last value.
				modfProperties.put(modifyTemp.substring(0, modifyTemp.indexOf(',')),
						modifyTemp.substring(modifyTemp.indexOf(',')+1));
			}
			else finish = true;
			i++;
		}
		// Target check
		String actionTarget = actionCard.getNumAbilityKey(abilityNum, "action_target");
		// filter data
		CardFilter filter = new CardFilter();
		// Each filter key is optional; a missing one hands null to its setter.
		filter.setCardType(actionCard.getNumAbilityKey(abilityNum, "action_card"));
		filter.setCardCommand(actionCard.getNumAbilityKey(abilityNum, "action_card_command"));
      		filter.setRotated(actionCard.getNumAbilityKey(abilityNum, "action_card_rotated"));
      		filter.setCardAttrib(actionCard.getNumAbilityKey(abilityNum, "action_card_attrib"));

		// action_target must be present; any value other than select or enemy game, all game
		// included, only logs and fires END_ACTION.
		if (actionTarget.equals("select")){
			localDirector = new Director("$Set modificator to card");
			// action_player defaults to player; with owner 0, player searches the player game and
			// enemy the enemy game, and with owner 1 the packs swap. Any other combination adds no
			// pick actor.
			String player = actionCard.getNumAbilityKey(abilityNum, "action_player");
			if (player==null) player = "player";
			if (player.equals("player") && ges.intCardOwner(actionCard)==0){
				cardList = CardFinder.findCards(ges.getPlayerGame(), filter, true);
				filteredCardList = new Vector();
				for (Iterator cli=cardList.iterator(); cli.hasNext();){
					Card card =  (Card) cli.next();
					// Kept only if SELECT_TARGET passes and then SELECT_ALTER_TARGET for another
					// owner's card or SELECT_OWNER_TARGET for the same owner's card. Example: an
					// own card passing SELECT_TARGET but failing SELECT_OWNER_TARGET ends with
					// flag false.
					Boolean flag = true;
					if (!ges.checkPermissions(new GameEvent(PlayerActionConstants.SELECT_TARGET, new CardEvent(card, 0)))) flag = false;
					if (actionCard.getOwner()!=card.getOwner() && !ges.checkPermissions(new GameEvent(PlayerActionConstants.SELECT_ALTER_TARGET, new CardEvent(card, 0)))) flag = false;
					if (actionCard.getOwner()==card.getOwner()) flag &= ges.checkPermissions(new GameEvent(PlayerActionConstants.SELECT_OWNER_TARGET, new CardEvent(card, 0)));

					if (flag) filteredCardList.add(card);
				}
				if (filteredCardList.size()>0)
					localDirector.addActor(new GetCardsFromPlayerGameActor(filteredCardList, 1, false, 2));
				else{
					// No candidates: the action card goes to index 0 of the enemy dump if its zone
					// has type 11000, else of the player dump; the subaction lists are not emptied
					// here.
					if (ges.getZoneByCard(actionCard).getType()==11000) pack = ges.getEnemyDump();
					else pack = ges.getPlayerDump();
					ges.getZoneByCard(actionCard).moveTo(actionCard, pack, 0);
				}

			} else if (player.equals("player") && ges.intCardOwner(actionCard)==1){
				// Same checks as above, searching the enemy game pack.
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
					ges.getZoneByCard(actionCard).moveTo(actionCard, pack, 0);
				}

			}  else if (player.equals("enemy") && ges.intCardOwner(actionCard)==1){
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
					ges.getZoneByCard(actionCard).moveTo(actionCard, pack, 0);
				}
			}
			// Queued whether or not a pick actor was added; the modifier actor runs between
			// StoreSelectedActor and RestoreSelectedActor, and this branch queues no
			// ActionRemoverActor.
			localDirector.addActor(new StoreSelectedActor());
                        localDirector.addActor(new SetCardModificatorActor(modificatorString, actionCard, modfProperties));
			localDirector.addActor(new RestoreSelectedActor());
			localDirector.addActor(new SubactionConditionalRunner());
			// Mode 1 is set just before the scenario plays, in both branches.
			Phaser.getInstance().setCurrentMode(1);
			localDirector.playScenario();
		}else if (actionTarget.equals("enemy game")){
                        // enemy game means the pack opposite the action card's owner: owner 0
                        // gives the enemy game, any other owner the player game.
                        CardPack pack1;
                        if (actionCard.getOwner()==0)
                                pack1 = ges.getEnemyGame();
                        else
                                pack1 = ges.getPlayerGame();
                        cardList = CardFinder.findCards(pack1, filter, true);
                        // Check permissions to be modified
                        Vector cardListClear = new Vector();
                        // Same permission rule as the select branch, applied to the opposite
                        // side's matches.
                        for (Iterator itr=cardList.iterator(); itr.hasNext();){
                                Card card = (Card)itr.next();
                                Boolean flag = true;
                                if (!ges.checkPermissions(new GameEvent(PlayerActionConstants.SELECT_TARGET, new CardEvent(card, 0)))){ flag = false; }
                                if (actionCard.getOwner()!=card.getOwner() && !ges.checkPermissions(new GameEvent(PlayerActionConstants.SELECT_ALTER_TARGET, new CardEvent(card, 0)))){ flag = false; }
                                if (actionCard.getOwner()==card.getOwner()){flag &= ges.checkPermissions(new GameEvent(PlayerActionConstants.SELECT_OWNER_TARGET, new CardEvent(card, 0)));}
                                if (flag)
                                        cardListClear.add(card);
                        }

                        // The Director is created only when candidates remain, so an empty list
                        // plays no scenario.
                        if (cardListClear.size()>0){
                                localDirector = new Director("$Set modificator to card");
                                localDirector.addActor(new GetCardsFromAllGameActor(actionCard.getOwner(), cardListClear, 1, false, 3));
                                localDirector.addActor(new StoreSelectedActor());
                                localDirector.addActor(new SetCardModificatorActor(modificatorString, actionCard, modfProperties));
                                localDirector.addActor(new RestoreSelectedActor());
                                localDirector.addActor(new SubactionConditionalRunner());
				// Unlike select, this scenario ends with ActionRemoverActor(this).
				localDirector.addActor(new ActionRemoverActor(this));
                                Phaser.getInstance().setCurrentMode(1);
                                localDirector.playScenario();
                        }else{
                                // Empty case uses the same dump choice as select, moving the
                                // action card to index 0.
                                if (ges.getZoneByCard(actionCard).getType()==11000) pack = ges.getEnemyDump();
                                else pack = ges.getPlayerDump();
                                ges.getZoneByCard(actionCard).moveTo(actionCard, pack, 0);
                        }

		}
		Logger.debug("18### END SET CARD MODIFIER ACTION ", this);
		// Fired after either branch, and also when action_target matched neither.
		Phaser.getInstance().getGameField().fireGameFieldEvent(new GFEvent(GameFieldEventConstants.END_ACTION));
	}
}
