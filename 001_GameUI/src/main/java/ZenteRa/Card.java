/*
 * Represents one game card as a base parameter map plus an ordered list of modifiers, which
 * getParams replays on every call to produce the card's current attributes. The attribute
 * predicates, power and subtypes all read that modified map. Damage, rotation, selection flags,
 * extra info and the HTML tooltip are per-instance state. Several mutators report changes by
 * firing numbered GameEvents through the GameEventServer singleton, and setDamage also ends the
 * game when a hero's lives run out. Identity is innerId, a random number reserved in
 * GameEventServer.cardsId by the constructor.
 */
package ZenteRa;

import AI.AIPlayer;

import EventServer.CardEvent;
import EventServer.GameEvent;
import EventServer.PlayerActionConstants;

import Logging.Logger;
import Logging.Messages;

import Modifiers.AbstractCardSimpleModifier;
import Modifiers.ICardModifier;

import Network.Randomizer;

import ValbeNia.GameEventServer;
import ValbeNia.Phaser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * Extends CardConstants, which supplies the HERO, ALTERATION and CARD_TYPES constants this class
 * compares against.
 */
public class Card extends CardConstants{
	private String toolTip = "";
	/**
	 * Base parameters as supplied at construction. getParams and getParamsFromModifier clone this
	 * map before any modifier runs, so modifiers work on the copy rather than on this map.
	 */
	private HashMap initParams;	
	/**
	 * The only field equals compares. The constructor reserves it in GameEventServer.cardsId, but
	 * setInnerId replaces it without touching that set.
	 */
	private int innerId;

	private Boolean rotated = false;
	
	/**
	 * Accumulated damage; setDamage never lets it drop below zero, while assignDamage sets it
	 * unchecked.
	 */
	private int damage = 0;

	/**
	 * Order matters: getParams applies these in insertion order within each of its two passes.
	 */
	private Vector<AbstractCardSimpleModifier> cardModifiers = new Vector<AbstractCardSimpleModifier>();	

	private Boolean forDefendSelected = false;
	private int defendCount = 0;
	
	private Boolean forBlastSelected = false;
	private Boolean reactingCard = false;
	private Card removedByCard = null;
	
	private Boolean blasting = false;
	private Boolean turnAbilityUsed = true;
	private Boolean attackAbilityUsed = true;
	
	/**
	 * Cards keyed by a label; addModifier keeps the "last modifier" entry, and clearAllAttrib
	 * empties the map.
	 */
	private HashMap<String, Card> addInfoCards = new HashMap<String, Card>();
	
	/**
	 * setDamage keeps a signed "last_damage" entry here, such as "-3" after taking 3 damage.
	 */
	private HashMap<String, String> additionalInfo = new HashMap<String, String>();
	
	private Boolean selected = false;
	
	/**
	 * Numeric kind set once in the constructor; it stays 0 when the type string matches none of
	 * the six names checked there.
	 */
	private int type = 0;
	
	public Card(HashMap _initParams){
		super();
		
		// Generating unique id for this card
		int randomNumber = Randomizer.getRandomNumber(100000);
		// Draws again until the number is not already taken, then records it so later cards avoid
		// it.
		while(GameEventServer.cardsId.contains(randomNumber))
			randomNumber = Randomizer.getRandomNumber(100000);	
		GameEventServer.cardsId.add(randomNumber);
		
		innerId = randomNumber;
		
		// Assigned before getCardType and getCardName are called below, both of which are handed
		// this card.
		initParams = _initParams;
		
		String ctype = CardWorker.getInstance().getCardType(this);
		
		// The checks are independent ifs, so exactly one can match. For example, "hero" gives type
		// 1, and an unlisted string such as "spell" leaves 0.
		if (ctype.equals("bomb")) type = 2;
		if (ctype.equals("hero")) type = 1;
		if (ctype.equals("affair")) type = 3;
		if (ctype.equals("condition")) type = 4;		
		if (ctype.equals("krip")) type = 5;
		if (ctype.equals("alteration")) type	 = 6;
		
		toolTip = getCardName();
	}
	
