/*
 * Actor that handles each selected card that has a price and whose dynamic pay-price permission
 * passes. It announces the price with game event type 27 and starts the payment. A single price
 * ability is run directly, with the paying flag left on. Several price abilities are pushed onto
 * the ActionsStack; then the paying flag is cleared, a redraw after actions is requested, and the
 * stack's non-mandatory actions are checked at once.
 */
package Scenario;

import ZenteRa.Card;

import EventServer.CardEvent;
import EventServer.GameEvent;
import EventServer.PlayerActionConstants;

import GameUI.NewGameField;

import Logging.Logger;

import ValbeNia.ActionsStack;
import ValbeNia.GameEventServer;
import ValbeNia.Phaser;

import java.util.Vector;

public class CheckPriceActor extends AbstractSimpleActor {

	@Override
	public Boolean playRole() {
		super.logMe();
		Boolean result = false;
		//Работает только с уже выбранными картами. Иначе ничего не делает.
		Phaser ph = Phaser.getInstance();
		Vector<Card> cards = new Vector<Card>();
		cards.addAll(ph.getGameField().getSelectedCards());
	
		GameEvent ev;
		
		for (Card callCard: cards){
			// Owner 0 yields the player pay-price action and any other owner yields the enemy one,
			// so the permission check is made for the right side.
			if (callCard.getOwner() == 0) ev = new GameEvent(PlayerActionConstants.PA_PLAYER_PAY_PRICE,new CardEvent(callCard, 0));
			else ev = new GameEvent(PlayerActionConstants.PA_ENEMY_PAY_PRICE,new CardEvent(callCard, 0));
			
			// havePrice is evaluated first, so dynamic permissions are checked only for priced
			// cards.
			if (callCard.havePrice() && GameEventServer.getInstance().checkDynamicPermissions(ev)) {
				Logger.log(0, "Карта " + callCard + " имеет цену!", null);
				GameEventServer.getInstance().setCurrentDirector(this.actorDirector);
				GameEventServer.getInstance().setCurrentActor(this);
				result = true;

				//Сообщаем о происходящем
				GameEventServer.getInstance().fireGameEvent(new GameEvent(27, new CardEvent (callCard, 0)));
				
				// A priced card whose price ability list is empty takes neither branch, so only
				// event 27 is fired for it.
				if (callCard.getAbilityNumByType("price").size() == 1) {
					NewGameField.getInstance().setStateChanged(true);
					Phaser.getInstance().setPayingPrice(true);
					GameEventServer.getInstance().processCardAction(callCard, (Integer) callCard.getAbilityNumByType("price").get(0));
				}
				else if (callCard.getAbilityNumByType("price").size() > 1) {
					NewGameField.getInstance().setStateChanged(true);
					Phaser.getInstance().setPayingPrice(true);
					
					for (Integer pricesStep: callCard.getAbilityNumByType("price")){
						ActionsStack.getInstance().addAction(callCard, pricesStep);
					}

					Phaser.getInstance().setPayingPrice(false);
					Phaser.getInstance().setAfterActionRedraw(true);
					
					//И сразу же и выполняем все необязательные действия!
					Logger.debug("-CheckPriceActor- Checking non mondatory actions!", this);
					ActionsStack.getInstance().checkNonMandatoryActions();
				}
			}
			
		}
		
		// Both branches return true, so the Director's last result is always true after this
		// actor.
		if (result == false) return true;
		else
			return true;
	}
	
	

}
