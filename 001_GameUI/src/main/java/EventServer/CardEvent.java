/*
 * Pairs a card with an integer nature code, and derives a code from the types of the source and
 * target packs of a move.
 */
package EventServer;

import ZenteRa.Card;
import ZenteRa.CardPack;

public class CardEvent
{
 private Card eventCard;
 private int eventNature;


 /**
  * Returns MOVE if either pack is null; otherwise 2*fromType+toType, so types 3 and 5 give 11.
  */
 public static int eventByZones(CardPack from,CardPack to){
  int ev=EventConstants.MOVE;
  if(from!=null && to!=null){
   int a=from.getType();
   int b=to.getType();

   ev=2*((a))+b;
  }


  return ev;

 }

 public CardEvent(Card card,int nature){
eventNature=nature;
  eventCard=card;


 }

 public Card getEventCard()
 {
  return eventCard;
 }

 public int getEventNature()
 {
  return eventNature;
 }

}
