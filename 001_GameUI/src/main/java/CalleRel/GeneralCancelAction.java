/*
 * Cancels a named ability on a target card by adding a modifier to it, then runs the queued
 * subactions and signals END_ACTION.
 */
package CalleRel;

import ZenteRa.Card;

import EventServer.GFEvent;
import EventServer.GameFieldEventConstants;

import Logging.Logger;

import Modifiers.CancelAbilityModifier;

import ValbeNia.Phaser;

public class GeneralCancelAction extends SimpleAction
{

	public GeneralCancelAction(Card mycard, int abilnum) {
		setActionCard(mycard);
		setAbilityNum(abilnum);
	}

	public void doAction() {
		Logger.debug("10### DOING CANCEL ABILITY ACTION ",this);
        String pAbility=actionCard.getNumAbilityKey(abilityNum,"action_ability");
        String pTarget=actionCard.getNumAbilityKey(abilityNum,"action_target");
        Card cardToAffect=null;
        // Only the target "blasting bomb" resolves to a card; any other target, or no current
        // bomb, adds no modifier, but the subactions still run and the event is still fired.
        if ("blasting bomb".equals(pTarget))
        {
        	cardToAffect=Phaser.getInstance().getBlastingBomb();
        }
        if (cardToAffect!=null){
        	CancelAbilityModifier cam=new CancelAbilityModifier(pAbility);
        	cardToAffect.addModifier(cam);
        	// The target records which card altered it under the key "altered by".
        	cardToAffect.getAddInfoCards().put("altered by",actionCard);
        }
		// A subaction runs only when its conditional key is absent or equals "positive result".
		for (int i = 0; i < ges.getSubactionCard().size(); i++) {
			String sc=ges.getSubactionCard().get(i).getNumAbilityKey(ges.getSubactionAbility().get(i).intValue(),"action_subaction_conditional");
			if (sc==null)
				sc="positive result";
			if (sc.equals("positive result"))
				ges.checkSubAction(ges.getSubactionCard().get(i),ges.getSubactionAbility().get(i).intValue());
		}
		ges.getSubactionAbility().removeAllElements();
		ges.getSubactionCard().removeAllElements();
		Logger.debug("10###!# END CANCEL ABILITY ACTION ",this);
		Phaser.getInstance().getGameField().fireGameFieldEvent(new GFEvent(GameFieldEventConstants.END_ACTION));
	}

}
