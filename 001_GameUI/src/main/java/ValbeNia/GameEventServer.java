/*
 * Keeps the whole table state of a two-sided card game in one shared server object: ten card
 * zones, two heroes, draw counts, modifier lists and listener lists, all rebuilt by reinitServer.
 * Every game event goes through fireGameEvent, which updates dynamic modifiers, notifies
 * listeners, then gathers cards in play, reacting hand affairs and the heroes, and runs, queues or
 * delays their matching abilities. Running one ability goes through processCardAction, which
 * dispatches on the ability's action number to a General action class and pushes the card onto a
 * front-first subaction list that checkSubAction drains to chain follow-up abilities.
 * checkConditions and the static and dynamic modifier checks decide whether an ability or play may
 * proceed, while deferred removal lists let listeners and modifiers be dropped during an event.
 */
package ValbeNia;

import AI.AIPlayer;

import ZenteRa.AllCardsList;
import ZenteRa.Card;
import ZenteRa.CardConstants;
import ZenteRa.CardFilter;
import ZenteRa.CardPack;
import ZenteRa.CardWorker;

import EventServer.CardEvent;
import EventServer.GFEvent;
import EventServer.GameEvent;
import EventServer.GameEventConstants;
import EventServer.GameFieldEventConstants;
import EventServer.IGameEventListener;
import EventServer.PlayerActionConstants;

import GameUI.NewGameField;

import Logging.AutoLogger;
import Logging.GameEventLogger;
import Logging.Logger;
import Logging.Messages;

import Modifiers.AbstractCardSimpleModifier;
import Modifiers.AlterationPlayConditions;
import Modifiers.CheckStrongTarget;
import Modifiers.CheckUnalterableTarget;
import Modifiers.CheckUntachTarget;
import Modifiers.CirculationTestModifier;
import Modifiers.DynamicGameModifiers.AbstractDynamicGameModifier;
import Modifiers.DynamicGameModifiers.FirstEnemyTurnCardDiscardDynamicModifier;
import Modifiers.DynamicGameModifiers.FirstPlayerTurnCardDiscardDynamicModifier;
import Modifiers.IGameModifier;
import Modifiers.PermitPlayingBossAndUnique;
import Modifiers.PermitPlayingSecretCard;
import Modifiers.PermitPlayingTwoMasters;
import Modifiers.PermitPlayingWaitingCard;
import Modifiers.PlayAffairConditionsModifier;
import Modifiers.PlayingForeignCommandCard;
import Modifiers.SatisfyPriceCheck;

import CalleRel.GeneralAddGameModifierAction;
import CalleRel.GeneralBlastBombAction;
import CalleRel.GeneralBreakAction;
import CalleRel.GeneralCancelAction;
import CalleRel.GeneralCancelPriceAction;
import CalleRel.GeneralChangeOrderAction;
import CalleRel.GeneralChangePowerAction;
import CalleRel.GeneralComplexAction;
import CalleRel.GeneralDamageAction;
import CalleRel.GeneralDropAction;
import CalleRel.GeneralEnablePhaseAction;
import CalleRel.GeneralGetCardsAction;
import CalleRel.GeneralHavingAction;
import CalleRel.GeneralPlayCardsAction;
import CalleRel.GeneralReduceBlastAction;
import CalleRel.GeneralRemoveGameModifierAction;
import CalleRel.GeneralRemoveTargetAction;
import CalleRel.GeneralRequestAction;
import CalleRel.GeneralResolveBombsAction;
import CalleRel.GeneralReturnAction;
import CalleRel.GeneralRotateAction;
import CalleRel.GeneralSetAbilityAction;
import CalleRel.GeneralSetCardModifierAction;
import CalleRel.GeneralSetTargetAction;
import CalleRel.GeneralShowCardsAction;
import CalleRel.GeneralShuffleAction;
import CalleRel.GeneralSkipPhaseAction;
import CalleRel.GeneralViewGetCardsAction;

import Scenario.AbstractSimpleActor;
import Scenario.Director;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * This class manage all game event like cards moving, killing cards, play cards
 * This is a central point of game. All events processed here
 */

public class GameEventServer {

    /**
     * Cleared at the start of every processCardAction; if the running action sets it, an affair
     * card is not moved to the dump at the end of that same call. It is public and boxed, so other
     * code can also write it directly.
     */
    public Boolean actionCanceled;
    /**
     * Static counter raised by the number of matching event or reaction abilities of a card before
     * fireGameEvent handles them, and lowered afterwards, so it stays above zero while those
     * abilities and any nested events they fire are running. reinitServer sets it back to zero.
     */
    public static int moreOneAction;

    /**
     * Static switch for the running-action debug traces; reinitServer turns a null value back into
     * false so the unboxing in those checks does not fail.
     */
    public static Boolean allDebug = false;

    /**
     * Maps each running action object to a readable name, used for debug traces and the count in
     * getRunningActionsNum; registering the same object twice keeps one entry with the later name,
     * because the object is the HashMap key.
     */
    public static HashMap<Object, String> runningActions;
    public static Vector<Integer> cardsId;
    /**
     * Static and shared by every caller. Being a CopyOnWriteArrayList, fireGameEvent iterates a
     * snapshot, so a listener added while an event is being dispatched is first notified on the
     * next event.
     */
    private static CopyOnWriteArrayList<IGameEventListener> evl;
    /**
     * Created when the class loads, which runs reinitServer at once; NewGameField, Phaser,
     * AIPlayer, ActionsStack and the logging classes must therefore be usable at that moment.
     */
    private static GameEventServer ourInstance = new GameEventServer();
    /**
     * Permission modifiers that checkPermissions asks on every test; additions happen at once,
     * removals wait in unreg until the end of the next fireGameEvent.
     */
    private CopyOnWriteArrayList<IGameModifier> eml;
    /**
     * Dynamic modifiers, started on event type 12 or at registration, dropped on event type 14
     * when marked one-turn; checkDynamicPermissions asks only running ones that claim the event.
     */
    private CopyOnWriteArrayList<AbstractDynamicGameModifier> dynm;
    /**
     * Affair card whose dump move has already been done; it stops a second move and a second type
     * 11 event while further abilities of the same card run, and is cleared when processCardAction
     * starts on a different card.
     */
    private Card lastAffairPlay;
    private Vector<Card> predefinedTarget;
    /**
     * Static copy of a card list kept by setDefendKrips and handed back by getDefendKrips, so it
     * survives changes to the caller's original vector.
     */
    public static Vector<Card> defendKrips;
    /**
     * Static holding area for the game field's selected cards between storeAndClearSelected and
     * restoreSelected.
     */
    public static Vector<Card> selCards;
    
    //player card packages
    private CardPack playerDeck;
    /**
     * Zone packs are recreated by initCardPacks on every reinit; getZoneByCard, getZoneByName,
     * findCardByInnerId and the owner checks read these fields, so a pack put in through a setter
     * is the one searched from then on.
     */
    private CardPack playerHand;
    private CardPack playerVoid;
    private CardPack playerDump;
    private CardPack playerGame;
    //enemy card packages
    private CardPack enemyDeck;
    private CardPack enemyHand;
    private CardPack enemyVoid;
    private CardPack enemyDump;
    private CardPack enemyGame;
    //player and enemy heroes
    private Card playerHero;
    /**
     * Heroes belong to no zone pack and reinitServer does not reset them; findCardByInnerId and
     * several branches of checkConditions dereference them directly, so both must be set before
     * those run.
     */
    private Card enemyHero;
    //player gets cards parameters
    private int playerGetKripsNum;
    /**
     * Per-kind draw counts for each side; reinitServer sets all six to 1 and the rest of this
     * class only reads and writes them through the getters and setters.
     */
    private int playerGetBombsNum;
    private int playerGetSupportNum;
    //enemy gets cards parameters
    private int enemyGetKripsNum;
    private int enemyGetBombsNum;
    private int enemyGetSupportNum;

    /**
     * Set together with unreg by unregisterGameModifier; the listed modifiers leave eml only at
     * the end of the next fireGameEvent, after that event has been fully handled with them still
     * present.
     */
    private Boolean ureg = false;
    /**
     * Set together with rm by removeGameEventListener; the listed listeners leave evl at the start
     * of the next fireGameEvent, before that event is dispatched, so they miss it.
     */
    private Boolean rem = false;
    Vector<IGameModifier> unreg;
    Vector<IGameEventListener> rm;
    /**
     * Last selection stored by setLastSelected; null until first set, and reinitServer does not
     * clear it.
     */
    Vector<Card> lastSel = null;
    private Boolean printPermissionMessages = false;

    private Director actionsDirector;
    private Director currentDirector;
    private AbstractSimpleActor currentActor;

    /**
     * Parallel lists of card and ability number, pushed at index 0 by processCardAction, so index
     * 0 is always the most recent ability; both must change together or the pairs shift out of
     * step.
     */
    private Vector<Card> subactionCard;
    private Vector<Integer> subactionAbility;
    private GameEvent currentEvent;
    /**
     * Event card of the most recent event that mapped to action index 16 in fireGameEvent.
     */
    private Card lastEnterCard;

    /**
     * Static, but runningActions only exists once reinitServer has run, which the instance created
     * at class load does.
     */
    public static void registerRunningAction(Object act, String name) {
        if (allDebug)
            Logger.debug("&&& Registering running action : [" + name + "]", GameEventServer.getInstance());
        runningActions.put(act, name);

    }

    public static int getRunningActionsNum() {
        return runningActions.size();
    }

    public static HashMap<Object, String> getRunningActions() {
        return runningActions;
    }

    public static void unregisterAllRunningActions() {
        if (allDebug)
            Logger.debug("&&& Unegistering all running actions", GameEventServer.getInstance());
        runningActions.clear();
    }

    /**
     * Removing an object that was never registered changes nothing; the debug trace then prints
     * null for the name.
     */
    public static void unregisterRunningAction(Object act) {
        if (allDebug)
            Logger.debug("&&& Unegistering running action : [" + runningActions.get(act) + "]",
                GameEventServer.getInstance());
        runningActions.remove(act);
    }

