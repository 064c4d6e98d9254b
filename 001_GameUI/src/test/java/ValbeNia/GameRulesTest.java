/*
 * Checks core game rules through the same entry points the UI uses: events fired on NewGameField,
 * Phaser's phase methods, and GameEventServer's action and permission checks. The game window is
 * opened once per class, because the ban form and the hand choosers need it. setUp runs Phaser's
 * private initGame by reflection, sets both heroes, gives the player the turn and the first move,
 * and fills each deck with five krips of power 1. Both AI sides choose during tests, except in the
 * ban test, which turns the second side off.
 */
package ValbeNia;

import static org.junit.Assert.*;

import AI.AIPlayer;

import EventServer.CardEvent;
import EventServer.GFEvent;
import EventServer.GameEvent;

import GameUI.GameWindow;
import GameUI.NewGameField;

import ZenteRa.Card;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The rules a game rests on, driven as the field's buttons and the phaser drive them, with the AI choosing. */
public class GameRulesTest {
    /**
     * Singletons shared by every test; setUp resets their state rather than replacing them.
     */
    private final GameEventServer ges = GameEventServer.getInstance();
    private final Phaser ph = Phaser.getInstance();
    private final NewGameField ngf = NewGameField.getInstance();

    private static Card card(String name, String type, String power) {
        HashMap<String, String> m = new HashMap<String, String>();
        m.put("card_name", name);
        m.put("card_image", name);
        m.put("card_type", type);
        m.put("card_command", "classic");
        m.put("card_id", "201");
        m.put("attrib_power", power);
        m.put("attrib_lives", "20");
        return new Card(m);
    }

    /**
     * Keys are prefixed with ability1_ and written into the init params after construction. They
     * must come in pairs: an odd count makes keys[i + 1] throw ArrayIndexOutOfBoundsException.
     */
    private static Card affair(String... keys) {
        Card c = card("affair", "affair", "0");
        c.getInitParams().put("ability1_name", "a");
        for (int i = 0; i < keys.length; i += 2) c.getInitParams().put("ability1_" + keys[i], keys[i + 1]);
        return c;
    }

    private static Card ban() {
        // An affair whose complex action is ComplexBanAction with value 1.
        return affair("action", "complex", "action_class", "ComplexBanAction", "action_value", "1");
    }

    /**
     * Holds whether open succeeded, so closeWindow closes only a window this class opened.
     */
    private static boolean opened;

    /** The game window as BoombItRun opens it: the ban form and the choosers of a game by hand need it. */
    @BeforeClass
    public static void openWindow() {
        AIPlayer.setTwoAIplay(false);
        opened = GameWindow.open();
    }

    @AfterClass
    public static void closeWindow() {
        if (opened) GameWindow.close();
    }

    /** A new game as doPhases starts it, the player first, with five krips in each deck. */
    @Before
    public void setUp() throws Exception {
        AIPlayer.setEnabledAI(true);
        AIPlayer.setTwoAIplay(true);
        AIPlayer.setAIHint("");
        ngf.initGf();
        // initGame is private, so it is reached by reflection; heroes, turn flags and decks are
        // set after it runs.
        Method initGame = Phaser.class.getDeclaredMethod("initGame");
        initGame.setAccessible(true);
        initGame.invoke(ph);
        ges.setPlayerHero(card("ph", "hero", "0"));
        ges.setEnemyHero(card("eh", "hero", "0"));
        ph.setPlayerTurn(true);
        ph.setPlayerTurnFirst(true);
        for (int i = 0; i < 5; i++) {
            ges.getPlayerDeck().getCards().add(card("pd" + i, "krip", "1"));
            ges.getEnemyDeck().getCards().add(card("ed" + i, "krip", "1"));
        }
    }

    @After
    public void tearDown() {
        AIPlayer.setTwoAIplay(false);
        AIPlayer.setEnabledAI(false);
    }

