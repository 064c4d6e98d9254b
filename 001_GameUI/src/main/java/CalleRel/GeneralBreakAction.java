/*
 * Resolves a break ability of a card into concrete target cards and runs the break. Ability keys
 * are read from the action card, with defaults for missing ones. They decide which game pack is
 * searched, how many cards are taken and where broken cards go. Candidates come from CardFinder
 * with a CardFilter and are then kept only if the game event server permits them. For any target
 * other than "self", a Director scenario picks and breaks the cards and also ends the action. For
 * "self", the action card is broken directly and the subactions, unregistration and END_ACTION
 * event follow inline.
 */
package CalleRel;

import ZenteRa.Card;
import ZenteRa.CardFilter;
import ZenteRa.CardPack;

import EventServer.CardEvent;
import EventServer.GFEvent;
import EventServer.GameEvent;
import EventServer.GameFieldEventConstants;
import EventServer.PlayerActionConstants;

import Logging.Logger;

import ValbeNia.CardFinder;
import ValbeNia.GameEventServer;
import ValbeNia.Phaser;

import Scenario.ActionRemoverActor;
import Scenario.BreakCardsActor;
import Scenario.ClearGFSelectionActor;
import Scenario.Director;
import Scenario.GFRedrawActor;
import Scenario.GetCardsFromAllGameActor;
import Scenario.GetCardsFromEnemyGameActor;
import Scenario.GetCardsFromPlayerGameActor;
import Scenario.SendEndActionActor;
import Scenario.SubactionConditionalRunner;

import java.util.Iterator;
import java.util.Vector;

public class GeneralBreakAction extends SimpleAction
{

	/**
	 * Stores the card and ability number whose ability keys doAction reads.
	 */
	public GeneralBreakAction(Card mycard,int abilnum) {
		setActionCard(mycard);
		setAbilityNum(abilnum);
	}

