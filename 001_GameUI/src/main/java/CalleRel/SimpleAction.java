package CalleRel;

import ZenteRa.Card;

import ValbeNia.GameEventServer;

/**
 * Базовый класс действий карт: карта, номер её способности и сервер событий.
 */
public abstract class SimpleAction
{
	/**
	 * The singleton is taken when each action is created.
	 */
	protected GameEventServer ges = GameEventServer.getInstance();
	protected Card actionCard;
	protected int abilityNum;

	public void setActionCard(Card actionCard)
	{
		this.actionCard = actionCard;
	}

	public void setAbilityNum(int abilityNum)
	{
		this.abilityNum = abilityNum;
	}

	public abstract void doAction();

	/** Запускает поддействия с условием "positive result" и очищает их список. */
	protected void runPositiveSubactions()
	{
		// The subaction card and ability lists are parallel, with entry j of each belonging
		// together. A missing condition counts as "positive result".
		for(int j = 0; j < ges.getSubactionCard().size(); j++)
		{
			String conditional = ges.getSubactionCard().get(j).getNumAbilityKey(ges.getSubactionAbility().get(j), "action_subaction_conditional");
			if(conditional == null) conditional = "positive result";
			if(conditional.equals("positive result"))
				ges.checkSubAction(ges.getSubactionCard().get(j), ges.getSubactionAbility().get(j));
		}
		// Both lists are emptied, including entries whose condition was not met.
		ges.getSubactionCard().removeAllElements();
		ges.getSubactionAbility().removeAllElements();
	}
}
