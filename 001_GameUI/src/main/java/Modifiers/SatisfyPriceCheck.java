/*
 * Decides whether a card may be played or taken from hand by checking that its owner can meet the
 * card's price, and also the drop cost that PlayingForeignCommandCard adds to cards of another
 * command. For the listed event types it first asks GameEventServer whether a matching pay-price
 * event is permitted, then reads the card's first "price" ability and branches on its action. Most
 * actions count cards in one of the owner's zones that match a filter built from that ability,
 * excluding the card itself, and compare the count with action_value. Other actions read phase
 * flags from Phaser or the opposing hero's damage. The method returns false when a cost cannot be
 * met and true otherwise.
 */
package Modifiers;

import ZenteRa.Card;
import ZenteRa.CardFilter;
import ZenteRa.CardPack;

import EventServer.CardEvent;
import EventServer.GameEvent;
import EventServer.PlayerActionConstants;

import ValbeNia.CardFinder;
import ValbeNia.GameEventServer;
import ValbeNia.Phaser;

import java.util.Vector;
import java.util.regex.Pattern;

public class SatisfyPriceCheck implements IGameModifier {
	 
	public Boolean testPAction(GameEvent e) {
		// Phaser mode 2 and an active blast skip every price check.
		if (Phaser.getInstance().getCurrentMode() == 2){
			return true;
		}
		if (Phaser.getInstance().getBlasting()) return true;
		Boolean res = true;
		if (e.getGameCardEvent() == null) return true;
		Card real_event_card = e.getGameCardEvent().getEventCard();
		if (real_event_card == null) return true;
		// intCardOwner picks the zones searched below, while the pay event and the phase and hero
		// branches use getOwner() instead.
		int real_event_card_owner = GameEventServer.getInstance().intCardOwner(real_event_card);
		CardPack playerHand;
		CardPack playerGame;
		CardPack playerDump;
		CardPack playerVoid;
		// Owner 0 reads the player's hand, game, dump and void packs, and any other value reads
		// the enemy's.
		if (real_event_card_owner == 0){
			playerHand = GameEventServer.getInstance().getPlayerHand();
			playerGame = GameEventServer.getInstance().getPlayerGame();
			playerDump = GameEventServer.getInstance().getPlayerDump();
			playerVoid = GameEventServer.getInstance().getPlayerVoid();
		}else{
			playerHand = GameEventServer.getInstance().getEnemyHand();
			playerGame = GameEventServer.getInstance().getEnemyGame();
			playerDump = GameEventServer.getInstance().getEnemyDump();
			playerVoid = GameEventServer.getInstance().getEnemyVoid();
		}
		
		// This is the same list as in PlayingForeignCommandCard except for type 0, which is not
		// accepted here, so such events pass unchecked.
		if (e.getGameEventType() == PlayerActionConstants.PA_PLAYER_PLAY_BOMB
			|| e.getGameEventType() == PlayerActionConstants.PA_ENEMY_PLAY_AFFAIR
			|| e.getGameEventType() == PlayerActionConstants.PA_PLAYER_PLAY_ALTERATION
			|| e.getGameEventType() == PlayerActionConstants.PA_PLAYER_PLAY_CONDITION
			|| e.getGameEventType() == PlayerActionConstants.PA_ENEMY_PLAY_ALTERATION
			|| e.getGameEventType() == PlayerActionConstants.PA_ENEMY_PLAY_CONDITION
			|| e.getGameEventType() == PlayerActionConstants.PA_ENEMY_PLAY_BOMB     || e.getGameEventType() == PlayerActionConstants.PA_ENEMY_PLAY_KRIP
			|| e.getGameEventType() == PlayerActionConstants.PA_PLAYER_PLAY_BOMB	|| e.getGameEventType() == PlayerActionConstants.PA_PLAYER_PLAY_SUPPORT
			|| e.getGameEventType() == PlayerActionConstants.PA_ENEMY_PLAY_SUPPORT  || e.getGameEventType() == PlayerActionConstants.PA_PLAYER_PLAY_AFFAIR
			|| e.getGameEventType() == PlayerActionConstants.PLAY_BOMB || e.getGameEventType() == PlayerActionConstants.PLAY_KRIP || e.getGameEventType() == PlayerActionConstants.PLAY_ALTERATION
			|| e.getGameEventType() == PlayerActionConstants.PLAY_AFFAIR || e.getGameEventType() == PlayerActionConstants.PLAY_CONDITION || e.getGameEventType() == PlayerActionConstants.PLAY_SUPPORT
			|| e.getGameEventType() == PlayerActionConstants.PA_PLAYER_PLAY_KRIP 	|| e.getGameEventType() == PlayerActionConstants.PA_PLAYER_GET_KRIPS_FROM_HAND
			|| e.getGameEventType() == PlayerActionConstants.PA_ENEMY_GET_KRIPS_FROM_HAND
			|| e.getGameEventType() == PlayerActionConstants.PA_PLAYER_GET_BOMBS_FROM_HAND
			|| e.getGameEventType() == PlayerActionConstants.PA_ENEMY_GET_BOMBS_FROM_HAND
			|| e.getGameEventType() == PlayerActionConstants.PA_PLAYER_GET_SUPPORT_FROM_HAND
			|| e.getGameEventType() == PlayerActionConstants.PA_ENEMY_GET_SUPPORT_FROM_HAND){
			GameEvent pay_event;
			// If this pay event is not permitted, the whole price block is skipped, and only the
			// foreign-command check below can still return false.
			if (real_event_card.getOwner() == 0){
				pay_event = new GameEvent(PlayerActionConstants.PA_PLAYER_PAY_PRICE , new CardEvent(real_event_card, 0));
			}
			else{
				pay_event = new GameEvent(PlayerActionConstants.PA_ENEMY_PAY_PRICE  , new CardEvent(real_event_card, 0));
			}
			if (real_event_card.havePrice() && GameEventServer.getInstance().checkDynamicPermissions(pay_event))
			{
				// Only the first "price" ability is consulted. Each branch below compares its
				// single "action" string, so at most one branch applies per card.
				Vector<Integer> num_ability = real_event_card.getAbilityNumByType("price");
				if (real_event_card.getNumAbilityKey(num_ability.get(0), "action").equals("drop")){
					CardFilter search_filter = new CardFilter().generateCardFilter(real_event_card, num_ability.get(0));
					// action_value must parse as an integer, or parseInt throws
					// NumberFormatException.
					int act_value = Integer.parseInt(real_event_card.getNumAbilityKey(num_ability.get(0), "action_value"));
					Vector<Card> response = CardFinder.findCards(playerHand, search_filter, false);
					// Example: action_value is 2 and the hand holds the card itself plus one
					// matching card. The search returns 2, removing the card leaves 1, and 1 < 2
					// gives false.
					response.remove(real_event_card); // Don't keep this card
					if (response.size() < act_value) 
					{
						res = false;
					}
					/* Card 083 is always affordable while Milena is in game */
					if (real_event_card.getCardId().equals("083") && playerGame.containsCardWithName("Milena"))
					{
						res = true;
					}
					
				}
				// "return" counts matching cards already in the game zone rather than in hand.
				if (real_event_card.getNumAbilityKey(num_ability.get(0), "action").equals("return")){
					CardFilter search_filter = new CardFilter().generateCardFilter(real_event_card, num_ability.get(0));
					int act_value = Integer.parseInt(real_event_card.getNumAbilityKey(num_ability.get(0), "action_value"));
					Vector<Card> response = CardFinder.findCards(playerGame, search_filter, false);
					response.remove(real_event_card); // Don't keep this card
					if (response.size() < act_value) 
					{
						res = false;
					}
				}
				/* Check if phase can be skipped */
				if (real_event_card.getNumAbilityKey(num_ability.get(0), "action").equals("skip phase")){
				String next_phase;
				next_phase = real_event_card.getNumAbilityKey(num_ability.get(0), "action_phase");
				// For "skip phase" the result is simply the owner's flag for the named phase. An
				// unknown phase name leaves res true.
				if (next_phase.equals("krip")){
					if (real_event_card.getOwner() == 0){
						res = Phaser.getInstance().getPlayerKripPhase();
					}else{
						res = Phaser.getInstance().getEnemyKripPhase();
					}
				}else if (next_phase.equals("bomb")){
					if (real_event_card.getOwner() == 0){
						res = Phaser.getInstance().getPlayerBombPhase();
					}else{
						res = Phaser.getInstance().getEnemyBombPhase();
					}
				}else if (next_phase.equals("support")){
					if (real_event_card.getOwner() == 0){
						res = Phaser.getInstance().getPlayerSupportPhase();
					}else{
						res = Phaser.getInstance().getEnemySupportPhase();
					}
				}
			}
				// "break" uses the same game-zone count as "return".
				if (real_event_card.getNumAbilityKey(num_ability.get(0), "action").equals("break")){
					CardFilter search_filter = new CardFilter().generateCardFilter(real_event_card, num_ability.get(0));
					int act_value = Integer.parseInt(real_event_card.getNumAbilityKey(num_ability.get(0), "action_value"));
					Vector<Card> response = CardFinder.findCards(playerGame, search_filter, false);
					response.remove(real_event_card); // Don't keep this card
					if (response.size() < act_value) 
					{
						res = false;
					}
				}
				if (real_event_card.getNumAbilityKey(num_ability.get(0), "action").equals("having")){
					CardFilter search_filter = new CardFilter().generateCardFilter(real_event_card, num_ability.get(0));
					int act_value = Integer.parseInt(real_event_card.getNumAbilityKey(num_ability.get(0), "action_value"));
					// pattern() gives back the action_pack text unchanged. Splitting it on
					// hyphens, commas, whitespace and punctuation turns a value such as
					// "game,dump" into the keys "game" and "dump", and any other key adds no
					// cards.
					Pattern pt = Pattern.compile(real_event_card.getNumAbilityKey(num_ability.get(0), "action_pack"));
					/* find all cards in given packs */
					String[] splitted_packs = pt.pattern().split("[-,\\s,\\p{Punct}]");
					Vector<Card> response = new Vector<Card>();
					for (String pack_key : splitted_packs){
						if (pack_key.equals("game")){
							response.addAll(CardFinder.findCards(playerGame, search_filter, false));
						}
						if (pack_key.equals("dump")){
							response.addAll(CardFinder.findCards(playerDump, search_filter, false));
						}
						if (pack_key.equals("void")){
							response.addAll(CardFinder.findCards(playerVoid, search_filter, false));
						}
						if (pack_key.equals("hand")){
							response.addAll(CardFinder.findCards(playerHand, search_filter, false));
						}
					}
					// Only one occurrence is removed, so the cost counts matches across all listed
					// packs minus the card itself.
					response.remove(real_event_card); // Don't keep this card
					if (response.size() < act_value) 
					{
						res = false;
					}
				}
				if (real_event_card.getNumAbilityKey(num_ability.get(0), "action").equals("rotate")){
					CardFilter search_filter = new CardFilter().generateCardFilter(real_event_card, num_ability.get(0));
					int act_value = Integer.parseInt(real_event_card.getNumAbilityKey(num_ability.get(0), "action_value"));
					// Unlike the other searches, findCards is called here with true as its last
					// argument.
					Vector<Card> response = CardFinder.findCards(playerGame, search_filter, true);
					response.remove(real_event_card); // Don't keep this card
					if (response.size() < act_value) 
					{
						res = false;
					}
				}
				if (real_event_card.getNumAbilityKey(num_ability.get(0), "action").equals("view and get cards")){
					CardFilter search_filter = new CardFilter().generateCardFilter(real_event_card, num_ability.get(0));
					int act_value = Integer.parseInt(real_event_card.getNumAbilityKey(num_ability.get(0), "action_value"));
					String enemyPlayer;
					// For owner 0 the zone name gets the prefix "player ", otherwise "enemy ".
					// With action_pack "dump" and owner 0, the lookup is "player dump".
					if (real_event_card_owner == 0)
					{
						enemyPlayer = "player ";
					}
					else
					{
						enemyPlayer = "enemy ";
					}
					Vector<Card> response = CardFinder.findCards(GameEventServer.getInstance().getZoneByName(enemyPlayer+real_event_card.getNumAbilityKey(num_ability.get(0), "action_pack")), search_filter, false);
					response.remove(real_event_card); // Don't keep this card
					if (response.size() < act_value) 
					{
						res = false;
					}
				}
				if (real_event_card.getNumAbilityKey(num_ability.get(0), "action").equals("satisfy conditions")){
					// Only the condition "enemy hero damaged" is evaluated. It passes when the
					// hero opposing the card's owner has damage above zero, and other condition
					// strings leave res true.
					if (real_event_card.getNumAbilityKey(num_ability.get(0), "action_condition").equals("enemy hero damaged")){
						if (real_event_card.getOwner() == 0)
						{
							res = (GameEventServer.getInstance().getEnemyHero().getDamage() > 0) ? true : false;
						}
						else
						{
							res = (GameEventServer.getInstance().getPlayerHero().getDamage() > 0) ? true : false;
						}
					}
				}
			}

			// Runs whether or not the price block ran, so a foreign-command card can be refused
			// even when its price is met. For action "drop" it needs at least action_value other
			// matching cards in the owner's hand.
			if (real_event_card.isForeignCommand()){
				Vector<Integer> num_ability = real_event_card.getAbilityNumByType("foreign command");
				if (real_event_card.getNumAbilityKey(num_ability.get(0), "action").equals("drop")){
					CardFilter search_filter = new CardFilter().generateCardFilter(real_event_card, num_ability.get(0));
					int act_value = Integer.parseInt(real_event_card.getNumAbilityKey(num_ability.get(0), "action_value"));
					Vector<Card> response = CardFinder.findCards(playerHand, search_filter, false);
					response.remove(real_event_card); // Don't keep this card
					if (response.size() < act_value) 
					{
						res = false;
					}

				}
			}
		}
		

		if (!res && GameEventServer.getInstance().getPrintPermissionMessages()){
		}
		return res;
	}	
}
