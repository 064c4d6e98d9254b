/*
 * Deals a fixed amount of damage to each selected card. Any card whose power minus damage falls to
 * zero or below is moved from its owner's game zone to that owner's dump, cleared, and the field
 * is redrawn.
 */
package Scenario;

import ZenteRa.Card;
import ZenteRa.CardPack;

import Logging.Logger;

import ValbeNia.GameEventServer;
import ValbeNia.Phaser;

import java.util.Vector;

public class SetDamageActor extends AbstractSimpleActor {
	
	private int damageVal;
	
	public SetDamageActor(int damageVal){
		this.damageVal = damageVal;
	}
	
	@Override
	public Boolean playRole() {
		super.logMe();
		Vector<Card> selectedCards = new Vector<Card>(); 
		selectedCards.addAll(Phaser.getInstance().getGameField().getSelectedCards());		
		if (selectedCards.size()==0){
			return true;
		};
		for(Card card : selectedCards){
			Logger.debug("%SetDamageActor : Damaging "+ card + " by "+ damageVal,this);
			// Damage is applied first, so the check below sees the updated total.
			card.setDamage(damageVal,true,false);
			// Example: power "3" with total damage 3 gives 0 and the card is destroyed; with
			// damage 2 it survives at 1.
			if ((Integer.parseInt(card.getCardPower())-card.getDamage())<=0){
				Logger.log(0,"Крип " + card + " ломается и попадает на свалку!",null);
				CardPack gamePack;
				// Owner 0 uses the player's game zone and dump; any other owner uses the enemy's.
				if (card.getOwner()==0) {
					gamePack = GameEventServer.getInstance().getPlayerGame();
					gamePack.moveTo(card, GameEventServer.getInstance().getPlayerDump(), 0);
				}
				else {
					gamePack = GameEventServer.getInstance().getEnemyGame();
					gamePack.moveTo(card, GameEventServer.getInstance().getEnemyDump(), 0);
				};
				
				// Attributes and damage are cleared after the move, so the card lies in the dump
				// without leftover state. The field is redrawn once per destroyed card.
				card.clearAllAttrib();
				card.resetDamage();
				Phaser.getInstance().getGameField().totalRedraw(false);		
			};
		};
		return true;
	}

}
