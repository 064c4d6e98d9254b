/*
 * Holds a queue of pending card abilities as two parallel static vectors, cards and ability
 * numbers sharing indexes, and resolves them one at a time. Mandatory abilities passed to
 * addAction run at once, while optional ones are queued, with pending choices resolved first when
 * a card of another owner arrives. checkNonMandatoryActions lets the AI, the local player through
 * a dialog, or the network peer pick an entry by index, and processActionByNum removes it and
 * hands it to GameEventServer. Choices travel as label strings starting with "<index>", and
 * network peers exchange "ACT#" messages carrying that index or CANCELED.
 */
package ValbeNia;

import AI.AIPlayer;

import ZenteRa.Card;
import ZenteRa.CardConstants;
import ZenteRa.CardWorker;

import GameUI.NewGameField;

import Logging.Logger;
import Logging.Messages;

import Network.GameNetworker;

import java.util.Vector;

public class ActionsStack 
{
	/**
	 * Eagerly created singleton; the stacks below are static, so every reference works on the same
	 * entries.
	 */
	private static ActionsStack instance = new ActionsStack();
	
	/**
	 * Entry i here pairs with entry i of abStack; every add and remove in this class touches both
	 * at the same index.
	 */
	private static Vector<Card> cardStack = new Vector<Card>();
	
	private static Vector<Integer> abStack = new Vector<Integer>();
	
	/**
	 * Set by whichever chooser answers (AI branch, dialog thread or network reader thread) and
	 * polled by the waiting loop in checkNonMandatoryActions.
	 */
	private Boolean actionChoosed = false;
	
	/**
	 * Holds the chosen label string, or null for a cancel.
	 */
	private Object choosedValue;
	
	public static ActionsStack getInstance()
	{
		return instance;
	}

	public Boolean getActionChoosed()
	{
		return actionChoosed;
	}

	public void setActionChoosed(Boolean actionChoosed)
	{
		this.actionChoosed = actionChoosed;
	}

	public Object getChoosedValue()
	{
		return choosedValue;
	}

	public void setChoosedValue(Object choosedValue)
	{
		this.choosedValue = choosedValue;
	}

