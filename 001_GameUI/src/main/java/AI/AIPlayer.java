/*
 * Decides the computer side's moves in the card game. AIgetPhase hands each step to
 * enemyAIgetPhase or playerAIgetPhase, which use the hero ability, may play one affair, fire turn
 * abilities, then play at most one krip, bomb or support card, or else skip a phase or end the
 * turn. Candidates are ranked through setCostValues, which stores a "cost value" init param on
 * each card built from power, command, checkPlayable and checkAdditionalCost;
 * selectCardWithMaxCostValue and selectCardWithMinCostValue read that param back. Selection
 * prompts arrive through AIChooseToSelectCards and AIgetFromGame, and during a blast getBombDanger
 * and getBlockerKrips decide how much damage each krip absorbs. The methods share static state:
 * AIChoose picks which side is scored, playedCards stops a card from being picked twice until it
 * is cleared, and AIHint steers selection.
 */
package AI;

import ZenteRa.Card;
import ZenteRa.CardConstants;
import ZenteRa.CardFilter;
import ZenteRa.CardPack;

import EventServer.CardEvent;
import EventServer.GFEvent;
import EventServer.GameEvent;
import EventServer.PlayerActionConstants;

import GameUI.NewGameField;

import Logging.Logger;
import Logging.Messages;

import Modifiers.AbstractCardSimpleModifier;

import Network.Randomizer;

import ValbeNia.ActionsStack;
import ValbeNia.CardFinder;
import ValbeNia.GameEventServer;
import ValbeNia.Phaser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Every member is static and the class keeps no per-instance state; instances are created only to
 * pass as the source argument of Logger.debug.
 */
public class AIPlayer {
  public static int a = 0;
  public static Boolean AIDebugMessages = Boolean.valueOf(true);
  /**
   * Captured once, when the class is first initialized, so it holds whichever thread first touched
   * AIPlayer.
   */
  public static Thread mainThread = Thread.currentThread();
  /**
   * Gates enemyAIgetPhase inside AIgetPhase; when false, the enemy side makes no automatic moves.
   */
  private static Boolean enabledAI = Boolean.valueOf(true);
  /**
   * When true, AIgetPhase also drives the player side, isAITurn counts the player's turn as the
   * AI's turn, and the pauses between krip damage steps are skipped.
   */
  private static Boolean twoAIplay = Boolean.valueOf(false);
  /**
   * Holds cards already played or picked. The phase methods skip an affair found here and
   * AIgetCards skips picks found here; AIendTurn clears it, and so does the end of every
   * AIgetCards call.
   */
  public static Vector<Card> playedCards = new Vector<Card>();
  /**
   * Side selector read by setCostValues: 1, 10, 200, 3000 and 10000 score for the player side
   * (owner 0), and any other value scores for the enemy side (owner 1).
   */
  private static int AIChoose = 0;
  /**
   * A value of "ban" makes AIgetCards draw from the opponent's deck and hand, and a hint
   * containing "playing" keeps an optional selection from being declined. It is reset to empty
   * only when AIChooseToSelectCards declines.
   */
  private static String AIHint = "";


  /**
   * Returns whether the AI should play the card now, judged from its owner's position: the owner's
   * packs become player* and the other side's become enemy*. Card ids that have no case in the
   * switch stay playable, and each case applies its own board requirement. The result filters
   * candidates in the phase methods, and through setCostValues it takes 30 off an unplayable
   * card's value.
   */
  public static Boolean checkPlayable(Card card)
  {
    Boolean playable = Boolean.valueOf(true);

    CardPack playerGame;
    CardPack playerHand;
    CardPack playerDump;
    Card playerHero;

    CardPack enemyGame;
    CardPack enemyHand;
    CardPack enemyDump;
    CardPack enemyVoid;
    Card enemyHero;

    // Owner 0 is the player side and any other owner value is treated as the enemy side, so the
    // whole view flips with the card's owner.
    if (card.getOwner() == 0)
    {
      playerGame = GameEventServer.getInstance().getPlayerGame();
      playerHand = GameEventServer.getInstance().getPlayerHand();
      playerDump = GameEventServer.getInstance().getPlayerDump();
      playerHero = GameEventServer.getInstance().getPlayerHero();
      enemyGame = GameEventServer.getInstance().getEnemyGame();
      enemyHand = GameEventServer.getInstance().getEnemyHand();
      enemyDump = GameEventServer.getInstance().getEnemyDump();
      enemyVoid = GameEventServer.getInstance().getEnemyVoid();
      enemyHero = GameEventServer.getInstance().getEnemyHero();
    }
    else
    {
      playerGame = GameEventServer.getInstance().getEnemyGame();
      playerHand = GameEventServer.getInstance().getEnemyHand();
      playerDump = GameEventServer.getInstance().getEnemyDump();
      playerHero = GameEventServer.getInstance().getEnemyHero();
      enemyGame = GameEventServer.getInstance().getPlayerGame();
      enemyHand = GameEventServer.getInstance().getPlayerHand();
      enemyDump = GameEventServer.getInstance().getPlayerDump();
      enemyVoid = GameEventServer.getInstance().getPlayerVoid();
      enemyHero = GameEventServer.getInstance().getPlayerHero();
    }

    // Remaining lives are the hero's attrib_lives init param minus the damage taken; a missing or
    // non-numeric param makes parseInt throw. Example: attrib_lives "10" with damage 3 gives 7.
    int playerLives = Integer.parseInt((String)playerHero.getInitParams().get("attrib_lives")) - playerHero.getDamage();
    int enemyLives = Integer.parseInt((String)enemyHero.getInitParams().get("attrib_lives")) - enemyHero.getDamage();

    // Cards of a foreign command are only played while the hand still holds at least 3 cards
    if ((!card.getCardCommand().equals(playerHero.getCardCommand())) && (playerHand.getCards().size() < 3)) return Boolean.valueOf(false);

    // Card ids are numeric strings, so ids written with leading zeros, such as "094", parse to the
    // same number as in these cases.
    switch (Integer.parseInt(card.getCardId()))
    {
    // Needs a bomb both on the owner's field and in the owner's hand; if either is missing, the
    // card is refused.
    case 2:
      if (playerGame.getCardsOfType(CardConstants.BOMB).size() == 0) {
        playable = Boolean.valueOf(false);
      }
      if (playerHand.getCardsOfType(CardConstants.BOMB).size() == 0) {
        playable = Boolean.valueOf(false);
      }
      break;
    // Needs a bomb in hand and at least four cards in hand, and is refused while the owner's own
    // bomb phase flag is set.
    case 12:
      if ((playerHand.getCardsOfType(CardConstants.BOMB).size() == 0) || (playerHand.getCards().size() < 4)) {
        playable = Boolean.valueOf(false);
      }
      if ((playerHero.getOwner() == 1) && (Phaser.getInstance().getEnemyBombPhase().booleanValue())) {
        playable = Boolean.valueOf(false);
      }
      if ((playerHero.getOwner() == 0) && (Phaser.getInstance().getPlayerBombPhase().booleanValue())) {
        playable = Boolean.valueOf(false);
      }
      break;
    case 18:
      // Refused only when both dumps are empty.
      if ((playerDump.getCards().size() == 0) && (enemyDump.getCards().size() == 0)) {
        playable = Boolean.valueOf(false);
      }
      break;
    case 19:
      // Starts from false and turns true once the owner has at least one unrotated bomb in play.
      playable = Boolean.valueOf(false);
      for (Card bomb : playerGame.getCardsOfType(CardConstants.BOMB)) {
        if (!bomb.getRotated().booleanValue()) {
          playable = Boolean.valueOf(true);
        }
      }
      break;
    case 22:
      // A copy of the owner's command is always playable; a copy of a foreign command is held back
      // while the hand still contains a bomb.
      if (card.getCardCommand().equals(playerHero.getCardCommand())) {
        playable = Boolean.valueOf(true);
      }
      else if (playerHand.getCardsOfType(CardConstants.BOMB).size() > 0) playable = Boolean.valueOf(false); else {
        playable = Boolean.valueOf(true);
      }
      break;
    case 26:
      // Needs an alteration in the owner's dump and a bomb on the owner's field.
      if ((playerDump.getCardsOfType(CardConstants.ALTERATION).size() > 0) && (playerGame.getCardsOfType(CardConstants.BOMB).size() > 0))
        playable = Boolean.valueOf(true); else
        playable = Boolean.valueOf(false);
      break;
    case 29:
      // Needs at least one bomb on the opponent's field.
      if (enemyGame.getCardsOfType(CardConstants.BOMB).size() == 0) {
        playable = Boolean.valueOf(false);
      }
      break;
    case 31:
      // Needs a bomb in the owner's dump.
      if (playerDump.getCardsOfType(CardConstants.BOMB).size() == 0) {
        playable = Boolean.valueOf(false);
      }
      break;
    case 36:
      // Compares the power as text, so only the exact string "0" blocks the card.
      if (card.getCardPower().equals("0")) {
        playable = Boolean.valueOf(false);
      }
      break;
    case 42:
    {
      // Counts the opponent's krips that are not ghosts; at least one is required.
      Vector<Card> enemyKrips = enemyGame.getCardsOfType(CardConstants.KRIP);
      int solidKrips = 0;
      for (Card krip : enemyKrips) {
        if (!krip.isGhost().booleanValue()) {
          solidKrips++;
        }
      }
      if (solidKrips > 0) playable = Boolean.valueOf(true); else
        playable = Boolean.valueOf(false);
      break;
    }
    case 46:
      // Needs an opponent bomb that is unrotated and that the event server accepts as a
      // SELECT_TARGET. An empty opponent field returns false without asking the server.
      if (enemyGame.getCards().size() == 0) {
        playable = Boolean.valueOf(false);
      } else {
        Vector<Card> targets = new Vector<Card>();
        for (Card bomb : enemyGame.getCardsOfType(CardConstants.BOMB))
        {
          if ((GameEventServer.getInstance().checkPermissions(new GameEvent(PlayerActionConstants.SELECT_TARGET, new CardEvent(bomb, 0)))) && (!bomb.getRotated().booleanValue())) {
            targets.add(bomb);
          }
        }
        if (targets.size() == 0) playable = Boolean.valueOf(false);
      }
      break;
    case 47:
      // Refused while the bomb that is currently blasting belongs to this card's owner; with no
      // blasting bomb the card stays playable.
      if ((Phaser.getInstance().getBlastingBomb() != null) && (Phaser.getInstance().getBlastingBomb().getOwner() == card.getOwner())) {
        playable = Boolean.valueOf(false);
      }
      break;
    case 49:
      // From hand it is always playable. Once in play it is used only when the hand holds more
      // than six cards and the opponent has fewer than three lives left. Anywhere else it is
      // playable.
      if (playerHand.getCards().contains(card)) { playable = Boolean.valueOf(true);
      } else if (playerGame.getCards().contains(card)) {
        if ((playerHand.getCards().size() > 6) && (Integer.parseInt((String)enemyHero.getInitParams().get("attrib_lives")) - enemyHero.getDamage() < 3)) {
          playable = Boolean.valueOf(true);
        } else
          playable = Boolean.valueOf(false);
      } else {
        playable = Boolean.valueOf(true);
      }
      break;
    case 50:
    {
      // Needs a dumped affair whose command is "psi" and more than two cards in hand.
      Vector<Card> dumpedAffairs = playerDump.getCardsOfType(CardConstants.AFFAIR);
      int psiAffairs = 0;

      for (Card affair : dumpedAffairs) {
        if (affair.getCardCommand().equals("psi")) {
          psiAffairs++;
        }
      }
      if ((psiAffairs > 0) && (playerHand.getCards().size() > 2)) playable = Boolean.valueOf(true); else
        playable = Boolean.valueOf(false);
      break;
    }
    case 52:
      // Played only while the owner has fewer krips in play than the opponent.
      if (playerGame.getCardsOfType(CardConstants.KRIP).size() < enemyGame.getCardsOfType(CardConstants.KRIP).size()) playable = Boolean.valueOf(true); else
        playable = Boolean.valueOf(false);
      break;
    case 56:
      // Playable only with at most two cards in hand.
      if (playerHand.getCards().size() < 3) playable = Boolean.valueOf(true); else
        playable = Boolean.valueOf(false);
      break;
    case 67:
      // Needs at least five cards in the opponent's dump.
      if (enemyDump.getCards().size() < 5) {
        playable = Boolean.valueOf(false);
      }
      break;
    case 70:
      if (enemyGame.getCardsOfType(CardConstants.BOMB).size() > 0) {
        for (Card bomb : enemyGame.getCardsOfType(CardConstants.BOMB)) {
          playable = Boolean.valueOf(false);
          if (bomb.getCardPower().equals("3")) {
            playable = Boolean.valueOf(true);
            break;
          }
        }
      }
      else {
        playable = Boolean.valueOf(false);
      }
      break;
    case 71:
      // Needs at least one krip on the opponent's field.
      if (enemyGame.getCardsOfType(CardConstants.KRIP).size() > 0) playable = Boolean.valueOf(true); else {
        playable = Boolean.valueOf(false);
      }
      break;
    case 80:
      // Needs at least six cards in the opponent's void.
      if (enemyVoid.getCards().size() < 6) {
        playable = Boolean.valueOf(false);
      }
      break;
    case 81:
    {
      // Counts hand cards that are affairs with the star attribute; at least two are needed.
      CardFilter starFilter = new CardFilter();
      starFilter.setCardAttrib("star");
      starFilter.setCardType("affair");
      if (CardFinder.findCards(playerHand, starFilter, Boolean.valueOf(true)).size() > 1) playable = Boolean.valueOf(true); else {
        playable = Boolean.valueOf(false);
      }
      break;
    }
    case 82:
      // Needs a condition on the opponent's field.
      if (enemyGame.getCardsOfType(CardConstants.CONDITION).size() == 0) {
        playable = Boolean.valueOf(false);
      }
      break;
    case 84:
      // Needs a bomb on the opponent's field and a krip on the owner's field.
      if ((enemyGame.getCardsOfType(CardConstants.BOMB).size() > 0) && (playerGame.getCardsOfType(CardConstants.KRIP).size() > 0)) playable = Boolean.valueOf(true); else
        playable = Boolean.valueOf(false);
      break;
    case 86:
      // Needs more than two own lives and at least two own bombs in play. Example: 3 lives with 2
      // bombs qualifies; 2 lives with 5 bombs does not.
      if ((playerLives > 2) && (playerGame.getCardsOfType(CardConstants.BOMB).size() > 1)) playable = Boolean.valueOf(true); else
        playable = Boolean.valueOf(false);
      break;
    case 88:
      // Needs at least one card in the opponent's hand.
      if (enemyHand.getCards().size() > 0) playable = Boolean.valueOf(true); else
        playable = Boolean.valueOf(false);
      break;
    case 107:
      // Three tests are chained: at most three cards in hand, then at least four lives with a krip
      // in play, then, below, a krip in the dump. Example: hand 3, lives 5, one krip in play and
      // one dumped gives true; with no dumped krip it gives false.
      if (playerHand.cardNumber() > 3) playable = Boolean.valueOf(false); else
        if ((playerLives < 4) || (playerGame.getCardsOfType(CardConstants.KRIP).size() == 0)) {
        playable = Boolean.valueOf(false);
      } else {
        playable = Boolean.valueOf(true);
      }

      if (playable.booleanValue() && (playerDump.getCardsOfType(CardConstants.KRIP).size() > 0)) playable = Boolean.valueOf(true); else
        playable = Boolean.valueOf(false);
      break;
    case 108:
      // Ids 108 and 112 share the same rule: a krip must be in the owner's dump.
      if (playerDump.getCardsOfType(CardConstants.KRIP).size() > 0) playable = Boolean.valueOf(true); else
        playable = Boolean.valueOf(false);
      break;
    case 112:
      if (playerDump.getCardsOfType(CardConstants.KRIP).size() > 0) playable = Boolean.valueOf(true); else
        playable = Boolean.valueOf(false);
      break;
    case 119:
    {
      // Needs at least two cards with the necromancer attribute on the owner's field.
      CardFilter necromancerFilter = new CardFilter();
      necromancerFilter.setCardAttrib("necromancer");
      if (CardFinder.findCards(playerGame, necromancerFilter, Boolean.valueOf(true)).size() > 1) playable = Boolean.valueOf(true); else {
        playable = Boolean.valueOf(false);
      }
      break;
    }
    default:
      break;
    }
    return playable;
  }



