/*
 * Position codes for CardPack.addCard and zone codes for CardPack types. DECK_UP and
 * DECK_PUT_DEFAULT share the value 0.
 */
package ZenteRa;

public class CardPackConstants {
    public static final int DECK_UP = 0;
    public static final int DECK_DOWN = 1;
    public static final int DECK_PUT_DEFAULT = 0;
    public static final int DECK_SELECT_PUT = 2;
    public static final int UNKNOWN_PACK = -1;
	/**
	 * Zones are told apart by value alone, so every zone code must stay distinct from the others.
	 */
	public static final int PLAYER_HAND = 1;
	public static final int PLAYER_VOID = 10;
	public static final int PLAYER_DUMP = 200;
	public static final int PLAYER_DECK = 3000;
    public static final int PLAYER_GAME = 10000;
    public static final int ENEMY_HAND = 2;
	public static final int ENEMY_VOID = 30;	
    public static final int ENEMY_DUMP = 300;
    public static final int ENEMY_DECK = 4000;
    public static final int ENEMY_GAME = 11000;

}