	/**
	 * Resolves queued optional abilities. The AI branch decides a single entry and returns; the
	 * other branch loops until the stack is empty, blocking this thread each round until a choice
	 * arrives. A null choice drops every defeasible entry via removeAllActions.
	 */
	public void checkNonMandatoryActions()
	{
	    int actionsNum = getActionsNum();
	    
	    Logger.debug("-AS- Actions num is " + actionsNum, this);
	    
	    if(actionsNum == 0)
            return;
	    
	    // The AI picks when AI is enabled in a local game and the head card belongs to owner 1, or
	    // in any game when two AIs play.
	    if(((AIPlayer.getEnabledAI() && (!GameNetworker.isNetworkGame() && cardStack.get(0).getOwner() == 1)) || AIPlayer.getTwoAIplay()) && cardStack.size() > 0)
	    {
	        // A null index means the AI declines every option.
	        Integer AIindex = AIPlayer.AIChooseNonMondatoryAbility(cardStack);
	        
	        actionChoosed = true;
            
	        if(AIindex != null)
	        {
	            String abType = CardWorker.getInstance().getCardAbilityType(cardStack.get(AIindex), abStack.get(AIindex));
	            
	            Logger.debug("-AS- Ability type is " + abType, this);
	            
	            String aType = "Способность";
                if(abType != null && abType.equals("price"))
                    aType = "Цена";
                
                // Builds the same label format the dialog uses so the parsing below serves both
                // paths; index 2 gives a string starting "<2> ".
                setChoosedValue("<" + AIindex + "> " + "Карта " + cardStack.get(AIindex).getCardName() + ". " + aType + " : " + cardStack.get(AIindex).getCardAbilityByNum(abStack.get(AIindex)).get("name"));
	        }
            else
                setChoosedValue(null);
            
            Object AIplayerAns = this.getChoosedValue();
            
            if(this.getChoosedValue() == null)
            {
                this.removeAllActions();
                // Unless blasting, the field's current mode is reapplied.
                if(!Phaser.getInstance().getBlasting())
                {
                    Logger.debug("Setting current game field mode to phase!", this);
                    NewGameField.getInstance().setCurrentMode(NewGameField.getInstance().getCurrentMode());
                }
            }
            else
            {
                // Reads the index back from between the leading '<' and the first '>': "<12> Карта
                // ..." yields 12.
                int cardID = Integer.parseInt(((String)AIplayerAns).substring(1, ((String)AIplayerAns).indexOf(">")));
                Card cc = getActionCards().get(cardID);
                
                int ab = getActions().get(cardID);
                
                // In this branch only CONDITION, KRIP and BOMB cards get their turn or attack
                // ability flagged; the human branch uses a different test.
                if(cc.getCardType() == CardConstants.CONDITION || cc.getCardType() == CardConstants.KRIP || cc.getCardType() == CardConstants.BOMB)
                {
                    if(CardWorker.getInstance().getCardNumAbilityKey(cc, ab, "type") != null && CardWorker.getInstance().getCardNumAbilityKey(cc, ab, "type").equals("turn"))
                        cc.setTurnAbilityUsed(true);
                    
                    if(CardWorker.getInstance().getCardNumAbilityKey(cc, ab, "type") != null && CardWorker.getInstance().getCardNumAbilityKey(cc, ab, "type").equals("attack"))
                        cc.setAttackAbilityUsed(true);
                }
                
                // The text after the first ':' and one space is the ability name, so the log
                // quotes it without the label prefix.
                if(cc.getOwner() == 0)
                    Logger.log("Используется способность ["+ ((String)AIplayerAns).substring(((String)AIplayerAns).indexOf(":") + 2) + "]" + " карты " + cc);
                else
                    Logger.log(Messages.ENEMY + " использует способность " + "[" + ((String)AIplayerAns).substring(((String)AIplayerAns).indexOf(":") + 2) + "]" + " карты " + cc);
                
                processActionByNum(cardID);
            }
	    }
	    else
	    {
	        // Repeats until the stack is empty; each round either processes one entry or cancels,
	        // and a cancel that leaves non-defeasible entries has them offered again.
	        while(getActionsNum() > 0)
	        {
	            // Reset before the chooser thread starts, because the wait below ends as soon as
	            // actionChoosed turns true.
	            actionChoosed = false;
	            choosedValue = null;
	            
	            int actionsCount = getActionsNum();
	            final Object[] data = new Object[actionsCount];
	            int who = -1;
	            
	            Logger.debug("-AS- Cards stack is " + cardStack, this);
	            Logger.debug("-AS- Ability stack is  " + abStack, this);
	            
	            for(int i = 0; i<actionsCount; i++)
	            {
	                // The chooser is the owner of the head entry, not of entry i.
	                who = cardStack.get(0).getOwner();
	                
	                Logger.debug("PARAM1: " + cardStack.get(i).getCardName(), this);
	                Logger.debug("PARAM1: " + abStack.get(i), this);
	                Logger.debug("PARAM3: " + cardStack.get(i).getCardAbilityByNum(abStack.get(i)).get("name"), this);
	                
	                Logger.debug("Card abilities : " + cardStack.get(i).getParams(), this);
	                
	                String abType = CardWorker.getInstance().getCardAbilityType(cardStack.get(i), abStack.get(i));
	                
	                Logger.debug("-AS- Ability type is " + abType, this);
	                
	                String aType = "Способность";
	                if(abType != null && abType.equals("price"))
	                    aType = "Цена";
	                
	                // Label format "<i> Карта name. type : ability"; its index prefix is what is
	                // sent over the network and parsed back.
	                data[i] = "<" + i + "> " + "Карта " + cardStack.get(i).getCardName() + ". " + aType + " : " + cardStack.get(i).getCardAbilityByNum(abStack.get(i)).get("name");
	            }
	                
	            Phaser.getInstance().getGameField().hideCommandDialog();
	            
	            final int whofinal = who;
	            
	            Logger.debug("-AS- Running in " + Thread.currentThread(), this);
	            
	            Runnable dialogThread = new Runnable()
	            {
	                public void run()
	                {
	                    // The local player chooses in a local game, or in a network game when
	                    // owner 0 heads the stack; for owner 1 in a network game the peer answers.
	                    if(!GameNetworker.isNetworkGame() || (GameNetworker.isNetworkGame() && whofinal == 0))
	                    {
	                        Object chosen = NewGameField.getInstance().chooseAbility(data);
	                        
	                        setChoosedValue(chosen);
	                        
	                        setActionChoosed(true);
	                        
	                        if(chosen != null)
	                        {
	                            // Sends the digits between '<' and '>', e.g. "ACT#3", so the peer
	                            // receives the chosen index.
	                            if(GameNetworker.getNetworker() != null)
	                                GameNetworker.getNetworker().writeData("ACT#" + (((String)chosen).substring(((String)chosen).indexOf("<") + 1, ((String)chosen).indexOf(">"))));
	                        }
	                        else
	                        {
	                            if(GameNetworker.getNetworker() != null)
	                                GameNetworker.getNetworker().writeData("ACT#" + "CANCELED");
	                        }
	                    }
	                    else if(GameNetworker.isNetworkGame() && whofinal == 1)
	                    {
	                        // The opponent chooses remotely; wait for its answer in a separate thread
	                        Runnable ww = new Runnable()
	                        {
	                            public void run()
	                            {
	                                Phaser.getInstance().getGameField().getStatus().setText(Messages.ENEMY + " выбирает действия");
                                    Phaser.getInstance().getGameField().startBar();
	                                
	                                String answer = GameNetworker.getNetworker().readData();
	                                // Drops the four-character "ACT#" prefix; a missing or too
	                                // short answer counts as CANCELED.
	                                String data = (answer != null && answer.length() >= 4) ? answer.substring(4) : "CANCELED";
	                                
	                                // Anything that is not a number in range becomes -1 and is
	                                // handled as a cancel.
	                                int cardID = parseActionIndex(data);
	                                
	                                if(cardID >= 0)
	                                {
	                                    
	                                    String abType = CardWorker.getInstance().getCardAbilityType(cardStack.get(cardID), abStack.get(cardID));
	                                    
	                                    Logger.debug("-AS- Ability type is " + abType, this);
	                                    
	                                    String aType = "Способность";
	                                    if(abType != null && abType.equals("price"))
	                                        aType = "Цена";
	                                    
	                                    String str = "<" + cardID + "> " + "Карта " + cardStack.get(cardID).getCardName() + ". " + aType + " : " + cardStack.get(cardID).getCardAbilityByNum(abStack.get(cardID)).get("name");
	                                    
	                                    setChoosedValue(str);
	                                }
                                    else
                                        setChoosedValue(null);
	                                
	                                // Set last, after choosedValue has been stored.
	                                setActionChoosed(true);
	                                
	                                // Restores the status line and progress bar according to whose
	                                // turn it is.
	                                if(Phaser.getInstance().getPlayerTurn())
	                                {
                                        Phaser.getInstance().getGameField().getStatus().setText("...");
                                        Phaser.getInstance().getGameField().stopBar();
	                                }
                                    else
                                    {
                                        Phaser.getInstance().getGameField().getStatus().setText("Ход противника");
                                        Phaser.getInstance().getGameField().startBar();
                                    }
	                            }
	                        };
	                        
	                        new Thread(ww).start();
	                    }
	                }
	            };
	            
	            // The dialog runs on its own thread while this thread polls actionChoosed below.
	            new Thread(dialogThread).start();
	            
	            
	            while(!actionChoosed)//Ждем пока выберется способность
	            {
	                try { Thread.sleep(150);} catch (InterruptedException e){e.printStackTrace();}
	            }
	            
	            Object AIplayerAns = this.getChoosedValue();
	            
	            if(this.getChoosedValue() == null)
	            {
	                // Cancel path: defeasible entries are dropped, and setStateChanged precedes
	                // the mode reapply here, unlike the AI branch.
	                this.removeAllActions();
	                if(!Phaser.getInstance().getBlasting())
	                {
	                    Logger.debug("Setting current game field mode to phase!", this);
	                    NewGameField.getInstance().setStateChanged(true);
	                    NewGameField.getInstance().setCurrentMode(NewGameField.getInstance().getCurrentMode());
	                }
	                
	                // Returns to the loop test, which ends once the stack is empty.
	                continue;
	            }
	            
	            int cardID = Integer.parseInt(((String)AIplayerAns).substring(1, ((String)AIplayerAns).indexOf(">")));
	            Card cc = getActionCards().get(cardID);
	            
	            int ab = getActions().get(cardID);
	            
	            // Here any non-AFFAIR card gets its turn or attack ability flagged, by the
	            // ability's "type" key.
	            if(cc.getCardType() != CardConstants.AFFAIR)
	            {
    	            if(CardWorker.getInstance().getCardNumAbilityKey(cc, ab, "type") != null && CardWorker.getInstance().getCardNumAbilityKey(cc, ab, "type").equals("turn"))
    	                cc.setTurnAbilityUsed(true);
    	            
    	            if(CardWorker.getInstance().getCardNumAbilityKey(cc, ab, "type") != null && CardWorker.getInstance().getCardNumAbilityKey(cc, ab, "type").equals("attack"))
    	                cc.setAttackAbilityUsed(true);
	            }
    	            
	            int who2 = cc.getOwner();
	            if(who2 == 0)
	                Logger.log("Используется способность ["+ ((String)AIplayerAns).substring(((String)AIplayerAns).indexOf(":") + 2) + "]" + " карты " + cc);
	            else
	                Logger.log(Messages.ENEMY + " использует способность " + "[" + ((String)AIplayerAns).substring(((String)AIplayerAns).indexOf(":") + 2) + "]" + " карты " + cc);
	            
	            
	            
	            processActionByNum(cardID);
	        }
	    }
	    
	    // The command dialog hidden earlier comes back unless it is the opponent's turn with AI
	    // enabled; the early return on an empty stack skips this.
	    if(Phaser.getInstance().getPlayerTurn() || (!Phaser.getInstance().getPlayerTurn() && !AIPlayer.getEnabledAI()))
            Phaser.getInstance().getGameField().showCommandDialog();
	}
	
