/*
 * Returns each selected card to its owner's hand after clearing its state and disposing of the
 * alteration cards attached to it. For each card it gathers alteration sources from the card's
 * modifiers, plus any card stored under the "ingame alteration" key, and sends each to a hand or a
 * dump. If the returned card is itself an alteration, its modifiers are stripped from every card
 * in both game zones. The card is then reset and moved, and playRole always reports success.
 */
package Scenario;

import ZenteRa.Card;
import ZenteRa.CardConstants;
import ZenteRa.CardPack;

import GameUI.NewGameField;

import Logging.Logger;

import Modifiers.AbstractCardSimpleModifier;

import ValbeNia.GameEventServer;
import ValbeNia.Phaser;

import java.util.Vector;

public class ReturnCardsActor extends AbstractSimpleActor {

	/**
	 * When true, an attached alteration owned by the same player as the returned card goes back to
	 * that owner's hand; otherwise, or when the owners differ, it goes to the owner's dump.
	 */
	private Boolean withModifiers;
	private int cardOwner;
	
	public ReturnCardsActor(int cardOwner, Boolean withModifiers){
		this.withModifiers = withModifiers;
		this.cardOwner = cardOwner;
	}
	@Override
	public Boolean playRole() {
		super.logMe();
		NewGameField gameField = Phaser.getInstance().getGameField();
		// Works on a copy of the selection, so the loop walks a snapshot even if the field's
		// selection changes while cards move between packs.
		Vector<Card> selectedCards = new Vector<Card>(); selectedCards.addAll(gameField.getSelectedCards()); 
		if (GameEventServer.allDebug)Logger.debug("-RetCA- Selected cards is " + selectedCards, this);
		if (selectedCards == null || selectedCards.size() == 0) return true;
		for (Card card : selectedCards) {
			CardPack handPack = null;
			int whereTo = 0;
			// The source zone is looked up before anything moves, because the final move to hand
			// needs the card's current location.
			CardPack whereFrom = GameEventServer.getInstance().getZoneByCard(card);
			Logger.debug("-RetCA- Return from zone is " + whereFrom, this);
			
			card.setAttackAbilityUsed(false);
			card.setTurnAbilityUsed(false);
			
			Vector<Card> modifyingCards = new Vector<Card>();
			Vector<AbstractCardSimpleModifier> modifiers = card.getCardModifiers();
			for(AbstractCardSimpleModifier mod : modifiers){
				// Only modifiers that carry a source card of alteration type count; modifiers with
				// no source card are ignored.
				if (mod.getModificatorCard()!=null) if (mod.getModificatorCard().getCardType()==CardConstants.ALTERATION) {					
					modifyingCards.add(mod.getModificatorCard());
				}
			}
			// Also picks up the alteration that SetBombPowerModifier records under this key when
			// the card's power was above its threshold.
			if (card.getAddInfoCards().get("ingame alteration")!=null) {
				modifyingCards.add(card.getAddInfoCards().get("ingame alteration"));
			}
			for(Card mod : modifyingCards) {
				CardPack returnPack;
				CardPack fromPack = GameEventServer.getInstance().getZoneByCard(mod);
				// Owner 0 is treated as the player and any other value as the enemy. Example:
				// withModifiers true, card owner 1, alteration owner 1 gives the enemy hand; the
				// same alteration with owner 0 goes to the player dump.
				if (withModifiers && (mod.getOwner() == card.getOwner())) {
					if (mod.getOwner()==0){
						returnPack = GameEventServer.getInstance().getPlayerHand();
					} else {
						returnPack = GameEventServer.getInstance().getEnemyHand();
					}
					Logger.log("Возвращается в руку : " + mod);
				} else {
					if (mod.getOwner()==0){
						returnPack = GameEventServer.getInstance().getPlayerDump();
					} else {
						returnPack = GameEventServer.getInstance().getEnemyDump();
					}
					Logger.log("Сбрасывается карта " + mod);
				};
				fromPack.moveTo(mod, returnPack, 0);
			}
			if (card.getOwner()==0){
				handPack = GameEventServer.getInstance().getPlayerHand();
			} else {
				handPack = GameEventServer.getInstance().getEnemyHand();
			}
			// A returned alteration is itself a modifier source, so its effects are removed from
			// every card in both game zones before it leaves play.
			if (card.getCardType()==CardConstants.ALTERATION) {					
				for (Card enCard : GameEventServer.getInstance().getEnemyGame().getCards()) 
					enCard.removeModifierByCard(card);
				for (Card plCard : GameEventServer.getInstance().getPlayerGame().getCards()) 
					plCard.removeModifierByCard(card);
			}
			// Modifiers, damage, defend count and rotation are cleared so the card re-enters the
			// hand in its base state, at position 0.
			card.setCardModifiers(new Vector<AbstractCardSimpleModifier>());
			card.resetDamage();
			card.setDefendCount(0);
			card.setRotated(false);
			Logger.log("Возвращается в руку : " + card);
			whereFrom.moveTo(card, handPack, whereTo);
		}
		return true;
	}

}
