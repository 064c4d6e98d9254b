/*
 * Announces that the bomb stored in Phaser is blasting, then adds actors firing game events 13 and
 * 5 for it to a nested Director, in that order, and runs that director with playScenario.
 */
package Scenario;

import ZenteRa.Card;

import EventServer.CardEvent;
import EventServer.GameEvent;

import Logging.Logger;
import Logging.Messages;

import ValbeNia.Phaser;

public class SendBlastEventsActor extends AbstractSimpleActor {

	@Override
	public Boolean playRole() {
		Card card = Phaser.getInstance().getBlastingBomb();
		Director blastDirector = new Director("$Send blast director");
		// Owner 1 is logged as the enemy's bomb and any other owner as the player's.
		if (card.getOwner()==1) 
			Logger.log("Бомба "+Messages.ENEMY_S+card.getCardName()+" начинает взрываться!", null);
		else Logger.log("Бомба "+Messages.PLAYER_S+card.getCardName()+" начинает взрываться!", null);
		blastDirector.addActor(new SendGameEventActor(new GameEvent(13, new CardEvent(card,0))));
		blastDirector.addActor(new SendGameEventActor(new GameEvent(5, new CardEvent(card,0))));
		blastDirector.playScenario();
		return true;
	}

}
