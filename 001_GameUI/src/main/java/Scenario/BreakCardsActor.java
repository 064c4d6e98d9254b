/*
 * Moves the cards selected on the game field into a destination pack, by default their owner's
 * discard pile, after removing the modifiers those cards placed on other cards. playRole snapshots
 * the selection, picks a destination per card from its owner and the optional pack name, detaches
 * modifiers, then moves the card out of whichever zone holds it. setTargetPack must be called
 * before playRole to send cards elsewhere.
 */
package Scenario;

import ZenteRa.Card;
import ZenteRa.CardConstants;
import ZenteRa.CardPack;

import GameUI.NewGameField;

import Logging.Logger;

import ValbeNia.GameEventServer;
import ValbeNia.Phaser;

import java.util.Vector;

public class BreakCardsActor extends AbstractSimpleActor {
	private int cardOwner;
	private String targetPack;

	public BreakCardsActor(int cardOwner) {
		super();
		this.cardOwner = cardOwner;
	}

	public void setTargetPack(String targetPack) {
		this.targetPack = targetPack;
	}

	@Override
	public Boolean playRole() {
		super.logMe();
		NewGameField gameField = Phaser.getInstance().getGameField();
		Vector<Card> selectedCards = new Vector<Card>();
		// The loop walks this copy rather than the field's own collection.
		selectedCards.addAll(gameField.getSelectedCards());
		
		Logger.debug("-BreCA- Selected cards is "+selectedCards, this);
		
		// An empty selection moves nothing and returns false.
		if (selectedCards == null || selectedCards.size() == 0) return false;
		
		else {
			//Нужно учитывать, в каких списках какие карты находятся, потому что GameField отображает
			//все карты игры сразу. В нашем случае - из сброса.
			
			
			for (Card selectedClick: selectedCards){
				CardPack zoneToDO;
				// Owner 0 selects player zones, any other value enemy zones; with targetPack "X"
				// the lookup name is "player X" or "enemy X".
				if (selectedClick.getOwner() == 0) {
					if (targetPack == null)
						zoneToDO = GameEventServer.getInstance().getPlayerDump();
					else zoneToDO = GameEventServer.getInstance().getZoneByName("player "+ this.targetPack);
				}
				else {
					if (targetPack == null)
						zoneToDO = GameEventServer.getInstance().getEnemyDump();
					else zoneToDO = GameEventServer.getInstance().getZoneByName("enemy "+ this.targetPack);
				}
				
				// The source is found from the card itself, since the field shows cards from every
				// zone.
				CardPack sourceZone = GameEventServer.getInstance().getZoneByCard(selectedClick);
				Logger.log("Сбрасывается карта " + selectedClick);
				
				
				
				// A card that altered another card keeps it under this key, so its modifier is
				// stripped from that card before leaving.
				Card alteredCard = (Card) selectedClick.getAddInfoCards().get("alterated card");
				if (alteredCard != null){
					alteredCard.removeModifierByCard(selectedClick);
				}
				// Alteration cards also have their modifiers cleared from every card in both game
				// zones.
				if (selectedClick.getCardType()==CardConstants.ALTERATION) {
					for (Card enCard : GameEventServer.getInstance().getEnemyGame().getCards())
						enCard.removeModifierByCard(selectedClick);
					for (Card plCard : GameEventServer.getInstance().getPlayerGame().getCards())
						plCard.removeModifierByCard(selectedClick);
				}
				
				
				// The card lands at index 0 of the destination pack.
				sourceZone.moveTo(selectedClick, zoneToDO, 0);
					
			}
			
			//Сейчас у нас гарантированно найден хотя бы элемент.
			return true;
		}					
	}
}
