/*
 * Holds the cards of one zone, identified by an int zone code from CardPackConstants, in an
 * ordered Vector. addCard places a card by position code and then reports the move to
 * CardPackEventListener as a CardEvent built from the source and destination zones. moveTo takes a
 * card out of this pack and hands it to the destination's addCard, or raises the event itself when
 * there is no destination. It then strips attributes and dynamic modifiers unless the card landed
 * in a game zone. The Vector from getCards is the live list, and changes made to it raise no
 * events.
 */
package ZenteRa;

import EventServer.CardEvent;
import EventServer.CardPackEventListener;

import Logging.Logger;

import Network.Randomizer;

import ValbeNia.GameEventServer;

import java.util.Vector;

public class CardPack extends CardPackConstants{

    /**
     * The two-argument constructor replaces this with the caller's Vector without copying it;
     * setCards installs a fresh copy instead.
     */
    private Vector<Card> pack = new Vector<Card>();
    
    /** Type of deck, e.g. PLAYER_HAND, ENEMY_DUMP, ENEMY_DECK, etc */
    private int type;
    
    /**
     * Stores the caller's Vector itself, so later changes the caller makes to it show up in this
     * pack.
     */
    public CardPack(int _type, Vector<Card> cards) {
        type = _type;
        pack = cards;
    }
    
    public CardPack(int _type) {
        type = _type;
    }

    /**
     * Each card is matched on its first ability's phase only, because
     * CardWorker.getAbilityPhaseName reads ability 1 and nothing after it.
     */
    public Vector<Card> checkPhaseAbility(String phaseEventName)
    {
        Vector<Card> result = new Vector<Card>();
        for (Card card : pack)
        {
            String phaseName = CardWorker.getInstance().getAbilityPhaseName(card);

            if(phaseName.equals(phaseEventName))
            {
                result.add(card);
            }
        }

        return result;
    }
    
    //static method for deck access
    public static Boolean cardInPack(CardPack pack, Card card) {
        // Vector.contains compares with Card.equals.
        if(pack.getCards().contains(card)) return true;
        return false;
    }
    
    /** deckRandom returns random value in the range 0 to max cards count of one deck **/
    @SuppressWarnings("static-access")
    protected int deckRandom() {
        if(this.pack.size() == -1) return 0;
        // shuffleCards uses the result directly as an index, so it must fall below the current
        // size.
        return Randomizer.getRandomNumber(this.pack.size());
    }
    
    /** Insert card in specified location in deck */
    public void addCard(Card card, CardPack from, int number){
        // DECK_UP and DECK_PUT_DEFAULT are both 0, so default puts go to the top at index 0, while
        // DECK_DOWN appends at the end.
        if(number == DECK_DOWN) 
            this.pack.add(card);
        else if(number == DECK_UP)
            this.pack.add(0, card);
            else
            {
                // Any other position code, such as DECK_SELECT_PUT (2), goes to the bottom of
                // PLAYER_DECK or ENEMY_DECK and to index 0 of every other zone.
                if(this.getType() != ENEMY_DECK && this.getType() != PLAYER_DECK)
                    this.pack.add(0, card);
                else
                    this.pack.add(card);
            
        }
        
        // The event fires after the insert, so listeners already find the card in this pack; from
        // serves only to pick the event's zone pair.
        CardEvent event = new CardEvent(card,CardEvent.eventByZones(from,this));
        CardPackEventListener.getInstance().processEvent(event);
    }
    
    public void shuffleCards(int times) {
        // The size check makes this a no-op on an empty pack.
        for(int i = 0 ; i < times && pack.size() > 0 ; i++) {
            int rand1 = this.deckRandom();
            int rand2 = this.deckRandom();
            // Vector.set returns the old element, which swaps two positions in one line: with
            // rand1=0 and rand2=3, slot 0 gets the card from 3 and slot 3 gets the old card from
            // 0. Equal indices leave the order unchanged.
            pack.set(rand2, pack.set(rand1, pack.get(rand2)));
        }
    }
    
    public boolean removeCard(Card card) {
        // Removes only the first equal card and raises no CardEvent; returns false when the card
        // was absent.
        return this.pack.remove(card);
    }
    
    public Boolean containsCardWithName(String card) {
        Boolean contains = false;
        for(Card _card : getCards()) {
        	// Compares the image name, not the card name, and keeps scanning after a match.
        	if(_card.getCardImage().equals(card)) contains= true;
        }
        return contains;
    }

    
    public void moveTo(Card card, CardPack deck ,int where)
    {
        Logger.debug("-CP- Moving from " + this.getType() + " to " + (deck != null ? deck.getType() : UNKNOWN_PACK),this);

        // A missing card is only logged; the removal below then does nothing, but the card is
        // still added to the destination.
        if(!getCards().contains(card))
        {
            Logger.debug("-CPack- Exits, card zone do not contains moving card",this);
        }

        pack.remove(card);
        if(deck != null)
        {
             // The destination's addCard raises the zone event, so no second event is sent from
             // here.
             deck.addCard(card,this,where);
        }
        if(deck == null)
        {
            //discard to the void or tomb
            Logger.debug("-CardPack- Generating event by zones " + CardEvent.eventByZones(this,deck),this);
            CardEvent event = new CardEvent(card,CardEvent.eventByZones(this,deck));
            CardPackEventListener.getInstance().processEvent(event);
        }

        //we have processed enter event, now we should clear all the BUFFS
        if(deck != null && (deck.getType() == ENEMY_GAME || deck.getType() == PLAYER_GAME)) {
            //do nothing when we have enter on the field
        } else {
            Logger.debug("-CP- Zone is not GAME, so clearing attrib!",this);
            // Attributes and the card's dynamic modifiers are dropped only after the move event
            // has gone out, so listeners still see them; a null destination also takes this path.
            card.clearAllAttrib();
            GameEventServer.getInstance().unregisterDynamicModifiersbyCard(card);
        }
    }
    
    public Vector<Card> getCards() {
        return pack;
    }
    
    public int getCardsNum()
    {
        return pack.size();
    }
    
    /**
     * 
     * @param number of card in deck
     * @return the card object from deck
     */
    public Card getCardAt(int number) {
        // Only an empty pack yields null; on a non-empty pack an index outside 0..size-1 makes
        // Vector.get throw ArrayIndexOutOfBoundsException.
        if(this.pack.size() == 0) return null;
        return pack.get(number);
    }
    
    /**
     * Returns the same value as getCardsNum.
     */
    public int cardNumber() {
        return pack.size();
    }

    public Card getHero() {
        // Returns the first hero in pack order, or null when the pack has none.
        for(Card card : getCards()) {
            if (card.getCardType() == CardConstants.HERO)    return card;
        }
        return null;
    }
    
    public Vector<Card> getCardsOfType(int card_type) {
        Vector<Card> cards = new Vector<Card>();
        for(Card card : getCards()) {
            if (card.getCardType() == card_type) cards.add(card);
        }        
        return cards;
    }

    public Vector<Card> getCardsOfCommand(String command) {
        Vector<Card> cards = new Vector<Card>();
        for(Card card : getCards()) {
            if (card.getCardCommand().equals(command)) cards.add(card);
        }
        return cards;
    }

    
    public String toString() {
        return "Cards = " + this.getCardsNum() + " Type is "+this.getType();
    }

	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

    public void setCards(Vector<Card> cards)
    {
        // Copies the given cards into a new Vector, unlike the constructor, so the caller's
        // collection stays detached from this pack.
        Vector<Card> newCards = new Vector<Card>();
        newCards.addAll(cards);
        this.pack = newCards;
    }

}