  /**
   * Returns a bonus or penalty that setCostValues adds to a card's value. The switch gives
   * card-specific terms based on board state. Generic terms follow: +2 for a turn or attack
   * ability, +5 for an unrotated bomb in play, +2 for any bomb or +1 for any other type, +1 for
   * necromancer, and -10 for a zombi card lying in its owner's dump. aiOwner is the side being
   * scored; some cases apply only to that side's copy.
   */
  public static int checkAdditionalCost(Card card, int aiOwner)
  {
    int cost = 0;

    CardPack playerGame;
    CardPack playerHand;
    CardPack playerDump;
    CardPack enemyGame;
    Card enemyHero;

    // Same owner-based switch of view as in checkPlayable.
    if (card.getOwner() == 0)
    {
      playerGame = GameEventServer.getInstance().getPlayerGame();
      playerHand = GameEventServer.getInstance().getPlayerHand();
      playerDump = GameEventServer.getInstance().getPlayerDump();
      enemyGame = GameEventServer.getInstance().getEnemyGame();
      enemyHero = GameEventServer.getInstance().getEnemyHero();
    }
    else
    {
      playerGame = GameEventServer.getInstance().getEnemyGame();
      playerHand = GameEventServer.getInstance().getEnemyHand();
      playerDump = GameEventServer.getInstance().getEnemyDump();
      enemyGame = GameEventServer.getInstance().getPlayerGame();
      enemyHero = GameEventServer.getInstance().getPlayerHero();
    }

    switch (Integer.parseInt(card.getCardId()))
    {
    // Ids 20, 51 and 83 gain value only when a card named Milena is on the owner's field.
    case 20:
      if (playerGame.containsCardWithName("Milena")) { cost = 10; }
      break;
    case 51:
      if (playerGame.containsCardWithName("Milena")) { cost = 5;
      }
      break;
    case 83:
      if (playerGame.containsCardWithName("Milena")) cost = 5;
      break;
    // Applies only to the scored side's own copy: +2 when the opponent has krips, +5 instead if
    // one of them is named Glushitel, and -5 when the opponent has no krips.
    case 1:
      if (card.getOwner() == aiOwner) {
        if (enemyGame.getCardsOfType(CardConstants.KRIP).size() > 0) {
          cost = 2;
          if (enemyGame.containsCardWithName("Glushitel")) cost = 5;
        } else {
          cost = -5;
        }
      }
      break;
    case 21:
      // Scores -2 when the opponent's hero is rotated or the current mode is not 1, and +20
      // otherwise.
      if ((enemyHero.getRotated().booleanValue()) || (Phaser.getInstance().getCurrentMode() != 1)) { cost = -2;
      } else
        cost = 20;
      break;
    case 23:
      // Scores -5 only for an unrotated copy in play while a blast is running.
      if ((playerGame.getCards().contains(card)) &&
        (Phaser.getInstance().getBlasting().booleanValue()) && (!card.getRotated().booleanValue())) cost = -5;
      break;
    case 30:
      // Scores +10 with two or more bombs in hand during mode 1, and -1 otherwise.
      if ((playerHand.getCardsOfType(CardConstants.BOMB).size() > 1) && (Phaser.getInstance().getCurrentMode() == 1)) { cost = 10;
      } else
        cost = -1;
      break;
    case 42:
      // Scores +5 during a blast when the opponent has krips, -5 when the opponent has none, and 0
      // in the remaining case.
      if ((Phaser.getInstance().getBlasting().booleanValue()) && (enemyGame.getCardsOfType(CardConstants.KRIP).size() > 0)) { cost = 5;
      }
      else if (enemyGame.getCardsOfType(CardConstants.KRIP).size() == 0) cost = -5;
      break;
    case 44:
      // Scores -30 for the scored side's own copy during mode 0.
      if ((Phaser.getInstance().getCurrentMode() == 0) && (card.getOwner() == aiOwner)) cost = -30;
      break;
    case 47:
      // Scores -100 while the card lies in its owner's dump, which pushes it to the bottom of any
      // max-cost ranking.
      if (playerDump.getCards().contains(card)) cost = -100;
      break;
    case 49:
      cost = 20;
      break;
    case 52:
      // Scores +5 when the owner has no krips and the opponent has more than two, and +2
      // otherwise.
      if ((playerGame.getCardsOfType(CardConstants.KRIP).size() == 0) && (enemyGame.getCardsOfType(CardConstants.KRIP).size() > 2)) { cost = 5;
      } else
        cost = 2;
      break;
    case 54:
      // Scores +2 when the opponent has fewer than two krips.
      if (enemyGame.getCardsOfType(CardConstants.KRIP).size() < 2) cost = 2;
      break;
    case 57:
      // Scores +5 with an alteration in the owner's dump, and -3 otherwise.
      if (playerDump.getCardsOfType(CardConstants.ALTERATION).size() > 0) { cost = 5;
      } else
        cost = -3;
      break;
    case 64:
      // Scores +1 when the opponent has anything in play, and -5 on an empty opponent field.
      if (enemyGame.getCards().size() > 0) {
        cost = 1;
      } else
        cost = -5;
      break;
    case 90:
      // Ids 90, 99 and 121 get fixed bonuses of 5, 8 and 10, and id 49 above gets a flat 20.
      cost = 5;
      break;
    case 99:
      cost = 8;
      break;
    case 121:
      cost = 10;
      break;
    default:
      break;
    }

    if ((card.haveTurnAbility()) || (card.haveAttackAbility())) cost += 2;

    // Both fields are checked whatever the owner, so an unrotated bomb in play gets +5 on top of
    // the +2 every bomb gets below. Example: an unrotated bomb in play with no switch case and no
    // abilities totals 0 + 5 + 2 = 7.
    if (((GameEventServer.getInstance().getPlayerGame().getCards().contains(card)) ||
      (GameEventServer.getInstance().getEnemyGame().getCards().contains(card))) &&
      (card.getCardType() == CardConstants.BOMB) && (!card.getRotated().booleanValue())) { cost += 5;
    }
    if (card.getCardType() == CardConstants.BOMB) { cost += 2;
    } else
      cost++;
    if (card.haveAttrib("necromancer")) cost++;
    // A zombi card in its owner's dump loses 10, which outweighs the +1 or +2 type bonus.
    if ((playerDump.getCards().contains(card)) &&
      (card.haveAttrib("zombi"))) { cost -= 10;
    }
    return cost;
  }


