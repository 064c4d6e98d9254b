/*
 * Creates a dynamic game modifier named by the ability's action_modifier key, configures it from
 * the ability's keys and registers it with the game event server. It then runs pending subactions
 * and fires END_ACTION. Parameters come from consecutive action_param keys, and the one-turn and
 * run-on-create flags default to yes. Pending subactions conditioned on 'positive result' (the
 * default) run even when no modifier was created, and both subaction lists are cleared.
 */
package CalleRel;

import ZenteRa.Card;

import EventServer.GFEvent;
import EventServer.GameFieldEventConstants;

import Logging.Logger;

import Modifiers.DynamicGameModifiers.AbstractDynamicGameModifier;
import Modifiers.DynamicGameModifiers.DynamicModifierFactory;

import ValbeNia.Phaser;

import java.util.HashMap;
import java.util.Map;

public class GeneralAddGameModifierAction extends SimpleAction {

    public GeneralAddGameModifierAction(Card actionCard, int abilityNum) {
        setActionCard(actionCard);
        setAbilityNum(abilityNum);
    }


    public void doAction() {
        Logger.debug("18### DOING ADD MODIFIER ACTION ", this);

        String modifier = actionCard.getNumAbilityKey(abilityNum, "action_modifier");
        String oneTurnS = actionCard.getNumAbilityKey(abilityNum, "action_modifier_one_turn");
        if (oneTurnS == null)
            oneTurnS = "yes";
        Boolean oneTurn = (oneTurnS.equals("yes"));

        String runOnCreateS = actionCard.getNumAbilityKey(abilityNum, "action_modifier_run_on_create");
        if (runOnCreateS == null)
            runOnCreateS = "yes";
        Boolean runOnCreate = (runOnCreateS.equals("yes"));

        // load action params
        Map params = new HashMap();
        // Reads action_param1, action_param2 and so on up to the first missing index, splitting
        // each value at its first comma, so 'power,2' maps 'power' to '2'. A value without a comma
        // makes indexOf return -1 and substring throw; a repeated name keeps the later value.
        int j = 1;
        while (actionCard.getNumAbilityKey(abilityNum, "action_param" + j) != null) {
            String s = actionCard.getNumAbilityKey(abilityNum, "action_param" + j);
            params.put(s.substring(0, s.indexOf(',')), s.substring(s.indexOf(',') + 1));
            j++;
        }
        Logger.debug("-GAGMA- Action params for card " + actionCard + " is " + params, this);
        if (modifier != null) {
            // The factory can return null; then nothing is registered, but the subactions below
            // still run.
            AbstractDynamicGameModifier mod = DynamicModifierFactory.createModifier(actionCard.getOwner(), modifier, params);
            if (mod != null) {

                mod.setOneTurnModifier(oneTurn);
                mod.setRunOnCreate(runOnCreate);

                mod.setModificatorCard(actionCard);
                mod.setParam(params);
                Logger.debug("-GAGM- Adding modifier : " + mod, this);
                ges.registerDynamicModifier(mod);
            }

        }
        for (int i = 0; i < ges.getSubactionCard().size(); i++) {
            String conditional = ges.getSubactionCard().get(i).getNumAbilityKey(ges.getSubactionAbility().get(i).intValue(), "action_subaction_conditional");

            if (conditional == null)
                conditional = "positive result";

            if (conditional.equals("positive result")) {
                ges.checkSubAction(ges.getSubactionCard().get(i), ges.getSubactionAbility().get(i).intValue());
            }

        }
        ges.getSubactionCard().removeAllElements();
        ges.getSubactionAbility().removeAllElements();


        Logger.debug("18### END ADD MODIFIER ACTION ", this);
        Phaser.getInstance().getGameField().fireGameFieldEvent(new GFEvent(GameFieldEventConstants.END_ACTION));

    }
}
