package Modifiers.DynamicGameModifiers;

import ZenteRa.Card;

import EventServer.GameEvent;

/*
 * Запрещает взять карту.
 * Сам не подписан ни на какие события.
 */
public class CanGetCardModifier extends AbstractDynamicGameModifier {

	public CanGetCardModifier(Boolean oneTurnModifier, Boolean runOnCreate,Card modifierCard) {
		super(oneTurnModifier, runOnCreate, modifierCard, null);
	}

	/**
	 * Always refuses. No target events are registered, so haveTargetEvent is false unless
	 * addTargetEvent is called later.
	 */
	@Override
	public Boolean testPAction(GameEvent event) {
		return false;
	}

}