  /**
   * Decides whether the first card in the list should use an optional ability, and which one. It
   * returns null to decline, or an index that the caller interprets: checkTurnAbilities uses it to
   * index the card's turn abilities, and checkUseHeroAbility replaces 0 with the first hero
   * ability number. Only cards.get(0) is looked at, so the list must not be empty. Several cases
   * read the first entry of the ActionsStack to learn which action raised the question.
   */
  public static Integer AIChooseNonMondatoryAbility(Vector<Card> cards)
  {
    Card card = (Card)cards.get(0);

    CardPack playerGame;
    CardPack playerHand;
    CardPack playerDump;
    CardPack playerDeck;
    Card playerHero;

    CardPack enemyGame;
    CardPack enemyDump;
    Card enemyHero;

    if (card.getOwner() == 0)
    {
      playerGame = GameEventServer.getInstance().getPlayerGame();
      playerHand = GameEventServer.getInstance().getPlayerHand();
      playerDump = GameEventServer.getInstance().getPlayerDump();
      playerDeck = GameEventServer.getInstance().getPlayerDeck();
      playerHero = GameEventServer.getInstance().getPlayerHero();
      enemyGame = GameEventServer.getInstance().getEnemyGame();
      enemyDump = GameEventServer.getInstance().getEnemyDump();
      enemyHero = GameEventServer.getInstance().getEnemyHero();
    }
    else
    {
      playerGame = GameEventServer.getInstance().getEnemyGame();
      playerHand = GameEventServer.getInstance().getEnemyHand();
      playerDump = GameEventServer.getInstance().getEnemyDump();
      playerDeck = GameEventServer.getInstance().getEnemyDeck();
      playerHero = GameEventServer.getInstance().getEnemyHero();
      enemyGame = GameEventServer.getInstance().getPlayerGame();
      enemyDump = GameEventServer.getInstance().getPlayerDump();
      enemyHero = GameEventServer.getInstance().getPlayerHero();
    }

    int playerLives = Integer.parseInt((String)playerHero.getInitParams().get("attrib_lives")) - playerHero.getDamage();
    int enemyLives = Integer.parseInt((String)enemyHero.getInitParams().get("attrib_lives")) - enemyHero.getDamage();

    // A modifier whose source card has id "094" forces choice 0 before any card-specific rule
    // runs.
    for (AbstractCardSimpleModifier modifier : card.getCardModifiers()) {
      if ((modifier.getModificatorCard() != null) && (modifier.getModificatorCard().getCardId().equals("094")))
        return Integer.valueOf(0);
    }
    // null means the ability is not used, otherwise the chosen ability index
    Integer choice = Integer.valueOf(0);

    switch (Integer.parseInt(card.getCardId()))
    {
    case 5:
    {
      // The actions stack may return null, which is replaced with an empty vector; its first entry
      // must be an Integer for the cast to work. Only when that entry is 1 does the code look for
      // a dumped affair whose image is not Zatuhanie, and it declines if there is none. Other
      // entries keep 0.
      Vector actions = ActionsStack.getInstance().getActions();
      if (actions == null) actions = new Vector();
      Logger.debug("-AI- Check non-mondatory [Deja vu] - action is " + (actions.size() > 0 ? actions.get(0) : null), null);
      if ((actions.size() > 0) && (((Integer)actions.get(0)).intValue() == 1)) {
        Vector<Card> dumpedAffairs = new Vector<Card>();
        Vector<Card> returnable = new Vector<Card>();
        dumpedAffairs.addAll(playerDump.getCardsOfType(CardConstants.AFFAIR));

        for (Card affair : dumpedAffairs) {
          if (!affair.getCardImageName().equals("Zatuhanie")) returnable.add(affair);
        }
        if (returnable.size() > 0) choice = Integer.valueOf(0); else
          choice = null;
      }
      break;
    }
    case 12:
      // Picks 0 with a bomb in hand, otherwise 1 when an alteration or condition is in hand, and
      // declines when neither is there.
      if (playerHand.getCardsOfType(CardConstants.BOMB).size() > 0) { choice = Integer.valueOf(0);
      }
      else if ((playerHand.getCardsOfType(CardConstants.ALTERATION).size() <= 0) && (playerHand.getCardsOfType(CardConstants.CONDITION).size() <= 0)) { choice = null;
      } else
        choice = Integer.valueOf(1);
      break;
    case 14:
    {
      Vector actions = ActionsStack.getInstance().getActions();
      if (actions == null) actions = new Vector();
      // For stack entries 1 or 2 it acts only while the deck holds more than ten cards. Any other
      // entry, or an empty stack, keeps 0.
      if ((actions.size() > 0) && ((((Integer)actions.get(0)).intValue() == 1) || (((Integer)actions.get(0)).intValue() == 2))) {
        if (playerDeck.getCards().size() > 10) choice = Integer.valueOf(0); else
          choice = null;
      }
      else choice = Integer.valueOf(0);
      break;
    }
    case 16:
    {
      // Counts dumped bombs that are not in circulation. With at least one, it picks 2 during the
      // owner's krip phase and declines outside it; with none, it declines.
      Boolean kripPhase = Boolean.valueOf(false);
      if (card.getOwner() == 1) kripPhase = Phaser.getInstance().getEnemyKripPhase(); else {
        kripPhase = Phaser.getInstance().getPlayerKripPhase();
      }

      int dumpedBombs = 0;
      for (Card bomb : playerDump.getCardsOfType(CardConstants.BOMB)) {
        if (!bomb.isCirculation()) dumpedBombs++;
      }
      if (dumpedBombs > 0) {
        if (kripPhase.booleanValue()) { choice = Integer.valueOf(2);
        } else
          choice = null;
      } else { choice = null;
      }
      break;
    }
    case 17:
      // Always picks ability index 1, as id 67 does below.
      choice = Integer.valueOf(1);
      break;
    case 18:
      // Picks 1 when the opponent has a dumped bomb and a Klasternaya_bomba in play, otherwise 0
      // if the owner's dump holds anything, and declines otherwise.
      if ((enemyDump.getCardsOfType(CardConstants.BOMB).size() > 0) && (enemyGame.containsCardWithName("Klasternaya_bomba"))) {
        choice = Integer.valueOf(1);
      } else if (playerDump.getCards().size() > 0) {
        choice = Integer.valueOf(0);
      } else
        choice = null;
      break;
    case 23:
    {
      Vector actions = ActionsStack.getInstance().getActions();
      if (actions == null) actions = new Vector();
      // Reacts only to stack entry 1, where it needs a bomb in the owner's dump; other entries
      // keep 0.
      if ((actions.size() > 0) && (((Integer)actions.get(0)).intValue() == 1)) {
        if (playerDump.getCardsOfType(CardConstants.BOMB).size() > 0) choice = Integer.valueOf(0); else
          choice = null;
      }
      break;
    }
    case 26:
      // Ids 26 and 28 pick 0 only with an alteration in hand or in the dump respectively, and
      // decline otherwise.
      if (playerHand.getCardsOfType(CardConstants.ALTERATION).size() > 0) { choice = Integer.valueOf(0);
      } else
        choice = null;
      break;
    case 28:
      if (playerDump.getCardsOfType(CardConstants.ALTERATION).size() > 0) { choice = Integer.valueOf(0);
      } else
        choice = null;
      break;
    case 32:
      // Picks 0 only if one of the owner's bombs in play is rotated; having no bombs, or no
      // rotated bomb, declines.
      if (playerGame.getCardsOfType(CardConstants.BOMB).size() > 0) {
        Boolean hasRotated = Boolean.valueOf(false);
        for (Card bomb : playerGame.getCardsOfType(CardConstants.BOMB)) {
          if (bomb.getRotated().booleanValue()) hasRotated = Boolean.valueOf(true);
        }
        if (hasRotated.booleanValue()) { choice = Integer.valueOf(0);
        } else { choice = null;
        }
      }
      else { choice = null; }
      break;
    case 38:
      // Prefers 0 when a bomb is in the owner's dump, then 1 when a krip is, and declines
      // otherwise.
      if (playerDump.getCardsOfType(CardConstants.BOMB).size() > 0) { choice = Integer.valueOf(0);
      }
      else if (playerDump.getCardsOfType(CardConstants.KRIP).size() > 0) choice = Integer.valueOf(1); else
        choice = null;
      break;
    case 40:
      // Picks 0 when the hand has fewer than three cards and the deck more than ten, or when the
      // deck has more than five and this card's power is 1. Example: hand 2 with deck 11 gives 0;
      // hand 4, deck 8 and power 2 declines.
      if (((playerHand.getCards().size() < 3) && (playerDeck.getCards().size() > 10)) ||
        ((playerDeck.getCards().size() > 5) && (Integer.parseInt(card.getCardPower()) == 1))) choice = Integer.valueOf(0); else
        choice = null;
      break;
    case 41:
    {
      Vector actions = ActionsStack.getInstance().getActions();
      if (actions == null) actions = new Vector();
      // Reacts only to stack entry 2, needing more than ten deck cards; other entries keep 0.
      if ((actions.size() > 0) && (((Integer)actions.get(0)).intValue() == 2)) {
        if (playerDeck.getCards().size() > 10) choice = Integer.valueOf(0); else
          choice = null;
      }
      break;
    }
    case 43:
      // Acts only while the owner's deck holds more than ten cards.
      if (playerDeck.getCards().size() > 10) choice = Integer.valueOf(0); else
        choice = null;
      break;
    case 47:
      // Decision tree on the blasting bomb. Id 99 gives 1; no bomb or an untouchable bomb
      // declines. Above power 1, 0 is picked when the owner's krips, with blocks, cannot absorb
      // the power. In the other cases, 1 is picked only if the bomb has a blast action_event and
      // an "altered by" card whose id is not "047"; otherwise it declines.
      if ((Phaser.getInstance().getBlastingBomb() != null) && (Integer.parseInt(Phaser.getInstance().getBlastingBomb().getCardId()) == 99)) choice = Integer.valueOf(1); else
        if ((Phaser.getInstance().getBlastingBomb() == null) || (Phaser.getInstance().getBlastingBomb().isUntouchable().booleanValue())) { choice = null;
        } else {
          if (Integer.parseInt(Phaser.getInstance().getBlastingBomb().getCardPower()) > 1) {
            // Uses danger 0 for the krips' defence. Example: krips defending 2 in total against a
            // power-3 bomb give 2 - 3 = -1, so 0 is picked.
            if (getKripsSummaryDefend(playerGame.getCardsOfType(CardConstants.KRIP), 0) - Integer.parseInt(Phaser.getInstance().getBlastingBomb().getCardPower()) < 0) {
              choice = Integer.valueOf(0);
            } else { if ((Phaser.getInstance().getBlastingBomb().hasAbilityKey("action_event", "blast")) &&
                (Phaser.getInstance().getBlastingBomb().getAddInfoCards().get("altered by") != null) &&
                (!((Card)Phaser.getInstance().getBlastingBomb().getAddInfoCards().get("altered by")).getCardId().equals("047"))) {
                choice = Integer.valueOf(1);
              } else choice = null;
            }
          }
          else {
            if ((Phaser.getInstance().getBlastingBomb().hasAbilityKey("action_event", "blast")) &&
              (Phaser.getInstance().getBlastingBomb().getAddInfoCards().get("altered by") != null) &&
              (!((Card)Phaser.getInstance().getBlastingBomb().getAddInfoCards().get("altered by")).getCardId().equals("047"))) {
              choice = Integer.valueOf(1);
            } else {
              choice = null;
            }
          }
        }
      break;
    case 48:
    {
      Vector actions = ActionsStack.getInstance().getActions();
      if (actions == null) actions = new Vector();
      // Picks 0 only when stack entry 4 is on top, and declines otherwise.
      if ((actions.size() > 0) && (((Integer)actions.get(0)).intValue() == 4)) choice = Integer.valueOf(0); else
        choice = null;
      break;
    }
    case 57:
    {
      Vector actions = ActionsStack.getInstance().getActions();
      if (actions == null) actions = new Vector();
      // For stack entries 1 or 2: 0 for an alteration in the dump, 1 for one in hand, and a
      // decline otherwise; other entries keep 0.
      if ((actions.size() > 0) && ((((Integer)actions.get(0)).intValue() == 1) || (((Integer)actions.get(0)).intValue() == 2))) {
        if (playerDump.getCardsOfType(CardConstants.ALTERATION).size() > 0) { choice = Integer.valueOf(0);
        } else if (playerHand.getCardsOfType(CardConstants.ALTERATION).size() > 0) { choice = Integer.valueOf(1);
        } else { choice = null;
        }
      }
      break;
    }
    case 58:
    {
      Vector actions = ActionsStack.getInstance().getActions();
      if (actions == null) actions = new Vector();
      // Entry 1 needs at least two alterations in hand, entry 2 always picks 0, and entry 3 needs
      // one alteration in hand. Other entries keep 0.
      if ((actions.size() > 0) && (((Integer)actions.get(0)).intValue() == 1)) {
        if (playerHand.getCardsOfType(CardConstants.ALTERATION).size() > 1) { choice = Integer.valueOf(0);
        } else
          choice = null;
      }
      else if ((actions.size() > 0) && (((Integer)actions.get(0)).intValue() == 2)) { choice = Integer.valueOf(0);
      }
      else if ((actions.size() > 0) && (((Integer)actions.get(0)).intValue() == 3)) {
        if (playerHand.getCardsOfType(CardConstants.ALTERATION).size() > 0) { choice = Integer.valueOf(0);
        } else
          choice = null; }
      break;
    }
    case 67:
      choice = Integer.valueOf(1);
      break;
    case 68:
      // Targets are opponent field cards that are neither untouchable nor strong. If any target
      // lacks the unique attribute (the filter is inverted), it picks 1. An empty opponent field
      // returns null at once.
      if (enemyGame.getCards().size() > 0) {
        Vector<Card> enemyCards = enemyGame.getCards();
        Vector<Card> targets = new Vector<Card>();
        for (Card enemyCard : enemyCards) {
          if ((!enemyCard.isUntouchable().booleanValue()) && (!enemyCard.isStrong().booleanValue())) { targets.add(enemyCard);
          }
        }
        CardFilter notUniqueFilter = new CardFilter();
        notUniqueFilter.setCardAttrib("unique");
        notUniqueFilter.setFilterInverse("yes");
        if (CardFinder.findCards(targets, notUniqueFilter, Boolean.valueOf(true)).size() > 0) {
          choice = Integer.valueOf(1);
        } else
          choice = null;
      } else { return null;
      }
      break;
    case 69:
      if (enemyGame.getCardsOfType(CardConstants.BOMB).size() == 0)
        return null;
      for (Card bomb : enemyGame.getCardsOfType(CardConstants.BOMB)) {
        choice = null;
        if (!bomb.getRotated().booleanValue()) choice = Integer.valueOf(0);
      }
      break;
    case 70:
      if (enemyGame.getCardsOfType(CardConstants.BOMB).size() == 0) {
        choice = null;
      }
      else {
        for (Card bomb : enemyGame.getCardsOfType(CardConstants.BOMB)) {
          if (bomb.getCardPower().equals("3")) choice = Integer.valueOf(0); else
            choice = null;
        }
      }
      break;
    case 75:
    {
      Vector actions = ActionsStack.getInstance().getActions();
      if (actions == null) actions = new Vector();
      // For stack entries 4 or 5: more than eight hand cards picks 1; otherwise 0 if some own krip
      // has power under 2, else 1. A hand under three cards then overrides the choice to 0.
      // Example: a hand of 2 always ends at 0.
      if ((actions.size() > 0) && ((((Integer)actions.get(0)).intValue() == 4) || (((Integer)actions.get(0)).intValue() == 5))) {
        Boolean hasWeakKrip = Boolean.valueOf(false);
        for (Card krip : playerGame.getCardsOfType(CardConstants.KRIP))
          if (Integer.parseInt(krip.getCardPower()) < 2) hasWeakKrip = Boolean.valueOf(true);
        if (playerHand.getCardsNum() > 8) choice = Integer.valueOf(1); else {
          if (hasWeakKrip.booleanValue()) choice = Integer.valueOf(0); else
            choice = Integer.valueOf(1);
        }
        if (playerHand.getCardsNum() < 3)
          choice = Integer.valueOf(0);
      }
      break;
    }
    case 76:
    {
      Vector actions = ActionsStack.getInstance().getActions();
      if (actions == null) actions = new Vector();
      // Reacts only to stack entry 5, needing an opponent krip; other entries keep 0.
      if ((actions.size() > 0) && (((Integer)actions.get(0)).intValue() == 5)) {
        if (enemyGame.getCardsOfType(CardConstants.KRIP).size() > 0) { choice = Integer.valueOf(0);
        } else
          choice = null;
      }
      break;
    }
    case 94:
      // Picks 1 when the opponent has a krip, and declines otherwise.
      if (enemyGame.getCardsOfType(CardConstants.KRIP).size() > 0) choice = Integer.valueOf(1); else
        choice = null;
      break;
    case 97:
      choice = Integer.valueOf(0);
      break;
    case 107:
      // Example: 5 lives picks 0, while 4 lives picks 1.
      if (playerLives > 4) choice = Integer.valueOf(0); else {
        choice = Integer.valueOf(1);
      }
      break;
    case 108:
      // Declines with fewer than two dumped krips, and otherwise keeps 0.
      if (playerDump.getCardsOfType(CardConstants.KRIP).size() < 2) choice = null;
      break;
    case 116:
      // Ids 116 and 121 pick 0 only with an opponent krip or a bomb in hand respectively.
      if (enemyGame.getCardsOfType(CardConstants.KRIP).size() > 0) choice = Integer.valueOf(0); else
        choice = null;
      break;
    case 121:
      if (playerHand.getCardsOfType(CardConstants.BOMB).size() > 0) choice = Integer.valueOf(0); else
        choice = null;
      break;
    default:
      break;
    }

    return choice;
  }

