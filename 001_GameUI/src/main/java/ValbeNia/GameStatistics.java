/*
 * Event listener that records which cards were played, split by owner, in static lists that event
 * type 12 replaces with fresh empty lists. A card counts as played when a type 1 event carries one
 * of six listed card-event natures. Owner 0 goes to the player list; any other owner goes to the
 * enemy list.
 */
package ValbeNia;

import ZenteRa.Card;

import EventServer.GameEvent;
import EventServer.IGameEventListener;

import Logging.Logger;

import java.util.Vector;

public class GameStatistics implements IGameEventListener {
	
	private static Vector<Card> playerPlayedCards = new Vector<Card>();
	private static Vector<Card> enemyPlayedCards = new Vector<Card>();
	

	@Override
	public void processGameEvent(GameEvent ev) {
		if (ev.getGameEventType() == 12){
			Logger.debug("-GStat- Player played cards "+ playerPlayedCards, this);
			Logger.debug("-GStat- Enemy played cards "+ enemyPlayedCards, this);
			
			// New vectors are assigned instead of clearing the old ones, so a list a caller got
			// earlier from a getter keeps its old contents.
			playerPlayedCards = new Vector<Card>();
			enemyPlayedCards = new Vector<Card>();
		}
		
		// события карт, означающие розыгрыш карты
		if (ev.getGameEventType() == 1 &&
				(ev.getGameCardEvent().getEventNature() == 10002 ||
				ev.getGameCardEvent().getEventNature() == 11004 ||
				ev.getGameCardEvent().getEventNature() == 10400 ||
				ev.getGameCardEvent().getEventNature() == 11600 ||
				ev.getGameCardEvent().getEventNature() == 10020 ||
				ev.getGameCardEvent().getEventNature() == 11060)
				)
		{
			Card eventCard = ev.getGameCardEvent().getEventCard();
			if (eventCard.getOwner() == 0) playerPlayedCards.add(eventCard);
			else enemyPlayedCards.add(eventCard);
		}
	
	}

	public static Vector<Card> getPlayerPlayedCards() {
		// A throwaway instance is created only to serve as the logging source.
		Logger.debug("-GStat- Returning player played cards "+ playerPlayedCards, new GameStatistics());
		return playerPlayedCards;
	}

	public static Vector<Card> getEnemyPlayedCards() {
		Logger.debug("-GStat- Returning enemy played cards "+ enemyPlayedCards, new GameStatistics());
		return enemyPlayedCards;
	}
}