	/**
	 * The copy shares the source's initParams map object but gets a new innerId and default state,
	 * so it is never equal to the source.
	 */
	public Card(Card source){
		this((HashMap)source.getInitParams());
	}
	
	
	public void setInnerId(int pInnerId){
		this.innerId = pInnerId;	
	}
	
	public String getToolTip() {
		return toolTip;
	}
	public void setToolTip(String toolTip) {
		this.toolTip = toolTip;
	}

	public Vector<AbstractCardSimpleModifier> getCardModifiers() {
		return cardModifiers;
	}
	public void setCardModifiers(Vector<AbstractCardSimpleModifier> cardModifiers) {
		this.cardModifiers = cardModifiers;
	}
	public HashMap<String, Card> getAddInfoCards() {
		return addInfoCards;
	}
	public void setAddInfoCards(HashMap<String, Card> addInfoCards) {
		this.addInfoCards = addInfoCards;
	}

	/**
	 * Builds the card from the parameter map CardWorker.parseCard returns for the name.
	 */
	public Card(String cardName) {
		this((HashMap) (CardWorker.getInstance().parseCard(cardName)));
	}
	public Boolean getAttackAbilityUsed() {
		return attackAbilityUsed;
	}
	public void setAttackAbilityUsed(Boolean attackAbilityUsed) {
		this.attackAbilityUsed = attackAbilityUsed;
	}
	public Boolean getTurnAbilityUsed() {
		return turnAbilityUsed;
	}
	public void setTurnAbilityUsed(Boolean turnAbilityUsed) {
		this.turnAbilityUsed = turnAbilityUsed;
	}
	public Boolean getForDefendSelected() {
		return forDefendSelected;
	}
	public void setForDefendSelected(Boolean forDefendSelected) {
		this.forDefendSelected = forDefendSelected;
	}
	public int getDefendCount() {
		return defendCount;
	}
	public void setDefendCount(int defendCount) {
		this.defendCount = defendCount;
	}
	
	
	public Card getRemovedByCard() {
		return removedByCard;
	}
	public void setRemovedByCard(Card removedByCard) {
		this.removedByCard = removedByCard;
	}
	public Boolean getBlasting() {
		return blasting;
	}
	public void setBlasting(Boolean blasting) {
		this.blasting = blasting;
	}
	/**
	 * Resets per-play state: selection and reaction flags, damage, modifiers, defend count, info
	 * cards and tooltip. Event 25 is fired last, so listeners see the card already cleared.
	 */
	public void clearAllAttrib() {
		Logger.debug("-CARD- Clearing card attrib!",this);
		setForDefendSelected(false);
		setForBlastSelected(false);
		setReactingCard(false);
		setBlasting(false);
		
		// Rotation is kept while the card is still in either side's game pack and reset only once
		// it is in neither.
		if(!GameEventServer.getInstance().getPlayerGame().getCards().contains(this)
			&& !GameEventServer.getInstance().getEnemyGame().getCards().contains(this))
				setRotated(false);		
	
		damage = 0;
		// removeAllModifiers also moves attached alteration cards to their owner's dump, so
		// clearing a card can relocate other cards.
		this.removeAllModifiers();
		setDefendCount(0);
		
		getAddInfoCards().clear();
		
		setToolTip(getCardName());
		GameEventServer.getInstance().fireGameEvent(
				new GameEvent(25,new CardEvent(this, 0)));
	}
	public Boolean getForBlastSelected() {
		return forBlastSelected;
	}
	public void setForBlastSelected(Boolean forBlastSelected) {
		this.forBlastSelected = forBlastSelected;
	}
	public Boolean getReactingCard() {
		return reactingCard;
	}
	public void setReactingCard(Boolean reactingCard) {
		this.reactingCard = reactingCard;
	}
	public void setRotated(Boolean rotated) {
		Logger.debug("Me " + this + " setting rotated to " + rotated,this);
		this.rotated = rotated;
	}
	