  /**
   * Uses the side's hero ability while the hero is unrotated. AIChooseNonMondatoryAbility is asked
   * first. On acceptance the hero is marked used and rotated, and an event with code 2 is fired
   * before the ability runs. Because of the rotation, later calls skip the hero until something
   * unrotates it.
   */
  public static void checkUseHeroAbility(int owner)
  {
    Card hero;

    // Owner 0 selects the player hero; any other value selects the enemy hero.
    if (owner == 0) hero = GameEventServer.getInstance().getPlayerHero(); else {
      hero = GameEventServer.getInstance().getEnemyHero();
    }
    if (!hero.getRotated().booleanValue()) {
      Vector<Card> heroes = new Vector<Card>();
      heroes.add(hero);

      Integer choice = AIChooseNonMondatoryAbility(heroes);

      if (choice == null) { return;
      }
      Vector abilityNums = hero.getAbilityNumByType("hero ability");

      hero.setTurnAbilityUsed(true);
      hero.setRotated(true);

      GameEventServer.getInstance().fireGameEvent(new GameEvent(2, new CardEvent(hero, 0)));

      // A choice below 1 is replaced with the first hero ability number; a choice of 1 or more is
      // passed on unchanged as the ability number.
      if (choice.intValue() < 1) { choice = (Integer)abilityNums.get(0);
      }
      if (abilityNums.size() > 0) {
        Logger.log("Компьютер использует способность героя.");
        Logger.debug("-AI- Running hero ability : " + hero + " " + choice, null);
        GameEventServer.getInstance().processCardAction(hero, choice.intValue());
      }
    }
  }

  /**
   * Gathers the side's field cards that have an unused turn ability. Only when
   * Randomizer.getRandomNumber(101) exceeds 50 does it walk them in order, continuing after each
   * card only while a fresh draw is at least 20. Each card that passes checkPlayable and gets a
   * non-null choice runs its turn ability and is marked used.
   */
  public static void checkTurnAbilities(int owner) {
    Vector<Card> gameCards;

    if (owner == 0) gameCards = GameEventServer.getInstance().getPlayerGame().getCards(); else {
      gameCards = GameEventServer.getInstance().getEnemyGame().getCards();
    }
    Vector<Card> turnCards = new Vector<Card>();

    for (Card card : gameCards) {
      if ((card.haveTurnAbility()) && (!card.getTurnAbilityUsed().booleanValue())) {
        turnCards.add(card);
      }
    }
    if (Randomizer.getRandomNumber(101) > 50)
    {
      Iterator<Card> iterator = turnCards.iterator();
      // each further card is only considered with a random chance
      do {
        if (!iterator.hasNext()) {
          return;
        }
        Card card = iterator.next();

        Vector abilityNums = card.getAbilityNumByType("turn");

        if ((abilityNums.size() > 0) && (checkPlayable(card).booleanValue()))
        {
          Logger.debug("Card " + card + " is playable for turn ability!", null);

          Vector<Card> candidates = new Vector<Card>();

          candidates.add(card);

          Integer choice = AIChooseNonMondatoryAbility(candidates);

          if (choice != null)
          {
            Logger.log("Компьютер использует способность ХОД карты " + card);

            Logger.debug("[AI] Uses turn ability of card " + card, null);

            // choice is an index into the card's turn-ability numbers, not an ability number
            // itself; the number found there is what processCardAction runs.
            GameEventServer.getInstance().processCardAction(card, ((Integer)abilityNums.get(choice.intValue())).intValue());

            // Marked after the action so the filter above skips this card on later calls.
            card.setTurnAbilityUsed(true);
          }
        }
      } while (Randomizer.getRandomNumber(101) >= 20);
    }
  }

  /**
   * One step of the enemy AI. It uses the hero ability, then may play one affair, then fires turn
   * abilities, then plays at most one krip, bomb or support through a game field event. If nothing
   * is played, it skips the current krip or bomb phase, or ends the turn. Every play returns at
   * once, so each call makes at most one main-card play.
   */
  public static void enemyAIgetPhase()
  {
    checkUseHeroAbility(1);

    Logger.debug("[AI] Cards in enemy hand : " + GameEventServer.getInstance().getEnemyHand().getCards(), new AIPlayer());

    // Checked after the hero ability so that the enemy AI does nothing more once the turn belongs
    // to the player.
    if (Phaser.getInstance().getPlayerTurn().booleanValue()) { return;
    }
    // AIChoose 2 makes setCostValues score from the enemy side (owner 1).
    AIChoose = 2;

    Vector<Card> handAffairs = GameEventServer.getInstance().getEnemyHand().getCardsOfType(CardConstants.AFFAIR);
    Vector<Card> allowedAffairs = new Vector<Card>();

    // An affair is a candidate only if both the static permission check and the dynamic not-banned
    // check pass.
    for (Card affair : handAffairs) {
      if ((GameEventServer.getInstance().checkPermissions(new GameEvent(PlayerActionConstants.PA_ENEMY_PLAY_AFFAIR, new CardEvent(affair, 0)))) &&
        (GameEventServer.getInstance().checkDynamicPermissions(new GameEvent(PlayerActionConstants.CARD_NOT_BANNED, new CardEvent(affair, 0)))))
      {
        allowedAffairs.add(affair);
      }
    }

    if (allowedAffairs.size() > 0)
    {
      Vector<Card> selectedAffair = new Vector<Card>();
      // selectCardWithMaxCostValue rescores all candidates and returns the highest. Only that one
      // affair is tried; if it was already played or fails checkPlayable, no other affair is
      // played this step.
      selectedAffair.add(selectCardWithMaxCostValue(allowedAffairs));
      Card affair = (Card)selectedAffair.get(0);
      if ((!playedCards.contains(affair)) && (checkPlayable(affair).booleanValue()))
      {
        Logger.log(1, "Противник играет дело " + affair, null);
        playedCards.add(affair);
        Phaser.getInstance().getGameField().setSelectedCards(selectedAffair);
        // The selection is placed on the game field before event 12 fires, since the event carries
        // no cards of its own.
        Phaser.getInstance().getGameField().fireGameFieldEvent(new GFEvent(12));
      }
    }

    if (Phaser.getInstance().getPlayerTurn().booleanValue()) { return;
    }
    checkTurnAbilities(1);

    // Phaser's playable cards are wrapped in a CardPack so that they can be filtered by type.
    Vector<Card> playableCards = Phaser.getInstance().getPlayableCards();

    Logger.debug("-AI- Enemy AI has cards to play " + playableCards, null);

    CardPack pack = new CardPack(0, playableCards);

    Boolean kripPlayable = Boolean.valueOf(false);
    Boolean bombPlayable = Boolean.valueOf(false);
    Boolean supportPlayable = Boolean.valueOf(false);

    Vector<Card> krips = pack.getCardsOfType(CardConstants.KRIP);
    Vector<Card> playableKrips = new Vector<Card>();

    for (Card krip : krips) {
      if (checkPlayable(krip).booleanValue()) {
        kripPlayable = Boolean.valueOf(true);
        playableKrips.add(krip);
      }
    }
    Vector<Card> bombs = pack.getCardsOfType(CardConstants.BOMB);
    Vector<Card> playableBombs = new Vector<Card>();

    for (Card bomb : bombs) {
      if (checkPlayable(bomb).booleanValue()) {
        bombPlayable = Boolean.valueOf(true);
        playableBombs.add(bomb);
      }
    }
    // Krips win when one is playable and no Podjigatel is among the playable cards, or when no
    // bomb is playable. So a playable Podjigatel gives way to a playable bomb.
    if ((pack.getCardsOfType(CardConstants.KRIP).size() > 0) && (
      (kripPlayable.booleanValue()) && (!pack.containsCardWithName("Podjigatel")) || ((!bombPlayable.booleanValue()) && (kripPlayable.booleanValue()))))
    {
      AIChoose = 2;
      setCostValues(playableKrips);

      Card selectedCard = selectCardWithMaxCostValue(playableKrips);

      Vector<Card> selected = new Vector<Card>();
      selected.add(selectedCard);

      Logger.debug("-AI- Enemy AI playing krip " + selected, null);

      // The field's selection is replaced, not appended to, before event 1 fires with the chosen
      // krip.
      NewGameField.getInstance().getSelectedCards().removeAllElements();
      NewGameField.getInstance().getSelectedCards().addAll(selected);
      NewGameField.getInstance().fireGameFieldEvent(new GFEvent(1, selected));
      return;
    } if ((pack.getCardsOfType(CardConstants.BOMB).size() > 0) && (bombPlayable.booleanValue()))
    {
      AIChoose = 2;
      setCostValues(playableBombs);
      Card selectedCard = selectCardWithMaxCostValue(playableBombs);
      Vector<Card> selected = new Vector<Card>();
      selected.add(selectedCard);
      Logger.debug("-AI- Enemy AI playing bomb " + selected, null);

      NewGameField.getInstance().getSelectedCards().removeAllElements();
      NewGameField.getInstance().getSelectedCards().addAll(selected);
      // Bombs go out with event 3 and supports below with event 5, each after the field selection
      // is replaced.
      NewGameField.getInstance().fireGameFieldEvent(new GFEvent(3, selected));
      return;
    } if ((pack.getCardsOfType(CardConstants.CONDITION).size() > 0) || (pack.getCardsOfType(CardConstants.ALTERATION).size() > 0)) {
      // Conditions and alterations are merged into one list and then filtered through
      // checkPlayable.
      Vector<Card> supports = pack.getCardsOfType(CardConstants.CONDITION);
      supports.addAll(pack.getCardsOfType(CardConstants.ALTERATION));
      Vector<Card> playableSupports = new Vector<Card>();

      for (Card support : supports) {
        if (checkPlayable(support).booleanValue()) {
          supportPlayable = Boolean.valueOf(true);
          playableSupports.add(support);
        }
      }
      if (supportPlayable.booleanValue()) {
        AIChoose = 2;
        setCostValues(playableSupports);
        Card selectedCard = selectCardWithMaxCostValue(playableSupports);
        Vector<Card> selected = new Vector<Card>();
        selected.add(selectedCard);
        Logger.debug("-AI- Enemy AI playing support " + selected, null);

        NewGameField.getInstance().getSelectedCards().removeAllElements();
        NewGameField.getInstance().getSelectedCards().addAll(selected);
        NewGameField.getInstance().fireGameFieldEvent(new GFEvent(5, selected));
        return;
      }
    }

    // Nothing was played. A set krip phase flag is skipped first, then a bomb phase, and the turn
    // ends only when neither flag is set and nothing was playable.
    if (Phaser.getInstance().getEnemyKripPhase().booleanValue()) { skipKripPhase(); return;
    }
    if (Phaser.getInstance().getEnemyBombPhase().booleanValue()) { skipBombPhase(); return;
    }
    if ((!kripPlayable.booleanValue()) && (!supportPlayable.booleanValue()) && (!bombPlayable.booleanValue())) {
      Logger.debug("-AI- Enemy AI end turn!", null);AIendTurn();
    }
  }

