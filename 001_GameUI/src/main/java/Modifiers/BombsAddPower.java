/*
 * Game modifier and event listener that changes the power of bombs on one side while its source
 * card stays. On construction it gives each qualifying bomb already in that side's game a
 * BombPowerIncrease, then registers itself as a listener. Afterwards, type 1 events with one of
 * four side-specific nature codes apply the same change to the bomb they carry. The six codes in
 * the dispel block, when they concern the source card, take the modifiers back off and unregister
 * this instance. testPAction allows every action.
 */
package Modifiers;

import ZenteRa.Card;
import ZenteRa.CardConstants;

import EventServer.CardEvent;
import EventServer.GameEvent;
import EventServer.IGameEventListener;

import Logging.Logger;

import ValbeNia.GameEventServer;
import ValbeNia.Phaser;

import java.util.Vector;

/**
 * This modif must change parameters ON ENTER THE FIELD and KEEP it changed
 *
 */

public class BombsAddPower implements IGameModifier,IGameEventListener {

    private int owner;        // owner whose bombs get their power changed
    private int powerThreshold;    // Bombs with power <= threshold will change power
    private int value;         // New power=oldPower+value
    /**
     * Source card: it tags each BombPowerIncrease added here, is the key for removing them, and is
     * itself skipped in the initial pass.
     */
    private Card modifCard;
    private Boolean removeWithCard; //revert effects when modifCard leaves the field

    private Boolean cardEnterAffect; //whether bombs that enter the field are affected
    private String bombsAttrib; //If not null - affects bombs with this attrib only

    /**
     *
     * @param ownrNum
     * @param lowBar
     * @param power
     * @param removeWithContinous if card leaves field - so all effects are reverted.
     */
    public BombsAddPower(int ownrNum,int power,int lowBar,Card modCard,Boolean removeWithContinous,Boolean affectOnEntering, String attrib) {
        // The arguments come in the order owner, delta, threshold; the delta is stored in value
        // and lowBar in powerThreshold.
        owner=ownrNum;powerThreshold=lowBar;value=power;
        modifCard=modCard;removeWithCard=removeWithContinous;cardEnterAffect=affectOnEntering;
        bombsAttrib=attrib;
        // Existing bombs are changed before addGameEventListener, so this instance is not yet
        // listening while the type 7 events fired there go out.
        setBombsInGamePower();
        GameEventServer.getInstance().addGameEventListener(this);
    }
    
    /**
     * Passes every card when bombsAttrib is null, otherwise only cards having that attrib.
     */
    private boolean testAttrib(Card cod) {
        boolean result=true;
        if (bombsAttrib!=null)
        {
           if (!cod.haveAttrib(bombsAttrib))
           result=false;
        }
        return result;
    }


    /**
     * Owner 0 uses the player game's bombs, and any other owner uses the enemy game's bombs.
     */
    public void setBombsInGamePower() {
        Vector<Card> allBombs;
        if (owner==0) allBombs=GameEventServer.getInstance().getPlayerGame().getCardsOfType(CardConstants.BOMB);
        else allBombs=GameEventServer.getInstance().getEnemyGame().getCardsOfType(CardConstants.BOMB);
        Vector<Card> thisBombs=new Vector<Card>();
          for (Card curCard:allBombs) {
            if (testAttrib(curCard)) {
              thisBombs.add(curCard);
            }
          }
        for (Card bomb:thisBombs) {
            // Each bomb must be allowed a type 7 event and must not be modCard's own card; its
            // power must parse as an integer and be at most powerThreshold. Example with threshold
            // 2 and value 1: a bomb of power 2 gets the modifier and the info "+1", while one of
            // power 3 is skipped.
            if (GameEventServer.getInstance().checkPermissions(new GameEvent(7, new CardEvent(bomb,0)))) {
             if (!bomb.equals(modifCard))
             {
                Logger.debug("-BAP- Power threshold is "+powerThreshold,this);
                Logger.debug("-BAP- Bomb power is  "+bomb.getCardPower(),this);
                if (Integer.parseInt(bomb.getCardPower())<=powerThreshold) {
                    Logger.debug("-BAP- So, changing power....",this);
                    bomb.addModifier(new BombPowerIncrease(value, modifCard, false));
                    // The old "power changed" entry is replaced; value 0 gives "-0", since only a
                    // positive value gets "+".
                    bomb.getAdditionalInfo().remove("power changed");
                    if (value>0)
                    bomb.getAdditionalInfo().put("power changed", "+"+String.valueOf(value));
                    else
                    bomb.getAdditionalInfo().put("power changed", "-"+String.valueOf(Math.abs(value)));

                    //throw power changed event
                    CardEvent cevt=new CardEvent(bomb,0);
                    GameEvent gevt=new GameEvent(7, cevt);
                    GameEventServer.getInstance().fireGameEvent(gevt);
                }
             }
            }
        }
    }

