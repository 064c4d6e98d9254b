package CalleRel;

import ZenteRa.Card;

import ValbeNia.GameEventServer;

/**
 * Базовый класс действий карт: карта, номер её способности и сервер событий.
 */
public abstract class SimpleAction
{
	protected GameEventServer ges = GameEventServer.getInstance();
	protected Card actionCard;
	protected int abilityNum;

	public SimpleAction()
	{
	}

	public void setActionCard(Card actionCard)
	{
		this.actionCard = actionCard;
	}

	public void setAbilityNum(int abilityNum)
	{
		this.abilityNum = abilityNum;
	}

	public abstract void doAction();
}
