/*
 * Applies a card ability's damage to krips or heroes picked by the ability's "action_target" key,
 * then finishes the action for the game engine. doAction registers itself with ges under "DAMAGE",
 * reads the amount and target from the card's numbered ability keys, and branches by target. Each
 * krip branch moves any krip whose power minus damage drops to zero or below into its owner's
 * dump. After the damage, it runs the queued subactions held in ges's two parallel vectors and
 * clears them. Most branches then unregister the action and fire END_ACTION; the "select" branch
 * hands these steps to a Director scenario that runs after the player picks.
 */
package CalleRel;

import ZenteRa.Card;
import ZenteRa.CardConstants;
import ZenteRa.CardFilter;
import ZenteRa.CardPack;

import EventServer.CardEvent;
import EventServer.GFEvent;
import EventServer.GameEvent;
import EventServer.GameFieldEventConstants;

import Logging.Logger;

import ValbeNia.CardFinder;
import ValbeNia.GameEventServer;
import ValbeNia.Phaser;

import Scenario.ActionRemoverActor;
import Scenario.Director;
import Scenario.GetCardsFromAllGameActor;
import Scenario.RestoreSelectedActor;
import Scenario.SendEndActionActor;
import Scenario.SetDamageActor;
import Scenario.StoreSelectedActor;
import Scenario.SubactionConditionalRunner;

import java.util.Vector;

/**
 * A damage action bound to one card and the index of one of its abilities; all behaviour is driven
 * by that ability's keys read at run time.
 */
public class GeneralDamageAction extends SimpleAction {
	
