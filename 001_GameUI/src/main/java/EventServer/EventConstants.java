/*
 * Holds the integer nature codes stored in a CardEvent: a no-event code, a removal code, a generic
 * move code, one code per pair of source and destination zones, and a second EN_ set of pair
 * codes. Every value here is distinct, so a nature can be identified with a single equality test.
 */
package EventServer;

public class EventConstants {
 public static final int NO_EVENT=0;
 public static final int REMOVE=1;

 /**
  * MOVE is what CardEvent.eventByZones returns when either pack is null, and CardPackEventListener
  * forwards only events whose nature differs from it.
  */
 public static final int MOVE=2;
 public static final int MOVE_FROM_HAND_TO_VOID=12;
 public static final int MOVE_FROM_HAND_TO_DUMP=202;
 public static final int MOVE_FROM_HAND_TO_DECK=3002;
 public static final int MOVE_FROM_HAND_TO_GAME=10002;



 public static final int MOVE_FROM_GAME_TO_HAND=20001;
 public static final int MOVE_FROM_GAME_TO_DUMP=20200;
 public static final int MOVE_FROM_GAME_TO_DECK=23000;
 public static final int MOVE_FROM_GAME_TO_VOID=20010;

 public static final int MOVE_FROM_DUMP_TO_VOID=410;
 public static final int MOVE_FROM_DUMP_TO_HAND=401;
 public static final int MOVE_FROM_DUMP_TO_DECK=3400;
 public static final int MOVE_FROM_DUMP_TO_GAME=10400;

 public static final int MOVE_FROM_VOID_TO_HAND=21;
 public static final int MOVE_FROM_VOID_TO_DUMP=220;
 public static final int MOVE_FROM_VOID_TO_DECK=3020;
 public static final int MOVE_FROM_VOID_TO_GAME=10020;

 public static final int MOVE_FROM_DECK_TO_HAND=6001;
 public static final int MOVE_FROM_DECK_TO_VOID=6010;
 public static final int MOVE_FROM_DECK_TO_DUMP=6200;
 public static final int MOVE_FROM_DECK_TO_GAME=16000;
 /**
  * None of these values is computed from another in the shown code; eventByZones yields
  * 2*fromType+toType, so a caller matching its result against these names depends on the pack type
  * numbers producing the exact code.
  */
 public static final int MOVE_FROM_DECK_TO_DECK=9000;



 /**
  * The EN_ codes overlap neither the codes above nor NO_EVENT, REMOVE and MOVE, so a new code
  * needs a value not yet used in either group.
  */
 public static final int EN_MOVE_FROM_GAME_TO_DUMP=22300;
 public static final int EN_MOVE_FROM_GAME_TO_DECK=26000;
 public static final int EN_MOVE_FROM_GAME_TO_VOID=22030;
 public static final int EN_MOVE_FROM_GAME_TO_HAND=22002;


 public static final int EN_MOVE_FROM_DECK_TO_HAND=8002;
 public static final int EN_MOVE_FROM_DECK_TO_GAME=19000;
 public static final int EN_MOVE_FROM_DECK_TO_DUMP=8300;
 public static final int EN_MOVE_FROM_DECK_TO_VOID=8030;

 public static final int EN_MOVE_FROM_HAND_TO_GAME=11004;
 public static final int EN_MOVE_FROM_HAND_TO_DUMP=304;
 public static final int EN_MOVE_FROM_HAND_TO_VOID=34;
 public static final int EN_MOVE_FROM_HAND_TO_DECK=4004;

 public static final int EN_MOVE_FROM_DUMP_TO_GAME=11600;
 public static final int EN_MOVE_FROM_DUMP_TO_HAND=602;
 public static final int EN_MOVE_FROM_DUMP_TO_VOID=630;
 public static final int EN_MOVE_FROM_DUMP_TO_DECK=4600;
  
 public static final int EN_MOVE_FROM_VOID_TO_DECK=4060;
 public static final int EN_MOVE_FROM_VOID_TO_GAME=11060;
 public static final int EN_MOVE_FROM_VOID_TO_DUMP=360;
 public static final int EN_MOVE_FROM_VOID_TO_HAND=62;
  
 public static final int EN_MOVE_FROM_DECK_TO_DECK=12000;


}
