/*
 * Changes the turn order through ChangeOrderAction, guarded by the static Phaser.orderChanged
 * flag, then runs the queued subactions and signals END_ACTION.
 */
package CalleRel;

import ZenteRa.Card;
import ZenteRa.CardConstants;
import ZenteRa.CardWorker;

import EventServer.GFEvent;
import EventServer.GameFieldEventConstants;

import Logging.Logger;

import ValbeNia.Phaser;

public class GeneralChangeOrderAction extends SimpleAction
{

	public GeneralChangeOrderAction(Card mycard,int abilnum) {
		setActionCard(mycard);
		setAbilityNum(abilnum);
	}

	public void doAction() {
		// The log resolves the ability's "action" string to an index into CardConstants.ACTIONS to
		// show the action name.
		Logger.debug(0, "6### DOING ACTION "+ CardConstants.ACTIONS[CardWorker.getInstance().getActionNum((String)actionCard.getCardAbilityByNum(abilityNum).get("action"))], null);
		// the order is changed at most once
		if (Phaser.orderChanged==false){
			new ChangeOrderAction().doAction();
			// Reacting state is reset right after the order changes, before the subactions are
			// checked.
			ges.resetAllReacting();
			for (int i = 0; i < ges.getSubactionCard().size(); i++) {
				String sc=ges.getSubactionCard().get(i).getNumAbilityKey(ges.getSubactionAbility().get(i).intValue(),"action_subaction_conditional");
				if (sc==null)
					sc="positive result";
				if (sc.equals("positive result"))
					ges.checkSubAction(ges.getSubactionCard().get(i),ges.getSubactionAbility().get(i).intValue());
			}
		}
		// The subaction lists are cleared even when the change was skipped, so queued entries
		// never outlive this action.
		ges.getSubactionAbility().removeAllElements();
		ges.getSubactionCard().removeAllElements();
		// The flag is set whether or not the change ran, so any later call skips the change.
		Phaser.orderChanged=true;
		Logger.debug(0, "6###!# END ACTION "+ CardConstants.ACTIONS[CardWorker.getInstance().getActionNum((String)actionCard.getCardAbilityByNum(abilityNum).get("action"))], null);
		Phaser.getInstance().getGameField().fireGameFieldEvent(new GFEvent(GameFieldEventConstants.END_ACTION));
	}
}
