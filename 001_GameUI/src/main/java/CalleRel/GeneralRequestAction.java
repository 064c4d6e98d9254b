/*
 * Fires a game event for the card stored under "alterated card" in the action card's additional
 * info, then runs the queued subactions and signals the game field that the action has ended.
 * Queued subactions are held in two parallel vectors on ges: one for cards and one for ability
 * numbers, matched by index.
 */
package CalleRel;

import ZenteRa.Card;

import EventServer.CardEvent;
import EventServer.GFEvent;
import EventServer.GameEvent;
import EventServer.GameFieldEventConstants;

import Logging.Logger;

import ValbeNia.GameEventServer;
import ValbeNia.Phaser;

public class GeneralRequestAction extends SimpleAction {

    public GeneralRequestAction(Card actioncard, int abi) {
        setActionCard(actioncard);
        setAbilityNum(abi);
    }

    @Override
    public void doAction() {

        Logger.debug("### DOING REQUEST ACTION ", this);
        Logger.debug("-ReqAct- Reacting card is " + actionCard.getAddInfoCards().get("alterated card"), this);

        // The additional-info entry is cast to Card, so it must hold a Card or null. The event
        // code 30 is passed as it stands.
        GameEventServer.getInstance().fireGameEvent(new GameEvent(30,
                new CardEvent((Card) actionCard.getAddInfoCards().get("alterated card"), 0)));
        // A subaction whose conditional key is missing counts as "positive result" and is checked.
        // Any other value skips it. Both vectors are then cleared so the entries do not carry over
        // to the next action.
        for (int c = 0; c < ges.getSubactionCard().size(); c++) {
            String subaction_conditional = ges.getSubactionCard().get(c).getNumAbilityKey(ges.getSubactionAbility().get(
                    c), "action_subaction_conditional");
            if (subaction_conditional == null) {
                subaction_conditional = "positive result";
            }
            if (subaction_conditional.equals("positive result")) {
                ges.checkSubAction(ges.getSubactionCard().get(c), ges.getSubactionAbility().get(c));
            }
        }
        ges.getSubactionAbility().removeAllElements();
        ges.getSubactionCard().removeAllElements();
        Logger.debug("18### END REQUEST ACTION ", this);

        Phaser.getInstance().getGameField().fireGameFieldEvent(new GFEvent(GameFieldEventConstants.END_ACTION));
    }
}
