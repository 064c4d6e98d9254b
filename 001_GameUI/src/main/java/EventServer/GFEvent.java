/*
 * Carries a game-field event as an integer type code and an optional vector of the cards involved;
 * IGameFieldEventListener implementations receive it.
 */
package EventServer;

import ZenteRa.Card;

import java.util.Vector;

public class GFEvent {
    int type;
    Vector<Card> evCards;
    /**
     * The no-argument form leaves type 0 and evCards null; a vector passed to the other
     * constructor or to the setter is kept by reference, not copied.
     */
    public GFEvent() {
    
    }
    public GFEvent(int type) {
        this();
        this.type = type;

    }
    public GFEvent(int type,Vector<Card> evCards) {
        this();
        this.type = type;
        this.evCards=evCards;

    }

    public void setType(int type) {
        this.type = type;
    }
    public int getType() {
        return type;
    }
 

    public void setEvCards(Vector<Card> evCards) {
        this.evCards = evCards;
    }

    public Vector<Card> getEvCards() {
        return evCards;
    }
}