	public void addModifier(AbstractCardSimpleModifier modifier){		
		
		if (modifier.getModificatorCard()!=null){
			// The same message goes through a different Logger overload when two AI players are
			// playing.
			if (!AIPlayer.getTwoAIplay()){
				Logger.log(1,
				"Карта " + getCardName() + " была изменена картой "+modifier.getModificatorCard().getCardName(), null);
			}else{
				Logger.log("Карта " + getCardName() + " была изменена картой "+modifier.getModificatorCard().getCardName());				
			}
		}
		
		cardModifiers.add(modifier);
		
		// The entry is replaced on every add, and its value is null when the modifier has no
		// source card.
		this.getAddInfoCards().remove("last modifier");
		this.getAddInfoCards().put("last modifier", modifier.getModificatorCard());
		
		// Event 9 is fired only for modifiers whose source card is an alteration. removeModifier
		// fires event 10 in the matching case.
		if (modifier.getModificatorCard() != null && modifier.getModificatorCard().getCardType() == ALTERATION){
			GameEventServer.getInstance().fireGameEvent(new
					GameEvent(9,new CardEvent(this, 0)));					
		}
		
		
			// The tooltip is rebuilt from the full modifier list, one red line per modifier that
			// has a source card. For example, 'Orc' modified by 'Axe' gives
			// "<html>'Orc'<br>…'Axe'…</html>".
			StringBuffer buf=new StringBuffer("<html>" + getCardName());
			
    		for (AbstractCardSimpleModifier mod : cardModifiers) {  			
    			if (mod.getModificatorCard()!=null)
    				buf.append("<br><FONT Color=RED>Изменена картой : " + mod.getModificatorCard().getCardName() + "</FONT>");
    			    			
			}
    		buf.append("</html>");
			
    		this.setToolTip(buf.toString());
	}
	
	public void removeModifier(AbstractCardSimpleModifier modifier){			
		
		// Vector.remove drops only the first element equal to the argument.
		cardModifiers.remove(modifier);
		
		if (modifier.getModificatorCard() != null && modifier.getModificatorCard().getCardType() == ALTERATION){
			GameEventServer.getInstance().fireGameEvent(new
					GameEvent(10,new CardEvent(this, 0)));					
		}
		
		
			StringBuffer buf=new StringBuffer("<html>" + getCardName());
			
    		for (AbstractCardSimpleModifier mod : cardModifiers) {  			
    			if (mod.getModificatorCard()!=null)
    				buf.append("<br><FONT Color=RED>Изменена картой : " + mod.getModificatorCard().getCardName() + "</FONT>");
    			    			
			}
    		buf.append("</html>");
			
    		this.setToolTip(buf.toString());		
	}
	