	/**
	 * Mandatory abilities never enter the stack: they are logged, flagged and processed
	 * immediately. Optional ones are appended at the end.
	 */
	public void addAction(Card card, Integer ab)
	{
		Logger.debug("-AS- Adding non mandatory ability : " + card + "  " + ab, this);
		
		if(!card.isAbilityMandatory(ab))
		{		
	        // When the head entry belongs to another owner, pending choices are resolved before
	        // this card is queued.
	        if(cardStack.size() > 0 && cardStack.get(0).getOwner() != card.getOwner())
	        {
	        	Logger.debug("-AS- Checking non mondatory actions!", this);
	        	checkNonMandatoryActions();
	        }
	        
            cardStack.add(card);
            abStack.add(ab);
		}
		else
		{
			Logger.log(1, GameEventServer.getInstance().cardOwner(card) + "срабатывает способность карты [" + card.getCardName() + "] : " + card.getNumAbilityKey(ab, "name"), null);
			
			String type = CardWorker.getInstance().getCardNumAbilityKey(card, ab , "type");
            
            // An ability without a "type" key flags both the turn and the attack ability as used.
            if(type == null)
            {
                card.setTurnAbilityUsed(true);
                card.setAttackAbilityUsed(true);
            }
            else if(type.equals("turn"))
                card.setTurnAbilityUsed(true);
            else if(type.equals("attack"))
                card.setAttackAbilityUsed(true);
			
			GameEventServer.getInstance().processCardAction(card, ab);
		}
	}
	
