package Logging;

/**
 * Имена сторон в сообщениях лога. В игре по Jabber заменяются именами игроков.
 */
public class Messages {

    /**
     * The trailing space lets the next word follow the name directly.
     */
    public static String PLAYER = "Игрок ";

    public static String ENEMY = "Противник ";

    public static String PLAYER_S = "игрока ";

    public static String ENEMY_S = "противника ";
}