	/**
	 * Keeps every modifier whose source card differs from the argument. A null argument removes
	 * only modifiers that have no source card. No event is fired, unlike removeModifier.
	 */
	public void removeModifierByCard(Card card){
		Vector vec = new Vector();
		
		for (AbstractCardSimpleModifier mod : cardModifiers) { 
			if (mod.getModificatorCard()==null ? card!=null : !mod.getModificatorCard().equals(card)) 
				vec.add(mod);
		}
		
		// Replaces the list object rather than editing it, so a Vector obtained earlier from
		// getCardModifiers no longer reflects this card.
		this.cardModifiers = vec;
		
		StringBuffer buf=new StringBuffer("<html>" + getCardName());
		
		for (AbstractCardSimpleModifier mod : cardModifiers) {  			
			if (mod.getModificatorCard()!=null)
				buf.append("<br><FONT Color=RED>Изменена картой : " + mod.getModificatorCard().getCardName() + "</FONT>");
			    			
		}
		buf.append("</html>");
		this.setToolTip(buf.toString());			
	}
	
	
	// Remove all modifiers and return AlterationCards to Dump
	public void removeAllModifiers(){	
		for (AbstractCardSimpleModifier mod:cardModifiers) {
			Card mCard = mod.getModificatorCard();
				
			if ((mCard != null) && (mCard.getCardType() == ALTERATION) && !this.equals(mCard)){
				CardPack currentPlayerGame, currentPlayerDump;
				// Owner 0 selects the player's packs; any other owner value selects the enemy's.
				if (mCard.getOwner() == 0) {
					currentPlayerGame = GameEventServer.getInstance().getPlayerGame();
					currentPlayerDump = GameEventServer.getInstance().getPlayerDump();
				}
				else {
					currentPlayerGame = GameEventServer.getInstance().getEnemyGame();
					currentPlayerDump = GameEventServer.getInstance().getEnemyDump();
				} 
					
				this.setToolTip(this.getCardName());				
				currentPlayerGame.moveTo(mCard, currentPlayerDump, 0);
			}
		}
		
		cardModifiers.removeAllElements();
	}	
	
	
	/**
	 * Computes the current parameters in two passes: first every modifier without the apply-last
	 * flag, then those with it, each in insertion order and each receiving the previous result.
	 * For example, with modifiers A (apply-last), B and C added in that order, they run as B, C,
	 * A. The result is rebuilt on every call.
	 */
	public HashMap getParams(){
		HashMap params = (HashMap)initParams.clone();
		
		Iterator i = cardModifiers.iterator();
		while (i.hasNext()) {
			AbstractCardSimpleModifier modifier = (AbstractCardSimpleModifier) i.next();
			if (! modifier.getApplyLast()) params = modifier.modifyParams(this,params);
		}

		i = cardModifiers.iterator();
		while (i.hasNext()) {
			AbstractCardSimpleModifier modifier = (AbstractCardSimpleModifier) i.next();
			if (modifier.getApplyLast()) params = modifier.modifyParams(this,params);
		}
		return params;
	}
	
	/**
	 * Runs every modifier except those equal to modifierToIgnore in a single insertion-order pass.
	 * Without getParams' apply-last ordering, the result can differ from getParams even when
	 * nothing is ignored.
	 */
	public HashMap getParamsFromModifier(ICardModifier modifierToIgnore){
		HashMap params = (HashMap)initParams.clone();
		Iterator i = cardModifiers.iterator();
		
		while (i.hasNext()) {
			ICardModifier modifier = (ICardModifier) i.next();
			if (! modifier.equals(modifierToIgnore)) 
				params = modifier.modifyParams(this,params);
		}
		
		return params;
		
	}
	
	public int getDamage() {
		return damage;
	}
	
	/**
	 * Direct overwrite with no clamping, logging, last_damage record or event, unlike setDamage.
	 */
	public void assignDamage(int damage) {
		this.damage = damage;
	}
	
