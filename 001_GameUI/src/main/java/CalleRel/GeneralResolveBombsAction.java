/*
 * Runs the bomb phases on demand: with the phaser's turn-begin flag raised, blasting bombs are
 * resolved before rotating ones, and then the flag is lowered. Queued subactions are checked and
 * both subaction vectors are cleared. The action is then unregistered, and the game field is told
 * it has ended.
 */
package CalleRel;

import ZenteRa.Card;

import EventServer.GFEvent;
import EventServer.GameFieldEventConstants;

import Logging.Logger;

import ValbeNia.GameEventServer;
import ValbeNia.Phaser;

public class GeneralResolveBombsAction extends SimpleAction {

    public GeneralResolveBombsAction(Card actioncard, int abi) {
        setActionCard(actioncard);
        setAbilityNum(abi);
    }

    @Override
    public void doAction() {

        Logger.debug("### RESOLVING BOMBS ", this);
        actionCard.getNumAbilityKey(abilityNum, "action_target");
        // The flag is raised only around the two phase calls, so code that runs after them sees it
        // false again.
        Phaser.getInstance().setTurnBegin(true);
        Phaser.getInstance().resolveBlastingBombsPhase();
        Phaser.getInstance().resolveRotateBombsPhase();
        Phaser.getInstance().setTurnBegin(false);

        // Only subactions whose conditional key is missing or equals "positive result" are
        // checked. The card and ability vectors are read by the same index.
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
        ges.getSubactionCard().removeAllElements();
        ges.getSubactionAbility().removeAllElements();
        Logger.debug("###!# END RESOLVING BOMBS ", this);
        GameEventServer.unregisterRunningAction(GeneralResolveBombsAction.this);
        Phaser.getInstance().getGameField().fireGameFieldEvent(new GFEvent(GameFieldEventConstants.END_ACTION));
    }
}
