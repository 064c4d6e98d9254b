/*
 * Marks the player's draw-from-deck action as a target, and testPAction reports true except while
 * Phaser says the turn is beginning.
 */
package Modifiers.DynamicGameModifiers;

import EventServer.GameEvent;
import EventServer.PlayerActionConstants;

import ValbeNia.Phaser;

public class SkipPlayerDiscardPhaseModifier extends AbstractDynamicGameModifier {


    public SkipPlayerDiscardPhaseModifier(Boolean visible, Boolean active ) {
        super(visible, active, null, null);
        addTargetEvent(PlayerActionConstants.PA_PLAYER_GET_CARD_FROM_DECK);
    }

    /**
     * The event argument is ignored, and the result depends only on Phaser's turn-begin flag.
     */
    public Boolean testPAction(GameEvent event) {
        if (Phaser.getInstance().getTurnBegin()) {
            return false;
        } else {
            return true;
        }
    }
}