	/**
	 * Stores the card and ability index so doAction can look up "action_value", "action_target"
	 * and the other keys of that ability.
	 */
	public GeneralDamageAction(Card card, int abilitynum) {
		super();
		
		this.setActionCard(card);
		this.setAbilityNum(abilitynum);
	}

	
	/**
	 * Reads "action_value" as a number, or as the size of ges.getLastSelected() when it is
	 * "selected number" (two cards last selected gives a value of 2). A target value that matches
	 * none of the branches leaves the method after only registering the action and reading the
	 * keys.
	 */
	@Override
	public void doAction() {
		ges.registerRunningAction(this, "DAMAGE");
		Logger.debug("13### DOING DAMAGE ACTION ",this);
		int value = 0;
		String valuetype = this.actionCard.getNumAbilityKey(this.abilityNum, "action_value"); 
		if (!valuetype.equals("selected number")) value = Integer.parseInt(valuetype);
		else
			value = ges.getLastSelected().size();
		String target = this.actionCard.getNumAbilityKey(this.abilityNum, "action_target");
		String permanent = this.actionCard.getNumAbilityKey(this.abilityNum, "action_abolish");
		// A missing "action_abolish" key counts as "no", so permanent_b is false unless the key is
		// exactly "yes"; it only affects the "select" branch.
		if (permanent == null) permanent = "no";
		Boolean permanent_b = permanent.equals("yes"); 
		if (target.equals("self")) {
			this.actionCard.setDamage(value, true, false);
			// Only a krip can be broken here. Power is stored as a string and parsed, so a card
			// power of "3" with getDamage() of 4 gives -1 and the card goes to the dump.
			if (this.actionCard.getCardType() == CardConstants.KRIP) {
				if (Integer.parseInt(this.actionCard.getCardPower())-this.actionCard.getDamage()<=0) {
					CardPack cp_game=null;
					CardPack cp_dump=null;
					// Owner index 0 selects the player's game and dump packs, any other index the
					// enemy's.
					if (ges.intCardOwner(this.actionCard) == 0) {
						cp_game = ges.getPlayerGame();
						cp_dump = ges.getPlayerDump();
					} else {
						cp_game = ges.getEnemyGame();
						cp_dump = ges.getEnemyDump();
					}
					// Damage is reset and attributes cleared around the move so the card reaches
					// the dump without its combat state.
					this.actionCard.resetDamage();
					this.actionCard.setRemovedByCard(this.actionCard);
					Logger.log(0, "Крип "+this.actionCard+" ломается и попадает на свалку!", null);
					cp_game.moveTo(this.actionCard, cp_dump, 0);
					this.actionCard.clearAllAttrib();
				}
			} 
			// In this branch the action is unregistered before the subactions run, while the other
			// branches unregister after them.
			ges.unregisterRunningAction(this);
			Logger.debug("13###!# END DAMAGE ACTION ",this);
			// ges keeps subaction cards and ability indexes in two vectors read at the same index.
			// A missing "action_subaction_conditional" counts as "positive result", and only those
			// subactions run after damage was dealt.
			for (int i=0;i<ges.getSubactionCard().size();i++) {
				String subactionconditional = ges.getSubactionCard().get(i).getNumAbilityKey(ges.getSubactionAbility().get(i).intValue(), "action_subaction_conditional");
				if (subactionconditional == null) subactionconditional = "positive result";
				if (subactionconditional.equals("positive result")) ges.checkSubAction(ges.getSubactionCard().get(i), ges.getSubactionAbility().get(i).intValue());
			}
			// Both vectors are emptied so the same subactions are not checked again by a later
			// action.
			ges.getSubactionAbility().removeAllElements();
			ges.getSubactionCard().removeAllElements();
			Phaser.getInstance().getGameField().fireGameFieldEvent(new GFEvent(GameFieldEventConstants.END_ACTION));
			return;
		} else if (target.equals("all game")) {
			CardPack enemy_game = ges.getEnemyGame();
			CardPack player_game = ges.getPlayerGame();
			// Damages every krip in the enemy game pack and then every krip in the player game
			// pack, skipping the acting card itself so a krip does not hit itself.
			Vector ct = enemy_game.getCardsOfType(CardConstants.KRIP);
			for (int i=0; i < ct.size(); i++) {
				Card tempcard = (Card)ct.get(i);
				if (!tempcard.equals(this.actionCard)) {
					tempcard.setDamage(value, true, false);
					if (Integer.parseInt(tempcard.getCardPower())-tempcard.getDamage()<=0) {
						tempcard.resetDamage();
						tempcard.setRemovedByCard(this.actionCard);
						Logger.log(0, "Крип "+tempcard+" ломается и попадает на свалку!", null);
						enemy_game.moveTo(tempcard, ges.getEnemyDump(), 0);
						tempcard.clearAllAttrib();
						// The field is redrawn after each broken krip, not once after the loop.
						Phaser.getInstance().getGameField().totalRedraw(false);
					}
				}
			}
			ct = player_game.getCardsOfType(CardConstants.KRIP);
			for (int i=0; i < ct.size(); i++) {
				Card tempcard = (Card)ct.get(i);
				if (!tempcard.equals(this.actionCard)) {
					tempcard.setDamage(value, true, false);
					if (Integer.parseInt(tempcard.getCardPower())-tempcard.getDamage()<=0) {
						tempcard.resetDamage();
						tempcard.setRemovedByCard(this.actionCard);
						Logger.log(0, "Крип "+tempcard+" ломается и попадает на свалку!", null);
						player_game.moveTo(tempcard, ges.getPlayerDump(), 0);
						tempcard.clearAllAttrib();
						Phaser.getInstance().getGameField().totalRedraw(false);
					}
				}
			}
			for (int i=0;i<ges.getSubactionCard().size();i++) {
				String subactionconditional = ges.getSubactionCard().get(i).getNumAbilityKey(ges.getSubactionAbility().get(i).intValue(), "action_subaction_conditional");
				if (subactionconditional == null) subactionconditional = "positive result";
				if (subactionconditional.equals("positive result")) ges.checkSubAction(ges.getSubactionCard().get(i), ges.getSubactionAbility().get(i).intValue());
			}
			ges.getSubactionAbility().removeAllElements();
			ges.getSubactionCard().removeAllElements();
			ges.unregisterRunningAction(this);
			Logger.debug("13###!# END DAMAGE ACTION ",this);
			Phaser.getInstance().getGameField().fireGameFieldEvent(new GFEvent(GameFieldEventConstants.END_ACTION));
			return;
		}else if (target.equals("select")) {
			String playerchoice = this.actionCard.getNumAbilityKey(this.abilityNum, "action_player");
			String zone = this.actionCard.getNumAbilityKey(this.abilityNum, "action_zone");
			
			// The filter is built from the ability's keys and then forced to type "krip", so only
			// krips can be offered for selection whatever the ability says.
			CardFilter target_filter = new CardFilter().generateCardFilter(this.actionCard, this.abilityNum);
			// A missing "action_zone" defaults to "player game" and a missing "action_player" to
			// "player".
			if (zone == null) zone = "player game";
			target_filter.setCardType("krip");
			
			//find correct player and target enemy
			
			int trg = ges.intCardOwner(this.actionCard); //possible variants 0 1
			int playerChooses = 0;
			if (playerchoice == null) playerchoice = "player";
			// playerChooses is 0 when the chooser is the acting card's owner side mapped to index
			// 0, otherwise 1. For example, owner 1 with "enemy" gives 0, and owner 0 with "enemy"
			// gives 1.
			if ((trg == 1) && (playerchoice.equals("player"))) playerChooses = 1;
			else if ((trg == 1) && (playerchoice.equals("enemy"))) playerChooses = 0;
			else if ((trg == 0) && (playerchoice.equals("player"))) playerChooses = 0;
			else if ((trg == 0) && (playerchoice.equals("enemy"))) playerChooses = 1;
			
			//findCards
			Vector found_vector = null;
			Boolean possible_to_choose = false;
			found_vector = new Vector<Card>();
			// The zone is read relative to the chooser: chooser 0 with "player game" searches the
			// player pack, chooser 1 with "player game" searches the enemy pack, and "enemy game"
			// is the opposite pack in each case.
			if (!zone.equals("all game")) {
				if (playerChooses == 0 && zone.equals("player game")) {
					found_vector = CardFinder.findCards(ges.getPlayerGame(), target_filter, true);
					if (found_vector.size() > 0) possible_to_choose = true;
				} else
				if (playerChooses == 1 && zone.equals("player game")) {
					found_vector = CardFinder.findCards(ges.getEnemyGame(), target_filter, true);
					if (found_vector.size() > 0) possible_to_choose = true;
				} else
				if (playerChooses == 1 && zone.equals("enemy game")) {
					found_vector = CardFinder.findCards(ges.getPlayerGame(), target_filter, true);
					if (found_vector.size() > 0) possible_to_choose = true;						
				} else
				if (playerChooses == 0 && zone.equals("enemy game")) {
					found_vector = CardFinder.findCards(ges.getEnemyGame(), target_filter, true);				
					if (found_vector.size() > 0) possible_to_choose = true;						
				}
			} else {
				// "all game" searches the cards of both game packs merged into one vector.
				if (zone.equals("all game")) {
					Vector total_cards = new Vector();
					total_cards.addAll(ges.getPlayerGame().getCards());
					total_cards.addAll(ges.getEnemyGame().getCards());
					found_vector = CardFinder.findCards(total_cards, target_filter, true);
					if (found_vector.size() > 0) possible_to_choose = true;
				}
			}
			
			// Ghost cards are dropped from the candidates, and possible_to_choose is recomputed so
			// a search that found only ghosts counts as finding nothing.
			Vector ghostsfiller_vector = new Vector(); 
				
			for (int i=0; i < found_vector.size(); i++) {
				Card ca = (Card)found_vector.get(i);
				if (!ca.isGhost()) {
					ghostsfiller_vector.add(ca);
				}
			}
			found_vector = ghostsfiller_vector;
			possible_to_choose = found_vector.size() > 0;
			
			if (possible_to_choose) {
				// The scenario runs its actors in the order added: pick cards, store the
				// selection, damage it, restore the previous selection, run conditional
				// subactions, remove this action, then send END_ACTION. Because of that, this
				// branch does not unregister or fire the event itself.
				Director chooser = new Director("$Select damaging krips");
				Phaser.getInstance().setCurrentMode(4);
				
				// The inverted permanent flag is passed to the picker, so the default "no" passes
				// true.
				chooser.addActor(new GetCardsFromAllGameActor(playerChooses, found_vector, 1, !permanent_b, 2));
				chooser.addActor(new StoreSelectedActor());
				chooser.addActor(new SetDamageActor(value));
				chooser.addActor(new RestoreSelectedActor());
				chooser.addActor(new SubactionConditionalRunner());
				chooser.addActor(new ActionRemoverActor(this));
				chooser.addActor(new SendEndActionActor());
				chooser.playScenario();
			} else {
				//checking subactions
				for (int i=0;i<ges.getSubactionCard().size();i++) {
					String subactionconditional = ges.getSubactionCard().get(i).getNumAbilityKey(ges.getSubactionAbility().get(i).intValue(), "action_subaction_conditional");
					if (subactionconditional == null) subactionconditional = "positive result";
					if (subactionconditional.equals("negative result")) ges.checkSubAction(ges.getSubactionCard().get(i), ges.getSubactionAbility().get(i).intValue());
				}
				ges.getSubactionAbility().removeAllElements();
				ges.getSubactionCard().removeAllElements();
				ges.unregisterRunningAction(this);
				Logger.debug("13###!# END DAMAGE ACTION ",this);
				Phaser.getInstance().getGameField().fireGameFieldEvent(new GFEvent(GameFieldEventConstants.END_ACTION));
			}
		} else if (target.equals("enemy hero")) {
			Card hero = null;
			// The hero opposite the acting card's owner is damaged: owner 0 hits the enemy hero,
			// any other owner the player hero.
			if (ges.intCardOwner(this.actionCard) == 0)	hero = ges.getEnemyHero();
			else hero = ges.getPlayerHero();
			hero.setDamage(value, true, false);
			// The game event is fired only for a positive amount, so a value of 0 still calls
			// setDamage but raises no event.
			if (value > 0) GameEventServer.getInstance().fireGameEvent(new GameEvent(8, new CardEvent(hero, 0))); 
			
			for (int i=0;i<ges.getSubactionCard().size();i++) {
				String subactionconditional = ges.getSubactionCard().get(i).getNumAbilityKey(ges.getSubactionAbility().get(i).intValue(), "action_subaction_conditional");
				if (subactionconditional == null) subactionconditional = "positive result";
				if (subactionconditional.equals("positive result")) ges.checkSubAction(ges.getSubactionCard().get(i), ges.getSubactionAbility().get(i).intValue());
			}
			ges.getSubactionAbility().removeAllElements();
			ges.getSubactionCard().removeAllElements();
			ges.unregisterRunningAction(this);
			Logger.debug("13###!# END DAMAGE ACTION ",this);
			Phaser.getInstance().getGameField().fireGameFieldEvent(new GFEvent(GameFieldEventConstants.END_ACTION));
			return;
		} else if (target.equals("player hero")) {
			Card hero = null;
			// Mirror of the enemy hero branch: owner 0 damages the player hero, any other owner
			// the enemy hero.
			if (ges.intCardOwner(this.actionCard) == 0)	hero = ges.getPlayerHero();
			else hero = ges.getEnemyHero();
			hero.setDamage(value, true, false);
			if (value > 0) GameEventServer.getInstance().fireGameEvent(new GameEvent(8, new CardEvent(hero, 0))); 
			
			for (int i=0;i<ges.getSubactionCard().size();i++) {
				String subactionconditional = ges.getSubactionCard().get(i).getNumAbilityKey(ges.getSubactionAbility().get(i).intValue(), "action_subaction_conditional");
				if (subactionconditional == null) subactionconditional = "positive result";
				if (subactionconditional.equals("positive result")) ges.checkSubAction(ges.getSubactionCard().get(i), ges.getSubactionAbility().get(i).intValue());
			}
			ges.getSubactionAbility().removeAllElements();
			ges.getSubactionCard().removeAllElements();
			ges.unregisterRunningAction(this);
			Logger.debug("13###!# END DAMAGE ACTION ",this);
			Phaser.getInstance().getGameField().fireGameFieldEvent(new GFEvent(GameFieldEventConstants.END_ACTION));
			return;
		} else if (target.equals("last enter")) {
			// Damages whichever card ges recorded as last entering play, and uses
			// ges.getZoneByCard to find the pack it is moved out of if it breaks.
			Card lc = ges.getLastEnterCard();
			lc.setDamage(value, true, false);
			if (Integer.parseInt(lc.getCardPower())-lc.getDamage()<=0) {
				lc.resetDamage();
				lc.setRemovedByCard(this.actionCard);
				Logger.log(0, "Крип "+lc+" ломается и попадает на свалку!", null);
				CardPack cp_dump; 
				// Here the card's own getOwner() value picks the dump, 1 for the enemy dump and
				// anything else for the player's.
				if (lc.getOwner() == 1) {
					cp_dump =ges.getEnemyDump();
				} else {
					cp_dump =ges.getPlayerDump();
				}
				ges.getZoneByCard(lc).moveTo(lc, cp_dump, 0);
				lc.clearAllAttrib();
				Phaser.getInstance().getGameField().totalRedraw(false);
			}
			
			for (int i=0;i<ges.getSubactionCard().size();i++) {
				String subactionconditional = ges.getSubactionCard().get(i).getNumAbilityKey(ges.getSubactionAbility().get(i).intValue(), "action_subaction_conditional");
				if (subactionconditional == null) subactionconditional = "positive result";
				if (subactionconditional.equals("positive result")) ges.checkSubAction(ges.getSubactionCard().get(i), ges.getSubactionAbility().get(i).intValue());
			}
			ges.getSubactionAbility().removeAllElements();
			ges.getSubactionCard().removeAllElements();
			ges.unregisterRunningAction(this);
			Logger.debug("13###!# END DAMAGE ACTION ",this);
			// This branch returns after unregistering without firing END_ACTION.
			return;
		} else if (target.equals("enemy game")) {
			CardPack pl_game = null;
			CardPack pl_dump = null;
			// Chooses the pack opposite the acting card: owner 1 damages the player's krips, any
			// other owner the enemy's, again skipping the acting card.
			if (this.actionCard.getOwner() == 1) {
				pl_game = ges.getPlayerGame();
				pl_dump = ges.getPlayerDump();
			} else {
				pl_game = ges.getEnemyGame();
				pl_dump = ges.getEnemyDump();
			}
			Vector ct = pl_game.getCardsOfType(CardConstants.KRIP);
			for (int i=0; i < ct.size(); i++) {
				Card tempcard = (Card)ct.get(i);
				if (!tempcard.equals(this.actionCard)) {
					tempcard.setDamage(value, true, false);
					if (Integer.parseInt(tempcard.getCardPower())-tempcard.getDamage()<=0) {
						tempcard.resetDamage();
						tempcard.setRemovedByCard(this.actionCard);
						Logger.log(0, "Крип "+tempcard+" ломается и попадает на свалку!", null);
						pl_game.moveTo(tempcard, pl_dump, 0);
						tempcard.clearAllAttrib();
						Phaser.getInstance().getGameField().totalRedraw(false);
					}
				}
			}
			for (int i=0;i<ges.getSubactionCard().size();i++) {
				String subactionconditional = ges.getSubactionCard().get(i).getNumAbilityKey(ges.getSubactionAbility().get(i).intValue(), "action_subaction_conditional");
				if (subactionconditional == null) subactionconditional = "positive result";
				if (subactionconditional.equals("positive result")) ges.checkSubAction(ges.getSubactionCard().get(i), ges.getSubactionAbility().get(i).intValue());
			}
			ges.getSubactionAbility().removeAllElements();
			ges.getSubactionCard().removeAllElements();
			ges.unregisterRunningAction(this);
			Logger.debug("13###!# END DAMAGE ACTION ",this);
			// Like the "last enter" branch, this returns after unregistering and fires no
			// END_ACTION event.
			return;
		} 
	}
	
}
