/*
 * Names the calculated values, each integer constant below being the index of its name in
 * calcValues.
 */
package ValbeNia;

public class CalculatedValuesConstants
{
    /**
     * Order matters: calcValues[BOMBS_IN_GAME] is "bombs_in_game", so moving or inserting a name
     * means updating the matching constants.
     */
    public static final String[] calcValues = new String[]{"any_psi_on_void", "any_psi_on_dump", "affair_psi_on_void" ,"affair_psi_on_dump", "any_card_on_hand", "any_card_on_enemy_void", "reaction_card_in_game", "bombs_in_game"};
    
    public static final int ANY_OWNER_PSI_ON_VOID = 0;
    public static final int ANY_OWNER_PSI_ON_DUMP = 1;
    public static final int AFFAIR_OWNER_PSI_ON_VOID = 2;
    public static final int AFFAIR_OWNER_PSI_ON_DUMP = 3;
    public static final int ANY_CARD_ON_HAND = 4;
    public static final int ANY_CARD_ON_ENEMY_VOID = 5;
    public static final int REACTION_CARD_IN_GAME = 6;
    public static final int BOMBS_IN_GAME = 7;
}
