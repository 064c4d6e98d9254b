/*
 * Runs the shared card choice through gf.selectFromPlayerGame, which also gets the select mode
 * besides the cards, capped count and mandatory flag.
 */
package Scenario;

import ZenteRa.Card;

import GameUI.NewGameField;

import java.util.Vector;

public class GetCardsFromPlayerGameActor extends AbstractGetCardsActor {

    public GetCardsFromPlayerGameActor(Vector<Card> cards, int num, Boolean mandatory, int mode) {
        super(cards, num, mandatory, mode);
    }

    @Override
    protected void select(NewGameField gf, int selectNum) {
        gf.selectFromPlayerGame(cards, selectNum, mandatory, mode);
    }
}