	/**
	 * Turns a network answer into a stack index: "3" gives 3 when both stacks hold more than three
	 * entries; null, "CANCELED" or an out-of-range number gives -1.
	 */
	private int parseActionIndex(String data)
	{
	    if(data == null)
	        return -1;
	    
	    try
	    {
	        int id = Integer.parseInt(data);
	        if(id >= 0 && id < cardStack.size() && id < abStack.size())
	            return id;
	    }
	    catch(NumberFormatException e)
	    {
	        Logger.debug("-AS- Unexpected action answer : " + data, this);
	    }
	    
	    return -1;
	}
	
	/**
	 * Returns the live vector; once removeActionOfType or removeActionOfCard replaces it, a
	 * reference obtained earlier no longer reflects the stack.
	 */
	public Vector<Card> getActionCards()
	{
		return cardStack;
	}
	
	public Vector<Integer> getActions()
	{
		return abStack;
	}
	
	public int getActionNumByID(int id)
	{
		return abStack.get(id);
	}
	
	/**
	 * Processes, in order, the entries present when called; the count is fixed up front, so any
	 * entries appended during processing stay queued.
	 */
	public void processAllActions()
	{
	    int actNum = cardStack.size();
	    
	    for(int ai = 0; ai < actNum; ai++)
	    {
	        // Each processed action is removed, so the next one is always at the head
	        Card actCard2 = cardStack.get(0);
	        int actNum2 = abStack.get(0);
	        
	        cardStack.remove(0);
	        abStack.remove(0);
	        
	        GameEventServer.getInstance().processCardAction(actCard2, actNum2);
	    }
	}
	
