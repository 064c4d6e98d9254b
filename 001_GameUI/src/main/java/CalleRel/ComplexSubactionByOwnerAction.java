/*
 * Runs a main ability of the action card, then a follow-up ability whose target side depends on
 * who owns the card the main ability selected. Both ability numbers come from the action card's
 * keys, and the method stops if either is missing or not a number. Before running the follow-up it
 * rewrites the card's 'ability<N>_action_player' init parameter to 'player' or 'enemy'. Depending
 * on the conditional key, it may first check the card's conditions.
 */
package CalleRel;

import ZenteRa.Card;

import EventServer.CardEvent;
import EventServer.GameEvent;

import Logging.Logger;

import ValbeNia.GameEventServer;

import java.util.Vector;

public class ComplexSubactionByOwnerAction extends SimpleAction {

    String cardType;

    public void doAction() {
        Logger.debug("Complex subaction by owner started...", this);

        if (actionCard == null) {

            return;
        }

        String mainAction = actionCard.getNumAbilityKey(abilityNum,
                "action_complex_action_num");
        String conditional = actionCard.getNumAbilityKey(abilityNum,
                "action_complex_subaction_conditional");
        String inverted = actionCard.getNumAbilityKey(abilityNum,
                "action_complex_subaction_inverted");

        if (inverted == null) {
            inverted = "no";
        }

        Boolean ok = true;
        // -1 also serves as the failure marker, so an ability numbered -1 is rejected as well.
        int iMainAction = -1;
        try {
            iMainAction = Integer.parseInt(mainAction);
        } catch (Exception ex) {
            ok = false;
        }

        if ((!ok) || (iMainAction == -1))
            return;

        GameEventServer.getInstance().processCardAction(actionCard, iMainAction);
        Vector<Card> actionCards = new Vector<Card>();
        // The main ability's result is read from the server's last-selected list, so the main
        // action must leave its choice there; an empty list ends the method.
        actionCards.addAll(GameEventServer.getInstance().getLastSelected());


        if (actionCards.size() == 0)
            return;

        String subAction = actionCard.getNumAbilityKey(abilityNum,
                "action_complex_subaction_num");

        ok = true;
        int iSubAction = -1;
        try {
            iSubAction = Integer.parseInt(subAction);
        } catch (Exception ex) {
            ok = false;
        }

        if ((!ok) || (iSubAction == -1))
            return;


        // For subaction 3 this builds the key 'ability3_action_player'.
        String subactionPlayer = "ability" + subAction + "_"
                + "action_player";

        Logger.debug("-ComplexSBOA- subactionPlayer is " + subactionPlayer, this);
        Logger.debug("-ComplexSBOA- lastActionCards cards is : " + actionCards, this);

        // set new parameter for chosen card

        if (actionCards.get(0).getOwner() == actionCard.getOwner()) {
            // Only the first selected card decides: the same owner as the action card gives
            // 'player', otherwise 'enemy'; the two are swapped when inverted is anything but 'no'.
            actionCard.getInitParams().remove(subactionPlayer);
            if (inverted.equals("no")) {
                actionCard.getInitParams().put(subactionPlayer, "player");
            } else {
                actionCard.getInitParams().put(subactionPlayer, "enemy");
            }
        } else {
            if (actionCards.get(0).getOwner() != actionCard.getOwner()) {
                actionCard.getInitParams().remove(subactionPlayer);
                if (inverted.equals("no")) {
                    actionCard.getInitParams().put(subactionPlayer, "enemy");
                } else {
                    actionCard.getInitParams().put(subactionPlayer, "player");
                }
            }
        }
        Logger.debug("-ComplexSBOA- Card key is "+actionCard.getNumAbilityKey(iSubAction, "action_player"), this);

        // Any conditional value other than null or 'no' checks the subaction's conditions against
        // a game event wrapping the first selected card before running it.
        if ((conditional != null) && (!conditional.equals("no"))) {
            // asked about card kind
            GameEvent ge = new GameEvent(0,
                    new CardEvent(actionCards.get(0),
                            0));

            if (GameEventServer.getInstance().checkConditions(ge, actionCard, iSubAction)) {
                GameEventServer.getInstance().processCardAction(actionCard, iSubAction);

            }
        } else {
            GameEventServer.getInstance().processCardAction(actionCard, iSubAction);
        }


    }
}