    @Test
    public void firstTurnsHaveNoKripPhaseSkippingAPhaseDrawsAndAKripEndsItsPhase() {
        // Registers the phaser so that events fired on the field reach it.
        ngf.addGfEventListener(ph);
        Card krip = card("k", "krip", "2"), bomb = card("b", "bomb", "2");
        ges.getPlayerHand().getCards().addAll(Arrays.asList(krip, bomb));
        // On the first turn only the bomb is playable, not the krip.
        assertEquals(Arrays.asList(bomb), ph.getPlayableCards());
        // skipping the bomb phase draws the deck's top card instead
        Card top = ges.getPlayerDeck().getCardAt(0);
        ngf.fireGameFieldEvent(new GFEvent(4));
        assertFalse(ph.getPlayerBombPhase());
        assertTrue(ges.getPlayerHand().getCards().contains(top));
        // The draw takes the deck from 5 cards to 4.
        assertEquals(4, ges.getPlayerDeck().getCardsNum());

        // The first event passes the turn to the enemy with its krip phase closed; the second
        // brings it back to the player with krip and bomb phases open.
        ngf.fireGameFieldEvent(new GFEvent(8));
        assertFalse(ph.getPlayerTurn());
        assertTrue(ph.getTurnBegin());
        assertTrue(!ph.getEnemyKripPhase() && ph.getEnemyBombPhase() && ph.getEnemySupportPhase());
        ngf.fireGameFieldEvent(new GFEvent(8));
        assertTrue(ph.getPlayerTurn() && ph.getPlayerKripPhase() && ph.getPlayerBombPhase());

        // The krip is selected, then played through an event that carries the selection: it enters
        // the game, the krip phase closes, and only the bomb is left playable.
        ngf.setSelectedCards(new Vector<Card>(Arrays.asList(krip)));
        ngf.fireGameFieldEvent(new GFEvent(1, ngf.getSelectedCards()));
        assertTrue(ges.getPlayerGame().getCards().contains(krip));
        assertFalse(ph.getPlayerKripPhase());
        assertEquals(Arrays.asList(bomb), ph.getPlayableCards());
    }

    @Test
    public void reactionAffairsStayInTheHand() {
        Card reaction = affair("action", "reduce blast", "action_event", "reaction", "action_reaction", "before blast");
        reaction.getInitParams().put("card_command", "frost");
        ges.getPlayerHand().getCards().add(reaction);
        ph.getPlayableCards(); // a foreign card gets its price ability on the first look
        // Even after that first look, the reaction affair must not be offered as playable.
        assertFalse(ph.getPlayableCards().contains(reaction));
    }

    @Test
    public void aRareCardOfAnotherCommandWantsTwoOtherCardsInHand() {
        // The rare card of another command is refused while the hand holds just one other card.
        // Adding a second one makes it playable.
        Card rare = card("rare", "bomb", "2");
        rare.getInitParams().put("card_command", "frost");
        rare.getInitParams().put("card_rarity", "rare");
        ges.getPlayerHand().getCards().addAll(Arrays.asList(rare, card("k1", "krip", "1")));
        ph.getPlayableCards();
        assertFalse(ph.getPlayableCards().contains(rare));
        ges.getPlayerHand().getCards().add(card("k2", "krip", "1"));
        assertTrue(ph.getPlayableCards().contains(rare));
    }

    @Test
    public void theAIPlaysCard107OnlyWithAKripInItsDumpAndAtMostThreeCardsInHand() {
        Card c107 = affair("action", "play cards");
        c107.getInitParams().put("card_id", "107");
        ges.getPlayerGame().getCards().add(card("k", "krip", "1"));
        ges.getPlayerDump().getCards().add(card("dead", "krip", "1"));
        ges.getPlayerHand().getCards().add(c107);
        for (int i = 0; i < 3; i++) ges.getPlayerHand().getCards().add(card("h" + i, "krip", "1"));
        // With four cards in hand (c107 plus three krips) the AI refuses. remove(1) removes by
        // index, here h0, leaving three and making it playable.
        assertFalse(AIPlayer.checkPlayable(c107));
        ges.getPlayerHand().getCards().remove(1);
        assertTrue(AIPlayer.checkPlayable(c107));
    }

