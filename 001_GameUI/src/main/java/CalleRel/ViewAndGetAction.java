/*
 * Builds and plays a scenario in which a player views one set of cards, takes cards from another
 * into a target pack, and optionally has them shown to the opponent. The constructor only stores
 * parameters and empties the inherited additionalActors. doAction assembles a Director whose
 * actors run in the order added, with any extra actors appended last, then sets the Phaser mode
 * and plays it.
 */
package CalleRel;

import ZenteRa.Card;
import ZenteRa.CardPack;

import ValbeNia.Phaser;

import Scenario.AbstractSimpleActor;
import Scenario.ConditionContinuatorActor;
import Scenario.Director;
import Scenario.GetCardsActor;
import Scenario.GetFromExtPackActor;
import Scenario.RestoreSelectedActor;
import Scenario.ShowCardsActor;
import Scenario.StoreSelectedActor;

import java.util.Vector;

public class ViewAndGetAction extends ScenarioSimpleAction
{
    private Vector<Card> cardsView;
    private Vector<Card> cardsGet;
    private int numGet = 0;

    private CardPack targetPack;

    private int whoGet;

    private int putTo;
    private String putOrder;

    private String showOpponent;

    public ViewAndGetAction(int whoGet, Vector<Card> cardsView, Vector<Card> cardsGet, int numGet, CardPack targetPack, int putTo, String putOrder, String showOpponent)
    {
        this.cardsView = cardsView;
        this.cardsGet = cardsGet;
        this.numGet = numGet;
        this.targetPack = targetPack;
        this.whoGet = whoGet;
        this.putTo = putTo;
        this.putOrder = putOrder;

        // Starts from an empty additionalActors list, so doAction appends only actors added after
        // construction.
        this.additionalActors.clear();

        this.showOpponent = showOpponent;
    }

    public void doAction()
    {
        Director dir = new Director("$View and get action director");

        // With a null cardsGet nothing is queued or played.
        if(cardsGet != null)
        {
            dir.addActor(new GetFromExtPackActor(whoGet, cardsView, cardsGet, numGet, false, 1, putTo, putOrder));
            dir.addActor(new StoreSelectedActor());

            if(showOpponent.equals("yes"))
            {
                // Shows to the player opposite the owner of the first viewed card: owner 1 gives
                // 0, any other owner gives 1; cardsView must be non-empty here.
                int playerID = (cardsView.get(0).getOwner() == 1 ? 0 : 1);
                ShowCardsActor showAct = new ShowCardsActor(playerID);
                dir.addActor(showAct);
            }

            // The optional ShowCardsActor sits between StoreSelectedActor and
            // RestoreSelectedActor, and GetCardsActor comes after both.
            dir.addActor(new RestoreSelectedActor());
            dir.addActor(new GetCardsActor(targetPack, putTo));
            dir.addActor(new ConditionContinuatorActor());

            for(AbstractSimpleActor actor : additionalActors)
                dir.addActor(actor);

            Phaser.getInstance().setCurrentMode(1);
            dir.playScenario();
        }
    }

    /**
     * Does nothing for this action.
     */
    public void setActionParams(Director dir, AbstractSimpleActor act){}
}