  public static int getAIChoose()
  {
    return AIChoose;
  }

  public static void setAIChoose(int choose)
  {
    AIChoose = choose;
  }


  /**
   * Player-side counterpart of enemyAIgetPhase, used when two AIs play. It acts only on the
   * player's turn, checks bombs for playability before krips, and follows the same order of hero
   * ability, affair, turn abilities, main-card play, phase skip and end of turn.
   */
  public static void playerAIgetPhase()
  {
    checkUseHeroAbility(0);

    Logger.debug("[AI] Cards in player hand : " + GameEventServer.getInstance().getPlayerHand().getCards(), new AIPlayer());

    if (!Phaser.getInstance().getPlayerTurn().booleanValue()) { return;
    }
    // AIChoose 1 makes setCostValues score from the player side (owner 0).
    AIChoose = 1;

    Vector<Card> handAffairs = GameEventServer.getInstance().getPlayerHand().getCardsOfType(CardConstants.AFFAIR);
    Vector<Card> allowedAffairs = new Vector<Card>();

    for (Card affair : handAffairs) {
      if ((GameEventServer.getInstance().checkPermissions(new GameEvent(PlayerActionConstants.PA_PLAYER_PLAY_AFFAIR, new CardEvent(affair, 0)))) &&
        (GameEventServer.getInstance().checkDynamicPermissions(new GameEvent(PlayerActionConstants.CARD_NOT_BANNED, new CardEvent(affair, 0)))))
      {
        allowedAffairs.add(affair);
      }
    }

    if (allowedAffairs.size() > 0)
    {
      Vector<Card> selectedAffair = new Vector<Card>();
      selectedAffair.add(selectCardWithMaxCostValue(allowedAffairs));
      Card affair = (Card)selectedAffair.get(0);
      if ((!playedCards.contains(affair)) && (checkPlayable(affair).booleanValue()))
      {
        Logger.log(1, "Противник играет дело " + affair, null);
        playedCards.add(affair);
        Phaser.getInstance().getGameField().setSelectedCards(selectedAffair);
        Phaser.getInstance().getGameField().fireGameFieldEvent(new GFEvent(12));
      }
    }

    checkTurnAbilities(0);

    Vector<Card> playableCards = Phaser.getInstance().getPlayableCards();

    Logger.debug("-AI- Player AI can play cards " + playableCards, null);
    CardPack pack = new CardPack(0, playableCards);

    Boolean bombPlayable = Boolean.valueOf(false);
    Boolean kripPlayable = Boolean.valueOf(false);
    Boolean supportPlayable = Boolean.valueOf(false);

    Vector<Card> bombs = pack.getCardsOfType(CardConstants.BOMB);
    Vector<Card> playableBombs = new Vector<Card>();

    for (Card bomb : bombs) {
      if (checkPlayable(bomb).booleanValue()) {
        bombPlayable = Boolean.valueOf(true);
        playableBombs.add(bomb);
      }
    }

    Vector<Card> krips = pack.getCardsOfType(CardConstants.KRIP);
    Vector<Card> playableKrips = new Vector<Card>();

    for (Card krip : krips) {
      if (checkPlayable(krip).booleanValue()) {
        kripPlayable = Boolean.valueOf(true);
        playableKrips.add(krip);
      }
    }
    // Uses the same Podjigatel and bomb rule as the enemy side to choose between krips and bombs.
    if ((pack.getCardsOfType(CardConstants.KRIP).size() > 0) && (
      (kripPlayable.booleanValue()) && (!pack.containsCardWithName("Podjigatel")) || ((!bombPlayable.booleanValue()) && (kripPlayable.booleanValue()))))
    {
      AIChoose = 1;
      setCostValues(playableKrips);

      Card selectedCard = selectCardWithMaxCostValue(playableKrips);

      Vector<Card> selected = new Vector<Card>();
      selected.add(selectedCard);

      Logger.debug("-AI- Player AI playing krip " + selected, null);

      NewGameField.getInstance().getSelectedCards().removeAllElements();
      NewGameField.getInstance().getSelectedCards().addAll(selected);
      NewGameField.getInstance().fireGameFieldEvent(new GFEvent(1, selected));
      return;
    } if ((pack.getCardsOfType(CardConstants.BOMB).size() > 0) && (bombPlayable.booleanValue())) {
      AIChoose = 2;

      setCostValues(playableBombs);

      Card selectedCard = selectCardWithMaxCostValue(playableBombs);

      Vector<Card> selected = new Vector<Card>();
      selected.add(selectedCard);

      Logger.debug("-AI- Player AI playing bomb " + selected, null);

      NewGameField.getInstance().getSelectedCards().removeAllElements();
      NewGameField.getInstance().getSelectedCards().addAll(selected);
      NewGameField.getInstance().fireGameFieldEvent(new GFEvent(3, selected));
      return;
    } if ((pack.getCardsOfType(CardConstants.CONDITION).size() > 0) || (pack.getCardsOfType(CardConstants.ALTERATION).size() > 0)) {
      Vector<Card> supports = pack.getCardsOfType(CardConstants.CONDITION);
      supports.addAll(pack.getCardsOfType(CardConstants.ALTERATION));
      Vector<Card> playableSupports = new Vector<Card>();

      for (Card support : supports) {
        if (checkPlayable(support).booleanValue()) {
          supportPlayable = Boolean.valueOf(true);
          playableSupports.add(support);
        }
      }
      if (supportPlayable.booleanValue()) {
        AIChoose = 2;

        setCostValues(playableSupports);
        Card selectedCard = selectCardWithMaxCostValue(playableSupports);
        Vector<Card> selected = new Vector<Card>();
        selected.add(selectedCard);
        Logger.debug("-AI- Player AI playing support " + selected, null);

        NewGameField.getInstance().getSelectedCards().removeAllElements();
        NewGameField.getInstance().getSelectedCards().addAll(selected);
        NewGameField.getInstance().fireGameFieldEvent(new GFEvent(5, selected));
        return;
      }
    }

    // Uses the player's own phase flags; the skip helpers pick the side again from getPlayerTurn.
    if (Phaser.getInstance().getPlayerKripPhase().booleanValue()) { skipKripPhase(); return;
    }
    if (Phaser.getInstance().getPlayerBombPhase().booleanValue()) { skipBombPhase(); return;
    }
    if ((!kripPlayable.booleanValue()) && (!supportPlayable.booleanValue()) && (!bombPlayable.booleanValue())) {
      Logger.debug("-AI- Player AI end turn!", null);AIendTurn();
    }
  }

  /**
   * Dispatches to the side whose turn it is. The player side runs only when twoAIplay is on, and
   * the enemy side only when enabledAI is on; otherwise nothing happens.
   */
  public static void AIgetPhase()
  {
    if ((twoAIplay.booleanValue()) && (Phaser.getInstance().getPlayerTurn().booleanValue())) {
      playerAIgetPhase();
    }
    else if ((!Phaser.getInstance().getPlayerTurn().booleanValue()) && (enabledAI.booleanValue())) {
      enemyAIgetPhase();
    }
  }

  public static void AIanalyzeHand(Vector<Card> cards) {}

  public static Boolean getTwoAIplay()
  {
    return twoAIplay;
  }

  public static void setTwoAIplay(Boolean twoAIplay) {
    AIPlayer.twoAIplay = twoAIplay;
  }

  /**
   * Clears playedCards so the next turn starts fresh, then fires game field event 8.
   */
  private static void AIendTurn()
  {
    Logger.log(0, "Компьютер закончил ход!", null);
    playedCards.removeAllElements();
    Phaser.getInstance().getGameField().fireGameFieldEvent(new GFEvent(8));
  }

