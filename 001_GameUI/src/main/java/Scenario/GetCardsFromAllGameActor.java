/*
 * Runs the shared card choice through gf.selectFromGame, passing which side chooses along with the
 * offered cards, the capped count and the mandatory flag.
 */
package Scenario;

import ZenteRa.Card;

import GameUI.NewGameField;

import java.util.Vector;

public class GetCardsFromAllGameActor extends AbstractGetCardsActor {

    // кто выбирает: 0 - игрок, 1 - противник
    private int side;

    public GetCardsFromAllGameActor(int side, Vector<Card> cards, int num, Boolean mandatory, int mode) {
        super(cards, num, mandatory, mode);
        this.side = side;
    }

    @Override
    protected void select(NewGameField gf, int selectNum) {
        gf.selectFromGame(side, cards, selectNum, mandatory);
    }
}
