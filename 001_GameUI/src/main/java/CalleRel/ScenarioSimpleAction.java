package CalleRel;

import Scenario.AbstractSimpleActor;

import java.util.Vector;

/**
 * Действие, которое разыгрывается сценарием; дополнительные актёры
 * добавляются в конец его сценария.
 */
public abstract class ScenarioSimpleAction extends SimpleAction
{
	protected Vector<AbstractSimpleActor> additionalActors = new Vector<AbstractSimpleActor>();

	/**
	 * The actor is played after the action's own actors and only if added before doAction plays
	 * the scenario.
	 */
	public void addAdditionalActor(AbstractSimpleActor actor)
	{
		additionalActors.add(actor);
	}
}
