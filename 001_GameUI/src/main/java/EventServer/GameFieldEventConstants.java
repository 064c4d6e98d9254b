/*
 * Defines the integer codes for user actions on the game field, plus a table of brace-wrapped
 * labels for them.
 */
package EventServer;

public class GameFieldEventConstants {

    /**
     * Indexed by the codes below: entry 0 is empty and entries 1 to 15 line up with KRIP_SELECTED
     * through CARDS_SHOWN, so GFEvent[UNDO] is GFEvent[11], "{undo}".
     */
    public static final String[] GFEvent = {"",
     "{krip phase}",
                                "{skip_skip_phase}",
                                "{bomb_phase}",
                                "{skip_bomb_phase}",
                                "{support_phase}",
                                "{card_selected_in_hand}",
                                 "{order_changed}",
                                 "{end_turn}",
                                 "{cards_selected_for_defend}",
                                 "{end_choice}",
                                 "{undo}",
                                 "{playing_affair}",
                                 "{selection_success}",
                                 "{selection_unsuccess}",
                                 "{cards_shown}",
                               
                                   }; 

    /**
     * END_ACTION is -1 and has no label, so it must not index GFEvent; PLAYING_AFFAIR here is 12,
     * while GameEventConstants.PLAYING_AFFAIR is 11.
     */
    public static final int END_ACTION=-1;
    public static  final int KRIP_SELECTED=1;
    public static final int SKIP_KRIP_PHASE_SELECTED=2;
    public static final int BOMB_SELECTED=3;
    public static final int SKIP_BOMB_PHASE_SELECTED=4;
    public static final int SUPPORT_SELECTED=5;
    public static final int CARDS_SELECTED=6;
 public static final int ORDER_CHANGED=7;
 public static final int END_TURN_SELECTED=8;
 public static final int CARDS_SELECTED_FOR_DEFEND=9;
 public static final int END_CHOICE=10;
 public static final int UNDO=11;
 public static final int PLAYING_AFFAIR=12;
 public static final int SELECTION_SUCCESS=13;
 public static final int SELECTION_UNSUCCESS=14;
 public static final int CARDS_SHOWN=15;


}
