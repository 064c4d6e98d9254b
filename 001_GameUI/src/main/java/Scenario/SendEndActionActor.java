/*
 * Empties the pending subaction card and ability queues, then fires END_ACTION on the game field.
 * Clearing both queues together keeps the two parallel vectors equal in length, so
 * SubactionConditionalRunner finds nothing left over.
 */
package Scenario;

import EventServer.GFEvent;
import EventServer.GameFieldEventConstants;

import Logging.Logger;

import ValbeNia.GameEventServer;
import ValbeNia.Phaser;

public class SendEndActionActor extends AbstractSimpleActor {

	@Override
	public Boolean playRole() {
		super.logMe();
		Logger.debug("[SSS] TRYING TO SENDING END ACTION!!!",this);
		GameEventServer.getInstance().getSubactionAbility().removeAllElements();
		GameEventServer.getInstance().getSubactionCard().removeAllElements();
		Phaser.getInstance().getGameField().fireGameFieldEvent(new GFEvent(GameFieldEventConstants.END_ACTION));
		return true;
	}

}
