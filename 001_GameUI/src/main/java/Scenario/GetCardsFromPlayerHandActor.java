/*
 * Runs the shared card choice through gf.selectFromPlayerHand with the cards, capped count and
 * mandatory flag; only the base class applies the select mode.
 */
package Scenario;

import ZenteRa.Card;

import GameUI.NewGameField;

import java.util.Vector;

public class GetCardsFromPlayerHandActor extends AbstractGetCardsActor {

    public GetCardsFromPlayerHandActor(Vector<Card> cards, int num, Boolean mandatory, int mode) {
        super(cards, num, mandatory, mode);
    }

    @Override
    protected void select(NewGameField gf, int selectNum) {
        gf.selectFromPlayerHand(cards, selectNum, mandatory);
    }
}
