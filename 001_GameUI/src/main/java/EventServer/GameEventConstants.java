/*
 * Holds the integer codes for game events and two label tables that map a code to text. GameEvent
 * extends this class, so event objects can use the constants without qualifying them. The
 * constants run consecutively from 1 to 35, and both tables put a no-event label at index 0.
 */
package EventServer;

public class GameEventConstants
{
    /**
     * Labels in angle brackets, indexed by position, with trailing comments giving each index. The
     * table has 23 entries, 0 to 22, so indexing it with a higher code such as SKIP_KRIP_PHASE
     * (35) throws ArrayIndexOutOfBoundsException. For codes 1 to 17 the label names the constant
     * of the same value, so GameEvents[BLAST_EVENT] is "<BLAST_EVENT>".
     */
    public static final String[] GameEvents = {"<NONE>",
                                        "<MOVE_EVENT>",         // 1
                                        "<ROTATE_EVENT>",       // 2
                                        "<REGISTER_MODIFIER_EVENT>", // 3
                                        "<UNREGISTER_MODIFIER_EVENT>",// 4
                                        "<BLAST_EVENT>",           // 5
                                        "<CHANGE_EVENT>",          // 6
                                        "<CHANGE_POWER>",          // 7
                                        "<HERO_DAMAGED>",          // 8
                                        "<ALTERATION_IMPOSED>",    // 9
                                        "<ALTERATION_REMOVED>",    // 10
                                        "<PLAYING_AFFAIR>",        // 11
                                        "<TURN_BEGIN>",            // 12
                                        "<BEFORE_BLAST_EVENT>",    // 13
                                        "<END_TURN>",              // 14
                                        "<PLAYING_CARD>",          // 15
                                        "<MOVE_ENTER>",            // 16
                                        "<MOVE_EXIT>",             // 17
                                        "<INIT_HERO_EVENT>",       // 18
                                        "<SHUFFLE_EVENT>",         // 19
                                        "<CARD_DAMAGE>",           // 20
                                        "<ATTRIBUTES_CLEARED>",    // 21
                                        "<ROTATE_REPAINT>",        // 22
                                                                   };

    /**
     * Lower-case action words with one entry for each code from 0 to 35, so any constant below can
     * index it directly; CardsActionsByEvent[SHUFFLE_EVENT] is CardsActionsByEvent[23], "shuffle".
     * A new constant needs a label appended here at the same position, or looking up that code
     * goes out of bounds.
     */
    public static final String[] CardsActionsByEvent = {
                                        "none",                     // 00   NO_EVENT
                                        "move",                     // 01   MOVE_EVENT
                                        "rotate",                   // 02   ROTATE_EVENT
                                        "register modifier",        // 03   REGISTER_MODIFIER_EVENT
                                        "unregister modifier",      // 04   UNREGISTER_MODIFIER_EVENT
                                        "blast",                    // 05   BLAST_EVENT
                                        "change",                   // 06   CHANGE_EVENT
                                        "change power",             // 07   CHANGE_POWER
                                        "hero damaged",             // 08   HERO_DAMAGED
                                        "alteration imposed",       // 09   ALTERATION_IMPOSED
                                        "alteration removed",       // 10   ALTERATION_REMOVED
                                        "playing affair",           // 11   PLAYING_AFFAIR
                                        "turn begin",               // 12   TURN_BEGIN
                                        "before blast",             // 13   BEFORE_BLAST_EVENT
                                        "end turn",                 // 14   END_TURN
                                        "playing card",             // 15   PLAYING_CARD
                                        "enter",                    // 16   MOVE_ENTER
                                        "exit",                     // 17   MOVE_EXIT
                                        "get",                      // 18   MOVE_GET
                                        "drop",                     // 19   MOVE_DROP
                                        "remove",                    // 20   REMOVE_EVENT
                                        "alteration play",          // 21  ALTERATION_PLAY_EVENT
                                        "init hero",                // 22   INIT_HERO_EVENT
                                        "shuffle",                  // 23   SHUFFLE_EVENT
                                        "card damage",              // 24   CARD_DAMAGE_EVENT
                                        "attributes cleared",       // 25   ATTRIBUTES_CLEARED
                                        "rotate repaint",           // 26   ROTATE_REPAINT
                                        "paying price",             // 27   PAYING_PRICE
                                        "ability using",            // 28   ABILITY_USING
                                        "quit game",                // 29   MOVE_QUIT
                                        "simple request",           // 30   SIMPLE_REQUEST
                                        "visualize affair",         // 31   VISUALIZE_AFFAIR
                                        "hero die",                 // 32       HERO_DIE
                                        "move dump",                 // 33       MOVE_DUMP
                                        "skip bomb phase",           // 34      SKIP_BOMB_PHASE
                                        "skip krip phase",           // 35      SKIP_KRIP_PHASE
                                                                   };
    /**
     * MOVE_EVENT (1) is a game-event type, not a card-event nature: EventConstants.MOVE is 2, and
     * CardPackEventListener wraps card events under this code. Each value here is also an index
     * into CardsActionsByEvent, so renumbering one changes the label it reads.
     */
    public static final int MOVE_EVENT          =1;
    public static final int ROTATE_EVENT        =2;
    public static final int REGISTER_MODIFIER_EVENT=3;
    public static final int UNREGISTER_MODIFIER_EVENT=4;
    public static final int BLAST_EVENT=5;
    public static final int CHANGE_EVENT=6;
    public static final int CHANGE_POWER=7;
    public static final int HERO_DAMAGED=8;
    public static final int ALTERATION_IMPOSED=9;
    public static final int ALTERATION_REMOVED=10;
    public static final int PLAYING_AFFAIR=11;
    public static final int TURN_BEGIN=12;
    public static final int BEFORE_BLAST_EVENT=13;
    public static final int END_TURN=14;
    public static final int PLAYING_CARD=15;
    public static final int MOVE_ENTER=16;
    public static final int MOVE_EXIT=17;
    public static final int MOVE_GET=18;
    public static final int MOVE_DROP=19;
    /**
     * REMOVE_EVENT is 20 and does not equal EventConstants.REMOVE, which is 1; the two sets of
     * codes are separate, and a value from one must not be compared with a value from the other.
     */
    public static final int REMOVE_EVENT=20;
    public static final int ALTERATION_PLAY_EVENT=21;
    public static final int INIT_HERO_EVENT=22;
    public static final int SHUFFLE_EVENT=23;
    public static final int CARD_DAMAGE_EVENT=24;
    public static final int ATTRIBUTES_CLEARED=25;
    public static final int ROTATE_REPAINT=26;
    public static final int PAYING_PRICE=27;
    public static final int ABILITY_USING=28;
    public static final int MOVE_QUIT=29;
    public static final int SIMPLE_REQUEST=30;
    public static final int VISUALIZE_AFFAIR=31;
    public static final int HERO_DIE=32;
    public static final int MOVE_DUMP=33;
    public static final int SKIP_BOMB_PHASE=34;
    /**
     * SKIP_KRIP_PHASE is the highest code, 35, and matches the last index of CardsActionsByEvent;
     * GameFieldEventConstants.SKIP_KRIP_PHASE_SELECTED is 2, in a separate code space.
     */
    public static final int SKIP_KRIP_PHASE=35;
}
