/*
 * Queues a card's "turn" abilities (abilType 1) or "attack" abilities (abilType 2) on the
 * ActionsStack singleton when the card is marked, after waiting for the field animation to end. In
 * a network game it first sends an ACT# header, the card, one TRN# line per ability number and
 * TRN#END_ACTIONS, and only then queues the actions locally. A new thread then asks the stack to
 * check non-mandatory actions, so doActionMark returns before that check runs. Unmarking does
 * nothing.
 */
package GameUI;

import ZenteRa.Card;

import Logging.Logger;

import Network.GameNetworker;

import ValbeNia.ActionsStack;

import java.util.Vector;

public class GameFieldCardAbilitiesAction implements IGameFieldCardAction{

	private Card card;
	
	/**
	 * 1 selects "turn" abilities and 2 selects "attack" abilities; any other value does nothing
	 * beyond the animation wait.
	 */
	private int abilType;
	
	public GameFieldCardAbilitiesAction(Card card,int abilType){
		this.card = card;
		this.abilType = abilType;
	}
	
	@Override
	public void doActionMark() {
		
		// Blocks until the current animation finishes, so the abilities are queued against the
		// settled field.
		NewGameField.getInstance().waitAnimationEnd();
		
		if(abilType == 1){
		
			Vector abilities = card.getAbilityNumByType("turn");
								
			// For one ability this branch sends and queues the same as the loop below would; an
			// empty vector falls to the loop, which sends the header, card and END_ACTIONS but
			// queues nothing.
			if(abilities.size() == 1){
				
				if(GameNetworker.isNetworkGame()){
					
					GameNetworker.getNetworker().writeData("ACT#TURN");
					
					Vector sendCardsVector = new Vector();
					sendCardsVector.add(card);
					GameNetworker.writeCards(sendCardsVector);
					
					GameNetworker.getNetworker().writeData("TRN#"+abilities.get(0));
					
					GameNetworker.getNetworker().writeData("TRN#END_ACTIONS");
				
				}
			
				// Each entry is cast to Integer, so the vector must hold ability numbers as
				// Integer.
				ActionsStack.getInstance().addAction(card, (Integer)abilities.get(0));
			}
			else{
				
				if(GameNetworker.isNetworkGame()){
					
					GameNetworker.getNetworker().writeData("ACT#TURN");
					
					Vector sendCardsVector = new Vector();
					sendCardsVector.add(card);
					GameNetworker.writeCards(sendCardsVector);
					
					for(int i=0;i<abilities.size();i++)
						GameNetworker.getNetworker().writeData("TRN#"+abilities.get(i));
					
					GameNetworker.getNetworker().writeData("TRN#END_ACTIONS");
				}	
				
				for(int i=0;i<abilities.size();i++){					
					ActionsStack.getInstance().addAction( card , (Integer) abilities.get(i) );		
					
				}

			}			
			
			// Runs on its own thread so the caller is not held while the stack checks
			// non-mandatory actions.
			Runnable nonMandAct = new Runnable() {
				public void run() {
					
					Logger.debug("-GFCAA- Checking non mondatory actions!",this);
					
					ActionsStack.getInstance().checkNonMandatoryActions();
				}
			};

			(new Thread(nonMandAct)).start();			
			
		}
		else
			if(abilType == 2){
				
				Vector abilities = card.getAbilityNumByType("attack");
				
				if(abilities.size() == 1){
					
					if(GameNetworker.isNetworkGame()){
						
						GameNetworker.getNetworker().writeData("ACT#ATTACK");
						
						Vector sendCardsVector = new Vector();
						sendCardsVector.add(card);
						GameNetworker.writeCards(sendCardsVector);
						
						GameNetworker.getNetworker().writeData("TRN#"+abilities.get(0));
						
						GameNetworker.getNetworker().writeData("TRN#END_ACTIONS");
					
					}
				
					ActionsStack.getInstance().addAction(card, (Integer)abilities.get(0));
				}
				else{		
					
					if(GameNetworker.isNetworkGame()){
						
						GameNetworker.getNetworker().writeData("ACT#ATTACK");
						
						Vector sendCardsVector = new Vector();
						sendCardsVector.add(card);
						GameNetworker.writeCards(sendCardsVector);
						
						for(int i=0;i<abilities.size();i++)
							GameNetworker.getNetworker().writeData("TRN#"+abilities.get(i));
						
						GameNetworker.getNetworker().writeData("TRN#END_ACTIONS");
					}

					for(int i=0;i<abilities.size();i++){
						
						ActionsStack.getInstance().addAction( card , (Integer) abilities.get(i) );
						
					}					
					
				}			
													
				Runnable nonMandAct = new Runnable() {
					public void run() {		
						
						Logger.debug("-GFCAA 2- Checking non mondatory actions!",this);
						
						ActionsStack.getInstance().checkNonMandatoryActions();
					}
				};

				(new Thread(nonMandAct)).start();					
					
			}
		
		
	}
	
	@Override
	public void doActionUnmark() {		
	}

}
