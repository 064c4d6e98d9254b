/*
 * Applies a "cancel price" modificator through a Director scenario, then signals END_ACTION.
 */
package CalleRel;

import ZenteRa.Card;

import EventServer.GFEvent;
import EventServer.GameFieldEventConstants;

import Logging.Logger;

import ValbeNia.Phaser;

import Scenario.Director;
import Scenario.SetCardModificatorActor;
import Scenario.SubactionConditionalRunner;

import java.util.HashMap;
import java.util.Vector;

public class GeneralCancelPriceAction extends SimpleAction
{

    public GeneralCancelPriceAction(Card mycard, int abilnum) {
        setActionCard(mycard);
        setAbilityNum(abilnum);
    }

    public void doAction() {
        Logger.debug("### DOING CANCEL PRICE ACTION ",this);
        String pTarget=actionCard.getNumAbilityKey(abilityNum,"action_target");
        // The target defaults to "last selected", and only that value gathers cards.
        if (pTarget==null)
            pTarget="last selected";
        String mod="cancel price";
        // The modificator actor receives an empty parameter map.
        HashMap map=new HashMap();
        Vector targetCards=new Vector();
        if(pTarget.equals("last selected"))
            targetCards.addAll(ges.getLastSelected());
        // With no last-selected cards the scenario is skipped, but END_ACTION is still fired
        // below.
        if (targetCards.size()>0){
            Director director=new Director("$Set modificator to card");
            director.addActor(new SetCardModificatorActor(mod,actionCard,map));
            director.addActor(new SubactionConditionalRunner());
            director.playScenario();
        }
        Logger.debug("18### END CANCEL PRICE ACTION ",this);
        Phaser.getInstance().getGameField().fireGameFieldEvent(new GFEvent(GameFieldEventConstants.END_ACTION));
    }

}