    /**
     * Resets the whole server, including the static lists shared with other classes: flags and
     * counters, listener and modifier lists, target and selection lists, draw counts,
     * deferred-removal lists, subaction lists and zone packs. Heroes, lastAffairPlay, lastSel,
     * lastEnterCard and the directors keep their values.
     */
    public void reinitServer() {
        actionCanceled = false;
        moreOneAction = 0;

        // allDebug is a boxed Boolean that code outside can set to null; later checks unbox it, so
        // null would throw there.
        if (allDebug == null) {
            allDebug = false;
        }

        runningActions = new HashMap<Object, String>();
        cardsId = new Vector<Integer>();
        // The static listener list is replaced, so listeners registered before a reinit are
        // dropped and only those added at the end of this method remain.
        evl = new CopyOnWriteArrayList<>();
        eml = new CopyOnWriteArrayList<>();

        dynm = new CopyOnWriteArrayList<>();
        predefinedTarget = new Vector<Card>();
        defendKrips = new Vector<Card>();
        selCards = new Vector<Card>();

        playerGetKripsNum = 1;
        playerGetBombsNum = 1;
        playerGetSupportNum = 1;

        enemyGetKripsNum = 1;
        enemyGetBombsNum = 1;
        enemyGetSupportNum = 1;

        unreg = new Vector<>();
        rm = new Vector<>();

        subactionCard = new Vector<Card>();
        subactionAbility = new Vector<Integer>();

        // Packs and modifiers are set up before any listener is added, so the type 3 events that
        // registerGameModifier fires during setup reach no listener.
        initCardPacks();
        initGameModifiers();

        // When two AI players play each other the game field is not registered and receives no
        // events from this server.
        if (!AIPlayer.getTwoAIplay()) {
            addGameEventListener(NewGameField.getInstance());
        }
        addGameEventListener(new GameCoordinator());
        addGameEventListener(new GameStatistics());
        // The logging listeners are added last, so on each event they are notified after the game
        // field, coordinator and statistics listeners.
        initListeners();
    }

    public Vector<Card> getPredefinedTarget() {
        return predefinedTarget;
    }

    public void setPredefinedTarget(Vector<Card> predefinedTarget) {
        this.predefinedTarget = predefinedTarget;
    }

    public Boolean getActionCanceled() {
        return actionCanceled;
    }

    public void setActionCanceled(Boolean actionCanceled) {
        this.actionCanceled = actionCanceled;
    }

    public static Vector<Card> getDefendKrips() {
        Logger.debug("&&& GES: Restoring defend krips " + defendKrips, getInstance());
        return defendKrips;
    }

    public static void setDefendKrips(Vector<Card> defendKrips) {
        // Stores a fresh copy so later changes to the caller's vector do not reach the stored
        // list; a null argument leaves an empty list.
        GameEventServer.defendKrips = new Vector<Card>();
        if (defendKrips != null)
            GameEventServer.defendKrips.addAll(defendKrips);
        Logger.debug("&&& GES: Storing defend krips " + GameEventServer.defendKrips, getInstance());
    }

    public GameEvent getCurrentEvent() {
        return currentEvent;
    }

    public void setCurrentEvent(GameEvent currentEvent) {
        this.currentEvent = currentEvent;
    }

    /**
     * Runs the subaction chain only for entries whose conditional key is negative result, then
     * clears both lists whatever happened. The result argument is not read here, so callers decide
     * by calling this at all.
     */
    public void runConditionalSubaction(Boolean result) {
        if (subactionCard.size() == 0)
            return;
        String s = null;
        // checkSubAction drains the lists from the front, so after its first call the loop
        // condition ends the scan; entries before the first negative one are skipped by this loop.
        for (int j = 0; j < subactionCard.size(); j++) {
            s = subactionCard.get(j).getNumAbilityKey(subactionAbility.get(j),
                "action_subaction_conditional");
            if (s != null && s.equals("negative result")) {
                checkSubAction(subactionCard.get(j), subactionAbility.get(j));
            }
        }
        subactionAbility.removeAllElements();
        subactionCard.removeAllElements();
    }

    public Vector<Card> getSubactionCard() {
        return subactionCard;
    }

    public void setSubactionCard(Vector<Card> subactionCard) {
        this.subactionCard = subactionCard;
    }

    public Vector<Integer> getSubactionAbility() {
        return subactionAbility;
    }

    public void setSubactionAbility(Vector<Integer> subactionAbility) {
        this.subactionAbility = subactionAbility;
    }

    public Director getCurrentDirector() {
        return currentDirector;
    }

    public void setCurrentDirector(Director currentDirector) {
        this.currentDirector = currentDirector;
    }

    public AbstractSimpleActor getCurrentActor() {
        return currentActor;
    }

    public void setCurrentActor(AbstractSimpleActor currentActor) {
        this.currentActor = currentActor;
    }

    public int getPlayerGetKripsNum() {
        return playerGetKripsNum;
    }

    public Boolean getPrintPermissionMessages() {
        return true;
    }

    public void setPrintPermissionMessages(Boolean printPermissionMessages) {
        this.printPermissionMessages = printPermissionMessages;
    }

    public void setPlayerGetKripsNum(int playerGetKripsNum) {
        this.playerGetKripsNum = playerGetKripsNum;
    }

    public int getPlayerGetBombsNum() {
        return playerGetBombsNum;
    }

    public void setPlayerGetBombsNum(int playerGetBombsNum) {
        this.playerGetBombsNum = playerGetBombsNum;
    }

    public int getPlayerGetSupportNum() {
        return playerGetSupportNum;
    }

    public void setPlayerGetSupportNum(int playerGetSupportNum) {
        this.playerGetSupportNum = playerGetSupportNum;
    }

    public int getEnemyGetKripsNum() {
        return enemyGetKripsNum;
    }

    public void setEnemyGetKripsNum(int enemyGetKripsNum) {
        this.enemyGetKripsNum = enemyGetKripsNum;
    }

    public int getEnemyGetBombsNum() {
        return enemyGetBombsNum;
    }

    public void setEnemyGetBombsNum(int enemyGetBombsNum) {
        this.enemyGetBombsNum = enemyGetBombsNum;
    }

    public int getEnemyGetSupportNum() {
        return enemyGetSupportNum;
    }

    public void setEnemyGetSupportNum(int enemyGetSupportNum) {
        this.enemyGetSupportNum = enemyGetSupportNum;
    }

    public static CopyOnWriteArrayList<IGameEventListener> getEventListeners() {
        return evl;
    }

    /**
     * Returns the instance made at class load; the null check only makes a new one if that field
     * was somehow cleared, and that path would run reinitServer again.
     */
    public static GameEventServer getInstance() {
        if (ourInstance == null) {
            ourInstance = new GameEventServer();
        }
        return ourInstance;
    }

    public Vector<Card> getLastSelected() {
        return lastSel;
    }

    public void setLastSelected(Vector<Card> lastSel) {
        this.lastSel = lastSel;
    }

    /**
     * Looks through all ten zones and both heroes for a card whose inner id and image name both
     * match. There is no early exit, so with several matches the last place searched wins; the
     * order is player game, hand, dump, void, deck, hero, then enemy game, hand, dump, void, hero,
     * deck. Returns null only when even the name-only fallback finds nothing.
     */
    public Card findCardByInnerId(int innerId, String name) {
        Card resultCard = null;
        Iterator<Card> ic = playerGame.getCards().iterator();
        while (ic.hasNext()) {
            Card cc = ic.next();
            if (cc.getInnerId() == innerId && cc.getCardImageName().equals(name)) {
                Logger.debug("Card found in player game " + cc, this);
                resultCard = cc;
            }
        }
        ic = playerHand.getCards().iterator();
        while (ic.hasNext()) {
            Card cc = ic.next();
            if (cc.getInnerId() == innerId && cc.getCardImageName().equals(name)) {
                Logger.debug("Card found in player hand " + cc, this);
                resultCard = cc;
            }
        }
        ic = playerDump.getCards().iterator();
        while (ic.hasNext()) {
            Card cc = ic.next();
            if (cc.getInnerId() == innerId && cc.getCardImageName().equals(name)) {
                Logger.debug("Card found in player dump " + cc, this);
                resultCard = cc;
            }
        }
        ic = playerVoid.getCards().iterator();
        while (ic.hasNext()) {
            Card cc = ic.next();
            if (cc.getInnerId() == innerId && cc.getCardImageName().equals(name)) {
                Logger.debug("Card found in player void " + cc, this);
                resultCard = cc;
            }
        }
        ic = playerDeck.getCards().iterator();
        while (ic.hasNext()) {
            Card cc = ic.next();
            if (cc.getInnerId() == innerId && cc.getCardImageName().equals(name)) {
                Logger.debug("Card found in player deck " + cc, this);
                resultCard = cc;
            }
        }
        // Hero checks dereference the hero fields directly, so both heroes must be set before this
        // method is called.
        if (playerHero.getInnerId() == innerId && playerHero.getCardImageName().equals(name)) {
            Logger.debug("Card found in player hero " + playerHero, this);
            resultCard = playerHero;
        }
        ic = enemyGame.getCards().iterator();
        while (ic.hasNext()) {
            Card cc = ic.next();
            if (cc.getInnerId() == innerId && cc.getCardImageName().equals(name)) {
                Logger.debug("Card found in enemy game " + cc, this);
                resultCard = cc;
            }
        }
        ic = enemyHand.getCards().iterator();
        while (ic.hasNext()) {
            Card cc = ic.next();
            if (cc.getInnerId() == innerId && cc.getCardImageName().equals(name)) {
                Logger.debug("Card found in enemy hand " + cc, this);
                resultCard = cc;
            }
        }
        ic = enemyDump.getCards().iterator();
        while (ic.hasNext()) {
            Card cc = ic.next();
            if (cc.getInnerId() == innerId && cc.getCardImageName().equals(name)) {
                Logger.debug("Card found in enemy dump " + cc, this);
                resultCard = cc;
            }
        }
        ic = enemyVoid.getCards().iterator();
        while (ic.hasNext()) {
            Card cc = ic.next();
            if (cc.getInnerId() == innerId && cc.getCardImageName().equals(name)) {
                Logger.debug("Card found in enemy void " + cc, this);
                resultCard = cc;
            }
        }
        if (enemyHero.getInnerId() == innerId && enemyHero.getCardImageName().equals(name)) {
            Logger.debug("Card found in enemy hero " + enemyHero, this);
            resultCard = enemyHero;
        }
        ic = enemyDeck.getCards().iterator();
        while (ic.hasNext()) {
            Card cc = ic.next();
            if (cc.getInnerId() == innerId && cc.getCardImageName().equals(name)) {
                Logger.debug("Card found in enemy deck " + cc, this);
                resultCard = cc;
            }
        }
        // Matches on image name alone and keeps the last match in the full card list, so the inner
        // id plays no part in this fallback.
        if (resultCard == null) {
            /* Карты нет в игре (например, выбранная в форме запрета): ищем ее по имени среди всех карт. */
            for (Card cc : AllCardsList.getInstance().getAllCards()) {
                if (cc.getCardImageName().equals(name)) {
                    resultCard = cc;
                }
            }
        }
        return resultCard;
    }

    /**
     * Constructor
     */
    private GameEventServer() {
        // Private so that getInstance is the only way in; all set-up is done by reinitServer,
        // which is shared with later resets.
        reinitServer();
    }

    /**
     * Init log listeners
     */
    public void initListeners() {
        // New logger instances are created on every reinit, because reinitServer replaces the
        // whole listener list first.
        addGameEventListener(new GameEventLogger());
        addGameEventListener(new AutoLogger());
    }

