/*
 * Makes the opponent of the action card's owner drop a mandatory number of cards from hand, then
 * checks the type of the first dropped card. action_value gives the count and action_card a card
 * type name. The opponent's hand goes to DropCardsFromHandAction, which appends the ComplexAnalyze
 * actor and an end-action actor after its own actors, in that order.
 */
package CalleRel;

import ZenteRa.Card;

import EventServer.GameEvent;
import EventServer.PlayerActionConstants;

import Logging.Logger;

import ValbeNia.GameEventServer;
import ValbeNia.Phaser;

import Scenario.AbstractSimpleActor;
import Scenario.SendEndActionActor;

import java.util.Vector;

public class ComplexDrop1Action extends SimpleAction{

	String cardType;

	public void doAction(){

		Logger.debug(0,"Complex drop started...",null);

		if ( actionCard == null ){
			return;
		}

		int owner = actionCard.getOwner();
		int value = Integer.parseInt(actionCard.getNumAbilityKey(abilityNum, "action_value"));
		cardType = actionCard.getNumAbilityKey(abilityNum,"action_card");


 	  ComplexAnalyze a = new ComplexAnalyze();


 		Vector cardsDrop=new Vector();
 		if (owner == 0)
			cardsDrop = GameEventServer.getInstance().getEnemyHand().getCards();
		else
			cardsDrop = GameEventServer.getInstance().getPlayerHand().getCards();


 		ScenarioSimpleAction ssa = new DropCardsFromHandAction(actionCard,cardsDrop,value,true);
		ssa.addAdditionalActor(a);
		ssa.addAdditionalActor(new SendEndActionActor());
 		ssa.doAction();


 	}

	/**
	 * Runs after the selection. When the first selected card's type name differs from cardType, it
	 * checks dynamic permissions for a draw-from-deck-at-turn event. With nothing selected it does
	 * nothing, and it always returns true.
	 */
	public class ComplexAnalyze extends AbstractSimpleActor{

		public Boolean playRole(){

			Vector selectedCardList = new Vector();
			selectedCardList.addAll(Phaser.getInstance().getGameField().getSelectedCards());
			if (selectedCardList.size()==0) return true;
			if (!Card.CARD_TYPES[((Card)selectedCardList.get(0)).getCardType()].equals(cardType)){
			 int owner = actionCard.getOwner();

  			Boolean success = true;

 			if (success){

 				GameEvent ge;

 				if (owner == 0)
 					ge = new GameEvent(PlayerActionConstants.PA_PLAYER_GET_CARD_FROM_DECK_AT_TURN,null);
 					else ge = new GameEvent(PlayerActionConstants.PA_PLAYER_GET_CARD_FROM_DECK_AT_TURN,null);
 				GameEventServer.getInstance().checkDynamicPermissions(ge);
 			}
			};
			return true;
		}
	};
}
