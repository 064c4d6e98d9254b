/*
 * Writes a debug log of a game event: its numeric type with a readable name, then the nature and
 * card of its card event.
 */
package Testing;

import EventServer.GameEvent;

import Logging.Logger;

public class ShowGameEvent {
    public static void  showGameEvent(GameEvent event) {
        String s = "";
        // Types outside 1 to 9 leave s empty, so the log shows only the number; type 12, for
        // example, logs "Event is 12 - ".
        switch (event.getGameEventType()) {
            case 1:
                s = "MOVE EVENT";

                break;
            case 2:
                s = "ROTATE EVENT";
                break;
            case 3:
                s = "REGISTER_MODIFIER_EVENT";
                break;
            case 4:
                s = "UNREGISTER_MODIFIER_EVENT";
                break;
            case 5:
                s = "BLAST_EVENT";
                break;
            case 6:
                s = "CHANGE_POWER";
                break;
            case 7:
                s = "HERO_DAMAGED";
                break;
            case 8:
                s = "ALTERATION_IMPOSED";
                break;
            case 9:
                s = "ALTERATION_REMOVED";
                break;
        }


        Logger.debug(0, "Event is " + event.getGameEventType() + " - " + s, null);

        // If getGameCardEvent returns null, this line throws a NullPointerException after the type
        // line has already been logged.
        Logger.debug(0, "Event cardevent is " + event.getGameCardEvent().getEventNature(), null);
        Logger.debug(0, "Event card is " + event.getGameCardEvent().getEventCard(), null);
    }
}
