/*
 * Carries out a card ability that moves cards from one zone to another, reading its source,
 * destination, side, count, exactness and expiry from the ability's keys and filling in defaults
 * for any that are unset. Candidates are found with the ability's filter and then trimmed by
 * permission checks. The configured target then picks one of several ways to move them: hand or
 * select drops are handed to DropCardsFromHandAction, while random, deck, dump, all cards, last
 * target and self moves are done here directly. Each path that moves cards here runs the pending
 * subactions marked positive result, and each failure path runs those marked negative result; both
 * kinds of path then clear the shared subaction lists and unregister the DROP action. Every path
 * ends by firing END_ACTION on the game field.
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

import Network.Randomizer;

import ValbeNia.CardFinder;
import ValbeNia.GameEventServer;
import ValbeNia.Phaser;

import Scenario.ActionRemoverActor;
import Scenario.GFRedrawActor;

import java.util.Iterator;
import java.util.Vector;

public class GeneralDropAction extends SimpleAction
{
	/**
	 * Stores the acting card and the index of its ability; doAction reads every setting from that
	 * ability's keys, so both must be set before it runs.
	 */
	public GeneralDropAction(Card acard, int anum)
	{
		super();
		setActionCard(acard);
		setAbilityNum(anum);
	}

	public void doAction()
	{
		GameEventServer.registerRunningAction(this,"DROP");
		Logger.debug(0, "2### DOING ACTION DROP", this);

		Vector<Card> cardsToDrop;

		// The filter is built from the same card and ability, but it is only applied when the
		// amount is not "all cards".
		CardFilter filter = new CardFilter().generateCardFilter(actionCard, abilityNum);
		String tmpTarget = actionCard.getNumAbilityKey(abilityNum, "action_target");
		String tmpDest = actionCard.getNumAbilityKey(abilityNum, "action_target_pack");
		String dropPlayer = actionCard.getNumAbilityKey(abilityNum, "action_player");
		String abolish = actionCard.getNumAbilityKey(abilityNum, "action_abolish");
		String tmpExact = actionCard.getNumAbilityKey(abilityNum, "action_value_exact");

		// Unset keys fall back to these defaults: destination dump, inexact count, abolish no,
		// source hand, one card, and the player side.
		if(tmpDest == null)
		{
			tmpDest = "dump";
		}

		if(tmpExact == null)
		{
			tmpExact = "no";
		}

		if(abolish == null)
		{
			abolish = "no";
		}

		if(tmpTarget == null)
		{
			tmpTarget = "hand";
		}

		// savedTarget keeps the configured target for the branch choice below, while tmpTarget
		// becomes the zone-name suffix; random, select, last target and self all look up the hand
		// zone, so a random target still filters hand cards.
		String savedTarget = tmpTarget;

		if(tmpTarget.equals("random") || tmpTarget.equals("select"))
		{
			tmpTarget = "hand";
		}

		if(tmpTarget.equals("last target") || tmpTarget.equals("self"))
		{
			tmpTarget = "hand";
		}

		String tmpAmount = actionCard.getNumAbilityKey(abilityNum, "action_value");

		if(tmpAmount == null)
		{
			tmpAmount = "1";
		}

		// cardOwner comes from the event server and sets the zone prefix here, whereas the
		// deck/dump, self and filter branches use actionCard.getOwner() instead.
		int cardOwner = ges.intCardOwner(actionCard);

		if(dropPlayer == null)
		{
			dropPlayer = "player";
		}

		CardPack dropFromPack = null;

		CardPack dropToPack = null;

		// allExpire is true unless abolish is exactly "yes"; it is only passed on to
		// DropCardsFromHandAction.
		Boolean allExpire = !abolish.equals("yes");
		String tmpPack = "";

		// The prefix is relative to cardOwner: owner 0 keeps the sides as written, owner 1 swaps
		// them, so an owner-1 card dropping from the player's hand reads "enemy hand". Any other
		// owner value leaves the prefix empty.
		if((cardOwner == 1) && dropPlayer.equals("player"))
		{
			tmpPack = "enemy ";
		} else if((cardOwner == 1) && dropPlayer.equals("enemy"))
		{
			tmpPack = "player ";
		} else if((cardOwner == 0) && dropPlayer.equals("player"))
		{
			tmpPack = "player ";
		} else if((cardOwner == 0) && dropPlayer.equals("enemy"))
		{
			tmpPack = "enemy ";
		}

		Logger.debug("-GDA- Dropping from " + tmpPack + tmpTarget, this);

		Logger.debug("-GDA- Dropping to " + tmpPack + tmpDest, this);

		dropFromPack = ges.getZoneByName(tmpPack + tmpTarget);
		dropToPack = ges.getZoneByName(tmpPack + tmpDest);

		// "any number" becomes the current size of the source, e.g. 5 cards in hand gives "5";
		// "all cards" leaves numCards at 0 and skips the filter, taking the whole pack.
		if(tmpAmount.equals("any number"))
		{
			tmpAmount = String.valueOf(dropFromPack.getCardsNum());
		}

		Logger.debug("-GDA- Cards num to drop " + tmpAmount, this);

		int numCards = 0;

		if(!tmpAmount.equals("all cards"))
		{
			// Any other non-numeric amount makes Integer.parseInt throw NumberFormatException.
			numCards = Integer.parseInt(tmpAmount);
		}

		// Cards to drop are found by the ability filter; a missing result means no cards
		if(!tmpAmount.equals("all cards"))
		{
			cardsToDrop = CardFinder.findCards(dropFromPack, filter, Boolean.valueOf(false));
		} else
		{
			cardsToDrop = dropFromPack.getCards();
		}

		if(cardsToDrop == null)
		{
			cardsToDrop = new Vector<Card>();
		}

		// Filtered drops exclude the acting card itself; with "all cards" it stays in the list if
		// it is in the source pack.
		if(!tmpAmount.equals("all cards"))
		{
			if(cardsToDrop != null)
			{
				cardsToDrop.remove(actionCard);
			}
		}

		Logger.debug("Cards finded to drop : " + cardsToDrop, this);

		// Check for restriction "cant be discarded"
		Logger.debug("Cards to drop before checking permissions is " + cardsToDrop, this);

		Vector<Card> cardsAfterFilters = new Vector<Card>();

		// Each candidate must pass the SELECT_TARGET permission, and a candidate with the same
		// owner as the acting card must also pass SELECT_OWNER_TARGET; a failed check silently
		// leaves the card out.
		for(Iterator i2 = cardsToDrop.iterator(); i2.hasNext();)
		{
			Card tmpCardToDrop = (Card) i2.next();
			Boolean addCard = true;

			if(!ges.checkPermissions(new GameEvent(PlayerActionConstants.SELECT_TARGET, new CardEvent(tmpCardToDrop, 0))))
			{
				addCard = false;
			}

			// Check for restriction "cant discard on their own"
			if(actionCard.getOwner() == tmpCardToDrop.getOwner())
			{
				if(!ges.checkPermissions(new GameEvent(PlayerActionConstants.SELECT_OWNER_TARGET, new CardEvent(tmpCardToDrop, 0))))
				{
					addCard = false;
				}
			}

			if(addCard)
			{
				cardsAfterFilters.add(tmpCardToDrop);
			}
		}

		cardsToDrop = cardsAfterFilters;

		Logger.debug("Cards to drop after checking permissions is " + cardsToDrop, this);

		Boolean notSuccess = false;

		// With an exact count, a shortfall fails the whole drop: asking for 3 with only 2
		// permitted candidates sets notSuccess. Without exact, the count is simply clamped later.
		if(cardsToDrop.size() < numCards && tmpExact.equals("yes"))
		{
			notSuccess = true;
		}

		// Hand or select targets with candidates: the count is clamped to what is available
		// (asking 3 with 2 found drops 2) and the work goes to DropCardsFromHandAction with redraw
		// and remover actors attached. This branch runs no subactions and does not unregister the
		// action itself.
		if(cardsToDrop.size() != 0 && !savedTarget.equals("last target") && !savedTarget.equals("random") && !savedTarget.equals("deck") && !savedTarget.equals("dump") && !notSuccess && !tmpAmount.equals("all cards") && !savedTarget.equals("self"))
		{
			if(numCards > cardsToDrop.size())
			{
				numCards = cardsToDrop.size();
			}

			if(!notSuccess)
			{
				ScenarioSimpleAction drop = new DropCardsFromHandAction(actionCard, cardsToDrop, numCards, allExpire);

				// The ability type only affects logging here; a price ability and any other type
				// build the same drop.
				if(actionCard.getNumAbilityKey(abilityNum, "type") != null)
				{
					if(!actionCard.getNumAbilityKey(abilityNum, "type").equals("price"))
					{
						Logger.debug("Ability is " + actionCard.getNumAbilityKey(abilityNum, "type") + ", so adding end action!", this);
					}
				}

				drop.addAdditionalActor(new GFRedrawActor());
				drop.addAdditionalActor(new ActionRemoverActor(this));
				// The delegated drop is started before END_ACTION is fired below.
				drop.doAction();
			} else
			{
				Logger.debug("-GDA- Exact number not succeed!", this);

				GameEventServer.unregisterRunningAction(this);
				for(int i = 0; i < ges.getSubactionCard().size(); i++)
				{
					Card subActionCard = ges.getSubactionCard().get(i);

					String conditionType = subActionCard.getNumAbilityKey(ges.getSubactionAbility().get(i), "action_subaction_conditional");

					if(conditionType == null)
					{
						conditionType = "positive result";
					}

					if(conditionType.equals("negative result"))
					{
						ges.checkSubAction(ges.getSubactionCard().get(i), ges.getSubactionAbility().get(i));
					}
				}

				ges.getSubactionAbility().removeAllElements();
				ges.getSubactionCard().removeAllElements();
			}

			Logger.debug("2###!# END ACTION DROP", this);

			Phaser.getInstance().getGameField().fireGameFieldEvent(new GFEvent(GameFieldEventConstants.END_ACTION));
		} else if(cardsToDrop.size() == 0 && !notSuccess && !tmpAmount.equals("all cards") && !savedTarget.equals("self") && !savedTarget.equals("last target"))
		{
			// Nothing survived the filter and permissions and there was no exact shortfall, so the
			// drop counts as failed and only negative-result subactions run; empty random, deck
			// and dump targets end up here too.
			Logger.debug("-GDA- Zero cards negative subaction runnig!", this);

			GameEventServer.unregisterRunningAction(this);
			// Subaction cards and ability numbers are parallel lists read by the same index, and
			// an unset conditional counts as positive result. Both lists are emptied afterwards so
			// the same entries are not checked again.
			for(int i = 0; i < ges.getSubactionCard().size(); i++)
			{
				Card subActionCard = ges.getSubactionCard().get(i);

				String conditionType = subActionCard.getNumAbilityKey(ges.getSubactionAbility().get(i), "action_subaction_conditional");

				if(conditionType == null)
				{
					conditionType = "positive result";
				}

				if(conditionType.equals("negative result"))
				{
					ges.checkSubAction(ges.getSubactionCard().get(i), ges.getSubactionAbility().get(i));
				}
			}

			ges.getSubactionAbility().removeAllElements();
			ges.getSubactionCard().removeAllElements();

			Logger.debug(0, "2###!# END ACTION DROP", this);

			Phaser.getInstance().getGameField().fireGameFieldEvent(new GFEvent(GameFieldEventConstants.END_ACTION));
		} else if(tmpAmount.equals("all cards"))
		{
			// Every permitted card in the source is moved to the destination; the count is
			// ignored.
			for(Iterator i2 = cardsToDrop.iterator(); i2.hasNext();)
			{
				Card tmpCard = (Card) i2.next();

				Logger.log(0, "Сбрасывается карта " + tmpCard, null);

				dropFromPack.moveTo(tmpCard, dropToPack, 0);
			}

			// The current selection is saved and cleared while positive subactions run, then put
			// back by restoreSelected.
			ges.storeAndClearSelected();
			for(int i = 0; i < ges.getSubactionCard().size(); i++)
			{
				Card subActionCard = ges.getSubactionCard().get(i);

				String conditionType = subActionCard.getNumAbilityKey(ges.getSubactionAbility().get(i), "action_subaction_conditional");

				if(conditionType == null)
				{
					conditionType = "positive result";
				}

				if(conditionType.equals("positive result"))
				{
					ges.checkSubAction(ges.getSubactionCard().get(i), ges.getSubactionAbility().get(i));
				}
			}

			ges.getSubactionAbility().removeAllElements();
			ges.getSubactionCard().removeAllElements();

			ges.restoreSelected();
			GameEventServer.unregisterRunningAction(this);
			Logger.debug(0, "2###!# END ACTION " + CardConstants.ACTIONS[CardWorker.getInstance().getActionNum((String) actionCard.getCardAbilityByNum(abilityNum).get("action"))], null);
			Phaser.getInstance().getGameField().fireGameFieldEvent(new GFEvent(GameFieldEventConstants.END_ACTION));
		} else if(savedTarget.equals("random") && !notSuccess)
		{
			for(int i = 0; i < numCards; i++)
			{
				if(cardsToDrop.size() > 0)
				{
					Logger.debug(0, "Cards to drop >>>" + cardsToDrop, null);

					// getRandomNumber(size) is used as an index, and the picked card is removed
					// from the candidates so no card is dropped twice. The loop stops early when
					// candidates run out, e.g. an amount of 3 with 2 candidates drops 2.
					Card tmpCard = (Card) cardsToDrop.get(Randomizer.getRandomNumber(cardsToDrop.size()));

					cardsToDrop.remove(tmpCard);

					// Only this branch records the acting card as the one that removed the dropped
					// card.
					tmpCard.setRemovedByCard(actionCard);
					Logger.log(0, "Сбрасывается карта " + tmpCard, null);
					dropFromPack.moveTo(tmpCard, dropToPack, 0);
				}
			}

			ges.storeAndClearSelected();
			for(int i = 0; i < ges.getSubactionCard().size(); i++)
			{
				Card subActionCard = ges.getSubactionCard().get(i);

				String conditionType = subActionCard.getNumAbilityKey(ges.getSubactionAbility().get(i), "action_subaction_conditional");

				if(conditionType == null)
				{
					conditionType = "positive result";
				}

				if(conditionType.equals("positive result"))
				{
					ges.checkSubAction(ges.getSubactionCard().get(i), ges.getSubactionAbility().get(i));
				}
			}

			ges.getSubactionAbility().removeAllElements();
			ges.getSubactionCard().removeAllElements();

			ges.restoreSelected();
			GameEventServer.unregisterRunningAction(this);
			Logger.debug(0, "2###!# END ACTION " + CardConstants.ACTIONS[CardWorker.getInstance().getActionNum((String) actionCard.getCardAbilityByNum(abilityNum).get("action"))], null);
			Phaser.getInstance().getGameField().fireGameFieldEvent(new GFEvent(GameFieldEventConstants.END_ACTION));
		} else if((savedTarget.equals("deck") || savedTarget.equals("dump")) && !notSuccess)
		{
			// Cards are taken from the top of the owner's deck or dump
			int dropOwner = actionCard.getOwner();

			// This branch runs only when at least one filtered candidate survived, yet it moves
			// cards from the top of the pack regardless of the filter. dropOwner starts as the
			// acting card's owner and flips to the other side for an enemy drop.
			if(dropPlayer.equals("enemy") && (actionCard.getOwner() == 1))
			{
				dropOwner = 0;
			} else if(dropPlayer.equals("enemy") && (actionCard.getOwner() == 0))
			{
				dropOwner = 1;
			}

			if(dropOwner == 1)
			{
				dropFromPack = ges.getEnemyDeck();
			} else
			{
				dropFromPack = ges.getPlayerDeck();
			}

			if(dropOwner == 1)
			{
				tmpPack = "enemy ";
				if(savedTarget.equals("deck"))
				{
					dropFromPack = ges.getEnemyDeck();
				} else if(savedTarget.equals("dump"))
				{
					dropFromPack = ges.getEnemyDump();
				}
			} else
			{
				tmpPack = "player ";
				if(savedTarget.equals("deck"))
				{
					dropFromPack = ges.getPlayerDeck();
				} else if(savedTarget.equals("dump"))
				{
					dropFromPack = ges.getPlayerDump();
				}
			}
			// The destination uses the same side as the source, e.g. enemy deck to enemy dump.
			dropToPack = ges.getZoneByName(tmpPack + tmpDest);

			if(tmpAmount.equals("all cards"))
			{
				numCards = dropFromPack.getCardsNum();
			}

			// The card at index 0 is moved each time, up to numCards, stopping when the pack is
			// empty; an amount of 2 with 1 card left moves 1.
			for(int i = 1; i <= numCards && dropFromPack.getCardsNum() > 0; i++)
			{
				Logger.log("Сбрасывается карта " + dropFromPack.getCardAt(0));
				dropFromPack.moveTo(dropFromPack.getCardAt(0), dropToPack, 0);
			}

			for(int i = 0; i < ges.getSubactionCard().size(); i++)
			{
				Card subActionCard = ges.getSubactionCard().get(i);

				String conditionType = subActionCard.getNumAbilityKey(ges.getSubactionAbility().get(i), "action_subaction_conditional");

				if(conditionType == null)
				{
					conditionType = "positive result";
				}

				if(conditionType.equals("positive result"))
				{
					ges.checkSubAction(ges.getSubactionCard().get(i), ges.getSubactionAbility().get(i));
				}
			}

			ges.getSubactionAbility().removeAllElements();
			ges.getSubactionCard().removeAllElements();

			GameEventServer.unregisterRunningAction(this);
			Logger.debug(0, "2###!# END ACTION " + CardConstants.ACTIONS[CardWorker.getInstance().getActionNum((String) actionCard.getCardAbilityByNum(abilityNum).get("action"))], null);

			Phaser.getInstance().getGameField().fireGameFieldEvent(new GFEvent(GameFieldEventConstants.END_ACTION));
		} else if(savedTarget.equals("last target"))
		{
			// Last target: the stored predefined targets are moved from whatever zone each is in
			// to the destination zone of that target's own owner. An empty list moves nothing but
			// still runs the positive subactions.
			Vector<Card> predefinedTarget = GameEventServer.getInstance().getPredefinedTarget();

			Logger.debug("-GRA- Last targets = " + predefinedTarget, this);

			if(predefinedTarget.size() > 0)
			{
				Phaser.getInstance().getGameField().setSelectedCards(predefinedTarget);
			}

			for(Iterator i2 = predefinedTarget.iterator(); i2.hasNext();)
			{
				Card target = (Card) i2.next();

				dropFromPack = ges.getZoneByCard(target);

				if(target.getOwner() == 1)
				{
					tmpPack = "enemy ";
				} else
				{
					tmpPack = "player ";
				}

				if(tmpDest == null)
				{
					tmpDest = "dump";
				}

				Logger.debug("Getting drop to zone by [" + tmpPack + tmpDest + "]", this);

				dropToPack = ges.getZoneByName(tmpPack + tmpDest);

				// A move into a deck is not written to the game log.
				if(!tmpDest.equals("deck"))
				{
					Logger.log("Сбрасывается карта " + target);
				}

				dropFromPack.moveTo(target, dropToPack, 0);
			}

			for(int i = 0; i < ges.getSubactionCard().size(); i++)
			{
				Card subActionCard = ges.getSubactionCard().get(i);

				String conditionType = subActionCard.getNumAbilityKey(ges.getSubactionAbility().get(i), "action_subaction_conditional");

				if(conditionType == null)
				{
					conditionType = "positive result";
				}

				if(conditionType.equals("positive result"))
				{
					ges.checkSubAction(ges.getSubactionCard().get(i), ges.getSubactionAbility().get(i));
				}
			}

			ges.getSubactionAbility().removeAllElements();
			ges.getSubactionCard().removeAllElements();

			GameEventServer.unregisterRunningAction(this);

			Logger.debug(0, "2###!# END ACTION " + CardConstants.ACTIONS[CardWorker.getInstance().getActionNum((String) actionCard.getCardAbilityByNum(abilityNum).get("action"))], null);
			Phaser.getInstance().getGameField().fireGameFieldEvent(new GFEvent(GameFieldEventConstants.END_ACTION));
		} else if(savedTarget.equals("self"))
		{
			// Self: the acting card is selected and moved to its owner's destination. This is the
			// only move here that passes 1 as the third argument of moveTo; every other move
			// passes 0.
			Vector<Card> predefinedTarget = new Vector<Card>();

			predefinedTarget.add(actionCard);

			Phaser.getInstance().getGameField().setSelectedCards(predefinedTarget);

			for(Iterator i2 = predefinedTarget.iterator(); i2.hasNext();)
			{
				Card target = (Card) i2.next();

				dropFromPack = ges.getZoneByCard(target);

				if(actionCard.getOwner() == 1)
				{
					tmpPack = "enemy ";
				} else
				{
					tmpPack = "player ";
				}

				if(tmpDest == null)
				{
					tmpDest = "dump";
				}

				Logger.debug("Getting drop to zone by [" + tmpPack + tmpDest + "]", this);

				dropToPack = ges.getZoneByName(tmpPack + tmpDest);

				if(!tmpDest.equals("deck"))
				{
					Logger.log("Сбрасывается карта " + target);
				}

				dropFromPack.moveTo(target, dropToPack, 1);
			}

			for(int i = 0; i < ges.getSubactionCard().size(); i++)
			{
				Card subActionCard = ges.getSubactionCard().get(i);

				String conditionType = subActionCard.getNumAbilityKey(ges.getSubactionAbility().get(i), "action_subaction_conditional");

				if(conditionType == null)
				{
					conditionType = "positive result";
				}

				if(conditionType.equals("positive result"))
				{
					ges.checkSubAction(ges.getSubactionCard().get(i), ges.getSubactionAbility().get(i));
				}
			}

			ges.getSubactionAbility().removeAllElements();
			ges.getSubactionCard().removeAllElements();

			GameEventServer.unregisterRunningAction(this);

			Logger.debug(0, "2###!# END ACTION " + CardConstants.ACTIONS[CardWorker.getInstance().getActionNum((String) actionCard.getCardAbilityByNum(abilityNum).get("action"))], null);
			Phaser.getInstance().getGameField().fireGameFieldEvent(new GFEvent(GameFieldEventConstants.END_ACTION));
		} else
		{
			// Reached only on an exact-count shortfall whose target is neither last target nor
			// self. Negative subactions run, and the stored predefined target is reset to an empty
			// list.
			Logger.log("Невозможно сбросить ...", null);
			for(int i = 0; i < ges.getSubactionCard().size(); i++)
			{
				Card subActionCard = ges.getSubactionCard().get(i);

				String conditionType = subActionCard.getNumAbilityKey(ges.getSubactionAbility().get(i), "action_subaction_conditional");

				if(conditionType == null)
				{
					conditionType = "positive result";
				}

				if(conditionType.equals("negative result"))
				{
					ges.checkSubAction(ges.getSubactionCard().get(i), ges.getSubactionAbility().get(i));
				}
			}

			ges.getSubactionAbility().removeAllElements();
			ges.getSubactionCard().removeAllElements();
			GameEventServer.unregisterRunningAction(this);
			GameEventServer.getInstance().setPredefinedTarget(new Vector<Card>());
			ges.getSubactionAbility().removeAllElements();
			ges.getSubactionCard().removeAllElements();

			Logger.debug("2###!# END ACTION DROP", this);
			Phaser.getInstance().getGameField().fireGameFieldEvent(new GFEvent(GameFieldEventConstants.END_ACTION));
		}
	}
}
