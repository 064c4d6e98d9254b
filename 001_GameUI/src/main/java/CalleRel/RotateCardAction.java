/*
 * Builds and plays a scenario: first a redraw, then side playerTarget picks up to value cards from
 * targets across the whole field, then RotateCardActor applies rotationState to them. Actors added
 * with addAdditionalActor run after the rotation, in the order they were added.
 */
package CalleRel;

import ZenteRa.Card;

import ValbeNia.Phaser;

import Scenario.AbstractSimpleActor;
import Scenario.Director;
import Scenario.GFRedrawActor;
import Scenario.GetCardsFromAllGameActor;
import Scenario.RotateCardActor;

import java.util.Vector;

/**
 * Сторона playerTarget выбирает до value карт из targets и закручивает (раскручивает) их.
 */
public class RotateCardAction extends ScenarioSimpleAction
{
	private int playerTarget;
	private Vector<Card> targets;
	private int value;
	private String rotationState;
	private Boolean mandatory;

	public RotateCardAction(int playerTarget, Vector<Card> targets, int value, Director currentDirector, AbstractSimpleActor currentActor, String rotationState, Boolean mandatory)
	{
		this.playerTarget = playerTarget;
		this.targets = targets;
		this.value = value;
		this.rotationState = rotationState;
		this.mandatory = mandatory;
		this.additionalActors.clear();
	}

	public void doAction()
	{
		Director director = new Director("$Rotate card director");
		director.addActor(new GFRedrawActor());
		director.addActor(new GetCardsFromAllGameActor(playerTarget, targets, value, mandatory, 3));
		director.addActor(new RotateCardActor(rotationState));

		// Additional actors must be added before doAction runs, because the list is read only
		// here.
		for(AbstractSimpleActor actor : additionalActors)
			director.addActor(actor);

		// This action sets mode 0, while the other picking actions set mode 1.
		Phaser.getInstance().setCurrentMode(0);
		director.playScenario();
	}
}
