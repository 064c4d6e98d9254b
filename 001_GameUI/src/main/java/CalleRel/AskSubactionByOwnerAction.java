/*
 * Lets the action card's owner choose cards in play that pass the ability's card filter, and gives
 * each chosen card an add-ability modifier tied to the action card. Candidates come from one side
 * or both, and action_value sets how many to choose. A Director scenario with a
 * GetCardsFromAllGameActor drives the choice, which is then read back from the game field's
 * selected cards.
 */
package CalleRel;

import ZenteRa.Card;
import ZenteRa.CardFilter;
import ZenteRa.CardPack;

import GameUI.NewGameField;

import Modifiers.AddAbilityModifier;

import ValbeNia.CardFinder;

import Scenario.Director;
import Scenario.GetCardsFromAllGameActor;

import java.util.Vector;

public class AskSubactionByOwnerAction extends SimpleAction{


	public void doAction(){

		CardFilter cf = new CardFilter().generateCardFilter(actionCard, abilityNum);
		
		String target = actionCard.getNumAbilityKey(abilityNum, "action_target");
		// The count defaults to 1 and the target to 'all game'; a non-numeric value makes parseInt
		// throw NumberFormatException.
		String value = actionCard.getNumAbilityKey(abilityNum, "action_value");
		if ( value == null ){
			value = "1";
		};
		int num = Integer.parseInt(value);
		
		if (target == null){target="all game";}
		
		CardPack gameChoice = null; Vector<Card> allGame = new Vector<Card>(); 
		
		int actionCardOwner = actionCard.getOwner();

		if ( ! target.equals("all game")){

			// Owner 0 is the player side, so 'player game' always means the owner's own side and
			// 'enemy game' the other side; any other target string leaves gameChoice null and ends
			// the method.
			if (target.equals("player game")) { 
				if (actionCardOwner == 0) 
					gameChoice = ges.getPlayerGame();
    			else gameChoice = ges.getEnemyGame();}
			else if (target.equals("enemy game")) {
				if (actionCardOwner == 0)
					gameChoice = ges.getEnemyGame(); 
				else gameChoice = ges.getPlayerGame();}
			
			if (gameChoice == null) return;
			allGame.addAll(gameChoice.getCards());

		} else {
			allGame.addAll(ges.getPlayerGame().getCards());
			allGame.addAll(ges.getEnemyGame().getCards());
		};
        
        Vector cf_res = CardFinder.findCards(allGame, cf, true);
        if (cf_res == null) return;
        if (cf_res.size() == 0) return;
        
        Director d = new Director("$AskSubaction Director");
        d.addActor(new GetCardsFromAllGameActor(actionCardOwner, cf_res, num, false, 1));
        d.playScenario();    
		
        Vector cardsSelected = new Vector();        
		cardsSelected.addAll(NewGameField.getInstance().getSelectedCards());                
        if (cardsSelected.size() == 0) return;
        
        for (Card temp : (Vector <Card>)cardsSelected){
        	AddAbilityModifier modificator = new AddAbilityModifier(actionCard, temp);
        	temp.addModifier(modificator);
        };
	}
}
