/*
 * Swaps which side takes its turn first, drops queued actions of type 5 from the actions stack,
 * then fires game field event 7 so listeners react.
 */
package CalleRel;

import EventServer.GFEvent;

import Logging.Logger;

import ValbeNia.ActionsStack;
import ValbeNia.Phaser;

public class ChangeOrderAction  extends SimpleAction{
	

	public void doAction(){

		Logger.log(1, "Выполняется действие : Изменить порядок ходов!", null);
		Phaser.getInstance().setPlayerTurnFirst(!Phaser.getInstance().getPlayerTurnFirst());
		// remove queued actions of this type
		int queueType = 5;
		ActionsStack.getInstance().removeActionOfType(queueType);
        
        Phaser.getInstance().getGameField().fireGameFieldEvent(new GFEvent(7));
    }			
}