  /**
   * Blocks the calling thread for 900 ms between krip damage steps when twoAIplay is off. An
   * interruption is printed and simply ends the pause early.
   */
  public static void somePause() {
    try {
      Thread.sleep(900L);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Asks for a redeal exactly when the side's hand holds no bomb. Owner 1 is the enemy side and
   * any other value is the player side.
   */
  public static boolean chooseMulligan(int owner)
  {
    CardPack hand;
    String side;

    if (owner == 1) {
      side = Messages.ENEMY;
      hand = GameEventServer.getInstance().getEnemyHand();
    } else {
      side = Messages.PLAYER;
      hand = GameEventServer.getInstance().getPlayerHand();
    }
    if (hand.getCardsOfType(CardConstants.BOMB).size() == 0) {
      Logger.log("[ " + side + "] " + "Компьютер решил пересдать карты в руку!", null);
      return true;
    }
    Logger.log("[ " + side + "] " + "Компьютер решил не пересдавать карты!", null);
    return false;
  }


  /**
   * On the current side's turn, fires event 2 if that side may skip the krip phase, and otherwise
   * clears the side's krip phase flag directly. The side is taken from getPlayerTurn, not from a
   * parameter.
   */
  private static void skipKripPhase()
  {
    if ((Phaser.getInstance().getPlayerTurn().booleanValue()) && (Phaser.getInstance().playerCanSkipKripPhase().booleanValue())) {
      Phaser.getInstance().getGameField().fireGameFieldEvent(new GFEvent(2));
      Logger.debug("[AI] Player AI sending SKIP KRIP PHASE!!!!", new AIPlayer());
    }
    else if (Phaser.getInstance().getPlayerTurn().booleanValue()) { Phaser.getInstance().setPlayerKripPhase(Boolean.valueOf(false));
    }
    else if ((!Phaser.getInstance().getPlayerTurn().booleanValue()) && (Phaser.getInstance().enemyCanSkipKripPhase().booleanValue())) {
      Phaser.getInstance().getGameField().fireGameFieldEvent(new GFEvent(2));
      Logger.debug("[AI] Enemy AI sending SKIP KRIP PHASE!!!!", new AIPlayer());
    }
    else if (!Phaser.getInstance().getPlayerTurn().booleanValue()) { Phaser.getInstance().setEnemyKripPhase(Boolean.valueOf(false));
    }
  }

  /**
   * Same pattern as skipKripPhase for the bomb phase: event 4 when skipping is allowed, otherwise
   * the side's bomb phase flag is cleared.
   */
  private static void skipBombPhase()
  {
    if ((Phaser.getInstance().getPlayerTurn().booleanValue()) && (Phaser.getInstance().playerCanSkipBombPhase().booleanValue())) {
      Phaser.getInstance().getGameField().fireGameFieldEvent(new GFEvent(4));
      Logger.debug("[AI] Player AI sending SKIP BOMB PHASE!!!!", new AIPlayer());
    }
    else if (Phaser.getInstance().getPlayerTurn().booleanValue()) { Phaser.getInstance().setPlayerBombPhase(Boolean.valueOf(false));
    }
    else if ((!Phaser.getInstance().getPlayerTurn().booleanValue()) && (Phaser.getInstance().enemyCanSkipBombPhase().booleanValue())) {
      Phaser.getInstance().getGameField().fireGameFieldEvent(new GFEvent(4));
      Logger.debug("[AI] Enemy AI sending SKIP BOMB PHASE!!!!", new AIPlayer());
    }
    else if (!Phaser.getInstance().getPlayerTurn().booleanValue()) { Phaser.getInstance().setEnemyBombPhase(Boolean.valueOf(false));
    }
  }

  /**
   * Picks up to count cards for a selection prompt. With the hint "ban", the pool is the deck and
   * hand of the side not on turn; otherwise it is the offered cards. An empty pool answers with
   * event 11 and no cards. A pool no larger than count comes back whole, while a larger pool is
   * reduced by cost ranking or chance. playedCards is cleared before returning.
   */
  private static Vector<Card> AIgetCards(Vector<Card> cards, int count)
  {
    Logger.debug("[AI] AI selecting card from " + cards, new AIPlayer());

    Vector<Card> candidates = new Vector<Card>();
    Vector<Card> banCandidates = new Vector<Card>();

    if (AIHint.equals("ban")) {
      if (!Phaser.getInstance().getPlayerTurn().booleanValue()) {
        banCandidates.addAll(GameEventServer.getInstance().getPlayerDeck().getCards());
        banCandidates.addAll(GameEventServer.getInstance().getPlayerHand().getCards());
      }
      else {
        banCandidates.addAll(GameEventServer.getInstance().getEnemyDeck().getCards());
        banCandidates.addAll(GameEventServer.getInstance().getEnemyHand().getCards());
      }
    }
    // A non-empty ban pool replaces the offered cards entirely.
    if (banCandidates.size() > 0) candidates.addAll(banCandidates); else {
      candidates.addAll(cards);
    }
    if (candidates.size() == 0) {
      Phaser.getInstance().getGameField().fireGameFieldEvent(new GFEvent(11, new Vector<Card>()));
      return new Vector<Card>();
    }
    // Example: a pool of 2 with count 3 returns both cards, highest cost value first; the result
    // is not padded up to count.
    if (candidates.size() <= count)
    {
      Vector<Card> selected = new Vector<Card>();
      Vector<Card> remaining = new Vector<Card>();
      remaining.addAll(candidates);

      // Each pass removes the current best from remaining, so the loop variable only counts
      // passes.
      for (Card candidate : candidates)
      {
        Logger.debug("[AI] AI Selecting max cost card from " + remaining, null);

        Card best = selectCardWithMaxCostValue(remaining);
        selected.add(best);
        remaining.remove(best);
      }
      return selected;
    }

    Vector<Card> selected = new Vector<Card>();

    if (candidates.size() != 0) {
      // Mode 1 takes the cheapest card when an owner-0 card is among the candidates, and the
      // dearest otherwise; modes 0 and 4 always take the cheapest.
      if (Phaser.getInstance().getCurrentMode() == 1) {
        for (int n = 0; n < count; n++) {
          Card chosen;
          if (containsEnemyCards(candidates).booleanValue()) chosen = selectCardWithMinCostValue(candidates); else
            chosen = selectCardWithMaxCostValue(candidates);
          // A pick already in playedCards is not added, so the result can hold fewer than count
          // cards.
          if (!playedCards.contains(chosen))
          {
            selected.add(chosen);
            playedCards.add(chosen);
            candidates.remove(chosen);
          }
        }
      } else if ((Phaser.getInstance().getCurrentMode() == 0) || (Phaser.getInstance().getCurrentMode() == 4)) {
        for (int n = 0; n < count; n++) {
          Card chosen = selectCardWithMinCostValue(candidates);

          Logger.debug("[AI] End min cost selection with card " + chosen, null);

          if (!playedCards.contains(chosen))
          {
            selected.add(chosen);
            playedCards.add(chosen);
            candidates.remove(chosen);
          }
        }
      }
      // The random fallback runs only when the ranked pass chose nothing, for example in any mode
      // other than 0, 1 and 4.
      if (selected.size() == 0) {
        for (int n = 0; n < count; n++) {
          Card chosen = (Card)candidates.get(Randomizer.getRandomNumber(candidates.size()));
          if (!playedCards.contains(chosen))
          {
            selected.add(chosen);
            playedCards.add(chosen);
            candidates.remove(chosen);
          }
        }
      }
    }
    // Clearing here also forgets affairs that the phase methods recorded earlier in the turn.
    playedCards.removeAllElements();
    Logger.debug("[AI] Returning from AIgetCards " + selected, new AIPlayer());
    return selected;
  }

  /**
   * Rescores every card, then scans for the highest value. Only a strictly larger value replaces
   * the current best, so ties keep the earlier card. Null input returns null; otherwise callers
   * must pass at least one card, because the first card seeds the scan.
   */
  private static Card selectCardWithMaxCostValue(Vector<Card> cards) {
    Logger.debug("[AI] AI gets card with MAX cost value...", new AIPlayer());

    if (cards == null) { return null;
    }
    setCostValues(cards);

    Card best = (Card)cards.get(0);

    for (Card card : cards) { Logger.debug("[AI] Card " + card + " have cost value equals " + card.getInitParams().get("cost value"), new AIPlayer());
      if (Integer.parseInt((String)best.getInitParams().get("cost value")) < Integer.parseInt((String)card.getInitParams().get("cost value")))
        best = card;
    }
    Logger.debug("[AI] Card with MAX cost value is " + best, new AIPlayer());

    return best;
  }

  /**
   * Mirror of the max scan: only a strictly smaller value replaces the current pick, so the first
   * of several equal minimums wins, and an empty list returns null.
   */
  private static Card selectCardWithMinCostValue(Vector<Card> cards)
  {
    if (cards.size() == 0) { return null;
    }
    Logger.debug("[AI] AI gets card with MIN cost value...", new AIPlayer());

    if (cards == null) { return null;
    }
    setCostValues(cards);

    Card worst = (Card)cards.get(0);

    for (Card card : cards) { Logger.debug("[AI] Card " + card + " have cost value equals " + card.getInitParams().get("cost value"), new AIPlayer());
      if (Integer.parseInt((String)worst.getInitParams().get("cost value")) > Integer.parseInt((String)card.getInitParams().get("cost value")))
        worst = card;
    }
    Logger.debug("[AI] Card with MIN cost value is " + worst, new AIPlayer());

    return worst;
  }

  /**
   * Scores one card on its own through setCostValues and reads back the stored string. With a
   * single card, the hand used for the affair draw bonus is that card's own side.
   */
  public static int __debug__getCardCostValue(Card card)
  {
    int costValue = 0;

    Vector<Card> cards = new Vector<Card>();
    cards.add(card);

    setCostValues(cards);

    costValue = Integer.parseInt((String)card.getInitParams().get("cost value"));
    return costValue;
  }

  // Stores the AI's rating of every card under the "cost value" init param
  private static void setCostValues(Vector<Card> cards) {
    // Empty input returns before any hero lookup. Otherwise each card's value is built from power,
    // turn ability, command, playability, checkAdditionalCost, damage, ownership and the block and
    // draw adjustments, and is stored as a string.
    if (cards.size() == 0) { return;
    }

    String heroCommand;
    int aiOwner;

    // The chosen hero's command earns the +2 command bonus below, and aiOwner decides which cards
    // count as the opponent's.
    if ((AIChoose != 3000) && (AIChoose != 200) && (AIChoose != 10000) && (AIChoose != 1) && (AIChoose != 10))
    {
      heroCommand = GameEventServer.getInstance().getEnemyHero().getCardCommand();
      aiOwner = 1;
    }
    else {
      heroCommand = GameEventServer.getInstance().getPlayerHero().getCardCommand();
      aiOwner = 0;
    }

    CardPack ownerHand;
    // The hand used for the draw bonus is taken from the first card's owner and applied to every
    // card in the list.
    if (GameEventServer.getInstance().intCardOwner((Card)cards.get(0)) == 0)
    {
      ownerHand = GameEventServer.getInstance().getPlayerHand();
    } else {
      ownerHand = GameEventServer.getInstance().getEnemyHand();
    }

    for (Card card : cards) {
      String cardPower = card.getCardPower();
      // A missing power counts as 1, and a bomb with power "0" counts as -20, so a zero-power bomb
      // ranks low.
      if (cardPower == null) { cardPower = "1";
      }
      if (card.getCardType() == CardConstants.BOMB) {
        if (cardPower.equals("0")) cardPower = "-20";
      }
      Integer cost = Integer.valueOf(Integer.parseInt(cardPower));

      if (card.haveTurnAbility()) cost = Integer.valueOf(cost.intValue() + 1);
      // Cards of the scored side's command and neutral cards gain 2, while a secret card of any
      // other command loses 10; these three cases exclude each other.
      if (card.getCardCommand().equals(heroCommand)) { cost = Integer.valueOf(cost.intValue() + 2);
      }
      else if (card.getCardCommand().equals("neutral")) cost = Integer.valueOf(cost.intValue() + 2); else
        if (card.isSecret().booleanValue()) cost = Integer.valueOf(cost.intValue() - 10);
      // Unplayable cards lose 30, enough to sink below most playable ones.
      if (!checkPlayable(card).booleanValue()) cost = Integer.valueOf(cost.intValue() - 30);
      if ((card.getCardType() == CardConstants.BOMB) && (card.getRotated().booleanValue())) cost = Integer.valueOf(cost.intValue() - 2);
      cost = Integer.valueOf(cost.intValue() + checkAdditionalCost(card, aiOwner));

      if (card.getCardType() == CardConstants.KRIP) cost = Integer.valueOf(cost.intValue() - card.getDamage());
      // An opponent card's value is negated and then lowered by 50, with 10 more off for an
      // unrotated bomb. Example: an opponent krip scoring 4 becomes -4 and then -54, so min-cost
      // picks favour it and max-cost picks avoid it.
      if (card.getOwner() != aiOwner) {
        Logger.debug("[AI] Checking enemy card " + card + ". Cost value before " + cost, new AIPlayer());
        cost = Integer.valueOf(cost.intValue() + (0 - cost.intValue() * 2));
        cost = Integer.valueOf(cost.intValue() - 50);
        Logger.debug("[AI] Checking enemy card " + card + ". Cost value after " + cost, new AIPlayer());

        if ((card.getCardType() == CardConstants.BOMB) && (!card.getRotated().booleanValue())) cost = Integer.valueOf(cost.intValue() - 10);
      }
      // For a krip with a block action, the first block ability's action_value is added and the
      // power is subtracted. Example: power 2 with block value 3 raises the value by 1.
      if ((card.getCardType() == CardConstants.KRIP) && (card.getAbilityNumByAction("action", "block").size() > 0)) {
        cost = Integer.valueOf(cost.intValue() + Integer.parseInt(card.getNumAbilityKey(((Integer)card.getAbilityNumByAction("action", "block").get(0)).intValue(), "action_value")));
        cost = Integer.valueOf(cost.intValue() - Integer.parseInt(cardPower));
      }
      // Affairs whose ability 1 is a "get cards" or "view and get cards" action gain 5 while the
      // owner's hand holds fewer than two cards.
      if ((card.getCardType() == CardConstants.AFFAIR) && (
        (card.getNumAbilityKey(1, "action").equals("get cards")) ||
        (card.getNumAbilityKey(1, "action").equals("view and get cards"))))
      {
        if (ownerHand.cardNumber() < 2) cost = Integer.valueOf(cost.intValue() + 5);
      }
      String costValue = cost.toString();
      // Stored as a string in the init params; every reader parses it back with Integer.parseInt.
      card.getInitParams().remove("cost value");
      card.getInitParams().put("cost value", costValue);
    }
  }

  /**
   * Returns true when any card has owner 0, the value held in enemyOwner. If the first card sits
   * in the enemy dump, it returns false without checking the rest. It reads cards.get(0), so the
   * list must not be empty.
   */
  public static Boolean containsEnemyCards(Vector<Card> cards)
  {
    Boolean containsEnemy = Boolean.valueOf(false);

    if (GameEventServer.getInstance().getEnemyDump().getCards().contains(cards.get(0))) { return Boolean.valueOf(false);
    }
    int enemyOwner = 0;

    for (Card card : cards) {
      if (card.getOwner() == enemyOwner) containsEnemy = Boolean.valueOf(true);
    }
    Logger.debug("[AI] Containts enemy cards ?" + containsEnemy, null);

    return containsEnemy;
  }

  /**
   * With a single AI, the AI acts on the enemy's turn; with two AIs, this returns true on the
   * player's turn.
   */
  public static boolean isAITurn()
  {
    if (!twoAIplay.booleanValue()) return !Phaser.getInstance().getPlayerTurn().booleanValue();
    return Phaser.getInstance().getPlayerTurn().booleanValue();
  }

  /**
   * Entry point for selection prompts. It declines by firing event 11 with an empty selection,
   * clearing AIHint and returning an empty vector. That happens when there are no cards, or when
   * the choice is optional, the mode is 0, no owner-0 card is offered, the hint lacks "playing"
   * and it is not the AI's turn. Otherwise AIgetCards decides.
   */
  public static Vector<Card> AIChooseToSelectCards(Vector<Card> cards, int count, Boolean mandatory)
  {
    Logger.debug("[AI] Cards in AI hand is " + cards, new AIPlayer());
    Logger.debug("[AI] Action mandatory ? " + mandatory, null);
    Logger.debug("[AI] AIHint is " + AIHint, null);

    // The null and empty tests come first, so containsEnemyCards never receives an empty list.
    if ((cards == null) || (cards.size() == 0) || (
      (!mandatory.booleanValue()) && (Phaser.getInstance().getCurrentMode() == 0) &&
      (!containsEnemyCards(cards).booleanValue()) && (!AIHint.contains("playing")) && (!isAITurn())))
    {
      Phaser.getInstance().getGameField().fireGameFieldEvent(new GFEvent(11, new Vector<Card>()));
      AIHint = "";
      return new Vector<Card>();
    }

    return AIgetCards(cards, count);
  }

  /**
   * Handles selection from field cards. An empty list first runs the phase method for the side on
   * turn. While a blast is running with a blasting bomb and no actions are running on the server,
   * the cards are treated as blockers: getBlockerKrips applies damage directly and the same list
   * is returned. Otherwise normal selection follows.
   */
  public static Vector<Card> AIgetFromGame(Vector<Card> cards, int count, Boolean mandatory) {
    Logger.debug("[AI] Cards in AI game is " + cards, new AIPlayer());
    Vector<Card> gameCards = cards;

    if (cards.size() == 0)
    {
      if (Phaser.getInstance().getPlayerTurn().booleanValue()) { playerAIgetPhase();
      } else
        enemyAIgetPhase();
    }
    Logger.debug("[AI] GES running actions num is " + GameEventServer.getRunningActionsNum(), null);
    // All three tests must hold; with any action still running on the server, the prompt is
    // answered through normal selection instead.
    if ((Phaser.getInstance().getBlasting().booleanValue()) && (Phaser.getInstance().getBlastingBomb() != null) && (GameEventServer.getRunningActionsNum() == 0))
    {
      getBlockerKrips(gameCards);
      return gameCards;
    }
    return AIChooseToSelectCards(cards, count, mandatory);
  }

  /**
   * Returns how much damage a krip can still take as a blocker: 0 for ghosts, non-krips and krips
   * with a positive defend count. Otherwise it returns power minus damage, raised to the block
   * value when withBlock is set and that value is larger. Example: power 3, damage 1 and block 4
   * gives 4 with blocks and 2 without.
   */
  public static int getKripMaxDefendCount(Card krip, Boolean withBlock) {
    if (krip.isGhost().booleanValue()) { return 0;
    }
    if ((krip.getCardType() == CardConstants.KRIP) && (krip.getDefendCount() <= 0)) {
      int defendCount = Integer.parseInt(krip.getCardPower()) - krip.getDamage();

      if ((withBlock.booleanValue()) && (krip.isHaveBlockAbility()) && (krip.getBlockValue() > defendCount))
        defendCount = krip.getBlockValue();
      return defendCount;
    }
    return 0;
  }

  /**
   * Sums defence with block abilities ignored; getBombDanger uses it to test whether raw krip
   * power covers all blasting bombs.
   */
  public static int getKripsSummaryDefendWithoutBlock(Vector<Card> krips, int danger)
  {
    int summary = 0;
    for (Card krip : krips)
      summary += getKripCustomDefendCount(krip, danger, Boolean.valueOf(false));
    return summary;
  }

  /**
   * Same sum with block abilities counted; getBombDanger and AIChooseNonMondatoryAbility compare
   * it with bomb power.
   */
  public static int getKripsSummaryDefend(Vector<Card> krips, int danger) {
    int summary = 0;
    for (Card krip : krips)
      summary += getKripCustomDefendCount(krip, danger, Boolean.valueOf(true));
    return summary;
  }

  /**
   * Danger -1 marks a bomb left unblocked, so no krip defends against it. Under danger 0, ids 15
   * and 18 give 0, and ids 29, 35, 40, 52 and 53 give power minus damage minus 1, with no ghost,
   * block or defended checks. Every other case uses getKripMaxDefendCount. Example: id 29 with
   * power 3 and no damage gives 2 under danger 0.
   */
  public static int getKripCustomDefendCount(Card krip, int danger, Boolean withBlock)
  {
    if (danger == -1) return 0;
    if ((krip != null) && (krip.getCardType() == CardConstants.KRIP)) {
      int defendCount = 0;

      switch (Integer.parseInt(krip.getCardId())) {
      case 15:
        if (danger == 0) defendCount = 0; else
          defendCount = getKripMaxDefendCount(krip, withBlock);
        break;
      case 18:
        if (danger == 0) defendCount = 0; else
          defendCount = getKripMaxDefendCount(krip, withBlock);
        break;
      case 29:
        if (danger == 0) { defendCount = Integer.parseInt(krip.getCardPower()) - krip.getDamage() - 1;
        } else
          defendCount = getKripMaxDefendCount(krip, withBlock);
        break;
      case 35:
        if (danger == 0) { defendCount = Integer.parseInt(krip.getCardPower()) - krip.getDamage() - 1;
        } else
          defendCount = getKripMaxDefendCount(krip, withBlock);
        break;
      case 40:
        if (danger == 0) { defendCount = Integer.parseInt(krip.getCardPower()) - krip.getDamage() - 1;
        } else
          defendCount = getKripMaxDefendCount(krip, withBlock);
        break;
      case 52:
        if (danger == 0) defendCount = Integer.parseInt(krip.getCardPower()) - krip.getDamage() - 1; else
          defendCount = getKripMaxDefendCount(krip, withBlock);
        break;
      case 53:
        if (danger == 0) { defendCount = Integer.parseInt(krip.getCardPower()) - krip.getDamage() - 1;
        } else
          defendCount = getKripMaxDefendCount(krip, withBlock);
        break;
      default:
        defendCount = getKripMaxDefendCount(krip, withBlock);
      }

      Logger.debug("[AI, custom defend] Returning defend count for card " + krip + " = " + defendCount, null);
      return defendCount;
    }
    return 0;
  }

  /**
   * A bomb with power under 1 does 0 hero damage; any other bomb does 1, or 2 when one of its
   * modifiers came from card "060".
   */
  public static int getBombHeroDamage(Card bomb)
  {
    if (Integer.parseInt(bomb.getCardPower()) < 1) { return 0;
    }
    int damage = 1;

    for (AbstractCardSimpleModifier modifier : bomb.getCardModifiers()) {
      if ((modifier.getModificatorCard() != null) && (modifier.getModificatorCard().getCardId().equals("060"))) { damage = 2;
      }
    }

    return damage;
  }

  /**
   * Total hero damage of all blasting bombs, used by getBombDanger when more than one bomb blasts.
   */
  public static int getSummaryBombsDamage() {
    int damage = 0;
    for (Card bomb : Phaser.getInstance().getBlastingBombs()) {
      damage += getBombHeroDamage(bomb);
    }
    return damage;
  }

  /**
   * Total printed power of all blasting bombs, compared by getBombDanger with the krips' raw
   * defence.
   */
  public static int getSummaryBombsPower() {
    int power = 0;
    for (Card bomb : Phaser.getInstance().getBlastingBombs()) {
      power += Integer.parseInt(bomb.getCardPower());
    }
    return power;
  }

  // 1: the hero dies anyway, 0: the bomb should be blocked, -1: the bomb is left unblocked
  public static int getBombDanger(Card bomb, Vector<Card> krips) {
    Card threatenedHero;
    int danger = 0;
    // Passed as the danger argument below, so the raw-power total uses danger-0 defence counts.
    int defenderOwner = 0;

    // The threatened hero belongs to the bomb owner's opponent. With one blasting bomb, the danger
    // is 1 if its damage kills that hero and 0 otherwise. With several bombs, it is 1 if their
    // total damage kills; otherwise each bomb gets 0 or -1 by greedy coverage with the krips'
    // defence.
    if (bomb.getOwner() == 1) threatenedHero = GameEventServer.getInstance().getPlayerHero(); else {
      threatenedHero = GameEventServer.getInstance().getEnemyHero();
    }

    int heroLives = Integer.parseInt((String)threatenedHero.getInitParams().get("attrib_lives")) - threatenedHero.getDamage();
    if (Phaser.getInstance().getBlastingBombs().size() == 1) {
      // Example: a hero with 2 lives facing a bomb that deals 2 gives 1; with 3 lives it gives 0.
      if (heroLives <= getBombHeroDamage(bomb)) { danger = 1;
      } else {
        danger = 0;
      }
    }
    else if (heroLives <= getSummaryBombsDamage()) { danger = 1; }
    else {
      Vector<Card> bombs = new Vector<Card>();

      bombs.addAll(Phaser.getInstance().getBlastingBombs());

      Map<Card, Integer> dangers = new HashMap<Card, Integer>();

      // When raw krip defence covers the total power, bombs are visited from highest hero damage
      // down. Each gets 0 if its power fits the krips' total defence with blocks, and -1
      // otherwise; every bomb is compared against the full total.
      if (getKripsSummaryDefendWithoutBlock(krips, defenderOwner) >= getSummaryBombsPower()) {
        while (bombs.size() > 0) {
          // getBombWithMaxDamage lets the later bomb win a tie, so among equal-damage bombs the
          // visiting order follows the list from the end.
          Card maxDamageBomb = getBombWithMaxDamage(bombs);

          if (Integer.parseInt(maxDamageBomb.getCardPower()) <= getKripsSummaryDefend(krips, 0)) {
            dangers.put(maxDamageBomb, Integer.valueOf(0));
            bombs.remove(maxDamageBomb);
          } else {
            dangers.put(maxDamageBomb, Integer.valueOf(-1));
            bombs.remove(maxDamageBomb);
          }
        }

        // dangers holds an entry for every blasting bomb here, so the bomb passed in must be one
        // of them for this lookup to succeed.
        danger = dangers.get(bomb).intValue();
      } else { int blockedPower = 0;

        // The first pass marks a bomb 0 only if it is both the highest-damage remaining bomb and
        // the lowest-power blasting bomb, and fits the unused defence. The second pass walks from
        // the lowest power up, marking each unmarked bomb 0 while it fits and -1 otherwise.
        // Example: defence 3 against powers 1 and 3 marks the 1 as 0, then the 3 as -1 with only 2
        // left.
        while (bombs.size() > 0) {
          Card maxDamageBomb = getBombWithMaxDamage(bombs);

          Card minPowerBomb = getBombWithMinPower(Phaser.getInstance().getBlastingBombs());

          int bombPower = Integer.parseInt(maxDamageBomb.getCardPower());

          if ((maxDamageBomb == minPowerBomb) && (bombPower <= getKripsSummaryDefend(krips, 0) - blockedPower)) {
            dangers.put(maxDamageBomb, Integer.valueOf(0));
            bombs.remove(maxDamageBomb);
            blockedPower += bombPower;
          } else {
            bombs.remove(maxDamageBomb);
          }
        }
        if (blockedPower <= getKripsSummaryDefend(krips, 0)) {
          bombs.addAll(Phaser.getInstance().getBlastingBombs());

          while (bombs.size() > 0) {
            Card minPowerBomb = getBombWithMinPower(bombs);

            int bombPower = Integer.parseInt(minPowerBomb.getCardPower());

            // Bombs already marked in the first pass are skipped, so their power is not counted
            // twice.
            if ((bombPower <= getKripsSummaryDefend(krips, 0) - blockedPower) && (!dangers.containsKey(minPowerBomb))) {
              dangers.put(minPowerBomb, Integer.valueOf(0));
              bombs.remove(minPowerBomb);
              blockedPower += bombPower;
            }
            else {
              if (!dangers.containsKey(minPowerBomb)) {
                dangers.put(minPowerBomb, Integer.valueOf(-1));
              }
              bombs.remove(minPowerBomb);
            }
          }
        }
        danger = dangers.get(bomb).intValue();
      }
    }

    Logger.debug("[AI, bomb danger] Returning danger for bomb " + bomb + "<bomb power = " + bomb.getCardPower() + "> = " + danger, null);
    return danger;
  }

  /**
   * Returns the krip with the smallest positive custom defence, or the first krip if none is
   * positive; defence values of 100 or more are never preferred over that fallback. The list must
   * not be empty.
   */
  public static Card getKripWithMinDefendCount(Vector<Card> krips, int danger) {
    Logger.debug("[AI, min defend] Checking for min def krip in " + krips, null);
    Card result = null;
    int minDefend = 100;

    result = (Card)krips.get(0);

    for (Card krip : krips) {
      if ((getKripCustomDefendCount(krip, danger, Boolean.valueOf(true)) > 0) && (getKripCustomDefendCount(krip, danger, Boolean.valueOf(true)) < minDefend)) {
        minDefend = getKripCustomDefendCount(krip, danger, Boolean.valueOf(true));
        result = krip;
      }
    }
    Logger.debug("[AI, min defend] Returning min def krip in " + result, null);

    return result;
  }

  /**
   * Mirror of the minimum search: the largest positive custom defence wins, and the first krip is
   * the fallback when none is positive.
   */
  public static Card getKripWithMaxDefendCount(Vector<Card> krips, int danger) {
    Logger.debug("[AI, min defend] Checking for min def krip in " + krips, null);
    Card result = null;
    int maxDefend = -100;

    result = (Card)krips.get(0);

    for (Card krip : krips) {
      if ((getKripCustomDefendCount(krip, danger, Boolean.valueOf(true)) > 0) && (getKripCustomDefendCount(krip, danger, Boolean.valueOf(true)) > maxDefend)) {
        maxDefend = getKripCustomDefendCount(krip, danger, Boolean.valueOf(true));
        result = krip;
      }
    }
    Logger.debug("[AI, min defend] Returning min def krip in " + result, null);

    return result;
  }

  /**
   * Ties go to the later bomb because of >=. Since hero damage is never negative, a non-empty list
   * always yields a bomb, and an empty list yields null.
   */
  public static Card getBombWithMaxDamage(Vector<Card> bombs) {
    Logger.debug("[AI, max damage] Checking for max damage in " + bombs, null);
    Card result = null;
    int maxDamage = 0;

    for (Card bomb : bombs) {
      if (getBombHeroDamage(bomb) >= maxDamage) {
        maxDamage = getBombHeroDamage(bomb);
        result = bomb;
      }
    }
    Logger.debug("[AI, max damage] Returning max damage bomb " + result, null);

    return result;
  }

  /**
   * Uses a strict < so ties keep the earlier bomb; a list whose powers are all 100 or more yields
   * null.
   */
  public static Card getBombWithMinPower(Vector<Card> bombs) {
    Logger.debug("[AI, max damage] Checking for max damage in " + bombs, null);
    Card result = null;
    int minPower = 100;

    for (Card bomb : bombs) {
      if (Integer.parseInt(bomb.getCardPower()) < minPower) {
        minPower = Integer.parseInt(bomb.getCardPower());
        result = bomb;
      }
    }
    Logger.debug("[AI, max damage] Returning min power bomb " + result, null);

    return result;
  }

  // Lets the weakest krip that alone can absorb the remaining power take it; returns the power left
  public static int oneKripCanBlock(Vector<Card> krips, int power, int danger) {
    // Walks the krips from the weakest positive defence up, and the first one that can absorb all
    // remaining power takes it. Every krip visited is removed from the given list, which
    // getBlockerKrips passes as a copy. Example: power 2 against krips defending 1 and 3: the 1 is
    // visited and dropped, then the 3 absorbs 2 and 0 is returned.
    int remaining = power;

    // An empty list reports 0 remaining, which stops getBlockerKrips' loop on the result.
    if (krips.size() == 0) remaining = 0;
    while ((krips.size() > 0) && (remaining > 0)) {
      Card krip = getKripWithMinDefendCount(krips, danger);
      if ((remaining > 0) && (getKripCustomDefendCount(krip, danger, Boolean.valueOf(true)) >= remaining)) {
        int damage = remaining;
        remaining = 0;
        // The defend count is set before the damage, which also makes getKripMaxDefendCount treat
        // this krip as spent.
        krip.setDefendCount(damage);
        krip.setDamage(damage, Boolean.valueOf(true), Boolean.valueOf(false));

        Logger.debug("[AI] Damaging krip " + krip + " by " + damage, null);
        Logger.log("Компьютер наносит " + damage + " повреждений " + krip, null);
        if (!twoAIplay.booleanValue()) { somePause();
        }
      }
      krips.remove(krip);
    }

    return remaining;
  }

  /**
   * Applies the blasting bomb's power as damage to the given krips. Blocking is skipped for a
   * shrapnel bomb above power 1 against a single krip. It is also skipped when the bomb owner has
   * exactly one life, the opponent has more than one, and the opponent has a Retranslator in play.
   * Otherwise damage goes on only if the krips together can absorb it and the bomb is not marked
   * -1.
   */
  public static void getBlockerKrips(Vector<Card> krips) {
    Card blastingBomb = Phaser.getInstance().getBlastingBomb();

    // Shrapnel counts only with two or more krips; with a single krip, the check on the next line
    // decides.
    Boolean shrapnel = Boolean.valueOf((blastingBomb.haveAttrib("shrapnel")) && (krips.size() > 1));
    if ((blastingBomb.haveAttrib("shrapnel")) && (Integer.parseInt(blastingBomb.getCardPower()) > 1) && (krips.size() == 1)) return;

    Card enemyHero;
    Card playerHero;
    CardPack enemyGame;
    // Here enemy* is the bomb owner's opponent and player* is the bomb owner's side.
    if (blastingBomb.getOwner() == 0) {
      enemyHero = GameEventServer.getInstance().getEnemyHero();
      playerHero = GameEventServer.getInstance().getPlayerHero();
      enemyGame = GameEventServer.getInstance().getEnemyGame();
    }
    else
    {
      enemyHero = GameEventServer.getInstance().getPlayerHero();
      playerHero = GameEventServer.getInstance().getEnemyHero();
      enemyGame = GameEventServer.getInstance().getPlayerGame();
    }
    int enemyLives = Integer.parseInt((String)enemyHero.getInitParams().get("attrib_lives")) - enemyHero.getDamage();
    int playerLives = Integer.parseInt((String)playerHero.getInitParams().get("attrib_lives")) - playerHero.getDamage();

    if ((enemyLives > 1) && (playerLives == 1) &&
      (enemyGame.containsCardWithName("Retranslator"))) { return;
    }

    int bombPower = Integer.parseInt(Phaser.getInstance().getBlastingBomb().getCardPower());
    int summaryDefend = 0;

    Vector<Card> bombs = new Vector<Card>();
    bombs.addAll(Phaser.getInstance().getBlastingBombs());

    Map<Card, Integer> bombDangers = new HashMap<Card, Integer>();

    // Danger is computed for every blasting bomb against these krips, but only the current bomb's
    // value is used below.
    for (Card bomb : bombs) {
      bombDangers.put(bomb, Integer.valueOf(getBombDanger(bomb, krips)));
    }

    Logger.debug("[AI] Selected cards is " + krips, new AIPlayer());

    for (Card krip : krips) {
      Logger.debug("" + krip + " damage is " + krip.getDamage(), new AIPlayer());
      summaryDefend += getKripCustomDefendCount(krip, bombDangers.get(blastingBomb).intValue(), Boolean.valueOf(true));
      Logger.debug("[AI] Summary krip blocking is " + summaryDefend, null);
    }

    // Blocking happens only when the summed defence under the current bomb's danger reaches its
    // power and the bomb is not marked -1; otherwise no krip is touched.
    if ((summaryDefend >= bombPower) && (bombDangers.get(blastingBomb).intValue() > -1)) {
      Logger.debug("[AI] Decide to damage krips!", new AIPlayer());
      Vector<Card> blockers = new Vector<Card>();
      blockers.addAll(krips);

      // First tries a single absorber on a copy, since oneKripCanBlock removes krips from the list
      // it receives.
      if (!shrapnel.booleanValue()) { bombPower = oneKripCanBlock(blockers, bombPower, bombDangers.get(blastingBomb).intValue());
      }
      blockers.removeAllElements();
      blockers.addAll(krips);
      if (!shrapnel.booleanValue()) {
        // Each round rebuilds the copy and tries a single absorber again, then lets the strongest
        // krip take as much as it can. Example: power 5 against krips defending 2 and 3: no krip
        // absorbs 5 alone, so the 3-krip takes 3 and 2 remains for the next round.
        while (bombPower > 0) {
          bombPower = oneKripCanBlock(blockers, bombPower, bombDangers.get(blastingBomb).intValue());

          if (bombPower > 0) {
            blockers.removeAllElements();
            blockers.addAll(krips);
            Card strongest = getKripWithMaxDefendCount(blockers, bombDangers.get(blastingBomb).intValue());
            int damage = getKripCustomDefendCount(strongest, bombDangers.get(blastingBomb).intValue(), Boolean.valueOf(true));
            if (damage > bombPower) damage = bombPower;
            Logger.log("Компьютер наносит " + damage + " повреждений " + strongest, null);

            if (!twoAIplay.booleanValue()) { somePause();
            }
            Logger.debug(strongest + " power is " + (Integer.parseInt(strongest.getCardPower()) - strongest.getDamage()), new AIPlayer());
            strongest.setDefendCount(damage);
            strongest.setDamage(damage, Boolean.valueOf(true), Boolean.valueOf(false));

            bombPower -= damage;
          }
        }
      } else {
        // Shrapnel spreads damage from the weakest krip up, each taking its full defence. The
        // first krip whose defence exceeds what remains takes one less than the remaining power,
        // and later krips take the rest.
        while ((blockers.size() > 0) && (bombPower > 0)) {
          Card weakest = getKripWithMinDefendCount(blockers, bombDangers.get(blastingBomb).intValue());
          int damage = getKripCustomDefendCount(weakest, bombDangers.get(blastingBomb).intValue(), Boolean.valueOf(true));

          if (damage > bombPower) { if (shrapnel.booleanValue()) {
              // Example: with 3 remaining and a krip defending 5, that krip takes 2, shrapnel
              // turns off, and 1 remains for the next krip.
              damage = bombPower - 1;
              shrapnel = Boolean.valueOf(false);
            } else {
              damage = bombPower;
            }
          }
          Logger.log("Компьютер наносит " + damage + " повреждений " + weakest, null);

          if (!twoAIplay.booleanValue()) { somePause();
          }
          Logger.debug(weakest + " power is " + (Integer.parseInt(weakest.getCardPower()) - weakest.getDamage()), new AIPlayer());
          weakest.setDefendCount(damage);
          weakest.setDamage(damage, Boolean.valueOf(true), Boolean.valueOf(false));

          bombPower -= damage;
          blockers.remove(weakest);
        }
        // the krips could not stop the bomb, so their defence is rolled back
        if (bombPower > 0) {
          for (Card krip : krips) {
            krip.setDamage(-krip.getDefendCount(), Boolean.valueOf(false), Boolean.valueOf(false));
            krip.setDefendCount(0);
          }
        }
      }
    }
  }

  public static Boolean getEnabledAI() {
    return enabledAI;
  }

  public static void setEnabledAI(Boolean enabledAI) {
    AIPlayer.enabledAI = enabledAI;
  }

  public static String getAIHint()
  {
    return AIHint;
  }

  public static void setAIHint(String hint)
  {
    AIHint = hint;
  }
}