	public void doAction() {
        // The action is registered under "BREAK"; the self branch unregisters it itself, while the
        // other branch passes this action to ActionRemoverActor.
        GameEventServer.registerRunningAction(this,"BREAK");
		Logger.debug("20### DOING BREAK ACTION ",this);
		// The filter is built from the same card and ability number and is what CardFinder matches
		// candidates against.
		CardFilter cf=new CardFilter().generateCardFilter(actionCard,abilityNum);
		String pTarget=actionCard.getNumAbilityKey(abilityNum,"action_target");
		if (pTarget==null)
			pTarget="player game";
		String sAbolish=actionCard.getNumAbilityKey(abilityNum,"action_abolish");
		if (sAbolish==null)
			sAbolish="yes";
		// Only the exact string "yes" enables abolish, so "no" or "Yes" leaves it false; the
		// chooser actors receive the negation, so a false flag reaches them as true.
		Boolean bAbolish=false;
		if (sAbolish.equals("yes"))
			bAbolish=true;
		String pTargetPack=actionCard.getNumAbilityKey(abilityNum,"action_target_pack");
		String pPlayer=actionCard.getNumAbilityKey(abilityNum,"action_player");
		if (pPlayer==null)
			pPlayer="player";
		String pValue=actionCard.getNumAbilityKey(abilityNum,"action_value");
		if (pValue==null)
			pValue="1";
		// action_value defaults to "1", so one card is taken; a non-numeric value makes
		// Integer.parseInt throw NumberFormatException before any card is chosen.
		int value=Integer.parseInt(pValue);
		int cOwner=ges.intCardOwner(actionCard);
		CardPack cp=null;
		Boolean pg=false;
		// The card's owner and action_player together pick the pack to search (cp), whether it is
		// the player's pack (pg) and the side index (cPlayer); for example, an enemy-owned card
		// with action_player "enemy" gets the player's game, pg true and cPlayer 0.
		int cPlayer=actionCard.getOwner();
		// owner 0 is the player, 1 is the enemy
		if (cOwner==1&&pPlayer.equals("player")){
			cp=ges.getEnemyGame();
			pg=false;
			cPlayer=1;
        } else if(cOwner==1&&pPlayer.equals("enemy")){
            cp=ges.getPlayerGame();
            pg=true;
            cPlayer=0;
        } else if(cOwner==0&&pPlayer.equals("player")){
            cp=ges.getPlayerGame();
            pg=true;
            cPlayer=0;
        } else if(cOwner==0&&pPlayer.equals("enemy")){
            cp=ges.getEnemyGame();
            pg=false;
            cPlayer=1;
        }
        Vector targetCards=new Vector();
        // "all game" collects matches from both packs, the player's first, and does not use cp.
        if (pTarget.equals("all game")){
            CardPack aplayer=GameEventServer.getInstance().getPlayerGame();
            CardPack aenemy=GameEventServer.getInstance().getEnemyGame();
            Vector cpc=CardFinder.findCards(aplayer,cf,true);
            Vector cec=CardFinder.findCards(aenemy,cf,true);
            targetCards.addAll(cpc);
            targetCards.addAll(cec);
            Vector allowed=new Vector();
            for (Iterator iterator = targetCards.iterator(); iterator.hasNext();) {
                Card card = (Card) iterator.next();
                Boolean pe=true;
                // A card is kept only if SELECT_BREAK_TARGET is permitted for it and, when it has
                // the same owner as the action card, SELECT_OWNER_TARGET is permitted as well.
                if (!ges.checkPermissions(new GameEvent(PlayerActionConstants.SELECT_BREAK_TARGET,new CardEvent(card,0)))){
                    pe=false;
                }
                if(actionCard.getOwner()!=card.getOwner()&&!ges.checkPermissions(new GameEvent(PlayerActionConstants.SELECT_BREAK_TARGET,new CardEvent(card,0))))
                    pe=false;
                if(actionCard.getOwner()==card.getOwner()&&!ges.checkPermissions(new GameEvent(PlayerActionConstants.SELECT_OWNER_TARGET,new CardEvent(card,0))))
                    pe=false;
                if (pe)
                    allowed.add(card);
            }
            targetCards=allowed;
        }else
        if (!pTarget.equals("self")){
            Logger.debug("-GBreA- Sending to finder "+cp.getCards(), this);
            Vector dtc=CardFinder.findCards(cp,cf, true);
            Vector allowed=new Vector();
            for (Iterator iterator = dtc.iterator(); iterator.hasNext();) {
                Card card = (Card) iterator.next();
                Boolean pe=true;
                if (!ges.checkPermissions(new GameEvent(PlayerActionConstants.SELECT_BREAK_TARGET,new CardEvent(card,0)))){
                    pe=false;
                }
                if(actionCard.getOwner()!=card.getOwner()&&!ges.checkPermissions(new GameEvent(PlayerActionConstants.SELECT_BREAK_TARGET,new CardEvent(card,0))))
                    pe=false;
                if(actionCard.getOwner()==card.getOwner()&&!ges.checkPermissions(new GameEvent(PlayerActionConstants.SELECT_OWNER_TARGET,new CardEvent(card,0))))
                    pe=false;
                if (pe)
                    allowed.add(card);
            }
            targetCards=allowed;
            Logger.debug("-GBreA- Cards to break after permissions "+targetCards, this);
        }
        if (!pTarget.equals("self")){
            // The actors run in the order they are added: redraw the field, choose the cards,
            // break them, run conditional subactions, clear the selection, remove this action and
            // send the end of the action.
            Director director=new Director("$Break card director");
            director.addActor(new GFRedrawActor());
            if (!pTarget.equals("all game")){
                // pg chooses the chooser for the resolved side; each chooser gets the permitted
                // cards, the count from value, the negated abolish flag and 3.
                if (pg)
                    director.addActor(new GetCardsFromPlayerGameActor(targetCards,value,!bAbolish, 3));
                else{
                    director.addActor(new GetCardsFromEnemyGameActor(targetCards,value,!bAbolish, 3));
                }
            }else
                director.addActor(new GetCardsFromAllGameActor(cPlayer,targetCards,value,!bAbolish, 3));
            // The breaker gets the card owner and the action_target_pack value, which is null when
            // that key is absent.
            BreakCardsActor actor=new BreakCardsActor(cOwner);
            actor.setTargetPack(pTargetPack);
            director.addActor(actor);
            director.addActor(new SubactionConditionalRunner());
            director.addActor(new ClearGFSelectionActor());
            // This branch does not itself unregister the action or fire END_ACTION; the last two
            // actors are handed that work.
            director.addActor(new ActionRemoverActor(this));
            director.addActor(new SendEndActionActor());
            Phaser.getInstance().setCurrentMode(0);
            director.playScenario();
            Logger.debug("20###!# END BREAK ACTION ",this);
        }else{
            if (pTarget.equals("self")){
                int owner=ges.intCardOwner(actionCard);
                Director director=new Director("$Break card director");
                Vector thiscard=new Vector();
                thiscard.add(actionCard);
                // The field selection is replaced by the action card alone, so the breaker, which
                // is not given a card list here, acts on that selection.
                Phaser.getInstance().getGameField().setSelectedCards(thiscard);
                BreakCardsActor actor=new BreakCardsActor(owner);
                actor.setTargetPack(pTargetPack);
                director.addActor(actor);
                director.addActor(new ClearGFSelectionActor());
                director.addActor(new GFRedrawActor());
                director.playScenario();
                // The subaction cards and ability numbers are parallel lists read by the same
                // index; a missing conditional key counts as "positive result", and only such
                // entries are checked.
                for (int i = 0; i < ges.getSubactionCard().size(); i++) {
                    String sc=ges.getSubactionCard().get(i).getNumAbilityKey(ges.getSubactionAbility().get(i).intValue(),"action_subaction_conditional");
                    if (sc==null)
                        sc="positive result";
                    if (sc.equals("positive result"))
                        ges.checkSubAction(ges.getSubactionCard().get(i),ges.getSubactionAbility().get(i).intValue());
                }
                // Both lists are emptied after the check, so the queued subactions do not carry
                // over into the next action.
                ges.getSubactionCard().removeAllElements();
                ges.getSubactionAbility().removeAllElements();
                Logger.debug("20###!# END BREAK ACTION ",this);
                GameEventServer.unregisterRunningAction(this);
                // END_ACTION is fired only after the subactions have been checked and the action
                // has been unregistered.
                Phaser.getInstance().getGameField().fireGameFieldEvent(new GFEvent(GameFieldEventConstants.END_ACTION));
            }else{
                for (int i = 0; i < ges.getSubactionCard().size(); i++) {
                    String sc=ges.getSubactionCard().get(i).getNumAbilityKey(ges.getSubactionAbility().get(i).intValue(),"action_subaction_conditional");
                    if (sc==null)
                        sc="positive result";
                    if (sc.equals("positive result"))
                        ges.checkSubAction(ges.getSubactionCard().get(i),ges.getSubactionAbility().get(i).intValue());
                }
                ges.getSubactionCard().removeAllElements();
                ges.getSubactionAbility().removeAllElements();
                Logger.debug("20###!# END BREAK ACTION ",this);
                GameEventServer.unregisterRunningAction(this);
                Phaser.getInstance().getGameField().fireGameFieldEvent(new GFEvent(GameFieldEventConstants.END_ACTION));
            }
        }
	}
}