	/**
	 * damage is a delta: positive hurts and negative heals. increment only controls logging, and
	 * skipEvent only suppresses event 24 for non-heroes. Ghost cards ignore the call entirely.
	 */
	public void setDamage(int damage, Boolean increment, Boolean skipEvent) {
		
		// На фантомах урон не показываем
		if (isGhost()) return;
		
		if (damage > 0 && getCardType() != HERO && increment){
			Logger.log("Карта " + this + " повреждается на " + damage);
		}
				
		this.additionalInfo.remove("last_damage");
		// Zero is recorded as "+0". A delta of -2 is recorded as "+2".
		if (damage>0) this.additionalInfo.put("last_damage","-"+String.valueOf(damage));
		else this.additionalInfo.put("last_damage","+"+String.valueOf(Math.abs(damage)));			
		
		// Clamped at zero. For example, damage 2 with a delta of -5 becomes 0, not -3.
		if (this.damage + damage >= 0)
			this.damage += damage;
		else
			this.damage = 0;
			
		if((getCardType() != HERO) && (skipEvent == false)){
			CardEvent ce = new CardEvent(this, 0);
			GameEventServer.getInstance().fireGameEvent(
					new GameEvent(24,ce));		
		}
			
		if(getCardType() == HERO){
			// A hero that is not the player's hero is treated as the enemy's (1).
			int playerNum = (this.equals(GameEventServer.getInstance().getPlayerHero())) ? 0 : 1;
				
			int lives = 0;
			if (playerNum == 0){
					// Lives come from the unmodified initParams, so a hero card must carry a
					// numeric "attrib_lives". For example, "20" with 20 damage gives 0 lives,
					// which ends the game.
					lives = Integer.parseInt((String)this.getInitParams().get("attrib_lives"))
						- getDamage();
										
					Logger.log(0,"Оставшиеся жизни героя " + 
							Messages.PLAYER_S + lives,null);
					
					Phaser.getInstance().getGameField().totalRepaint();
			}else{
					lives = Integer.parseInt((String)this.getInitParams().get("attrib_lives"))
					- getDamage();
					
					Logger.log(0,"Оставшиеся жизни героя " + 
							Messages.ENEMY_S + lives,null);
					
					Phaser.getInstance().getGameField().totalRepaint();
			}		
					
			if (lives <= 0){	
				// Once the end-game flag is set, further lethal damage neither fires event 32 nor
				// logs again.
				if  (!Phaser.getInstance().isEndGame() ) {
					
					// Урон игрока оппоненту
					if (playerNum == 1) {
						CardEvent ce = new CardEvent(this, 0);
						GameEventServer.getInstance().fireGameEvent(
								new GameEvent(32,ce));	
												
						Logger.log("[-----------------------------------]");
						Logger.log(3,"Побеждает " + Messages.PLAYER,null);		
						Logger.log("[-----------------------------------]");
						
						// In two-AI mode the log is closed and the process exits instead of
						// setting the end-game flag.
						if (AIPlayer.getTwoAIplay()){
							Logger.endLog();
							System.exit(0);
							
						}
						
						Phaser.getInstance().setEndGame(true);			
					}
					else {
						// Урон оппонента игроку
						CardEvent ce = new CardEvent(this, 0);
						GameEventServer.getInstance().fireGameEvent(
								new GameEvent(32,ce));
						
						Logger.log("[-----------------------------------]");
						Logger.log(3,"Побеждает " + Messages.ENEMY,null);
						Logger.log("[-----------------------------------]");
						
						
						if (AIPlayer.getTwoAIplay()){
							Logger.endLog();							
							System.exit(0);
						}
						
						Phaser.getInstance().setEndGame(true);			
					}
				}
			}
		}
		
	}

	/**
	 * Clears damage only; nothing is recorded in additionalInfo and no event is fired.
	 */
	public void resetDamage() {
		Logger.debug("-CARD- Reseting damage from " + this,this);
		this.damage = 0;
	}
	
	public String getCardName(){
		// The name is wrapped in single quotes, and the tooltip and log messages use this quoted
		// form.
		return "'" + CardWorker.getInstance().getCardName(this) + "'"; 
	}
	

	
	/* Methods for rapid access to card attributes */
	
	public String getCardImageName(){
		return CardWorker.getInstance().getCardImageName(this); 
	}
	
	public String getCardId(){
		return CardWorker.getInstance().getCardId(this); 
	}
	
	/*
	 * Card is untouchable
	 */
	public Boolean isUntouchable() {
		Boolean result = false;
		// Like the predicates that follow, this reads the modified parameters and is true only for
		// the exact value "yes"; an absent key or any other value gives false. getParams is
		// rebuilt on each of its two calls here.
		if (getParams().get("attrib_untouchable") != null && getParams().get("attrib_untouchable").equals("yes")) result = true;		
		return result;
	}
	
	/*
	 * Card is unalterable
	 */
	public Boolean isUnalterable() {
		Boolean result = false;
		if (getParams().get("attrib_unalterable") != null && getParams().get("attrib_unalterable").equals("yes")) result = true;		
		return result;
	}
	
	
	/* Card is unique */
	public Boolean isUnique() {
		Boolean result = false;
		if (getParams().get("attrib_unique") != null && getParams().get("attrib_unique").equals("yes")) result = true;
		return result;
	}
	
	/* Card is rare */
	public Boolean isRare() {
		Boolean result = false;
		if (getParams().get("card_rarity") != null && getParams().get("card_rarity").equals("rare")) result = true;
		return result;
	}
	

