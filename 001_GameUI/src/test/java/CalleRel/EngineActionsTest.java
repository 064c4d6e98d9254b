/*
 * Plays the engine's affair actions end to end and checks their effects. Each test builds cards
 * from string maps and puts them into the packs of the shared GameEventServer. It then runs an
 * action through processCardAction or a Director scenario and checks packs, phase flags, targets
 * and selections. setUp rebuilds the server, the field and Phaser state and turns on both AI
 * sides, so choosers pick cards without a human. Because all of this lives in singletons, every
 * test relies on setUp having reset it first.
 */
package CalleRel;

import static org.junit.Assert.*;

import AI.AIPlayer;

import ZenteRa.Card;
import ZenteRa.CardFilter;

import GameUI.NewGameField;

import Scenario.Director;
import Scenario.GetCardsFromAllGameActor;
import Scenario.GetCardsFromEnemyHandActor;
import Scenario.GetCardsFromPlayerGameActor;

import ValbeNia.CardFinder;
import ValbeNia.GameEventServer;
import ValbeNia.Phaser;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The engine's actions played through GameEventServer.processCardAction, the choosers and CardFilter, with the AI choosing. */
public class EngineActionsTest {
    /**
     * The server singleton, fetched and reinitialised in setUp before every test.
     */
    private GameEventServer ges;

    /**
     * Default keys go into the map first, so extra name/value pairs override them: card("k2",
     * "krip", "card_command", "psi") ends with command psi instead of classic. The loop needs i +
     * 1 < length, so a trailing key without a value is ignored.
     */
    private static Card card(String name, String type, String... keys) {
        HashMap<String, String> m = new HashMap<String, String>();
        m.put("card_name", name);
        m.put("card_image", name);
        m.put("card_type", type);
        m.put("card_command", "classic");
        m.put("card_id", "201");
        m.put("attrib_power", "2");
        m.put("attrib_lives", "20");
        for (int i = 0; i + 1 < keys.length; i += 2) m.put(keys[i], keys[i + 1]);
        return new Card(m);
    }

    /**
     * Appends the name and action pairs after the caller's pairs, then prefixes only the caller's
     * keys. For affair("skip phase", "action_phase", "bomb") this gives
     * ability1_action_phase=bomb, ability1_name=a and ability1_action=skip phase. The loop stops
     * before the appended slots, so they keep their names unprefixed; keys must come in pairs.
     */
    private static Card affair(String action, String... keys) {
        String[] all = Arrays.copyOf(keys, keys.length + 4);
        all[keys.length] = "ability1_name";
        all[keys.length + 1] = "a";
        all[keys.length + 2] = "ability1_action";
        all[keys.length + 3] = action;
        for (int i = 0; i + 1 < keys.length; i += 2) all[i] = "ability1_" + keys[i];
        return card("affair", "affair", all);
    }

    /**
     * Results are compared as Vectors, so order and element type both count in assertEquals.
     */
    private static Vector<Card> v(Card... cards) {
        return new Vector<Card>(Arrays.asList(cards));
    }

    /**
     * All six phases start open, so any phase-bound action finds its phase available, and it is
     * the player's turn with the player moving first.
     */
    @Before
    public void setUp() {
        AIPlayer.setEnabledAI(true);
        AIPlayer.setTwoAIplay(true);
        ges = GameEventServer.getInstance();
        ges.reinitServer();
        NewGameField.getInstance().initGf();
        ges.setPlayerHero(card("ph", "hero"));
        ges.setEnemyHero(card("eh", "hero"));
        Phaser ph = Phaser.getInstance();
        ph.setPlayerTurn(true);
        ph.setPlayerTurnFirst(true);
        ph.setBlasting(false);
        ph.setCurrentMode(1);
        ph.setPlayerKripPhase(true); ph.setPlayerBombPhase(true); ph.setPlayerSupportPhase(true);
        ph.setEnemyKripPhase(true); ph.setEnemyBombPhase(true); ph.setEnemySupportPhase(true);
    }

    @After
    public void tearDown() {
        AIPlayer.setTwoAIplay(false);
        AIPlayer.setEnabledAI(false);
    }

    /**
     * The affair goes into the player's hand first and is then played for side 1.
     */
    private void play(Card affair) {
        ges.getPlayerHand().getCards().add(affair);
        ges.processCardAction(affair, 1);
    }

    @Test
    public void filterFromAbilityPicksMatchingCards() {
        Card k1 = card("k1", "krip"), k2 = card("k2", "krip", "card_command", "psi"), b1 = card("b1", "bomb");
        ges.getPlayerGame().getCards().addAll(v(k1, k2, b1));
        Card a = affair("break", "action_card", "krip", "action_card_command", "classic");
        // Only k1 matches both the krip type and the classic command: k2 fails on command psi and
        // b1 on type bomb.
        assertEquals(v(k1), CardFinder.findCards(ges.getPlayerGame(), new CardFilter().generateCardFilter(a, 1), true));
        // An affair with no card keys gives a filter that lets all three cards through.
        CardFilter any = new CardFilter().generateCardFilter(affair("break"), 1);
        assertEquals(3, CardFinder.findCards(ges.getPlayerGame(), any, true).size());
    }

