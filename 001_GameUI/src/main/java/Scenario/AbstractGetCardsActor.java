/*
 * Runs one card choice on the game field as a scenario step and blocks the calling thread until
 * the field reports that the choice is over. playRole sets the field's select mode, registers this
 * actor as a field listener and calls the subclass's select. A later processGameFieldEvent call
 * stores or clears the selection, unregisters the listener, resets the mode and sets the volatile
 * flag that releases playRole. The result is whether the field ends with any selected cards.
 */
package Scenario;

import ZenteRa.Card;

import EventServer.GFEvent;
import EventServer.IGameFieldEventListener;

import GameUI.NewGameField;

import Logging.Logger;

import ValbeNia.GameEventServer;
import ValbeNia.Phaser;

import java.util.Vector;

/**
 * Общая часть актёров GetCardsFrom*: игрок (или ИИ) выбирает карты на игровом поле.
 * Выбранное остаётся выделенным на поле и сохраняется как последний выбор.
 */
public abstract class AbstractGetCardsActor extends AbstractSimpleActor implements IGameFieldEventListener {

    protected Vector<Card> cards;
    protected int num;
    protected Boolean mandatory;
    protected int mode;
    private volatile boolean cardsSelected = false;

    public AbstractGetCardsActor(Vector<Card> cards, int num, Boolean mandatory, int mode) {
        super();
        this.cards = cards;
        this.num = num;
        this.mandatory = mandatory;
        this.mode = mode;
    }

    // вызывает нужный селектор игрового поля
    protected abstract void select(NewGameField gf, int selectNum);

    @Override
    public Boolean playRole() {
        super.logMe();
        NewGameField gf = Phaser.getInstance().getGameField();
        endRole = true;
        // With nothing to choose from, both the field's selection and the stored last selection
        // are cleared, so later steps can't see an older choice, and false is returned without
        // waiting.
        if (cards == null || cards.size() == 0) {
            gf.setSelectedCards(new Vector<Card>());
            GameEventServer.getInstance().setLastSelected(new Vector<Card>());
            return false;
        }
        Logger.debug("-GCFA- Selecting " + num + " from " + cards, this);
        // Reset before the listener is added, so a true value left from an earlier run can't end
        // this wait at once.
        cardsSelected = false;
        gf.setSelectMode(mode);
        gf.addGfEventListener(this);
        // The count is capped at what is offered: num 5 with 2 cards asks for 2.
        select(gf, Math.min(num, cards.size()));
        // ждём, пока выбор не будет закончен или отменён
        while (!cardsSelected) {
            try {
                // An interrupt doesn't end the wait; only cardsSelected does.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return gf.getSelectedCards().size() > 0;
    }

    @Override
    public void processGameFieldEvent(GFEvent gfe) {
        NewGameField gf = Phaser.getInstance().getGameField();
        switch (gfe.getType()) {
            case 6:
            case 10:
                // A new vector is filled, so the stored last choice is a separate vector from the
                // field's own.
                Vector<Card> last = new Vector<Card>();
                last.addAll(gf.getSelectedCards());
                GameEventServer.getInstance().setLastSelected(last);
                break;
            case 11:
                GameEventServer.getInstance().runConditionalSubaction(false);
                GameEventServer.getInstance().setActionCanceled(true);
                gf.setSelectedCards(new Vector<Card>());
                break;
            // Any other event type leaves the listener registered and playRole still waiting.
            default:
                return;
        }
        // Shared teardown for the handled types; cardsSelected is set last, so playRole resumes
        // only after the field is back in mode 0.
        gf.getCommandDialog().setMode(0);
        gf.removeGfEventListener(this);
        gf.setSelectMode(0);
        cardsSelected = true;
    }
}
