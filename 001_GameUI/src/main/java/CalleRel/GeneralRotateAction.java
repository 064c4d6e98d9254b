/*
 * Rotates or unrotates cards according to the ability's keys. Candidates are gathered from one or
 * both game packs, filtered, stripped of the action card and cut down by permission checks. The
 * first matching branch then handles the rotation. Ordinary targets go to a RotateCardAction;
 * "alterated card" and hero filters set one card's state directly; "self" plays a small scenario
 * on the action card. Otherwise no rotation happens, and only subactions may run. The action is
 * registered at the start, and at the end it is unregistered and END_ACTION is fired.
 */
package CalleRel;

import ZenteRa.Card;
import ZenteRa.CardConstants;
import ZenteRa.CardFilter;
import ZenteRa.CardPack;
import ZenteRa.CardWorker;

import EventServer.CardEvent;
import EventServer.GFEvent;
import EventServer.GameEvent;
import EventServer.GameFieldEventConstants;
import EventServer.PlayerActionConstants;

import GameUI.NewGameField;

import Logging.Logger;
import Logging.Messages;

import ValbeNia.CardFinder;
import ValbeNia.GameEventServer;
import ValbeNia.Phaser;

import Scenario.Director;
import Scenario.RotateCardActor;
import Scenario.SubactionConditionalRunner;

import java.util.Vector;

public class GeneralRotateAction extends SimpleAction {

    public GeneralRotateAction(Card actioncard, int abi) {
        setActionCard(actioncard);
        setAbilityNum(abi);
    }