    /**
     * Never refuses an action.
     */
    public Boolean testPAction(GameEvent desiredEvent) {
        return true;
     }

    public void processGameEvent(GameEvent evt) {
       // Only event type 1 is handled, and it must carry a card event.
       switch (evt.getGameEventType())  {
          case 1:
              if ((evt.getGameCardEvent().getEventNature()==10002)||
                      (evt.getGameCardEvent().getEventNature()==10400)||
                      (evt.getGameCardEvent().getEventNature()==10020)||
                      (evt.getGameCardEvent().getEventNature()==16000)) {
                 // Owner 0 reacts to these four natures and owner 1 to the four below, each only
                 // with cardEnterAffect set. Then the card must be a bomb with power at most
                 // powerThreshold and a matching attrib, and a type 7 event must be permitted for
                 // it.
                 if ((owner==0)&&(cardEnterAffect))
                 if (evt.getGameCardEvent().getEventCard().getCardType()==CardConstants.BOMB) {
                    // getCardPower must parse as an integer here, or parseInt throws
                    // NumberFormatException.
                    if (Integer.parseInt(evt.getGameCardEvent().getEventCard().getCardPower())<=powerThreshold) {
                        if (testAttrib(evt.getGameCardEvent().getEventCard()))
                        {
                        Logger.debug("-BAP- Power threshold is "+powerThreshold,this);
                        Logger.debug("-BAP- Bomb power is  "+evt.getGameCardEvent().getEventCard().getCardPower(),this);
                        Logger.debug("-BAP- Bomb attrib needed is  "+bombsAttrib,this);
                        Logger.debug("-BAP- Bomb have attrib needed ?  "+testAttrib(evt.getGameCardEvent().getEventCard()),this);
                        //So - need to change Bomb Power
                        if (GameEventServer.getInstance().checkPermissions(new GameEvent(7, new CardEvent(evt.getGameCardEvent().getEventCard(),0))))        
                        {
                           Logger.debug("-BAP- So, changing power....",this);
                           // Makes the same change as setBombsInGamePower, applied to just the
                           // carried bomb.
                           evt.getGameCardEvent().getEventCard().addModifier(new BombPowerIncrease(value, modifCard, false));
                           Card bccard=evt.getGameCardEvent().getEventCard();
                           bccard.getAdditionalInfo().remove("power changed");
                           if (value>0)
                           bccard.getAdditionalInfo().put("power changed", "+"+String.valueOf(value));
                           else
                           bccard.getAdditionalInfo().put("power changed", "-"+String.valueOf(Math.abs(value)));

                           //throw power changed event
                           CardEvent cevt=new CardEvent(bccard,0);
                           GameEvent gevt=new GameEvent(7, cevt);
                           GameEventServer.getInstance().fireGameEvent(gevt);

                        }

                     } } } }
              if ((evt.getGameCardEvent().getEventNature()==11004)||
                      (evt.getGameCardEvent().getEventNature()==11600)||
                      (evt.getGameCardEvent().getEventNature()==11060)||
                      (evt.getGameCardEvent().getEventNature()==19000)) {
                 // Owner 1 mirror of the block above; the debug lines about the attrib are not
                 // repeated here.
                 if ((owner==1)&&(cardEnterAffect))
                 if (evt.getGameCardEvent().getEventCard().getCardType()==CardConstants.BOMB) {
                     if (Integer.parseInt(evt.getGameCardEvent().getEventCard().getCardPower())<=powerThreshold) {
                     if (testAttrib(evt.getGameCardEvent().getEventCard())) {
                     //So - need to change Bomb Power
                     Logger.debug("-BAP- Power threshold is "+powerThreshold,this);
                     Logger.debug("-BAP- Bomb power is  "+evt.getGameCardEvent().getEventCard().getCardPower(),this);
                     if (GameEventServer.getInstance().checkPermissions(new GameEvent(7, new CardEvent(evt.getGameCardEvent().getEventCard(),0))))
                     {
                       Logger.debug("-BAP- So, changing power....",this);
                       evt.getGameCardEvent().getEventCard().addModifier(new BombPowerIncrease(value, modifCard, false));
                       Card bccard=evt.getGameCardEvent().getEventCard();
                       bccard.getAdditionalInfo().remove("power changed");
                       if (value>0)
                        bccard.getAdditionalInfo().put("power changed", "+"+String.valueOf(value));
                        else
                        bccard.getAdditionalInfo().put("power changed", "-"+String.valueOf(Math.abs(value)));

                        //throw power changed event
                        CardEvent cevt=new CardEvent(bccard,0);
                        GameEvent gevt=new GameEvent(7, cevt);
                        GameEventServer.getInstance().fireGameEvent(gevt);
                   }
            } } } }

              //------- DISPEL MESSAGE ---------

             if  ((evt.getGameCardEvent().getEventNature()==22300)||
                   (evt.getGameCardEvent().getEventNature()==20200)||
                   (evt.getGameCardEvent().getEventNature()==20001)||
                   (evt.getGameCardEvent().getEventNature()==22002)||
                   (evt.getGameCardEvent().getEventNature()==20010)||
                   (evt.getGameCardEvent().getEventNature()==22030))
             {
                 // Runs for either owner, but only when the event card is modifCard and
                 // removeWithCard is set; otherwise the modifier stays registered.
                 if (evt.getGameCardEvent().getEventCard().equals(modifCard))
                  if (removeWithCard) {
                      // Logged as INFO_LOG, so Logger's include filter can drop this line.
                      Logger.log("Отмена модификаторов бомбы..."+evt.getGameCardEvent().getEventCard());
                 //Must be removed from Bombs in field
                 if (owner==0)
                 {
                     // Removal goes over every bomb now in the owner's side game, not just those
                     // changed here; removeModifierByCard is keyed on modifCard.
                     Vector<Card> cards=GameEventServer.getInstance().getPlayerGame().getCardsOfType(CardConstants.BOMB);
                     for (Card card:cards) {
                         Logger.debug("-BAP- removing modifier....",this)                         ;
                         card.removeModifierByCard(modifCard);
                     }
                 }
                 if (owner==1) {
                     Vector<Card> cards=GameEventServer.getInstance().getEnemyGame().getCardsOfType(CardConstants.BOMB);
                     for (Card card:cards) {
                         Logger.debug("-BAP- removing modifier....",this)                         ;
                         card.removeModifierByCard(modifCard);
                     }
                 }

                 // After this, further events no longer reach this instance, and the whole field
                 // is redrawn.
                 GameEventServer.getInstance().unregisterGameModifier(this);
                 GameEventServer.getInstance().removeGameEventListener(this);
                 Phaser.getInstance().getGameField().totalRedraw(false);


             }
             }
              break;

       }
    }

}