    /**
     * Debug function. Show added modifiers
     */
    public void __debug__ShowAllModifiers() {
        // Prints the static modifier list to standard output, one line per modifier, in the order
        // checkPermissions asks them.
        for(IGameModifier im: eml) {
            System.out.println("Added modifier "+im);
        }
    }

    /**
     * Add here game modifiers, that checked each time when player or enemy try
     * play card, make action and so on
     */
    public void initGameModifiers() {
        // checkPermissions asks every modifier in this order and combines the answers with AND, so
        // a play or action needs all twelve to agree.
        registerGameModifier(new PermitPlayingSecretCard());
        registerGameModifier(new PermitPlayingTwoMasters());
        registerGameModifier(new PermitPlayingBossAndUnique());
        registerGameModifier(new PermitPlayingWaitingCard());
        registerGameModifier(new PlayingForeignCommandCard());
        registerGameModifier(new AlterationPlayConditions());
        registerGameModifier(new SatisfyPriceCheck());
        registerGameModifier(new CheckUntachTarget());
        registerGameModifier(new CheckUnalterableTarget());
        registerGameModifier(new PlayAffairConditionsModifier());
        registerGameModifier(new CirculationTestModifier());
        registerGameModifier(new CheckStrongTarget());

        // Dynamic modifiers go into dynm after the static ones; with no dynamic modifier present
        // during the static registrations above, those events change nothing in dynm.
        registerDynamicModifier(
            new FirstPlayerTurnCardDiscardDynamicModifier(true, true));
        registerDynamicModifier(
            new FirstEnemyTurnCardDiscardDynamicModifier(true, true));
    }

    /**
     * A modifier whose run-on-create flag is set becomes active at once; others stay idle until
     * the next event of type 12 starts every idle one.
     */
    public void registerDynamicModifier(AbstractDynamicGameModifier m) {
        dynm.add(m);
        if (m.getRunOnCreate()) {
            m.setRunning(true);
        }
    }

    public void registerGameModifier(IGameModifier m) {
        // Fires a type 3 event before the modifier is added, so listeners and the reaction pass
        // see the list as it was. Since this goes through fireGameEvent, it also runs the
        // non-mandatory stack check and any pending deferred removals.
        fireGameEvent(new GameEvent(3, null));
        eml.add(m);
    }

    /**
     * Deferred: the modifier stays in eml, and keeps being asked, until the end of the next
     * fireGameEvent.
     */
    public void unregisterGameModifier(IGameModifier m) {
        ureg = true;
        unreg.add(m);
    }

    /**
     * Unlike static modifiers this removal is immediate; CopyOnWriteArrayList iterators already in
     * progress keep seeing the old snapshot.
     */
    public void unregisterDynamicModifier(AbstractDynamicGameModifier m) {
        dynm.remove(m);
    }

    /**
     * Removes every dynamic modifier created by the given card except one-turn ones, which are
     * left for the type 14 event to drop. Matches are collected first and removed afterwards; a
     * null card returns without change.
     */
    public void unregisterDynamicModifiersbyCard(Card cc) {
        if (cc == null)
            return;
        if (dynm != null && dynm.size() != 0) {
            Vector<AbstractDynamicGameModifier> unm =
                new Vector<AbstractDynamicGameModifier>();
            Iterator<AbstractDynamicGameModifier> i = dynm.iterator();
            while (i.hasNext()) {
                AbstractDynamicGameModifier dmm = i.next();
                if (dmm.getModificatorCard() != null &&
                    dmm.getModificatorCard().equals(cc) &&
                    !dmm.getOneTurnModifier()) {
                    unm.add(dmm);
                }
            }
            i = unm.iterator();
            while (i.hasNext()) {
                AbstractDynamicGameModifier dmm = i.next();
                dynm.remove(dmm);
            }
        }
    }

    /**
     * Returns the last dynamic modifier whose source card equals the given card, or null when the
     * card is null, the list is empty or nothing matches.
     */
    public AbstractDynamicGameModifier findDynamicModifierByCard(Card cc) {
        if (cc == null)
            return null;
        if (dynm != null && dynm.size() != 0) {
            AbstractDynamicGameModifier r = null;
            Iterator<AbstractDynamicGameModifier> i = dynm.iterator();
            while (i.hasNext()) {
                AbstractDynamicGameModifier dmm = i.next();
                if (dmm.getModificatorCard() != null &&
                    dmm.getModificatorCard().equals(cc)) {
                    r = dmm;
                }
            }
            return r;
        }
        return null;
    }

    /**
     * Returns the first zone containing the card in the order player hand, dump, void, game, deck,
     * then the same for the enemy; equality is whatever Card and CardPack use for contains.
     */
    public CardPack getZoneByCard(Card cc) {
        if (playerHand.getCards().contains(cc))
            return playerHand;
        if (playerDump.getCards().contains(cc))
            return playerDump;
        if (playerVoid.getCards().contains(cc))
            return playerVoid;
        if (playerGame.getCards().contains(cc))
            return playerGame;
        if (playerDeck.getCards().contains(cc))
            return playerDeck;

        if (enemyHand.getCards().contains(cc))
            return enemyHand;
        if (enemyDump.getCards().contains(cc))
            return enemyDump;
        if (enemyVoid.getCards().contains(cc))
            return enemyVoid;
        if (enemyGame.getCards().contains(cc))
            return enemyGame;
        if (enemyDeck.getCards().contains(cc))
            return enemyDeck;

        Logger.debug("**** ERROR : Unknown pack!", this);
        // Never returns null: a card in no zone, such as a hero, gets a fresh pack built with -1,
        // so callers comparing it to a real zone find no match.
        return new CardPack(-1);
    }

    /**
     * Returns 0 for player, 1 for enemy, -1 otherwise, looking at hand, game, dump and deck only;
     * a card sitting only in a void zone or a hero gives -1 here, while intCardOwner checks those
     * too.
     */
    public int whoIsOwner(Card cc) {
        if (playerHand.getCards().contains(cc) ||
            playerGame.getCards().contains(cc) ||
            playerDump.getCards().contains(cc) ||
            playerDeck.getCards().contains(cc)) {
            return 0;
        } else if (enemyHand.getCards().contains(cc) ||
            enemyGame.getCards().contains(cc) ||
            enemyDump.getCards().contains(cc) ||
            enemyDeck.getCards().contains(cc)) {
            return 1;
        }
        return -1;
    }

    /**
     * Asks every registered static modifier about the event and returns true only if all agree.
     */
    public Boolean checkPermissions(GameEvent ce) {
        Iterator<IGameModifier> im = eml.iterator();
        Boolean r = true;
        while (im.hasNext()) {
            IGameModifier emi = im.next();
            // The non-short-circuit & means every modifier's testPAction runs even after one has
            // said no; for answers true, false, true the result is false.
            r = r & emi.testPAction(ce);
        }
        return r;
    }

    /**
     * Only running modifiers that claim this event are asked. The result starts true and each
     * non-null answer replaces it, so the last non-null answer decides: answers false then true
     * give true, and null answers leave the value as it was.
     */
    public Boolean checkDynamicPermissions(GameEvent ce) {
        Iterator<AbstractDynamicGameModifier> im = dynm.iterator();
        Boolean r = true;
        while (im.hasNext()) {
            AbstractDynamicGameModifier emi = im.next();
            Logger.debug("DYNAM Try to run dynamic modifier " + emi +
                " GM have event " + emi.haveTargetEvent(ce) +
                " Is running " + emi.getRunning(), null);
            if (emi.haveTargetEvent(ce)) {
                if (emi.getRunning()) {
                    Boolean r2 = emi.testPAction(ce);
                    Logger.debug("Result of modifier is " + r2, null);
                    if (r2 != null)
                        r = r2;
                }
            }
        }
        return r;
    }

    /**
     * Replaces all ten zone packs with new instances, dropping every card reference the old packs
     * held; heroes are not touched.
     */
    public void initCardPacks() {
        playerHand = new CardPack(1);
        playerDump = new CardPack(200);
        playerVoid = new CardPack(10);
        playerDeck = new CardPack(3000);
        playerGame = new CardPack(10000);

        enemyHand = new CardPack(2);
        enemyVoid = new CardPack(30);
        enemyDump = new CardPack(300);
        enemyDeck = new CardPack(4000);
        enemyGame = new CardPack(11000);
    }

    /**
     * Exact, case-sensitive names; an unknown name returns null, and a null name throws because
     * equals is called on it.
     */
    public CardPack getZoneByName(String name) {
        if (name.equals("player hand"))
            return playerHand;
        if (name.equals("player dump"))
            return playerDump;
        if (name.equals("player void"))
            return playerVoid;
        if (name.equals("player deck"))
            return playerDeck;

        if (name.equals("enemy hand"))
            return enemyHand;
        if (name.equals("enemy dump"))
            return enemyDump;
        if (name.equals("enemy void"))
            return enemyVoid;
        if (name.equals("enemy deck"))
            return enemyDeck;

        if (name.equals("player game"))
            return playerGame;
        if (name.equals("enemy game"))
            return enemyGame;

        return null;
    }