	/**
	 * Rebuilds both stacks, keeping in their order the entries whose "action" key differs from
	 * CardConstants.ACTIONS[actType].
	 */
	public void removeActionOfType(int actType)
	{
		Vector<Card> newStack = new Vector<Card>();
		Vector<Integer> newStack2 = new Vector<Integer>();
		
		for(int i = 0; i<cardStack.size(); i++)
		{
			if(!cardStack.get(i).getNumAbilityKey(abStack.get(i), "action").equals(CardConstants.ACTIONS[actType]))
            {
                newStack.add(cardStack.get(i));
                newStack2.add(abStack.get(i));
            }
		}
		
		abStack = newStack2;
		cardStack = newStack;
	}
	
	/**
	 * Drops every entry whose card equals the given one, whatever its ability number.
	 */
	public void removeActionOfCard(Card card)
	{
		Vector<Card> newStack = new Vector<Card>();
		Vector<Integer> newStack2 = new Vector<Integer>();
		
		Logger.debug("-AS- Card stack is " + cardStack, this);
		
		for(int i = 0; i<cardStack.size(); i++)
		{
		    Card cardAct = cardStack.get(i);
		    
		    Logger.debug("-AS- Card to remove from stack is " + cardAct +" and action card is " + card, this);
		    
			if(!cardAct.equals(card))
			{
				newStack.add(cardStack.get(i));
				newStack2.add(abStack.get(i));
			}
		}
		
		abStack = newStack2;
		cardStack = newStack;
		
	    Logger.debug("-AS- After remove card stack is " + cardStack, this);
	}
	
	public int getActionsNum()
	{
		return abStack.size();
	}
	
	/**
	 * True when at least one queued entry is optional.
	 */
	public Boolean haveSelectAction()
	{
		for(int i = 0; i<cardStack.size(); i++)
		{
			if(!cardStack.get(i).isAbilityMandatory(abStack.get(i)))
				return true;
		}
		
		return false;
	}
	
	/**
	 * The entry leaves the stack before GameEventServer processes it.
	 */
	public void processActionByNum(int id)
	{
		Card actCard = cardStack.get(id);
		int actNum = abStack.get(id);
		
		// A unique action removes all entries of the same card, not only this one; otherwise only
		// index id goes.
		if(actCard.isActionUnique(actNum))
		{
            if(GameEventServer.allDebug)
                Logger.debug("-AS- UNIQUE ACTION - REMOVE BY CARD", this);
			
		    removeActionOfCard(actCard);
		}
		else
		{
			cardStack.remove(id);
			abStack.remove(id);
		}
		
		
		GameEventServer.getInstance().processCardAction(actCard, actNum);
	}
	
	/**
	 * Drops entries whose "action_defeasible" key is missing or "yes"; others stay and are offered
	 * again through checkNonMandatoryActions.
	 */
	public void removeAllActions()
	{
	    if(cardStack.size() == 0)
	        return;
	    
	    Vector<Integer> rmAb = new Vector<Integer>();
	    
	    for(int i = 0; i<cardStack.size(); i++)
        {
    	    String defable = CardWorker.getInstance().getCardNumAbilityKey(cardStack.get(i), abStack.get(i), "action_defeasible");
    	    
    	    if(defable == null || defable.equals("yes"))
            {
    	        rmAb.add(i);
            }
        }
	    
	    // Removes from the highest index down so earlier removals don't shift indexes still to go:
	    // with matches [0, 2], index 2 goes first, then 0. idx is an int, so Vector.remove takes
	    // it as an index, not a value.
	    for(int j = rmAb.size() - 1; j >= 0; j--)
	    {
	        int idx = rmAb.get(j);
	        cardStack.remove(idx);
	        abStack.remove(idx);
	    }
	
	    if(cardStack.size() > 0)
        {
            Logger.debug("-AS(remove)- Checking non mondatory actions!", this);
            checkNonMandatoryActions();
        }
	}
	
}
