/*
 * Base for modifiers that can be switched on during play. It holds per-instance flags, an optional
 * source card, a string parameter map and a list of event codes the modifier reacts to. Subclasses
 * register codes with addTargetEvent in their constructors and implement testPAction from
 * IGameModifier. Callers use haveTargetEvent to decide whether to consult a modifier at all, and
 * the code 0 makes it match every event.
 */
package Modifiers.DynamicGameModifiers;

import ZenteRa.Card;

import EventServer.GameEvent;

import Modifiers.IGameModifier;

import java.util.Map;
import java.util.Vector;

public abstract class AbstractDynamicGameModifier implements IGameModifier
{
	/* Variables */
	private Boolean oneTurnModifier;
	private Boolean runOnCreate;
	/**
	 * Always starts false in the constructor; only setRunning changes it afterwards.
	 */
	private Boolean isRunning;
	private Card modificatorCard; //Если этот модификатор создан карточкой
	//Default to null
	
	private Map<String,String> param;
	private Vector<Integer> targetEvent=new Vector<Integer>(); //События, на которие реагирует модификатор
		//0 - реагировать на все

	
	public AbstractDynamicGameModifier(Boolean oneTurnModifier, Boolean runOnCreate, 
			Card modificatorCardw, Map<String, String> param) 
	{
		super();
		this.oneTurnModifier = oneTurnModifier;
		this.runOnCreate = runOnCreate;
		this.isRunning = false;
		this.modificatorCard=modificatorCardw;
		this.param=param;
	}

	/* Funcs */
	
	//Должен ли данный модификатор (по умолчанию) реагировать на данное событие
	public Boolean haveTargetEvent(GameEvent event)
	{
		// A 0 anywhere in the list returns true before the event type is looked at. The int cast
		// boxes the type as an Integer, so contains can match the Integer entries.
		if(targetEvent.contains(0)) return true;
		if(targetEvent.contains((int)event.getGameEventType())) return true;
		return false;
	}
	
	public void addTargetEvent(int event)
	{
		targetEvent.add(event);
	}
	
	
	
	/* Getters and Setters */
	
	public Boolean getOneTurnModifier() {
		return oneTurnModifier;
	}

	public void setOneTurnModifier(Boolean oneTurnModifier) {
		this.oneTurnModifier = oneTurnModifier;
	}

	public Boolean getRunOnCreate() {
		return runOnCreate;
	}

	public void setRunOnCreate(Boolean runOnCreate) {
		this.runOnCreate = runOnCreate;
	}

	public Boolean getRunning() {
		return isRunning;
	}

	public void setRunning(Boolean isRunning) {
		this.isRunning = isRunning;
	}

	public Card getModificatorCard() {
		return modificatorCard;
	}

	public void setModificatorCard(Card modificatorCard) {
		this.modificatorCard = modificatorCard;
	}

	
	public Map<String, String> getParam() {
		return param;
	}

	public void setParam(Map<String, String> param) {
		this.param = param;
	}

	
	
}
