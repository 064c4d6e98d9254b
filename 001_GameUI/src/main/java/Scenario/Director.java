/*
 * Runs a list of actors in order and is itself an actor, so scenarios can nest. playScenario calls
 * playRole on each actor from currentActor onward, stores each result in lastActorResult for the
 * next actor to read, and marks the scenario ended once the index passes the end. Actors can move
 * the index themselves to rewind or cut short a run. The Director also keeps a stack of card
 * vectors, saved by store and recovered by restore in last-in-first-out order.
 */
package Scenario;

import ZenteRa.Card;

import EventServer.IGameFieldEventListener;

import Logging.Logger;

import ValbeNia.Phaser;

import java.util.HashMap;
import java.util.Vector;

public class Director extends AbstractSimpleActor implements IScenarioActor{
	public static Boolean dirDebug = false;
	private final Object lockOb = null;
	private Vector<IScenarioActor> actors = new Vector<IScenarioActor>();
	private Boolean lastActorResult = true;
	private int currentActor = 0;
	private Boolean scenarioEnded = false;
	private String name = "";
	/**
	 * Card vectors keyed by stack depth; storeNumber is the next free key, so the newest entry
	 * sits at storeNumber - 1.
	 */
	private HashMap<Integer,Vector<Card>> storeValues = new HashMap<Integer,Vector<Card>> (); 
	private int storeNumber = 0;
	private Boolean negativeScenario = false;
	private Boolean lock=true;
	
	public Director(String name) {
		this.name = name;
		scenarioEnded = false;
	}

	@Override
	public Boolean playRole() {
		return playScenario();
	}
	
	public int getCurrentActor(){
		return currentActor;
	}
	
	public String getName() {
		return name;
	}

	public Boolean getNegativeScenario() {
		return negativeScenario;
	}

	public void setNegativeScenario(Boolean negativeScenario) {
		this.negativeScenario = negativeScenario;
	}

	public void setCurrentActor(int currentActor) {
		this.currentActor = currentActor;
	}
	
	/**
	 * Saves a copy of the cards, and null is saved as an empty vector. For example, on an empty
	 * store the first call saves under key 0 and leaves storeNumber at 1.
	 */
	public void store(Vector<Card> cards){
		Vector<Card> tmp = new Vector<Card>(); 
		if(cards!=null) tmp.addAll(cards);
		storeValues.put(storeNumber, tmp);
		storeNumber++;
		Logger.debug("-DIR- Storing to " + (storeNumber-1), this); 
		Logger.debug("-DIR- Storing " + tmp, this); 
	}
	
	public Vector<Card> restore(){
		// Pops key storeNumber - 1 and returns a copy, or an empty vector if nothing is there. On
		// an empty store storeNumber becomes -1, and the next store then uses key -1.
		storeNumber--;
		Logger.debug("-DIR- StoreValues is "+ storeValues, this);
		Vector<Card> cards = storeValues.get(storeNumber);
		if (cards == null) cards = new Vector<Card>();
		Vector<Card> out = new Vector<Card>();
		out.addAll(cards);
		this.storeValues.remove(storeNumber);
		Logger.debug("-DIR- Restoring from " + storeNumber, this); 
		Logger.debug("-DIR Restoring " + out, this); 
	
		return out;
	}
	
	public Boolean isStoreEmpty(){
		if ( storeValues.size() == 0) return true;
		else return false;
	}
	
	@Override
	public Boolean isEndRole() {
		// A Director with no actors counts as ended.
		return scenarioEnded ||  (actors.size() == 0);
	}

	public Boolean getLastActorResult() {
		return lastActorResult;
	}

	public void setLastActorResult(Boolean lastActorResult) {
		this.lastActorResult = lastActorResult;
	}

	public int getActorsNum(){
		return actors.size();
	}

	public void recycleScenario(){
		// The cast requires every actor in the list to extend AbstractSimpleActor.
		for (IScenarioActor actor: actors) ((AbstractSimpleActor)actor).setEndRole(false);
		currentActor = 0;
		scenarioEnded = false;
	}
	
	public Boolean playScenario(){
		Logger.debug("Scenario (begin/continue) from "+ this, this);
		// currentActor is read and incremented on each pass, so an actor that changes it redirects
		// the loop. BombsRepeater's -1 becomes 0 and the run restarts; removeAllActors' size+1
		// becomes size+2 and the loop exits.
		while(currentActor < actors.size()){
			
			if (actors.size() == 0) return false;
			lastActorResult = actors.get(currentActor).playRole();
			
			currentActor++;
		}
		if (currentActor >= actors.size()) {
			Logger.debug("*** Scenario "+ this.toString() + " is ended!", this);
			scenarioEnded = true;
		}
		
		return true;
	}

	public void addActor(IScenarioActor actor){
		((AbstractSimpleActor)actor).setActorDirector(this);
		actors.add(actor);
	}

	public void removeActor(IScenarioActor actor){
		actors.remove(actor);
	}

	@Override
	public boolean equals(Object obj) {
		// Equality compares toString output, which includes the name and the identity string
		// inherited from Object.
		return this.toString().equals(obj.toString());
	}

	@Deprecated
	/**
	 * Надо было бы убирать все элементы каким-то более правильным образом
	 */
	public void removeAllActors(){
		// Nothing is taken out of the list. Actors that are game-field listeners are unregistered,
		// and the index is moved past the end so the running loop stops.
		for (IScenarioActor actor: actors)
			if (actor instanceof IGameFieldEventListener)
				Phaser.getInstance().getGameField().removeGfEventListener((IGameFieldEventListener) actor);
		
		Logger.debug("}}} TRY TO REMOVING ALL ACTORS!", this);
		
		//Positions break
		//IMPORTANT CODE
		currentActor = actors.size() + 1;
	}
	
	public Boolean isActorIsCurrent(IScenarioActor actor){
		// Throws when currentActor lies outside the list, for example after removeAllActors.
		return actors.get(this.currentActor).equals(actor);
	}
	
	public Vector<IScenarioActor> getActors() {
		return actors;
	}
	@Override
	public String toString() {
		return "[Director]:" + name + " " + super.toString();
	}

	/**
	 * Используем для сдвига отработавшего актёра вверх по списку.
	 */
	public void actorEndRole(IScenarioActor actor){
		// Moves currentActor forward by one, so a later playScenario call resumes at the following
		// actor.
		currentActor++;
		lock = false;
		if (dirDebug)Logger.debug("Continue scenario ... "+ this.toString(), this);
	}
}