    @Test
    public void choosersPassTheChoiceOnAndReturnAtOnceOnEmpty() {
        Director d = new Director("empty");
        // With nothing to choose from, the chooser ends at once with a false result and an empty
        // last selection.
        d.addActor(new GetCardsFromPlayerGameActor(new Vector<Card>(), 1, false, 2));
        d.playScenario();
        assertFalse(d.getLastActorResult());
        assertTrue(ges.getLastSelected().isEmpty());

        Card k1 = card("k1", "krip"), k2 = card("k2", "krip");
        d = new Director("game");
        // Asked for one card out of two, the AI selects exactly one, and the field's selection and
        // the server's last selection are the same Vector.
        d.addActor(new GetCardsFromPlayerGameActor(v(k1, k2), 1, true, 2));
        d.playScenario();
        assertTrue(d.getLastActorResult());
        assertEquals(1, Phaser.getInstance().getGameField().getSelectedCards().size());
        assertEquals(Phaser.getInstance().getGameField().getSelectedCards(), ges.getLastSelected());

        d = new Director("hand");
        // Two choosers run in one scenario; the last selection is compared as a set because the AI
        // may pick in either order.
        d.addActor(new GetCardsFromEnemyHandActor(v(k1, k2), 5, true, 1));
        d.addActor(new GetCardsFromAllGameActor(1, v(k1, k2), 2, true, 3));
        d.playScenario();
        assertEquals(new HashSet<Card>(v(k1, k2)), new HashSet<Card>(ges.getLastSelected()));
    }

    @Test
    public void skipPhase() {
        // Skipping the bomb phase closes only that phase; the krip phase stays open.
        play(affair("skip phase", "action_phase", "bomb"));
        assertFalse(Phaser.getInstance().getPlayerBombPhase());
        assertTrue(Phaser.getInstance().getPlayerKripPhase());
    }

    @Test
    public void shuffle() {
        // With 20 distinct cards, the odds that a shuffle keeps the exact order are 1 in 20!, so
        // the inequality check is practically certain; the set check proves no card was lost or
        // added.
        for (int i = 0; i < 20; i++) ges.getPlayerDeck().getCards().add(card("d" + i, "krip"));
        Vector<Card> before = new Vector<Card>(ges.getPlayerDeck().getCards());
        play(affair("shuffle"));
        assertNotEquals(before, ges.getPlayerDeck().getCards());
        assertEquals(new HashSet<Card>(before), new HashSet<Card>(ges.getPlayerDeck().getCards()));
    }

    @Test
    public void setTarget() {
        Card e1 = card("e1", "krip"), e2 = card("e2", "bomb");
        ges.getEnemyGame().getCards().addAll(v(e1, e2));
        // The filter takes the enemy's krips only, so the bomb e2 is left out of the predefined
        // target.
        play(affair("set target", "action_player", "enemy", "action_card", "krip"));
        assertEquals(v(e1), ges.getPredefinedTarget());
    }

    @Test
    public void showCards() {
        Card h1 = card("h1", "krip"), h2 = card("h2", "bomb");
        ges.getEnemyHand().getCards().addAll(v(h1, h2));
        // Only the enemy's bomb h2 is shown, and it becomes the last selection.
        play(affair("show cards", "action_player", "enemy", "action_card", "bomb"));
        assertEquals(v(h2), ges.getLastSelected());
    }

    @Test
    public void viewAndGetCards() {
        Card d1 = card("d1", "bomb"), d2 = card("d2", "krip");
        ges.getPlayerDump().getCards().addAll(v(d1, d2));
        // The krip d2 leaves the dump for the hand, while the bomb d1 stays behind.
        play(affair("view and get cards", "action_pack", "dump", "action_card", "krip"));
        assertTrue(ges.getPlayerHand().getCards().contains(d2));
        assertTrue(ges.getPlayerDump().getCards().contains(d1));
    }

    @Test
    public void rotateThroughRotateCardAction() {
        Card r1 = card("r1", "krip"), r2 = card("r2", "krip");
        ges.getEnemyGame().getCards().addAll(v(r1, r2));
        // Both enemy cards are expected to be rotated, matching the action value of 2.
        play(affair("rotate", "action_target", "enemy game", "action_player", "enemy", "action_value", "2"));
        assertTrue(r1.getRotated() && r2.getRotated());
    }

    @Test
    public void aBrokenAlterationTakesItsAbilityFromEveryCardItGaveItTo() {
        Card k1 = card("k1", "krip"), k2 = card("k2", "krip");
        // The alteration gives its ability to the last target, so the predefined target is set to
        // k1 and k2 before it is played.
        Card order = card("order", "alteration", "ability1_name", "a", "ability1_action", "set ability", "ability1_action_target", "last target");
        ges.getPlayerGame().getCards().addAll(v(k1, k2, order));
        ges.setPredefinedTarget(v(k1, k2));
        ges.processCardAction(order, 1);
        // The product of two non-negative sizes is 1 only when each card holds exactly one
        // modifier (1 × 1).
        assertEquals(1, k1.getCardModifiers().size() * k2.getCardModifiers().size());
        // Breaking the alteration must both dump it and strip the modifier from each card that
        // received it.
        play(affair("break", "action_card", "alteration"));
        assertTrue(ges.getPlayerDump().getCards().contains(order));
        assertTrue(k1.getCardModifiers().isEmpty() && k2.getCardModifiers().isEmpty());
    }

    @Test
    public void complexActionCreatesItsClassByName() {
        // The action class is named only by a string; playing it must flip which side moves first.
        Boolean first = Phaser.getInstance().getPlayerTurnFirst();
        play(affair("complex", "action_class", "ChangeOrderAction"));
        assertNotEquals(first, Phaser.getInstance().getPlayerTurnFirst());
    }
}