    @Test
    public void haveInGameWithAnAttribKeepsAFailedOwnerCheck() {
        // The reaction requires a flying card owned by the enemy, but the flying krip is the
        // player's. Switching the owner key to player makes the same event pass.
        Card krip = card("k", "krip", "1"), reaction = affair("action_condition", "have in game", "action_card_owner", "enemy", "action_reaction_card_attrib", "flying");
        krip.getInitParams().put("attrib_flying", "yes");
        ges.getPlayerGame().getCards().addAll(Arrays.asList(krip, reaction));
        GameEvent own = new GameEvent(1001, new CardEvent(krip, 0));
        assertFalse(ges.checkConditions(own, reaction, 1));
        reaction.getInitParams().put("ability1_action_card_owner", "player");
        assertTrue(ges.checkConditions(own, reaction, 1));
    }

    @Test
    public void playCardsPicksAKripAtRandom() {
        // The hand holds only one krip, so the random pick can only choose it.
        Card reinforce = affair("action", "play cards", "action_pack", "hand", "action_card", "krip");
        Card krip = card("k", "krip", "1");
        ges.getPlayerHand().getCards().addAll(Arrays.asList(reinforce, krip));
        ges.processCardAction(reinforce, 1);
        assertTrue(ges.getPlayerGame().getCards().contains(krip));
    }

    @Test
    public void blastHitsTheHeroUnlessAKripDefendsAndRotatedBombsWait() {
        // The power-2 bomb hits the undefended enemy hero and goes to the dump, while the rotated
        // bomb stays in play. Once unrotated, it meets the enemy krip: the hero's damage stays at
        // 1, the krip takes 2 and keeps its place.
        Card bomb = card("b1", "bomb", "2"), rotated = card("b2", "bomb", "2"), krip = card("k", "krip", "3");
        rotated.setRotated(true);
        ges.getPlayerGame().getCards().addAll(Arrays.asList(bomb, rotated));
        // The blast phase is resolved with the turn-begin flag set.
        ph.setTurnBegin(true);
        ph.resolveBlastingBombsPhase();
        assertEquals(1, ges.getEnemyHero().getDamage());
        assertTrue(ges.getPlayerDump().getCards().contains(bomb));
        assertTrue(ges.getPlayerGame().getCards().contains(rotated));

        rotated.setRotated(false);
        ges.getEnemyGame().getCards().add(krip);
        ph.resolveBlastingBombsPhase();
        assertEquals(1, ges.getEnemyHero().getDamage());
        assertEquals(2, krip.getDamage());
        assertTrue(ges.getEnemyGame().getCards().contains(krip));
        assertTrue(ges.getPlayerDump().getCards().contains(rotated));
    }

    @Test(timeout = 30000)
    public void aiBansStackAndHoldWhileTheirCardIsInPlayOrUntilANewGame() throws Exception {
        // Only one side is AI here; the later setUp call switches both back on.
        AIPlayer.setTwoAIplay(false);
        ph.setPlayerTurn(false);
        ges.getPlayerDeck().getCards().clear();
        Card first = card("first", "krip", "1"), second = card("second", "krip", "1");
        Vector<Card> bans = new Vector<Card>();
        // on its turn the AI's card in play bans a card of the player's
        for (Card c : new Card[] {first, second}) {
            // The hand holds only the card to be banned, so each ban can pick nothing else.
            ges.getPlayerHand().getCards().clear();
            ges.getPlayerHand().getCards().add(c);
            bans.add(ban());
            ges.getEnemyGame().getCards().add(bans.lastElement());
            ges.processCardAction(bans.lastElement(), 1);
        }
        assertFalse(playable(first));
        assertFalse(playable(second));
        assertTrue(playable(card("other", "krip", "1")));
        // Moving the first ban card out of play lifts only the ban it placed.
        ges.getEnemyGame().moveTo(bans.get(0), ges.getEnemyDump(), 0);
        assertTrue(playable(first));
        assertFalse(playable(second));
        // Starting a new game clears the remaining ban.
        setUp();
        assertTrue(playable(second));
    }

    /**
     * Asks the server's dynamic permissions whether the event for card c is allowed.
     */
    private boolean playable(Card c) {
        return ges.checkDynamicPermissions(new GameEvent(1001, new CardEvent(c, 0)));
    }
}