	/* Card is ghost */
	public Boolean isGhost() {
		Boolean result = false;
		if (getParams().get("attrib_ghost") != null && getParams().get("attrib_ghost").equals("yes")) result = true;
		return result;
	}

	
	
	
	/* Card has block ability */
	public Boolean isHaveBlockAbility() {
		// Only the first block ability is considered. If it declares a dependence, the result is
		// whatever checkConditions returns for an event 30 raised on this card.
		Vector v = CardWorker.getInstance().getAbilityNumByAction(this, "action", "block");
		if (v.size() > 0){
			Integer dep = CardWorker.getInstance().getAbilityDependence(this, (Integer)v.get(0));
			Boolean depEnabled = true;
				
			// Need to check dependence?
			if (dep != null){
				GameEvent ge = new GameEvent(30, new CardEvent(this, 0));
				depEnabled = GameEventServer.getInstance().checkConditions(ge, this, (Integer)dep);
			}
			
			return depEnabled; 
		}	
		else
			return false;
	}
	
	/* Card block value */
	public int getBlockValue(){
		// Returns 0 whenever isHaveBlockAbility is false, including when the dependence check
		// fails. Otherwise it parses that ability's "action_value" as an integer.
		if (isHaveBlockAbility()){	
			return Integer.parseInt((String)CardWorker.getInstance().getCardAbility(this,
				(Integer)CardWorker.getInstance().getAbilityNumByAction(this, "action", "block").get(0)).get("action_value"));
		}
		else
			return 0;
	}


	
	/* Card has this set of attribs*/
	public Boolean haveAttrib(String attr) {
		Boolean result = false;
		// attr is compiled as a regex first, so it must be a valid pattern even though only its
		// text is used afterwards.
		Pattern pattern = Pattern.compile(attr);
		// Split the attribute list into single names
		String[] result0 = Pattern.compile("[-,\\s,\\p{Punct}]").split(pattern.pattern());
		for (String s:result0){
			// True if any listed name is set to "yes". For example, "ghost,boss" checks
			// attrib_ghost and attrib_boss.
			if ((getParams().get("attrib_" + s) != null && getParams().get("attrib_" + s).equals("yes"))) result = true;
		}
		return result;
	}
	
	/*
	 *  Card is master
	 */
	
	public Boolean isMaster() {
		Boolean result = false;
		if (getParams().get("attrib_master") != null && getParams().get("attrib_master").equals("yes")) result = true;
		return result;
	}
	
	/*
	 *  Card is napalm
	 */
	
	public Boolean isNapalm() {
		Boolean result = false;
		if (getParams().get("attrib_napalm") != null && getParams().get("attrib_napalm").equals("yes")) result = true;
		return result;
	}
	
	/*
	 *  Card is strong
	 */
	
	public Boolean isStrong() {
		Boolean result = false;
		if (getParams().get("attrib_strong") != null && getParams().get("attrib_strong").equals("yes")) result = true;
		return result;
	}
	
	/*
	 *  Card is secret
	 */
	
	public Boolean isSecret() {
		Boolean result = false;
		if (getParams().get("attrib_secret") != null && getParams().get("attrib_secret").equals("yes")) result = true;
		return result;
	}
	
	/*
	 * Card is circulation 
	 */
	
	public Boolean isCirculation() {
		Boolean result = false;
		if (getParams().get("attrib_circulation") != null && getParams().get("attrib_circulation").equals("yes")) result = true;
		return result;
	}
	
	/*
	 * Card scatters shrapnel
	 */
	public Boolean isShrapnel() {
		Boolean result = false;
		if (getParams().get("attrib_shrapnel") != null && getParams().get("attrib_shrapnel").equals("yes")) result = true;
		return result;
	}	
	

	public Boolean isBoss() {
		Boolean result = false;
		if (getParams().get("attrib_boss") != null && getParams().get("attrib_boss").equals("yes")) result = true;
		return result;
	}	
	
