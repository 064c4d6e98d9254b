/*
 * Copies one debug switch into the static debug flags of the event server, directors, AI player,
 * card finder and command dialog, so their tracing turns on or off together.
 */
package ValbeNia;

import AI.AIPlayer;

import GameUI.CommandDialog;

import Scenario.Director;

/**
 * Логика переопределения дебаг-режима для разных сервисных классов.
 */
public class DebugSetter {
	public static void setDebug(Boolean allDebug){
		GameEventServer.getInstance().allDebug = allDebug;
		Director.dirDebug = allDebug;
		AIPlayer.AIDebugMessages = allDebug;
		CardFinder.filterDebug = allDebug;
		CommandDialog.dialogDebug = allDebug;
	}

}
