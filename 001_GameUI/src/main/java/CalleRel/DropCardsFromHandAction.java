/*
 * Scenario action that makes a side pick cards from a given hand vector and drops them on behalf
 * of the action card. The side comes from the owner of the first card in the vector. A Director
 * then plays, in order, a redraw, the hand selection actor, the drop actor, the conditional
 * subaction runner and any actors in additionalActors. An empty vector does nothing at all.
 */
package CalleRel;

import ZenteRa.Card;

import Logging.Logger;

import ValbeNia.GameEventServer;
import ValbeNia.Phaser;

import Scenario.AbstractSimpleActor;
import Scenario.Director;
import Scenario.DropCardsActor;
import Scenario.GFRedrawActor;
import Scenario.GetCardsFromEnemyHandActor;
import Scenario.GetCardsFromPlayerHandActor;
import Scenario.SubactionConditionalRunner;

import java.util.Vector;

public class DropCardsFromHandAction extends ScenarioSimpleAction{

	private Vector<Card> cardsDrop;

	private int dropNum=0;

	private Boolean mandatory;

	private Card actionCard;

	public DropCardsFromHandAction(Card actionCard,Vector<Card> cardsDrop,int dropNum,Boolean mandatory){
		this.cardsDrop = cardsDrop;
		this.dropNum = dropNum;
		this.mandatory = mandatory;
		this.actionCard = actionCard;
		// Clears additionalActors so only actors added after construction are appended to the
		// scenario.
		this.additionalActors.clear();
	}

	public void doAction(){


		if (GameEventServer.allDebug) Logger.debug("Starting drop cards from hand action... Cards to drop from "+cardsDrop+" Cards num to drop :"+dropNum,this);
		Director d = new Director("$Drop action director");


		if (cardsDrop.size()>0){

			// Optional drops show the command dialog in mode 3 with a title; mandatory drops hide
			// it.
			if (!mandatory){
				Phaser.getInstance().getGameField().getCommandDialog().setMode(3);
				Phaser.getInstance().getGameField().getCommandDialog().dialogTitle("Some dialog");

			} else {
				Phaser.getInstance().getGameField().getCommandDialog().hideDialog();
			}
			Phaser.getInstance().getGameField().totalRepaint();

			// Only the first card's owner is checked, so one actor handles the whole vector as a
			// single hand.
			int cardOwner = GameEventServer.getInstance().intCardOwner((Card)cardsDrop.get(0));


		    d.addActor(new GFRedrawActor());

			if (cardOwner == 0) {
				Logger.debug("Dropping from player hand...",this);
				d.addActor(new GetCardsFromPlayerHandActor(cardsDrop,dropNum,mandatory,1));
			} else
			{
				Logger.debug("Dropping from enemy hand...",this);
				d.addActor(new GetCardsFromEnemyHandActor(cardsDrop,dropNum,mandatory,1));
			};
			d.addActor(new DropCardsActor(actionCard));
		    SubactionConditionalRunner sdacS = new SubactionConditionalRunner();
		    d.addActor(sdacS);


		    for (AbstractSimpleActor asa:additionalActors){
		    	d.addActor(asa);
		    }

		    Phaser.getInstance().setCurrentMode(0);

		    d.playScenario();



		}
	}



	public void setActionParams(Director d,AbstractSimpleActor xp){};


}