	/*
	 *  Card have price
	 */
	public Boolean havePrice() {
		// This and the following three checks are true when CardWorker reports at least one
		// ability of the given type.
		Vector v = getAbilityNumByType("price");
		if (v.size() > 0)
			return true;
		else
			return false;
	}
	
	/*
	 *  Card have foreign command
	 */
	public Boolean isForeignCommand() {
		Vector v = getAbilityNumByType("foreign command");
		if (v.size() > 0)
			return true;
		else
			return false;
	}
	
	/*
	 *  Card have turn ability
	 */
	public Boolean haveTurnAbility() {
		Vector v = getAbilityNumByType("turn");
		if (v.size() > 0)
			return true;
		else 
			return false;
	}
	
	/*
	 *  Card have attack ability
	 */
	public Boolean haveAttackAbility() {
		Vector v = getAbilityNumByType("attack");
		if (v.size() > 0)
			return true;
		else
			return false;
	}
	
	/*
	 *  Card action is unique
	 */
	public Boolean isActionUnique(int ban_num) {
		Boolean result = true;
		// False when the ability is missing, lacks "action_unique", or has the value "no"; any
		// other value, such as "yes", counts as unique.
		if (getCardAbilityByNum(ban_num) == null
			|| getCardAbilityByNum(ban_num).get("action_unique") == null
			|| getCardAbilityByNum(ban_num).get("action_unique").equals("no"))
				result = false;
		return result;
	}

	/*
	 * Returns card power
	 */
	public String getCardPower(){
		// A missing power reads as "0". A value containing "calculated" is evaluated by
		// GameEventServer and returned as a string.
		String power = (String)getParams().get("attrib_power");
		if (power == null) power = "0";
		if (power.contains("calculated")){
			return String.valueOf(GameEventServer.getInstance().parseCalculatedValue(this,power,null));
		}else
			return power;
	}

	/* Return card ability numbers of this type */
	public Vector<Integer> getAbilityNumByType(String type) {
		return CardWorker.getInstance().getAbilityNumByType(this, type);
	}
	
	/* Card contains this ability? */
	public Boolean hasAbility(String abil) {
		return CardWorker.getInstance().hasAbility(this, abil);
	}
	
	/* Return card inner id*/
	public int getInnerId(){
		return innerId;
	}

	/* Return card ability by number */
	public HashMap getCardAbilityByNum(int ban_num) {
		return CardWorker.getInstance().getCardAbility(this, ban_num);
	}

	/* Return card ability number by action and value */
	public Vector<Integer> getAbilityNumByAction(String action, String action_value) {
		return CardWorker.getInstance().getAbilityNumByAction(this, action, action_value);
	}
	
	public String getCardCommand() {
		// Read from initParams directly, so modifiers do not affect it; getCardImage below works
		// the same way.
		return (String)initParams.get("card_command");
	}
	
	public String getCardImage(){
		return (String)initParams.get("card_image");
	}

	/* Return ability parameter from card */
	public String getAbilityKey(String key) {
		return CardWorker.getInstance().getCardKey(this, key);
	}

	/* Return ability parameter from card */
	public String getNumAbilityKey(int num,String key) {
		return CardWorker.getInstance().getCardNumAbilityKey(this, num, key);
	}

	/* Check if ability is mandatory */
	public Boolean isAbilityMandatory(int num) {
		// True only for the exact value "yes".
		return ((CardWorker.getInstance().getCardNumAbilityKey(this, num, "action_mandatory") != null) 
				&& CardWorker.getInstance().getCardNumAbilityKey(this, num, "action_mandatory").equals("yes")); 		
	}	
	
	/* Card has this key param? */
	public Boolean hasAbilityKey(String key,String value) {
		return CardWorker.getInstance().hasAbilityKey(this, key, value);
	}
	

	/* Card's toString */
	@Override
	public String toString(){		
		// Outside debug mode this is just the quoted name. The debug form calls getCardPower and
		// getOwner, so it rebuilds params and queries the server each time a card is logged.
		if (!GameEventServer.allDebug)
			return getCardName();
		
		return "Card : "+"Id<"+getInnerId()+">"+" Name<" + getCardImageName() + ">" + "(Pow=" + getCardPower() + ")" + " (Dmg="+this.getDamage()+")"+" (Def="+this.getDefendCount()+
			") "+"owner["+(getOwner()==0?"player":"enemy")+"]";
	}


