/*
 * Builds and plays a scenario in which cards matching the ability's filter are chosen and then
 * passed to a return actor. The ability's keys come first, each with a default. The owner of the
 * action card and "action_player" then pick the source pack. Candidates are filtered, cut down by
 * permission checks and handed to a chooser actor, or preselected for "self" and "last target".
 * After the scenario returns, queued subactions are checked. The action is registered at the start
 * and unregistered before the final END_ACTION event.
 */
package CalleRel;

import ZenteRa.Card;
import ZenteRa.CardFilter;
import ZenteRa.CardPack;

import EventServer.CardEvent;
import EventServer.GFEvent;
import EventServer.GameEvent;
import EventServer.GameFieldEventConstants;
import EventServer.PlayerActionConstants;

import Logging.Logger;

import ValbeNia.CardFinder;
import ValbeNia.GameEventServer;
import ValbeNia.Phaser;

import Scenario.ClearGFSelectionActor;
import Scenario.Director;
import Scenario.GFRedrawActor;
import Scenario.GetCardsFromAllGameActor;
import Scenario.GetCardsFromEnemyGameActor;
import Scenario.GetCardsFromPlayerGameActor;
import Scenario.ReturnCardsActor;

import java.util.Vector;

public class GeneralReturnAction extends SimpleAction {

    public GeneralReturnAction(Card actioncard, int abi) {
        setActionCard(actioncard);
        setAbilityNum(abi);
    }