    @Override
    public void doAction() {

        GameEventServer.registerRunningAction(GeneralRotateAction.this, "ROTATE");

        // The ability's "action" value is mapped to an index into CardConstants.ACTIONS for this
        // debug line. The same lookup runs again at the end.
        Logger.debug(0, "1### DOING ACTION " + CardConstants.ACTIONS[CardWorker.getInstance().getActionNum((String) actionCard.getCardAbilityByNum(
                abilityNum).get("action"))], null);
        CardFilter cf_up = new CardFilter().generateCardFilter(actionCard, abilityNum);
        String abolish = actionCard.getNumAbilityKey(abilityNum, "action_abolish");
        if (abolish == null) {
            abolish = "no";
        }
        // abolishTurn is true only for an explicit "yes". It is passed negated to
        // RotateCardAction.
        Boolean abolishTurn = abolish.equals("yes");
        String target_type = actionCard.getNumAbilityKey(abilityNum, "action_target");
        // A missing state means "rotated". Only "rotated" and "not rotated" are compared below.
        String rotation_state = actionCard.getNumAbilityKey(abilityNum, "action_rotation_state");
        if (rotation_state == null) {
            rotation_state = "rotated";
        }
        if (target_type == null) {
            target_type = "player game";
        }
        String action_player = actionCard.getNumAbilityKey(abilityNum, "action_player");
        if (action_player == null) {
            action_player = "player";
        }
        String rotate_value_key = actionCard.getNumAbilityKey(abilityNum, "action_value");
        if (rotate_value_key == null) {
            rotate_value_key = "1";
        }
        int rotate_value = Integer.parseInt(rotate_value_key);
        int cardowner = ges.intCardOwner(actionCard);
        Vector<Card> target = new Vector<Card>();
        // "all game" and "self" gather both packs. Other types use an owner-relative mapping. For
        // example, an owner of 1 with "player game" searches the enemy game, and an owner of 0
        // with "enemy game" also searches the enemy game.
        if (target_type.equals("all game") || target_type.equals("self")) {
            target.addAll(ges.getPlayerGame().getCards());
            target.addAll(ges.getEnemyGame().getCards());
        } else {
            CardPack searchIn = null;
            if (cardowner == 1 && target_type.equals("player game")) {
                searchIn = ges.getEnemyGame();
            } else if (cardowner == 1 && target_type.equals("enemy game")) {
                searchIn = ges.getPlayerGame();
            } else if (cardowner == 0 && target_type.equals("player game")) {
                searchIn = ges.getPlayerGame();
            } else if (cardowner == 0 && target_type.equals("enemy game")) {
                searchIn = ges.getEnemyGame();
            }
            target.addAll(searchIn.getCards());
        }

        // The filter is applied to the gathered cards, not to a pack.
        target = CardFinder.findCards(target, cf_up, true);
        // "player" keeps the owner and "enemy" flips it. For example, an owner of 0 with "enemy"
        // gives 1. Any other value leaves player_target at cardowner.
        int player_target = cardowner;
        if (action_player.equals("player") && cardowner == 1) {
            player_target = 1;
        } else if (action_player.equals("player") && cardowner == 0) {
            player_target = 0;
        } else if (action_player.equals("enemy") && cardowner == 0) {
            player_target = 1;
        } else if (action_player.equals("enemy") && cardowner == 1) {
            player_target = 0;
        }

        // The action card is never its own target.
        target.remove(actionCard);

        // A card owned by the action card's owner must pass SELECT_OWNER_TARGET. Any other card
        // must pass SELECT_ROTATE_TARGET.
        Vector<Card> checkedCards = new Vector<Card>();
        for (Card c : target) {
            Boolean add = true;
            if (actionCard.getOwner() == c.getOwner() && !ges.checkPermissions(new GameEvent(PlayerActionConstants.SELECT_OWNER_TARGET, new CardEvent(c,
                    0)))) {
                add = false;
            }
            if (actionCard.getOwner() != c.getOwner() && !ges.checkPermissions(new GameEvent(PlayerActionConstants.SELECT_ROTATE_TARGET, new CardEvent(c,
                    0)))) {
                add = false;
            }

            if (add) {
                checkedCards.add(c);
            }
        }
        target = checkedCards;

        // The branches are tried in order. This one needs at least one permitted target, a filter
        // type that is neither a hero nor "last selected", and a target type other than "self". It
        // hands rotation to RotateCardAction with ges's current director and actor.
        // SubactionConditionalRunner is appended so subactions run after the rotation, and this
        // branch does not clear the subaction vectors itself.
        if (target.size() > 0 && !cf_up.getCardType().equals("player hero") && !cf_up.getCardType().equals("enemy hero") && !cf_up.getCardType().equals("last selected")
                && !target_type.equals("self")) {
            ScenarioSimpleAction action = new RotateCardAction(player_target, target, rotate_value,
                    ges.getCurrentDirector(), ges.getCurrentActor(), rotation_state, !abolishTurn);
            action.addAdditionalActor(new SubactionConditionalRunner());
            action.doAction();

        } else if (cf_up.getCardType().equals("alterated card")) {
            Card subTarget = null;
            subTarget = (Card) actionCard.getAddInfoCards().get("alterated card");
            if (GameEventServer.allDebug) {
                Logger.debug("-GRA- Alterated card is " + subTarget, this);
            }
            if (GameEventServer.allDebug) {
                Logger.debug("-GRA- Action card add info :" + actionCard.getAddInfoCards(), this);
            }
            if (subTarget != null) {
                Logger.log("Раскручивается карта " + subTarget);
                Logger.debug("-GRA- Rotating card " + subTarget + " to " + rotation_state + " Card rotated? " + subTarget.getRotated(), this);
                // rotateCard(true) is called only when the current state differs from the
                // requested one. For example, asking for "not rotated" on a rotated card rotates
                // it, while asking for it on an unrotated card does nothing.
                if (rotation_state.equals("not rotated")) {
                    if (subTarget.getRotated()) {
                        subTarget.rotateCard(true);
                    }
                } else if (rotation_state.equals("rotated") && !subTarget.getRotated()) {
                    subTarget.rotateCard(true);
                }
            }
            // Subactions with a missing or "positive result" conditional are checked, and then
            // both vectors are cleared.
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
        } else if (cf_up.getCardType().contains("hero")) {
            Card subTarget = null;
            // Any type containing "hero" other than exactly "player hero" counts as the enemy
            // hero.
            boolean enemyHero = !cf_up.getCardType().equals("player hero");

            // The hero is chosen relative to the owner. An owner of 0 with the enemy hero picks
            // getEnemyHero. An owner of 1 with "player hero" gives (false == false), so it also
            // picks getEnemyHero.
            if ((actionCard.getOwner() == 0) == enemyHero) {
                Logger.log("Закручивается герой " + Messages.ENEMY_S);
                subTarget = GameEventServer.getInstance().getEnemyHero();
            } else {
                Logger.log("Закручивается герой " + Messages.PLAYER_S);
                subTarget = GameEventServer.getInstance().getPlayerHero();
            }

            // The state is set directly, and the hero is marked as having used its turn ability.
            // Event code 2 fires only if the rotation state actually changed.
            Boolean last_rot_state = subTarget.getRotated();
            subTarget.setRotated(rotation_state.equals("rotated"));
            subTarget.setTurnAbilityUsed(true);
            if (last_rot_state != rotation_state.equals("rotated")) {
                GameEventServer.getInstance().fireGameEvent(new GameEvent(2,
                        new CardEvent(subTarget, 0)));
            }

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
            Phaser.getInstance().getGameField().fireGameFieldEvent(new GFEvent(GameFieldEventConstants.END_ACTION));
        } else if (target_type.equals("self")) {
            // The action card is selected on the game field, and RotateCardActor applies
            // rotation_state to the selection. The runner then handles subactions.
            Director scen_rotate_self = new Director("$Self rotate director");
            Vector<Card> selection = new Vector<Card>();
            selection.add(actionCard);
            NewGameField.getInstance().setSelectedCards(selection);
            scen_rotate_self.addActor(new RotateCardActor(rotation_state));
            scen_rotate_self.addActor(new SubactionConditionalRunner());
            scen_rotate_self.playScenario();
        } else {
            Logger.debug("Nothing to rotate...", this);
            // The action card's own conditional defaults to "any result". Queued subactions run
            // under "any result", or under "positive result" only when permitted targets remain.
            // Both vectors are cleared either way.
            String subaction_conditional = actionCard.getNumAbilityKey(abilityNum, "action_subaction_conditional");
            if (subaction_conditional == null) {
                subaction_conditional = "any result";
            }
            if ((target.size() > 0 && subaction_conditional.equals("positive result")) || subaction_conditional.equals("any result")) {
                for (int c = 0; c < ges.getSubactionCard().size(); c++) {
                    String subaction_cond = ges.getSubactionCard().get(c).getNumAbilityKey(ges.getSubactionAbility().get(
                            c), "action_subaction_conditional");
                    if (subaction_cond == null) {
                        subaction_cond = "positive result";
                    }
                    if (subaction_cond.equals("positive result")) {
                        ges.checkSubAction(ges.getSubactionCard().get(c), ges.getSubactionAbility().get(c));
                    }
                }
            }
            ges.getSubactionCard().removeAllElements();
            ges.getSubactionAbility().removeAllElements();
        }
        Logger.debug(0, "1###!# END ACTION " + CardConstants.ACTIONS[CardWorker.getInstance().getActionNum((String) actionCard.getCardAbilityByNum(
                abilityNum).get("action"))], null);
        // This unregistration matches the registration at the start. END_ACTION then fires on
        // every path.
        GameEventServer.unregisterRunningAction(GeneralRotateAction.this);
        Phaser.getInstance().getGameField().fireGameFieldEvent(new GFEvent(GameFieldEventConstants.END_ACTION));
    }
}