	public int getCardType() {
			return this.type;	
	}
	
	public Integer[] getCardSubtype() {
		// Reads the modified params. A missing subtype gives an empty array.
		String refStr = (String) getParams().get("card_subtype");
		Integer[] result = null;
		
		if (refStr == null) return new Integer[0];
		
		Pattern pattern = Pattern.compile(refStr);
		
		// Split the subtype list into single names
		String[] result0 = Pattern.compile("[-,\\s,\\p{Punct}]").split(pattern.pattern());
		
		if (refStr == null)
			return new Integer[]{0};
		else{
			int i = 0;
			result = new Integer[result0.length];
			// Each token is mapped to its index in CARD_TYPES, and unknown tokens become 0. For
			// example, "hero krip" yields the indexes of those two names.
			for (String s:result0){
				for (String s0:CARD_TYPES)
					if (s0.equals(result0[i])) result[i] = getTypeByName(s0); 
				if (result[i] == null) result[i] = 0;
				i++;
			}
		}

		return result;
	}
	
	/**
	 * Returns the index of the last matching entry in CARD_TYPES, or 0 when nothing matches, so an
	 * unknown name reads the same as the first entry.
	 */
	public static int getTypeByName(String name){
			
			int cntr = 0;
			int result = 0;
			
			for (String s: CARD_TYPES){
				if (s.equals(name))
					result = cntr;
				cntr++;
			}
			
		return result;
	}

	public void rotateCard(Boolean fireDeployEvent) {
		Logger.debug("Me " + this + " rotated to " + !rotated,this);
		// Rotation flips only if GameEventServer grants ROTATE_CARD. It then fires event 2 when
		// fireDeployEvent is true and event 26 otherwise. setRotated skips both the permission
		// check and the event.
		if(GameEventServer.getInstance().checkPermissions(new GameEvent(PlayerActionConstants.ROTATE_CARD,new CardEvent(this, 0)))){
			Logger.debug("-Card- Setting rotated to " + !rotated,this);
			rotated  = !rotated;
			
			if (fireDeployEvent)				
				GameEventServer.getInstance().fireGameEvent(
						new GameEvent(2,new CardEvent(this, 0)));
			else
				GameEventServer.getInstance().fireGameEvent(
						new GameEvent(26,new CardEvent(this, 0)));
			}
	}

	public Boolean getRotated(){
		return rotated;
	}

	public boolean isAbilityhasCondition(int i) {
		return (getNumAbilityKey(i,"action_condition") != null);
	}

	public Boolean isCardSelected() {
		return selected;
	}
	
	public Boolean getSelected() {
		return selected;
	}

	public void setSelected(Boolean selected) {
		this.selected = selected;
	}

	public HashMap getInitParams() {
		return initParams;
	}

	public HashMap<String, String> getAdditionalInfo() {
		return additionalInfo;
	}

	public void setAdditionalInfo(HashMap<String, String> additionalInfo) {
		this.additionalInfo = additionalInfo;
	}

	public int getOwner() {
		// Ownership is resolved by GameEventServer. Callers in this class treat 0 as the player
		// and anything else as the enemy.
		return GameEventServer.getInstance().intCardOwner(this);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		Card card = (Card) o;

		// Equality requires the exact same class and the same innerId; parameters and state are
		// ignored.
		if (innerId != card.innerId) return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Derived from initParams rather than innerId, so a copy made by Card(Card) has the same
		// hash while not being equal. Changing the map's contents changes the hash of a card
		// already stored in a hash-based collection.
		int result = 31 * (initParams != null ? initParams.hashCode() : 0);

		// Negation makes most values non-negative, but Integer.MIN_VALUE stays negative because
		// its negation overflows to itself.
		result = result < 0 ? -result : result;
		return result;
	}



}