    //Execute Card Action num
    public void processCardAction(Card cc, final int num) {
        // Fires event type 28 for every ability except one whose type key is subaction, so
        // listeners see each top-level ability start but not the chained subactions.
        if (CardWorker.getInstance().getCardNumAbilityKey(cc, num, "type")
            == null ||
            !CardWorker.getInstance().getCardNumAbilityKey(cc, num, "type")
                .equals("subaction")) {
            GameEventServer.getInstance().fireGameEvent(
                new GameEvent(28,
                    new CardEvent(cc, num)));
        }

        // Cleared before the action runs so the affair-dump check at the end sees only a cancel
        // made by this action.
        this.actionCanceled = false;

        Phaser.getInstance().setAfterActionRedraw(true);

        // A different card clears the marker, so the same affair can be dumped again on a later
        // play; while abilities of the same card keep running, the marker stays and blocks a
        // second dump.
        if (this.lastAffairPlay != cc)
            this.lastAffairPlay = null;

        Logger.debug("&&& Adding to subaction card " + cc, this);
        Logger.debug("&&& Adding to subaction card ability " + num, this);
        // Pushed to the front of both parallel lists; checkSubAction and runConditionalSubaction
        // read from index 0, so the newest ability is handled first.
        subactionCard.insertElementAt(cc, 0);
        Integer inum = new Integer(num);
        subactionAbility.insertElementAt(inum, 0);

        Logger.debug("&&& Cards in subaction list is " + subactionCard, this);

        HashMap hm = cc.getCardAbilityByNum(num);

        // A unique action first asks ActionsStack to remove the queued actions of this same card
        // before it runs.
        if (cc.isActionUnique(num)) {
            ActionsStack.getInstance().removeActionOfCard(cc);
        }

        // CardWorker maps the ability's action text to a number that selects the General action
        // class; each action object is built with the card and ability number and run at once with
        // doAction.
        switch (CardWorker.getInstance().getActionNum((String)hm.get("action"))) {
            case 0:
                (new GeneralDropAction(cc, num)).doAction();
                break;

            case 1:
                (new GeneralRotateAction(cc, num)).doAction();
                break;

            case 2:
                (new GeneralPlayCardsAction(cc, num)).doAction();
                break;

            case 3:
                (new GeneralChangePowerAction(cc, num)).doAction();
                break;

            case 4:
                (new GeneralViewGetCardsAction(cc, num)).doAction();
                break;

            case 5:
                (new GeneralChangeOrderAction(cc, num)).doAction();
                break;

            case 6:
                (new GeneralGetCardsAction(cc, num)).doAction();
                break;

            case 7:
                (new GeneralReduceBlastAction(cc, num)).doAction();
                break;

            case 8:
                (new GeneralCancelAction(cc, num)).doAction();
                break;

            case 9:
                (new GeneralHavingAction(cc, num)).doAction();
                break;

            case 10:
                (new GeneralComplexAction(cc, num)).doAction();
                break;

            case 11:
                (new GeneralDamageAction(cc, num)).doAction();
                break;

            case 12:
                (new GeneralSetAbilityAction(cc, num)).doAction();
                break;

            case 13:
                (new GeneralShuffleAction(cc, num)).doAction();
                break;

            case 14:
                (new GeneralReturnAction(cc, num)).doAction();
                break;

            case 15:
                (new GeneralAddGameModifierAction(cc, num)).doAction();
                break;

            case 16:
                (new GeneralSkipPhaseAction(cc, num)).doAction();
                break;

            case 17:
                (new GeneralBreakAction(cc, num)).doAction();
                break;

            case 18:
                (new GeneralSetTargetAction(cc, num)).doAction();
                break;

            case 19:
                (new GeneralRemoveTargetAction(cc, num)).doAction();
                break;

            case 20:
                (new GeneralShowCardsAction(cc, num)).doAction();
                break;

            case 22:
                (new GeneralRemoveGameModifierAction(cc, num)).doAction();
                break;

            case 23:
                (new GeneralBlastBombAction(cc, num)).doAction();
                break;

            case 24:
                (new GeneralResolveBombsAction(cc, num)).doAction();
                break;

            case 25:
                (new GeneralEnablePhaseAction(cc, num)).doAction();
                break;

            case 26:
                (new GeneralSetCardModifierAction(cc, num)).doAction();
                break;
            
            case 27:
                (new GeneralSetCardModifierAction(cc, num)).doAction();
                break;

            case 28:
                (new GeneralCancelPriceAction(cc, num)).doAction();
                break;

            case 29:
                (new GeneralRequestAction(cc, num)).doAction();
                break;

            // Any action number with no case here lands in this branch; after logging it runs the
            // subaction chain, closes the action on the game field and clears the subaction lists.
            default:
                Logger.debug(0,
                    "14### UNKNOWN ACTION >>>" + cc.getNumAbilityKey(num,
                        "action") + "<<<", null);

                //action not found - lets check subactions.
                for (int j = 0; j < subactionCard.size(); j++) {
                    String s = subactionCard.get(j)
                        .getNumAbilityKey(subactionAbility.get(j),
                        "action_subaction_conditional");
                    if (s == null) {
                        s = "positive result";
                    }
                    if (s.equals("positive result")) {
                        checkSubAction(subactionCard.get(j),
                            subactionAbility.get(j));
                    }
                }
                subactionAbility.removeAllElements();
                subactionCard.removeAllElements();

                Logger.debug(0,
                    "14###!# END ACTION >>>" + cc.getNumAbilityKey(num,
                        "action") + "<<<", null);
                // END_ACTION is sent to the game field only from this branch; the General action
                // classes above are left to finish the action themselves.
                Phaser.getInstance().getGameField()
                    .fireGameFieldEvent(new GFEvent(GameFieldEventConstants.END_ACTION));
        }

        CardPack lms;
        CardPack lmh;
        // Owner 0 uses the player's dump and hand; any other owner value, including -1, uses the
        // enemy's.
        int ccom = cc.getOwner();
        if (ccom == 0) {
            lms = getPlayerDump();
            lmh = getPlayerHand();
        } else {
            lms = getEnemyDump();
            lmh = getEnemyHand();
        }

        boolean iscin = lmh.getCards().contains(cc);
        Logger.debug("-GES- Is hand contains card ? " + iscin, this);
        // True when this call runs the card's first price ability. For an affair with price
        // ability 0 and effect ability 1, the call with 0 gives true and skips the dump, while the
        // call with 1 gives false and dumps the card.
        Boolean lp = (cc.getAbilityNumByType("price")
            .size() > 0 &&
            (((Integer)cc.getAbilityNumByType("price")
                .get(0)).intValue()
                == num));
        // The affair leaves hand only once per play: not after a cancel, not for its price
        // ability, and not again while lastAffairPlay already names it.
        if (cc.getCardType() == CardConstants.AFFAIR &&
            !actionCanceled &&
            !lp &&
            (lastAffairPlay != cc)) {
            // Event type 11 is fired even if the card is no longer in hand, so listeners hear of
            // the affair's end before and regardless of the move below.
            getInstance().fireGameEvent(
                new GameEvent(11, new CardEvent(cc, 0)));
            lastAffairPlay = cc;
            Logger.debug("-GES- Moving " + cc + " to dump....", this);
            //dump card
            if (lmh.getCards().contains(cc)) {
                // Moves the affair from hand to the owner's dump; only the player's side redraws
                // the currently-played area afterwards.
                lmh.moveTo(cc, lms, 0);
                if (ccom == 0)
                    Phaser.getInstance().getGameField()
                        .redrawCurrentlyPlay();
            }
        }
    }

    public void setLastAffairPlay(Card lastAffairPlay) {
        this.lastAffairPlay = lastAffairPlay;
    }

    //Check for subactions in this card
    //conditions are checked against the card owning each subaction
    public void checkSubAction(Card cc, final Integer ab) {
        // Runs until both subaction lists are empty, always taking the front entry. The cc and ab
        // arguments are not read, so a call processes every pending entry, not only the one passed
        // in.
        while (subactionCard.size() > 0) {
            Card scc = subactionCard.get(0);
            Integer digab = subactionAbility.get(0);
            Logger.debug("&&& CHECK SUBACTIONS for ability " + digab, this);

            Logger.debug("&&& Subaction Cards : " + subactionCard, this);
            Logger.debug("&&& Subaction Cards Abilities: " + subactionAbility,
                this);

            // The front ability's action_subaction key says whether a follow-up exists; when it is
            // missing the entry is simply dropped.
            String sbrez = scc.getNumAbilityKey(digab.intValue(),
                "action_subaction");
            Logger.debug("-GES- Subaction for card" + scc + " #" + digab +
                " is " + sbrez, this);
            if (sbrez != null) {
                // The follow-up ability number is read as text and parsed, so a card with
                // action_subaction set must also carry a numeric action_subaction_num or this
                // throws NumberFormatException.
                int numrel = Integer.parseInt(scc.getNumAbilityKey(
                    digab.intValue(), "action_subaction_num"));

                Logger.debug("Running subaction # " + numrel, this);
                Logger.debug("Running subaction - " +
                    scc.getNumAbilityKey(numrel, "name"), this);
                // Conditions are tested against a made-up event of type 0 whose event card is the
                // subaction card itself, so checks on the event card look at this card.
                if (checkConditions(new GameEvent(0, new CardEvent(scc, 0)), scc,
                    numrel)) {
                    // Delayed abilities go to Phaser whether mandatory or not; the rest run now if
                    // mandatory, or wait on ActionsStack for a choice.
                    Boolean delayedAction =
                        (scc.getNumAbilityKey(numrel, "action_delayed") !=
                        null &&
                        scc.getNumAbilityKey(numrel, "action_delayed")
                            .equals("yes"));

                    if (!delayedAction) {
                        if (!scc.isAbilityMandatory(numrel)) {
                            // digab is an Integer, so Vector.remove(Object) removes the first
                            // equal value, which is the front entry; with an int, remove(int)
                            // would delete by index instead.
                            subactionCard.remove(scc);
                            subactionAbility.remove(digab);
                            ActionsStack.getInstance().addAction(scc, numrel);
                        } else {
                            Logger.debug("-GES- NO SUBACTIONS!", this);
                            subactionCard.remove(scc);
                            subactionAbility.remove(digab);
                            // The front entry is removed before recursing, because
                            // processCardAction pushes the follow-up to the front and this loop
                            // then continues with it, chaining until an ability has no further
                            // subaction.
                            processCardAction(scc, numrel);
                        }
                    } else {
                        //delayed action. Postpone it.
                        Phaser.getInstance().addDelayedAbility(scc, numrel);
                        subactionCard.remove(scc);
                        subactionAbility.remove(digab);
                    }
                } else {
                    subactionCard.remove(scc);
                    subactionAbility.remove(digab);
                }
            } else {
                subactionCard.remove(scc);
                subactionAbility.remove(digab);
            }
            Logger.debug("-GES- Subactions in stack is " +
                ActionsStack.getInstance().getActionsNum(), this);
        }
    }

    /**
     * Saves a copy of the field's current selection, then gives the field an empty one, so an
     * action can use the selection without losing the earlier choice.
     */
    public static void storeAndClearSelected() {
        selCards = new Vector<Card>();
        selCards.addAll(Phaser.getInstance().getGameField()
            .getSelectedCards());
        Phaser.getInstance().getGameField().setSelectedCards(new Vector<Card>());
    }

    /**
     * Hands the field a fresh copy of the saved selection and then empties the holding list, so a
     * second restore without a new store gives an empty selection.
     */
    public static void restoreSelected() {
        Vector<Card> sel = new Vector<Card>();
        sel.addAll(selCards);
        Phaser.getInstance().getGameField().setSelectedCards(sel);
        selCards = new Vector<Card>();
    }

    /**
     * Added at once, so the listener hears the next event; during a dispatch already running it is
     * not notified, since that iteration uses a snapshot.
     */
    public void addGameEventListener(IGameEventListener l) {
        Logger.debug("-GES- Adding game event listener " + l, this);
        evl.add(l);
    }

    /**
     * Deferred: the listener keeps receiving events until the next fireGameEvent removes it before
     * dispatching.
     */
    public void removeGameEventListener(IGameEventListener l) {
        rem = true;
        rm.add(l);
    }

