/*
 * Holds process-wide game configuration in static fields: connection host and port, server role,
 * game mode and network start flags.
 */
package DralaVik;

public class GameSettings {
	public static GameSettings instance = new GameSettings();
	
	public static String host ="localhost";
	public static String port="8888";
	public static Boolean asServer = false;
	public static GameType gameType = GameType.AI_GAME;
	public static Boolean networkStarted = false;
	public static Boolean serverGameBegin = false;	
	public static Boolean clientGameBegin = false;
}
