/*
 * Passes the hint to AIPlayer only when an AI controls the side whose turn it is: the enemy turn
 * with the AI enabled, or the player turn in a two-AI game. Otherwise it resets the hint to an
 * empty string.
 */
package Scenario;

import AI.AIPlayer;

import ValbeNia.Phaser;

public class SetAIHintActor extends AbstractSimpleActor {
	
	private String hint;
	
	public SetAIHintActor(String hint){
		this.hint = hint;
	}

	@Override
	public Boolean playRole() {
		if ((!Phaser.getInstance().getPlayerTurn())&&(AIPlayer.getEnabledAI()))
			AIPlayer.setAIHint(hint);
		else if ((Phaser.getInstance().getPlayerTurn())&&(AIPlayer.getTwoAIplay()))
			AIPlayer.setAIHint(hint);
		else 
		AIPlayer.setAIHint("");
		return true;
	}

}