    /**
     * Heroes are checked first, then every zone including void, returning 0 for the player side, 1
     * for the enemy side and -1 when the card is nowhere.
     */
    public int intCardOwner(Card tc) {
        if (tc.equals(getPlayerHero()))
            return 0; //player
        if (tc.equals(getEnemyHero()))
            return 1; //enemy

        //search in others cards
        if (CardPack.cardInPack(getPlayerHand(), tc) ||
            CardPack.cardInPack(getPlayerDeck(), tc) ||
            CardPack.cardInPack(getPlayerDump(), tc) ||
            CardPack.cardInPack(getPlayerVoid(), tc) ||
            CardPack.cardInPack(getPlayerGame(), tc)) {
            return 0;
        }
        if (CardPack.cardInPack(getEnemyHand(), tc) ||
            CardPack.cardInPack(getEnemyDeck(), tc) ||
            CardPack.cardInPack(getEnemyDump(), tc) ||
            CardPack.cardInPack(getEnemyVoid(), tc) ||
            CardPack.cardInPack(getEnemyGame(), tc)) {
            return 1;
        }
        return -1;
    }

    /**
     * Any result other than 0, including -1 for a card in no zone, is treated as the enemy's, so
     * the log text never names a third case.
     */
    public String cardOwner(Card cc) {
        if (intCardOwner(cc) == 0) {
            return "\u0423 " + Messages.PLAYER_S;
        } else {
            return "\u0423 " + Messages.ENEMY_S;
        }
    }

    
    /**
     * Manages the dynamic modifier lifecycle before listeners see the event: type 12 starts every
     * idle modifier, type 14 removes every running one-turn modifier, other types change nothing.
     */
    private void processDynamicGameModifiers(final GameEvent ev) {
        switch (ev.getGameEventType()) {
            case 12: {
                Iterator<AbstractDynamicGameModifier> mi = dynm.iterator();
                while (mi.hasNext()) {
                    AbstractDynamicGameModifier m = mi.next();
                    if (!m.getRunning()) {
                        Logger.debug("-GES- Running modifier : " + m, this);
                        m.setRunning(true);
                    }
                }
                break;
            }
            // Removal during iteration is allowed because the CopyOnWriteArrayList iterator walks
            // a snapshot taken before the loop.
            case 14: {
                Iterator<AbstractDynamicGameModifier> mi = dynm.iterator();
                while (mi.hasNext()) {
                    AbstractDynamicGameModifier ml = mi.next();
                    if (ml.getRunning() && ml.getOneTurnModifier()) {
                        Logger.debug("-GES- Unregistering modifier : " + ml,
                            this);
                        unregisterDynamicModifier(ml);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Central dispatch in a fixed order: end-of-game guard, current-event record, dynamic modifier
     * lifecycle, pending listener removals, listener notification, card reactions, the
     * non-mandatory action check, pending modifier removals, and finally breaking of krips with no
     * power left. Abilities run here can fire further events, which re-enter this method before it
     * returns.
     */
    public void fireGameEvent(GameEvent ce) {
        Iterator<IGameEventListener> el;
        // A null end-game flag counts as not ended. Once the game has ended nothing runs, not even
        // the pending removals, so they stay queued.
        if (Phaser.getInstance().isEndGame() != null &&
            Phaser.getInstance().isEndGame()) {
            return;
        }

        // Only type 1 events are recorded as current; other types leave the previous one in place.
        if (ce.getGameEventType() == 1) {
            setCurrentEvent(ce);
        }

        processDynamicGameModifiers(ce);

        if (rem) {
            rem = false;
            el = rm.iterator();
            while (el.hasNext()) {
                IGameEventListener ln = el.next();
                evl.remove(ln);
            }
            rm.removeAllElements();
        }

        // Listeners are called in the order they were added, before any card ability reacts, so
        // the game field and statistics already reflect the event when abilities run.
        el = evl.iterator();
        while (el.hasNext()) {
            IGameEventListener sn = el.next();
            sn.processGameEvent(ce);
        }

        // The reaction pass needs a card event; events made with a null card event, such as the
        // type 3 registration event, skip straight to the checks after it.
        if (ce != null && ce.getGameCardEvent() != null) {
            Card reactioncard = ce.getGameCardEvent().getEventCard();
            // The event card goes in first, then cards with a reaction ability on the table, then
            // reacting hand affairs, then both heroes; contains checks keep each card once, and
            // the order here is the order their abilities run.
            Vector<Card> cl = new Vector<Card>();
            if (reactioncard != null) {
                cl.add(reactioncard);
            }
            CardPack reactCp;
            CardPack sCp;

            // The event card owner's side of the table is scanned before the other side; with no
            // event card, or any owner other than 0, the enemy side comes first.
            if (ce.getGameCardEvent().getEventCard() != null &&
                ce.getGameCardEvent().getEventCard().getOwner() == 0) {
                reactCp = getPlayerGame();
                sCp = getEnemyGame();
            } else {
                reactCp = getEnemyGame();
                sCp = getPlayerGame();
            }

            Iterator<Card> li = reactCp.getCards().iterator();
            while (li.hasNext()) {
                Card cx = li.next();
                if (cx.hasAbility("action_reaction") && !cl.contains(cx)) {
                    cl.add(cx);
                }
            }
            li = sCp.getCards().iterator();
            while (li.hasNext()) {
                Card cy = li.next();
                if (cy.hasAbility("action_reaction") && !cl.contains(cy)) {
                    cl.add(cy);
                }
            }

            li = getPlayerHand().getCards().iterator();
            while (li.hasNext()) {
                Card cy1 = li.next();
                // Hand cards join only if they are affairs with a reaction ability and the dynamic
                // modifiers allow playing them as an affair for that side; the && chain means the
                // dynamic check runs only for such affairs.
                if (cy1.hasAbility("action_reaction") &&
                    cy1.getCardType() == CardConstants.AFFAIR &&
                    checkDynamicPermissions(new GameEvent(
                        PlayerActionConstants.PA_PLAYER_PLAY_AFFAIR,
                        new CardEvent(cy1, 0))) &&
                    !cl.contains(cy1)) {
                    cl.add(cy1);
                }
            }

            li = getEnemyHand().getCards().iterator();
            while (li.hasNext()) {
                Card cy1 = li.next();
                if (cy1.hasAbility("action_reaction") &&
                    cy1.getCardType() == CardConstants.AFFAIR &&
                    checkDynamicPermissions(new GameEvent(
                        PlayerActionConstants.PA_ENEMY_PLAY_AFFAIR,
                        new CardEvent(cy1, 0))) &&
                    !cl.contains(cy1)) {
                    cl.add(cy1);
                }
            }

            //heroes always react
            if (!cl.contains(getEnemyHero()))
                cl.add(getEnemyHero());
            // Heroes are added last even if a hero field is null; the loop below skips null
            // entries.
            if (!cl.contains(getPlayerHero()))
                cl.add(getPlayerHero());

            Logger.debug("-GES- Reacting cards are " + cl, this);

            //Check action number of event: card events are mapped by their nature
            int actionnum = 0;
            // Picks the index into GameEventConstants.CardsActionsByEvent. Type 1 events map by
            // their event nature, and a nature not listed keeps index 0; other types use their own
            // type number. For example, a type 1 event of nature 10002 gives 21 when its card is
            // an alteration and 16 otherwise, while a type 12 event gives 12.
            if (ce.getGameEventType() == 1) {
                if (ce.getGameCardEvent().getEventNature() == 10002 ||
                    ce.getGameCardEvent().getEventNature() == 11004 ||
                    ce.getGameCardEvent().getEventNature() == 10400 ||
                    ce.getGameCardEvent().getEventNature() == 11600 ||
                    ce.getGameCardEvent().getEventNature() == 10020 ||
                    ce.getGameCardEvent().getEventNature() == 11060) {
                    if (ce.getGameCardEvent().getEventCard() != null &&
                        ce.getGameCardEvent().getEventCard().getCardType() == CardConstants.ALTERATION) {
                        actionnum = 21;
                    } else
                        actionnum = 16;
                } else if (ce.getGameCardEvent().getEventNature() == 6001 ||
                    ce.getGameCardEvent().getEventNature() == 8002) {
                    actionnum = 18;
                } else if (ce.getGameCardEvent().getEventNature() == 20200 ||
                    ce.getGameCardEvent().getEventNature() == 22300 ||
                    ce.getGameCardEvent().getEventNature() == 22030 ||
                    ce.getGameCardEvent().getEventNature() == 20010) {
                    actionnum = 17;
                } else if (ce.getGameCardEvent().getEventNature() == 202 ||
                    ce.getGameCardEvent().getEventNature() == 304 ||
                    ce.getGameCardEvent().getEventNature() == 12 ||
                    ce.getGameCardEvent().getEventNature() == 34) {
                    actionnum = 19;
                } else if (ce.getGameCardEvent().getEventNature() == 410 ||
                    ce.getGameCardEvent().getEventNature() == 630) {
                    actionnum = 29;
                } else if (ce.getGameCardEvent().getEventNature() == 6200 ||
                    ce.getGameCardEvent().getEventNature() == 8300) {
                    actionnum = 33;
                }
            } else {
                actionnum = ce.getGameEventType();
            }

            // Index 16 records the event card as the last card to enter, readable later through
            // getLastEnterCard.
            if (actionnum == 16) {
                lastEnterCard = ce.getGameCardEvent().getEventCard();
            }

            //process all cards actions in all zones        
            li = cl.iterator();
            // Abilities are run, queued or delayed card by card in list order; a card running a
            // mandatory ability can fire nested events and change zones before the next card here
            // is looked at.
            while (li.hasNext()) {
                Card cel = li.next();
                if (cel == null) {
                    continue;
                }
                // Only cards with an action_event ability are examined, and then only when their
                // event or reaction abilities name the key for this event index.
                if (cel.hasAbility("action_event")) {
                    if (cel.hasAbilityKey(
                        "action_event",
                        GameEventConstants.CardsActionsByEvent[actionnum]) ||
                        cel.hasAbilityKey(
                            "action_reaction",
                            GameEventConstants.CardsActionsByEvent[actionnum])) {
                        Vector ertv;
                        // Event abilities fire only on the event card itself; for every other card
                        // the list is empty and only its reactions below can fire.
                        if (ce.getGameCardEvent().getEventCard() != null &&
                            ce.getGameCardEvent().getEventCard().equals(cel)) {
                            ertv = cel.getAbilityNumByAction(
                                "action_event",
                                GameEventConstants.CardsActionsByEvent[actionnum]);
                        } else {
                            ertv = new Vector<Integer>();
                        }

                        moreOneAction += ertv.size();

                        Iterator ert = ertv.iterator();
                        // Once a mandatory unique ability has run, later matching abilities of
                        // this card are skipped for this event. For abilities 2 and 5, both
                        // mandatory with 2 unique, ability 2 runs and 5 does not.
                        Boolean cnr = true;
                        while (ert.hasNext()) {
                            Integer ep = (Integer)ert.next();
                            // An ability needs its own conditions, the dynamic modifiers' consent
                            // and a name; an ability without a name key never runs here.
                            if (checkConditions(ce, cel, ep) && cnr &&
                                checkDynamicPermissions(ce) &&
                                cel.getNumAbilityKey(ep.intValue(),
                                    "name") != null) {
                                Phaser.getInstance().getGameField()
                                    .hideCommandDialog();
                                if (!AIPlayer.getTwoAIplay())
                                    Logger.log(1,
                                        cardOwner(cel) +
                                        "\u0441\u0440\u0430\u0431\u0430\u0442\u044b\u0432\u0430\u0435\u0442 \u0441\u043f\u043e\u0441\u043e\u0431\u043d\u043e\u0441\u0442\u044c \u043a\u0430\u0440\u0442\u044b [" +
                                        cel.getCardName() + "] : " +
                                        cel.getNumAbilityKey(ep.intValue(),
                                            "name"),
                                        null);
                                else
                                    Logger.log(0,
                                        cardOwner(cel) +
                                        "\u0441\u0440\u0430\u0431\u0430\u0442\u044b\u0432\u0430\u0435\u0442 \u0441\u043f\u043e\u0441\u043e\u0431\u043d\u043e\u0441\u0442\u044c \u043a\u0430\u0440\u0442\u044b [" +
                                        cel.getCardName() + "] : " +
                                        cel.getNumAbilityKey(ep.intValue(),
                                            "name"),
                                        null);

                                Boolean delayedAction =
                                    (cel.getNumAbilityKey(ep.intValue(),
                                        "action_delayed") != null &&
                                    cel.getNumAbilityKey(ep.intValue(),
                                        "action_delayed").equals("yes"));

                                // Mandatory and not delayed runs at once; a delayed ability goes
                                // to Phaser's delayed list even if mandatory; anything else waits
                                // on ActionsStack for the owner's choice.
                                if (cel.isAbilityMandatory(ep.intValue()) &&
                                    !delayedAction) {
                                    //mandatory action. run it
                                    processCardAction(cel, ep.intValue());
                                    if (cel.isActionUnique(ep.intValue()))
                                        cnr = false;
                                } else {
                                    if (delayedAction) {
                                        Phaser.getInstance().addDelayedAbility(
                                            cel, ep.intValue());
                                    } else {
                                        //action is not mandatory. Add it to ActionStack.
                                        ActionsStack.getInstance()
                                            .addAction(cel, ep.intValue());
                                    }
                                }
                            }
                        }
                        moreOneAction -= ertv.size();

                        //now reaction
                        Vector ert2 = cel.getAbilityNumByAction(
                            "action_reaction",
                            GameEventConstants.CardsActionsByEvent[actionnum]);

                        // Reaction abilities matching the same event key; the counter is raised by
                        // their number while they are handled.
                        moreOneAction += (ert2).size();

                        Iterator ert3 = ert2.iterator();

                        Boolean cnr2 = true;
                        Integer ep2;
                        // A card never reacts to its own event; reactions are taken only from the
                        // other cards in the list.
                        if (!cel.equals(ce.getGameCardEvent().getEventCard())) {
                            while (ert3.hasNext()) {
                                ep2 = (Integer)ert3.next();
                                if (checkConditions(ce, cel, ep2) && cnr2 &&
                                    checkDynamicPermissions(ce) &&
                                    cel.getNumAbilityKey(ep2.intValue(),
                                        "name") != null) {
                                    Phaser.getInstance().getGameField()
                                        .hideCommandDialog();
                                    if (!AIPlayer.getTwoAIplay())
                                        Logger.log(1,
                                            cardOwner(cel) +
                                            "\u0441\u0440\u0430\u0431\u0430\u0442\u044b\u0432\u0430\u0435\u0442 \u0441\u043f\u043e\u0441\u043e\u0431\u043d\u043e\u0441\u0442\u044c \u043a\u0430\u0440\u0442\u044b [" +
                                            cel.getCardName() + "] : " +
                                            cel.getNumAbilityKey(ep2.intValue(),
                                                "name"),
                                            null);
                                    else
                                        Logger.log(0,
                                            cardOwner(cel) +
                                            "\u0441\u0440\u0430\u0431\u0430\u0442\u044b\u0432\u0430\u0435\u0442 \u0441\u043f\u043e\u0441\u043e\u0431\u043d\u043e\u0441\u0442\u044c \u043a\u0430\u0440\u0442\u044b [" +
                                            cel.getCardName() + "] : " +
                                            cel.getNumAbilityKey(ep2.intValue(),
                                                "name"),
                                            null);

                                    // Here mandatory is checked before delayed, so a mandatory
                                    // reaction runs at once even when marked delayed; only
                                    // optional reactions can be delayed.
                                    if (cel.isAbilityMandatory(ep2.intValue())) {
                                        //mandatory action. run it
                                        processCardAction(cel, ep2.intValue());
                                        if (cel.isActionUnique(ep2.intValue()))
                                            cnr2 = false;
                                    } else {
                                        if (cel.getNumAbilityKey(ep2.intValue(),
                                            "action_delayed") != null &&
                                            cel.getNumAbilityKey(ep2.intValue(),
                                                "action_delayed").equals("yes")) {
                                            Phaser.getInstance().addDelayedAbility(
                                                cel, ep2.intValue());
                                        } else {
                                            //action is not mandatory. Add it to ActionStack.
                                            ActionsStack.getInstance()
                                                .addAction(cel, ep2.intValue());
                                        }
                                    }
                                }
                            }
                            moreOneAction -= (ert2).size();
                        }
                    }
                }
            }
        }
        
        // Type 28 is the event processCardAction fires as an ability starts, so the stack check is
        // left out while an action is just beginning; every other event ends with it.
        if (ce.getGameEventType() != 28) {
            Logger.debug("-GES- Checking non mondatory actions!", this);
            ActionsStack.getInstance().checkNonMandatoryActions();
        }

        // Pending static modifier removals happen only now, so a modifier unregistered during this
        // event still took part in all of its checks.
        if (ureg) {
            ureg = false;
            Iterator<IGameModifier> ei = unreg.iterator();
            while (ei.hasNext()) {
                IGameModifier emm = ei.next();
                eml.remove(emm);
            }
            unreg.removeAllElements();
        }

        // After a type 1 event, each krip on either table whose power minus damage is zero or less
        // and that has no defend count left has its damage reset, is logged, moved to its owner's
        // dump and cleared of attributes; the enemy side is handled first.
        if (ce.getGameEventType() == 1) {
            Iterator<Card> ip = enemyGame.getCardsOfType(CardConstants.KRIP).iterator();
            while (ip.hasNext()) {
                Card tic = ip.next();
                // Power is stored as text and parsed here, so it must be numeric. A krip with
                // power 3 and damage 3 gives 0 and breaks; with a defend count of 1 it stays on
                // the table.
                if ((Integer.parseInt(tic.getCardPower()) - tic.getDamage()) <=
                    0 && tic.getDefendCount() == 0) {
                    tic.resetDamage();
                    Logger.log(0, "\u041a\u0440\u0438\u043f " + tic +
                        " \u043b\u043e\u043c\u0430\u0435\u0442\u0441\u044f \u0438 \u043f\u043e\u043f\u0430\u0434\u0430\u0435\u0442 \u043d\u0430 \u0441\u0432\u0430\u043b\u043a\u0443!", null);
                    enemyGame.moveTo(tic, getEnemyDump(), 0);
                    tic.clearAllAttrib();
                }
            }
            ip = playerGame.getCardsOfType(CardConstants.KRIP).iterator();
            while (ip.hasNext()) {
                Card tic = ip.next();
                if ((Integer.parseInt(tic.getCardPower()) - tic.getDamage()) <=
                    0 && tic.getDefendCount() == 0) {
                    tic.resetDamage();
                    Logger.log(0, "\u041a\u0440\u0438\u043f " + tic +
                        " \u043b\u043e\u043c\u0430\u0435\u0442\u0441\u044f \u0438 \u043f\u043e\u043f\u0430\u0434\u0430\u0435\u0442 \u043d\u0430 \u0441\u0432\u0430\u043b\u043a\u0443!", null);
                    playerGame.moveTo(tic, getPlayerDump(), 0);
                    tic.clearAllAttrib();
                }
            }
        }
    }

    //Check conditions from modifiers and event
    public Boolean checkConditions(final GameEvent ce, final Card acard,
            final int aab) {
        // Returns whether ability aab of acard may run for this event. The alteration, owner and
        // condition keys are tested in that order; some condition branches assign cnd outright
        // instead of combining it, so their answer replaces the earlier checks. The event must
        // carry a card event, and most branches need its event card non-null.
        Boolean cnd = true;
        Card tc = ce.getGameCardEvent().getEventCard();
        //check for alteration
        String alr = acard.getNumAbilityKey(aab, "action_condition");
        String cr = acard.getNumAbilityKey(aab, "action_card_owner");
        String ala = acard.getNumAbilityKey(aab, "action_card_alterated");
        // yes needs the event card to carry at least one card modifier; this needs one made by
        // acard; not this fails if any was made by acard; other values change nothing.
        if (ala != null) {
            if (ala.equals("yes")) {
                if (tc.getCardModifiers().size() == 0)
                    cnd = false;
            } else if (ala.equals("this")) {
                Vector<AbstractCardSimpleModifier> mods = tc.getCardModifiers();
                Iterator<AbstractCardSimpleModifier> i = mods.iterator();
                cnd = false;
                while (i.hasNext()) {
                    AbstractCardSimpleModifier m = i.next();
                    if (m.getModificatorCard() != null &&
                        m.getModificatorCard().equals(acard))
                        cnd = true;
                }
            } else if (ala.equals("not this")) {
                Vector<AbstractCardSimpleModifier> mods = tc.getCardModifiers();
                Iterator<AbstractCardSimpleModifier> i = mods.iterator();
                while (i.hasNext()) {
                    AbstractCardSimpleModifier m = i.next();
                    if (m.getModificatorCard() != null &&
                        m.getModificatorCard().equals(acard))
                        cnd = false;
                }
            }
        }
        // player requires the event card and acard to have the same owner by intCardOwner, enemy
        // requires different owners, and any or a missing key skips the test.
        if (cr != null) {
            if (!cr.equals("any")) {
                if (intCardOwner(ce.getGameCardEvent().getEventCard()) !=
                    intCardOwner(acard) && cr.equals("player")) {
                    cnd = cnd & false;
                }
                if (intCardOwner(ce.getGameCardEvent().getEventCard()) ==
                    intCardOwner(acard) && cr.equals("enemy")) {
                    cnd = cnd & false;
                }
            }
        }

        // At most one named condition matches, since alr is a single string; an unknown condition
        // leaves cnd as the earlier checks set it.
        if (alr != null) {
            // Type and command each default to any; the event card must match every one that is
            // given, and, when an attribute is named, must also carry it. For type bomb and
            // command any, any bomb event card passes.
            if (alr.equals("reaction card type")) {
                tc = ce.getGameCardEvent().getEventCard();
                String rt = acard.getNumAbilityKey(aab,
                    "action_reaction_card");
                String rc = acard.getNumAbilityKey(aab,
                    "action_reaction_card_command");
                String ra = acard.getNumAbilityKey(aab,
                    "action_reaction_card_attrib");
                if (rt == null)
                    rt = "any";
                if (rc == null)
                    rc = "any";
                if (rt.equals("any") && rc.equals("any"))
                    cnd = cnd & true;
                else if (Card.CARD_TYPES[tc.getCardType()].equals(rt) &&
                    rc.equals("any"))
                    cnd = cnd & true;
                else if (rt.equals("any") && tc.getCardCommand().equals(rc))
                    cnd = cnd & true;
                else if (Card.CARD_TYPES[tc.getCardType()].equals(rt) &&
                    (tc.getCardCommand().equals(rc)))
                    cnd = cnd & true;
                else
                    cnd = cnd & false;
                if (ra != null) {
                    cnd = cnd & (tc.haveAttrib(ra));
                }
            }
            // For a player-owned card this reads the enemy hero and for an enemy-owned card the
            // player hero; a card with owner -1 leaves cnd unchanged.
            if (alr.equals("enemy hero rotated")) {
                if (intCardOwner(acard) == 0) {
                    cnd = getEnemyHero().getRotated();
                } else if (intCardOwner(acard) == 1) {
                    cnd = getPlayerHero().getRotated();
                }
            }
            if (alr.equals("enemy hero not rotated")) {
                if (intCardOwner(acard) == 0) {
                    cnd = !getEnemyHero().getRotated();
                } else if (intCardOwner(acard) == 1) {
                    cnd = !getPlayerHero().getRotated();
                }
            }
            // used gives the negation of Phaser's bomb phase flag for acard's side and not used
            // gives the flag itself, each replacing cnd.
            if (alr.equals("player bomb phase used")) {
                if (intCardOwner(acard) == 0) {
                    cnd = !Phaser.getInstance().getPlayerBombPhase();
                } else if (intCardOwner(acard) == 1) {
                    cnd = !Phaser.getInstance().getEnemyBombPhase();
                }
            }
            if (alr.equals("player bomb phase not used")) {
                if (intCardOwner(acard) == 0) {
                    cnd = Phaser.getInstance().getPlayerBombPhase();
                } else if (intCardOwner(acard) == 1) {
                    cnd = Phaser.getInstance().getEnemyBombPhase();
                }
            }
            // With a hero as event card it passes only if that hero has acard's owner; with any
            // other event card it passes only if the owners differ.
            if (alr.equals("player hero damaged")) {
                tc = ce.getGameCardEvent().getEventCard();
                if (tc.getCardType() == CardConstants.HERO) {
                    if (acard.getOwner() == tc.getOwner()) {
                        cnd = cnd & true;
                    } else {
                        cnd = false;
                    }
                } else {
                    if (tc.getOwner() != acard.getOwner()) {
                        cnd = cnd & true;
                    } else {
                        cnd = false;
                    }
                }
            }
            // Tests Phaser's blasting bomb rather than the event card, and needs that bomb to
            // belong to the other side; a null blasting bomb would throw here.
            if (alr.equals("enemy bomb")) {
                tc = Phaser.getInstance().getBlastingBomb();
                cnd = cnd & (tc.getOwner() != acard.getOwner());
            }
            if (alr.equals("enemy card")) {
                tc = ce.getGameCardEvent().getEventCard();
                cnd = cnd & (tc.getOwner() != acard.getOwner());
            }
            if (alr.equals("player card")) {
                tc = ce.getGameCardEvent().getEventCard();
                cnd = cnd & (tc.getOwner() == acard.getOwner());
            }
            // tc is still the event card here; it passes when that card is among Phaser's blasting
            // bombs, and fails when there are none.
            if (alr.equals("after blasting")) {
                if (Phaser.getInstance().getBlastingBombs() != null) {
                    cnd = Phaser.getInstance().getBlastingBombs().contains(tc);
                } else
                    cnd = false;
            }
            // Runs only during acard's owner's turn, otherwise fails; it then counts bomb cards in
            // that side's played-card list from GameStatistics and passes only when the count is
            // zero.
            if (alr.equals("bombs not played")) {
                if (((!Phaser.getInstance().getPlayerTurn()) &&
                    acard.getOwner() == 1) ||
                    (Phaser.getInstance().getPlayerTurn() &&
                    acard.getOwner() == 0)) {

                    Vector<Card> checkCards;

                    if (acard.getOwner() == 0)
                        checkCards = GameStatistics.getPlayerPlayedCards();
                    else
                        checkCards = GameStatistics.getEnemyPlayedCards();

                    int bcl = 0;
                    Iterator<Card> pc = checkCards.iterator();
                    while (pc.hasNext()) {
                        Card tcc = pc.next();
                        if (tcc.getCardType() == CardConstants.BOMB) {
                            bcl++;
                        }
                    }

                    cnd = cnd & (bcl == 0);
                } else
                    cnd = false;
            }
            // Passes only when acard has a recorded remover whose owner differs from acard's
            // owner; no recorded remover fails.
            if (alr.equals("removed by enemy card")) {
                if (acard.getRemovedByCard() != null) {
                    cnd = acard.getOwner() != acard.getRemovedByCard()
                        .getOwner();
                } else
                    cnd = false;
                Logger.debug("-GES- Checking condition REMOVED BY. Card " +
                    acard + " removed by " + acard.getRemovedByCard(), this);
                Logger.debug("-GES- Checking condition REMOVED BY. Result is " +
                    cnd, this);
            }
            // Fails outside the first turn of the game. A card in the player's hand passes only if
            // the player did not go first, and one in the enemy's hand only if the player did; a
            // card in neither hand is judged on the first-turn test alone.
            if (alr.equals("owner order second")) {
                if (!Phaser.getInstance().getFirstTurnInGame()) {
                    cnd = cnd & false;
                }
                if (CardPack.cardInPack(getPlayerHand(), acard)) {
                    cnd = cnd & !(Phaser.getInstance().getPlayerTurnFirst());
                }
                if (CardPack.cardInPack(getEnemyHand(), acard)) {
                    cnd = cnd & (Phaser.getInstance().getPlayerTurnFirst());
                }
            }

            // Owner 0 passes on the player's turn; any other owner passes on the other turn. enemy
            // turn below is the exact opposite.
            if (alr.equals("player turn")) {
                if (acard.getOwner() == 0) {
                    cnd = Phaser.getInstance().getPlayerTurn();
                } else {
                    cnd = !Phaser.getInstance().getPlayerTurn();
                }
            }
            // Passes when acard sits in its own side's game zone; owner 1 means the enemy game,
            // any other owner the player game.
            if (alr.equals("card in play")) {
                if (acard.getOwner() == 1) {
                    cnd = enemyGame.getCards().contains(acard);
                } else {
                    cnd = playerGame.getCards().contains(acard);
                }
            }
            if (alr.equals("enemy turn")) {
                if (acard.getOwner() == 0) {
                    cnd = !Phaser.getInstance().getPlayerTurn();
                } else {
                    cnd = Phaser.getInstance().getPlayerTurn();
                }
            }
            // Counts the opposing hand. The operator defaults to less, meaning at most the value,
            // and greater means at least; the value defaults to 1. With the defaults, an opposing
            // hand of 1 card passes and 2 fails; an unknown operator always fails.
            if (alr.equals("enemy hand count")) {
                boolean cc = false;
                String cop = acard.getNumAbilityKey(aab,
                    "action_condition_operator");
                if (cop == null)
                    cop = "less";                    
                String cv = acard.getNumAbilityKey(aab, "action_condition_value");
                if (cv == null)
                    cv = "1";
                int cvi = Integer.parseInt(cv);
                if (acard.getOwner() == 0) {
                    if (cop.equals("less")) {
                        cc = getEnemyHand().cardNumber() <= cvi;
                    } else if (cop.equals("greater")) {
                        cc = getEnemyHand().cardNumber() >= cvi;
                    }
                } else {
                    if (cop.equals("less")) {
                        cc = getPlayerHand().cardNumber() <= cvi;
                    } else if (cop.equals("greater")) {
                        cc = getPlayerHand().cardNumber() >= cvi;
                    }
                }
                cnd = cnd & cc;
            }
            // A card without a pattern ability returns the current result unchanged. Otherwise the
            // first pattern ability's keys are compared by the text after their first underscore
            // with the event card's first ability of the type named in the pattern_type key;
            // pattern_type, type and name are not compared.
            if (alr.equals("match pattern")) {
                if (acard.getAbilityNumByType("pattern").size() == 0)
                    return cnd;
                Card ecc = ce.getGameCardEvent().getEventCard();
                Boolean abtf = false;
                Boolean abtfail = false;
                HashMap hmo =
                    CardWorker.getInstance()
                        .getFullCardAbility(acard,
                            (Integer)acard.getAbilityNumByType("pattern")
                            .get(0));
                // Finds the ability type to compare against; with several keys containing
                // pattern_type the last one iterated wins, and HashMap iteration order is not
                // fixed.
                Set ti = hmo.keySet();
                Iterator np = ti.iterator();
                String patternType = null;
                while (np.hasNext()) {
                    String sk = (String)np.next();
                    if (sk.contains("pattern_type"))
                        patternType = (String)hmo.get(sk);
                }

                Vector<String> keyVector = new Vector<String>();
                keyVector.addAll(hmo.keySet());

                // If no pattern type is given or the event card lacks that ability, abtf stays
                // false and the check fails.
                if (patternType != null &&
                    ecc.getAbilityNumByType(patternType).size() > 0) { //'if' there is a corresponding ability in tested card
                    HashMap hml =
                        CardWorker.getInstance()
                            .getFullCardAbility(ecc,
                                (Integer)ecc.getAbilityNumByType(patternType)
                                .get(0));
                    //compare each pattern key with the same key of the tested ability
                    ti = hmo.keySet();
                    np = ti.iterator();
                    while (np.hasNext()) {
                        String sk = (String)np.next();
                        // Keys are compared by suffix, so a pattern key a_power and a tested key
                        // b_power both give power and are compared by value; without an underscore
                        // the whole key is used.
                        String sr = sk.substring(sk.indexOf("_") + 1);
                        if (sr.equals("pattern_type") || sr.equals("type") || sr.equals("name")) {
                            keyVector.remove(sk);
                            continue;
                        }
                        Set ti2 = hml.keySet();
                        Iterator np2 = ti2.iterator();
                        while (np2.hasNext()) {
                            String st = (String)np2.next();
                            String sr2 = st.substring(st.indexOf("_") + 1);
                            if (sr.equals(sr2) &&
                                ((String)hmo.get(sk)).equals(hml.get(st))) {
                                keyVector.remove(sk);
                                abtf = true; //value matches the pattern
                            }
                            if (sr.equals(sr2) &&
                                !((String)hmo.get(sk)).equals(hml.get(st))) {
                                keyVector.remove(sk);
                                abtf = false; //value does not match the pattern
                                abtfail = true;
                            }
                        }
                    }
                }
                // Passes only when at least one key matched, none mismatched and every pattern key
                // was accounted for. A pattern power of 2 against a tested power of 2 passes;
                // against 3 it fails, as it does when the tested ability has no power key at all.
                cnd = cnd & (abtf && !abtfail && (keyVector.size() == 0));
            }
            
            // have in game scans acard's own side of the table and have in enemy game the other
            // side; type and command default to any, and the check passes as soon as one card
            // there matches.
            if (alr.equals("have in game") || alr.equals("have in enemy game")) {
                String rt = acard.getNumAbilityKey(aab,
                    "action_reaction_card");
                String rc = acard.getNumAbilityKey(aab,
                    "action_reaction_card_command");
                String ra = acard.getNumAbilityKey(aab,
                    "action_reaction_card_attrib");
                boolean cc = false;
                if (rt == null)
                    rt = "any";
                if (rc == null)
                    rc = "any";
                Logger.debug("-GES- Having in game [card type]=" + rt +
                    " [cardCommand]=" + rc + " [cardAttrib]=" + ra, this);
                Iterator<Card> ic = null;

                // Owner 0 reads the player game for have in game; any other owner reads the enemy
                // game, so both cases look at acard's own side.
                if (acard.getOwner() == 0) {
                    if (alr.equals("have in game")) {
                        Logger.debug("-GES- Looking in player game.",
                            this);
                        ic = getPlayerGame().getCards().iterator();
                    } else {
                        Logger.debug("-GES- Looking in enemy game.",
                            this);
                        ic = getEnemyGame().getCards().iterator();
                    }
                } else {
                    if (alr.equals("have in game")) {
                        Logger.debug("-GES- Looking in enemy game.",
                            this);
                        ic = getEnemyGame().getCards().iterator();
                    } else {
                        Logger.debug("-GES- Looking in player game.",
                            this);
                        ic = getPlayerGame().getCards().iterator();
                    }
                }

                // Without an attribute, cc turns true at the first matching card and stays true;
                // an empty zone leaves it false and the check fails.
                while (ic.hasNext()) {
                    Card tc2 = ic.next();
                    if (rt.equals("any") && rc.equals("any"))
                        cc = true;
                    else if (Card.CARD_TYPES[tc2.getCardType()].equals(rt) &&
                        rc.equals("any"))
                        cc = true;
                    else if (rt.equals("any") &&
                        tc2.getCardCommand().equals(rc))
                        cc = true;
                    else if (Card.CARD_TYPES[tc2.getCardType()].equals(rt) &&
                        (tc2.getCardCommand().equals(rc)))
                        cc = true;
                    // With an attribute, each card must match type and command and also carry the
                    // attribute; the first such card returns the result at once, and a card
                    // failing the attribute resets cc to false.
                    if (ra != null) {
                        Logger.debug("-GES- Result is " + cc, this);
                        cc = cc & tc2.haveAttrib(ra);
                        if (cc)
                            return cnd;
                        Logger.debug("-GES- Checking attrib. Result is " +
                            cc, this);

                    }
                }
                cnd = cnd & cc;
            }
        }

        return cnd;
    }

    //get card packages
    public CardPack getPlayerDeck() {
        return playerDeck;
    }

    public CardPack getPlayerHand() {
        return playerHand;
    }

    public CardPack getPlayerVoid() {
        return playerVoid;
    }

    public CardPack getPlayerDump() {
        return playerDump;
    }

    public CardPack getPlayerGame() {
        return playerGame;
    }

    public CardPack getEnemyDeck() {
        return enemyDeck;
    }

    public CardPack getEnemyHand() {
        return enemyHand;
    }

    public CardPack getEnemyVoid() {
        return enemyVoid;
    }

    public CardPack getEnemyDump() {
        return enemyDump;
    }

    public CardPack getEnemyGame() {
        return enemyGame;
    }

    //players heroes
    public Card getPlayerHero() {
        return playerHero;
    }

    public Card getEnemyHero() {
        return enemyHero;
    }

    public void setPlayerDeck(CardPack playerDeck) {
        this.playerDeck = playerDeck;
    }

    public void setPlayerHand(CardPack playerHand) {
        this.playerHand = playerHand;
    }

    public void setPlayerVoid(CardPack playerVoid) {
        this.playerVoid = playerVoid;
    }

    public void setPlayerDump(CardPack playerDump) {
        this.playerDump = playerDump;
    }

    public void setPlayerGame(CardPack playerGame) {
        this.playerGame = playerGame;
    }

    public void setEnemyDeck(CardPack enemyDeck) {
        this.enemyDeck = enemyDeck;
    }

    public void setEnemyHand(CardPack enemyHand) {
        this.enemyHand = enemyHand;
    }

    public void setEnemyVoid(CardPack enemyVoid) {
        this.enemyVoid = enemyVoid;
    }

    public void setEnemyDump(CardPack enemyDump) {
        this.enemyDump = enemyDump;
    }

    public void setEnemyGame(CardPack enemyGame) {
        this.enemyGame = enemyGame;
    }

    public void setPlayerHero(Card playerHero) {
        this.playerHero = playerHero;
    }

    public void setEnemyHero(Card enemyHero) {
        this.enemyHero = enemyHero;
    }

    /**
     * Parses a calculated value expression from a card ability
     * ("...:component + component + ...") and returns the computed sum.
     */
    public String parseCalculatedValue(final Card rc, final String val,
            final Integer numab) {
        // Takes the text after the first colon, or the whole string when there is none, splits it
        // on plus signs and sums the parts, returning the sum as text. A plus sign at the very
        // start is not treated as a separator, so that part stays joined to what follows.
        String val2 = val.substring(val.indexOf(":") + 1);
        Vector<String> components = new Vector<String>();
        while (val2.length() > 0) {
            // Each part is trimmed before lookup. For value:5 + 2 the parts are 5 and 2, and if
            // neither is a named entry the result is 7.
            if (val2.indexOf("+") > 0) {
                String currentComp = val2.substring(0, val2.indexOf("+"));
                val2 = val2.substring(val2.indexOf("+") + 1);
                components.add(currentComp.trim());
            } else {
                components.add(val2.trim());
                val2 = "";
            }
        }

        int result = 0;
        
        Iterator<String> i = components.iterator();
        while (i.hasNext()) {
            String val3 = i.next();
            // A part equal to an entry of CalculatedValuesConstants.calcValues adds a count chosen
            // by its index; a part matching nothing gets -1, which has no case and adds nothing.
            switch (calculatedValues(val3)) {
                case 0: {
                    // Cases 0 to 3 count psi command cards, and in 2 and 3 only affairs among
                    // them, in void or dump. Own side means the player's when intCardOwner gives 0
                    // and the enemy's for any other result, including -1.
                    CardPack cp = getPlayerVoid();
                    if (intCardOwner(rc) != 0)
                        cp = getEnemyVoid();
                    result += cp.getCardsOfCommand("psi").size();
                    break;
                }
                case 1: {
                    CardPack cp = getPlayerDump();
                    if (intCardOwner(rc) != 0)
                        cp = getEnemyDump();
                    result += cp.getCardsOfCommand("psi").size();
                    break;
                }
                case 2: {
                    CardPack cp = getPlayerVoid();
                    if (intCardOwner(rc) != 0)
                        cp = getEnemyVoid();
                    CardFilter flt = new CardFilter();
                    flt.setCardType("affair");
                    result += CardFinder.findCards(cp.getCardsOfCommand("psi"), flt, false).size();
                    break;
                }
                case 3: {
                    CardPack cp = getPlayerDump();
                    if (intCardOwner(rc) != 0)
                        cp = getEnemyDump();
                    CardFilter flt = new CardFilter();
                    flt.setCardType("affair");
                    result += CardFinder.findCards(cp.getCardsOfCommand("psi"), flt, false).size();
                    break;
                }

                case 4: {
                    CardPack cp = getPlayerHand();
                    if (intCardOwner(rc) != 0)
                        cp = getEnemyHand();
                    result += cp.getCards().size();
                    break;
                }
                
                // Unlike the other cases this counts the opposing void, all cards of any kind.
                case 5: {
                    CardPack cp = getEnemyVoid();
                    if (intCardOwner(rc) != 0)
                        cp = getPlayerVoid();
                    result += cp.getCards().size();
                    break;
                }
                
                // Builds a filter from ability numab of rc and counts the matching cards in rc's
                // own game zone, so numab must not be null here.
                case 6: {
                    CardPack ctp3;
                    if (intCardOwner(rc) == 0)
                        ctp3 = getPlayerGame();
                    else
                        ctp3 = getEnemyGame();
                    CardFilter cfx = new CardFilter();
                    cfx = cfx.
                        generateCardFilter(rc, numab.intValue());
                    result += CardFinder.findCards(ctp3, cfx, false)
                        .size();
                    
                    break;
                }
                
                case 7: {
                    CardPack ctp3;
                    if (intCardOwner(rc) == 0)
                        ctp3 = GameEventServer.getInstance().getPlayerGame();
                    else
                        ctp3 = GameEventServer.getInstance().getEnemyGame();
                    CardFilter cfx = new CardFilter();
                    cfx.setCardType("bomb");
                    result += CardFinder.findCards(ctp3, cfx, false).size();
                    break;
                }
            }
            // Every part is also tried as a plain number, so named parts add their count and
            // numeric parts add their value; a part that is neither adds nothing.
            try {
                result += Integer.parseInt(val3);
            } catch (NumberFormatException e) {
                // component is not a plain number
            }
        }

        return String.valueOf(result);
    }

    /**
     * Returns the index of the first exact match in calcValues, or -1 when the text matches none.
     */
    private int calculatedValues(String val) {
        for (int i = 0; i < CalculatedValuesConstants.calcValues.length; i++) {
            if (CalculatedValuesConstants.calcValues[i].equals(val))
                return i;
        }
        return -1;
    }

    //reset all reacting
    public void resetAllReacting() {
        // Clears the reacting flag on every card in both hands and both game zones, then repaints
        // the whole field once; decks, dumps, voids and heroes are left as they are.
        Iterator<Card> li = getPlayerHand().getCards().iterator();
        while (li.hasNext()) {
            li.next().setReactingCard(false);
        }
        li = getPlayerGame().getCards().iterator();
        while (li.hasNext()) {
            li.next().setReactingCard(false);
        }
        li = getEnemyHand().getCards().iterator();
        while (li.hasNext()) {
            li.next().setReactingCard(false);
        }
        li = getEnemyGame().getCards().iterator();
        while (li.hasNext()) {
            li.next().setReactingCard(false);
        }
        Phaser.getInstance()
            .getGameField()
            .totalRepaint();
    }

    /**
     * Null until an event mapped to index 16 has passed through fireGameEvent; reinitServer does
     * not clear it.
     */
    public Card getLastEnterCard() {
        return lastEnterCard;
    }

    public void setLastEnterCard(Card lastEnterCard) {
        this.lastEnterCard = lastEnterCard;
    }
}