    @Override
    public void doAction() {

        GameEventServer.registerRunningAction(GeneralReturnAction.this, "RETURN");

        Logger.debug("15### DOING RETURN ACTION ", this);
        // The filter is built from the action card's ability at abilityNum and is used for every
        // search below.
        CardFilter cf_up = new CardFilter().generateCardFilter(actionCard, abilityNum);
        String with_modifiers = actionCard.getNumAbilityKey(abilityNum, "action_with_modifiers");
        String target_type = actionCard.getNumAbilityKey(abilityNum, "action_target");
        if (target_type == null) {
            target_type = "player game";
        }
        if (with_modifiers == null) {
            with_modifiers = "no";
        }
        // Only an explicit "yes" returns with modifiers, since a missing key becomes "no".
        Boolean returnWithModifiers = with_modifiers.equals("yes");
        String action_player = actionCard.getNumAbilityKey(abilityNum, "action_player");
        if (action_player == null) {
            action_player = "player";
        }
        String return_value_key = actionCard.getNumAbilityKey(abilityNum, "action_value");
        if (return_value_key == null) {
            return_value_key = "1";
        }
        // A missing value means one card. A value that is not numeric makes parseInt throw
        // NumberFormatException.
        int return_value = Integer.parseInt(return_value_key);
        // The source is relative to the owner. For example, an owner of 1 with "enemy" gives the
        // player game, a targetOwner of 0 and isPlayerTarget true. An owner of 0 with "enemy"
        // gives the enemy game and a targetOwner of 1. Any other combination leaves returnFrom
        // null and targetOwner at the card's owner.
        int cardowner = ges.intCardOwner(actionCard);
        CardPack returnFrom = null;
        Boolean isPlayerTarget = false;
        int targetOwner = actionCard.getOwner();
        if (cardowner == 1 && action_player.equals("player")) {
            returnFrom = ges.getEnemyGame();
            targetOwner = 1;
            isPlayerTarget = false;
        } else if (cardowner == 1 && action_player.equals("enemy")) {
            returnFrom = ges.getPlayerGame();
            targetOwner = 0;
            isPlayerTarget = true;
        } else if (cardowner == 0 && action_player.equals("player")) {
            returnFrom = ges.getPlayerGame();
            targetOwner = 0;
            isPlayerTarget = true;
        } else if (cardowner == 0 && action_player.equals("enemy")) {
            returnFrom = ges.getEnemyGame();
            targetOwner = 1;
            isPlayerTarget = false;
        }
        Vector<Card> result = new Vector<Card>();
        // "all game" searches both packs, adding the player game's matches before the enemy
        // game's. Every other target type searches returnFrom only.
        if (target_type.equals("all game")) {
            CardPack sourcePlayerGame = GameEventServer.getInstance().getPlayerGame();
            CardPack sourceEnemyGame = GameEventServer.getInstance().getEnemyGame();
            Vector<Card> tresult = CardFinder.findCards(sourcePlayerGame, cf_up, true);
            Vector<Card> tresult2 = CardFinder.findCards(sourceEnemyGame, cf_up, true);
            result.addAll(tresult);
            result.addAll(tresult2);
        } else {
            Logger.debug("-GRetA- Sending to finder " + returnFrom.getCards(), this);
            result = CardFinder.findCards(returnFrom, cf_up, true);
        }

        // The action card is taken out so it is never offered as its own target.
        result.remove(actionCard);

        // Every candidate must pass SELECT_TARGET. It must also pass SELECT_RETURN_TARGET if
        // another player owns it, or SELECT_OWNER_TARGET if the action card's owner owns it.
        // Failing any check drops the card.
        Vector<Card> checkedCards = new Vector<Card>();
        for (Card c : result) {
            Boolean add = true;
            if (!ges.checkPermissions(new GameEvent(PlayerActionConstants.SELECT_TARGET,
                    new CardEvent(c, 0)))) {
                add = false;
            }
            if (actionCard.getOwner() != c.getOwner() && !ges.checkPermissions(new GameEvent(PlayerActionConstants.SELECT_RETURN_TARGET,
                    new CardEvent(c, 0)))) {
                add = false;
            }
            if (actionCard.getOwner() == c.getOwner() && !ges.checkPermissions(new GameEvent(PlayerActionConstants.SELECT_OWNER_TARGET,
                    new CardEvent(c, 0)))) {
                add = false;
            }
            if (add) {
                checkedCards.add(c);
            }
        }
        result = checkedCards;

        Logger.debug("-GRetA- Cards to return after permissions " + result, this);
        // The actors play in the order they are added: redraw, then a chooser (if any), return,
        // clear selection and redraw again.
        Director action_director = new Director("$Return card director");
        action_director.addActor(new GFRedrawActor());
        // "self" and "last target" set the selection directly, with no chooser actor. "last
        // target" changes the selection only when predefined targets exist, and otherwise leaves
        // the current selection as it is.
        if (target_type.equals("all game") || target_type.equals("self") || target_type.equals("last target")) {
            if (target_type.equals("self") || target_type.equals("last target")) {
                if (target_type.equals("self")) {
                    Vector<Card> selection = new Vector<Card>();
                    selection.add(actionCard);
                    Phaser.getInstance().getGameField().setSelectedCards(selection);
                } else if (target_type.equals("last target")) {
                    Vector<Card> last_pretarget = GameEventServer.getInstance().getPredefinedTarget();
                    Logger.debug("-GRA- Last targets = " + last_pretarget, this);
                    if (last_pretarget.size() > 0) {
                        Phaser.getInstance().getGameField().setSelectedCards(last_pretarget);
                    }
                }
            } else {
                // The chooser covers both sides for targetOwner and allows up to return_value
                // picks from the permitted list. The false and 3 arguments are passed as they
                // stand.
                action_director.addActor(new GetCardsFromAllGameActor(targetOwner, result, return_value, false,
                        3));
            }
        } else {
            // For other target types, the chooser follows isPlayerTarget as set by the owner
            // mapping above.
            if (isPlayerTarget) {
                action_director.addActor(new GetCardsFromPlayerGameActor(result, return_value, false,
                        3));
            } else {
                action_director.addActor(new GetCardsFromEnemyGameActor(result, return_value, false,
                        3));
            }
        }
        // The return actor receives no card list, only the owner and the modifier flag. It runs
        // after the selection has been set.
        action_director.addActor(new ReturnCardsActor(cardowner, returnWithModifiers));
        action_director.addActor(new ClearGFSelectionActor());
        action_director.addActor(new GFRedrawActor());
        Phaser.getInstance().setCurrentMode(1);
        action_director.playScenario();
        // This loop runs only after playScenario returns. Subactions with a missing or "positive
        // result" conditional are checked, and then both vectors are cleared.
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
        Logger.debug("15###!# END RETURN ACTION ", this);
        // This unregistration matches the registration at the start of doAction.
        GameEventServer.unregisterRunningAction(GeneralReturnAction.this);
        Phaser.getInstance().getGameField().fireGameFieldEvent(new GFEvent(GameFieldEventConstants.END_ACTION));
    }
}
