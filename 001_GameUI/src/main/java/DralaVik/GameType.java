/*
 * Enumerates three game modes; GameSettings.gameType defaults to AI_GAME.
 */
package DralaVik;

public enum GameType {
	AI_GAME,
	NETWORK_GAME,
	JABBER_GAME
}
