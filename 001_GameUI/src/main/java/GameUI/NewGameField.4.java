package GameUI;
import ZenteRa.Card;
import EventServer.IGameEventListener;

import GameUI.CardAnimators.SimpleMoveAnimator;
import GameUI.CardAnimators.SimpleRotateAnimator;
import GameUI.CardAnimators.SimpleScaleAnimator;
import GameUI.CardImageProcessors.BlackDotImageAnimator;
import GameUI.CardImageProcessors.CracksImageAnimator;
import GameUI.FX.CustomTextSprite;
import GameUI.FX.Particle;
import GameUI.FX.TextSprite;

import Logging.ILogger;
import Logging.Logger;
import ValbeNia.GameEventServer;
import java.awt.Color;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.JFrame;

/**
 * This class is responsible for drawing game field
 *
 */
public class NewGameField extends JFrame implements Runnable, KeyListener, MouseListener, MouseWheelListener, MouseMotionListener, IGameEventListener, ILogger {

    /**
     * Countdown until temporary cards are cleared
     */
    private int tempCardsClearCounter = 0;
    /**
     * Player dump card
     */
    private NewGameFieldCard playerDumpCard;
    /**
     * Player void card
     */
    private NewGameFieldCard playerVoidCard;
    /**
     * Enemy dump card
     */
    private NewGameFieldCard enemyDumpCard;
    /**
     * Enemy void card
     */
    private NewGameFieldCard enemyVoidCard;

    /**
     * Temp cards on screen in current moment
     */
    private CopyOnWriteArrayList<NewGameFieldCard> temporaryCards = new CopyOnWriteArrayList<NewGameFieldCard>();
    /**
     * Player game zone
     */
    private NewCardZone playerGameZone;
    /**
     * Enemy game zone
     */
    private NewCardZone enemyGameZone;

    public void showEnemyDropCardFromDeckToVoidAnimation(Card card) {
        NewGameFieldCard gfCard = new NewGameFieldCard(card);
        gfCard.setGf(this);
        gfCard.setX_coord(NewUIConstants.ENEMY_DECK_X);
        gfCard.setY_coord(NewUIConstants.ENEMY_DECK_Y);
        gfCard.setScale(NewUIConstants.DECK_SCALE);

        SimpleMoveAnimator moveToCenter = new SimpleMoveAnimator(gfCard, NewUIConstants.DISPLAY_WIDTH / 2.0, NewUIConstants.DISPLAY_HEIGHT / 2.0, NewUIConstants.MIDDLE_ANIMATION);
        SimpleScaleAnimator scaleToMax = new SimpleScaleAnimator(gfCard, NewUIConstants.MAX_CARD_SCALE, NewUIConstants.MIDDLE_ANIMATION);

        SimpleMoveAnimator moveToVoid = new SimpleMoveAnimator(gfCard, NewUIConstants.ENEMY_VOID_X, NewUIConstants.ENEMY_VOID_Y, NewUIConstants.MIDDLE_ANIMATION);
        SimpleScaleAnimator scaleToVoid = new SimpleScaleAnimator(gfCard, NewUIConstants.VOID_SCALE, NewUIConstants.MIDDLE_ANIMATION);

        moveToCenter.setNextAnimator(moveToVoid);
        scaleToMax.setNextAnimator(scaleToVoid);

        gfCard.addMoveAnimator(moveToCenter);
        gfCard.addMoveAnimator(scaleToMax);

        temporaryCards.add(gfCard);
        tempCardsClearCounter = NewUIConstants.MIDDLE_ANIMATION*2 + 1;
        waitAnimationEnd();
        this.enemyVoidCard.setCard(card);
        enemyVoidCard.setCardImage(getImageForCard(card));
    }

    public void showChangeCardPowerAnimation(NewGameFieldCard card) {
        addSprite(new TextSprite((int) (card.getX_coord()), (int) (card.getY_coord()), 0, -2, (String) card.getCard().getAdditionalInfo().get("power changed"), NewUIConstants.LONG_ANIMATION*3, null));
    }

    public void showDamageCardAnimation(NewGameFieldCard card) {
        String damageText = (String) card.getCard().getAdditionalInfo().get("last_damage");
        if (!damageText.equals("+0")) {
            SimpleScaleAnimator scaleDown = new SimpleScaleAnimator(card, card.getScale()-0.1, NewUIConstants.SHORT_ANIMATION/2);
            SimpleScaleAnimator scaleUp = new SimpleScaleAnimator(card, card.getScale()+0.1, NewUIConstants.SHORT_ANIMATION/2);
            SimpleScaleAnimator scaleBack = new SimpleScaleAnimator(card, card.getScale(), NewUIConstants.SHORT_ANIMATION/2);

            scaleDown.setNextAnimator(scaleUp);
            scaleUp.setNextAnimator(scaleBack);

            card.addMoveAnimator(scaleDown);

            if (damageText.contains("-")) {
                card.addImageProcessor(new BlackDotImageAnimator(NewUIConstants.SHORT_ANIMATION));
                for (int i = 0; i < 10; i++) {
                    addSprite(Particle.generateRandomParticle((int) card.getX_coord(), (int) card.getY_coord(), Color.RED));
                }
            }

            addSprite(new TextSprite((int) (card.getX_coord()), (int) (card.getY_coord()), 0, -2, damageText, NewUIConstants.LONG_ANIMATION*3, null));
        }
        Logger.debug("-NGF- Damaging card is " + card.getCard(), null);
        if (Integer.parseInt(card.getCard().getCardPower()) - card.getCard().getDamage() <= 0 && card.getCard().getCardType() == 5) {
            Logger.debug("-NGF- Adding crack animator! ", null);
            card.addImageProcessor(new CracksImageAnimator(NewUIConstants.LONG_ANIMATION*2));
            waitAnimationEnd();
        }
    }

    public void showEnemyPlayAffair(Card card) {
        NewGameFieldCard gfCard = new NewGameFieldCard(card);

        if (GameEventServer.getInstance().getEnemyDump().getCards().contains(card)) {
            gfCard.setX_coord(NewUIConstants.ENEMY_DUMP_X);
            gfCard.setY_coord(NewUIConstants.ENEMY_DUMP_Y);
            gfCard.setScale(NewUIConstants.DUMP_SCALE);
        } else {
            gfCard.setX_coord(NewUIConstants.DISPLAY_WIDTH/2);
            gfCard.setY_coord(- 200);
            gfCard.setScale(NewUIConstants.DECK_SCALE);
        }

        temporaryCards.add(gfCard);

        SimpleMoveAnimator moveToCenter = new SimpleMoveAnimator(gfCard, NewUIConstants.DISPLAY_WIDTH/2.0, NewUIConstants.DISPLAY_HEIGHT/2.0, NewUIConstants.MIDDLE_ANIMATION);
        SimpleScaleAnimator scaleToMax = new SimpleScaleAnimator(gfCard, NewUIConstants.MAX_CARD_SCALE, NewUIConstants.MIDDLE_ANIMATION);
        SimpleScaleAnimator scaleBigger = new SimpleScaleAnimator(gfCard, NewUIConstants.MAX_CARD_SCALE*1.5, NewUIConstants.LONG_ANIMATION);
        SimpleScaleAnimator scaleGone = new SimpleScaleAnimator(gfCard, 0.01, NewUIConstants.LONG_ANIMATION);

        scaleToMax.setNextAnimator(scaleBigger);
        scaleBigger.setNextAnimator(scaleGone);

        gfCard.addMoveAnimator(moveToCenter);
        gfCard.addMoveAnimator(scaleToMax);
        tempCardsClearCounter = NewUIConstants.MIDDLE_ANIMATION+NewUIConstants.LONG_ANIMATION*2 + 1;
        waitAnimationEnd();
    }

    public void showHeroDieAnimation(Card card) {
        NewGameFieldCard gfCard = findGFCardByCard(card);

        int heroX;
        int heroY;
        if (card.getOwner() == 1) {
            heroX = NewUIConstants.ENEMY_HERO_X;
            heroY = NewUIConstants.ENEMY_HERO_Y;
        } else {
            heroX = NewUIConstants.PLAYER_HERO_X;
            heroY = NewUIConstants.PLAYER_HERO_Y;
        }

        restoreInitialImageForCard(card);

        SimpleMoveAnimator moveToCenter = new SimpleMoveAnimator(gfCard, NewUIConstants.DISPLAY_WIDTH/2.0, NewUIConstants.DISPLAY_HEIGHT/2.0, NewUIConstants.MIDDLE_ANIMATION);
        SimpleRotateAnimator rotate = new SimpleRotateAnimator(gfCard, 0, NewUIConstants.SHORT_ANIMATION);
        SimpleScaleAnimator scaleToMax = new SimpleScaleAnimator(gfCard, NewUIConstants.MAX_CARD_SCALE, NewUIConstants.MIDDLE_ANIMATION);
        SimpleScaleAnimator scaleHold1 = new SimpleScaleAnimator(gfCard, NewUIConstants.MAX_CARD_SCALE, NewUIConstants.LONG_ANIMATION*2);
        SimpleScaleAnimator scaleHold2 = new SimpleScaleAnimator(gfCard, NewUIConstants.MAX_CARD_SCALE, NewUIConstants.LONG_ANIMATION*2);
        SimpleMoveAnimator moveToHero = new SimpleMoveAnimator(gfCard, heroX, heroY, NewUIConstants.MIDDLE_ANIMATION);
        SimpleScaleAnimator scaleToHero = new SimpleScaleAnimator(gfCard, NewUIConstants.HERO_SCALE, NewUIConstants.MIDDLE_ANIMATION);
        BlackDotImageAnimator blackDot = new BlackDotImageAnimator(NewUIConstants.LONG_ANIMATION);

        scaleToMax.setNextAnimator(scaleHold1);
        scaleHold1.setNextAnimator(scaleHold2);
        scaleHold2.setNextAnimator(scaleToHero);
        scaleToHero.setNextAnimator(moveToHero);

        gfCard.addMoveAnimator(rotate);
        gfCard.addMoveAnimator(moveToCenter);
        gfCard.addMoveAnimator(scaleToMax);
        gfCard.addImageProcessor(blackDot);
        waitAnimationEnd();
        gfCard.removeImageProcessor(blackDot);
        restoreInitialImageForCard(card);
    }

    public void showAbilityCardAnimation(NewGameFieldCard card, String abilityText) {
        addSprite(new CustomTextSprite((int) card.getX_coord() - abilityText.length()*3, (int) (card.getY_coord()), 0, 1, abilityText, NewUIConstants.LONG_ANIMATION * 5, null));
    }

    public void showEnemyDropCardToVoidAnimation(Card card) {
        NewGameFieldCard gfCard = findGFCardByCard(card);
        if (gfCard == null) {
            gfCard = new NewGameFieldCard(card);
            gfCard.setX_coord(NewUIConstants.DISPLAY_WIDTH/2);
            gfCard.setY_coord(- 200);
            gfCard.setScale(NewUIConstants.MAX_CARD_SCALE - 0.05);
        }

        gfCard.setNeedPaint(true);
        gfCard.setGf(this);

        enemyGameZone.removeCard(gfCard);

        temporaryCards.add(gfCard);

        SimpleMoveAnimator moveToCenter = new SimpleMoveAnimator(gfCard, NewUIConstants.DISPLAY_WIDTH / 2.0, NewUIConstants.DISPLAY_HEIGHT / 2.0, NewUIConstants.MIDDLE_ANIMATION);
        SimpleScaleAnimator scaleToMax = new SimpleScaleAnimator(gfCard, NewUIConstants.MAX_CARD_SCALE, NewUIConstants.MIDDLE_ANIMATION);

        SimpleMoveAnimator moveToVoid = new SimpleMoveAnimator(gfCard, NewUIConstants.ENEMY_VOID_X, NewUIConstants.ENEMY_VOID_Y, NewUIConstants.MIDDLE_ANIMATION);
        SimpleScaleAnimator scaleToVoid = new SimpleScaleAnimator(gfCard, NewUIConstants.VOID_SCALE, NewUIConstants.MIDDLE_ANIMATION);

        moveToCenter.setNextAnimator(moveToVoid);
        scaleToMax.setNextAnimator(scaleToVoid);

        gfCard.addMoveAnimator(moveToCenter);
        gfCard.addMoveAnimator(scaleToMax);

        tempCardsClearCounter = NewUIConstants.MIDDLE_ANIMATION*2 + 1;
        waitAnimationEnd();
        this.enemyVoidCard.setCard(card);
        enemyVoidCard.setCardImage(getImageForCard(card));
    }

    public void showEnemyDropCardToDumpAnimation(Card card) {
        NewGameFieldCard gfCard = findGFCardByCard(card);

        if (gfCard == null) {
            gfCard = new NewGameFieldCard(card);
            gfCard.setX_coord(NewUIConstants.DISPLAY_WIDTH/2);
            gfCard.setY_coord(- 200);
            gfCard.setScale(NewUIConstants.MAX_CARD_SCALE - 0.05);
        }

        gfCard.setNeedPaint(true);
        gfCard.setGf(this);

        enemyGameZone.removeCard(gfCard);

        temporaryCards.add(gfCard);

        SimpleMoveAnimator moveToCenter = new SimpleMoveAnimator(gfCard, NewUIConstants.DISPLAY_WIDTH / 2.0, NewUIConstants.DISPLAY_HEIGHT / 2.0, NewUIConstants.MIDDLE_ANIMATION);
        SimpleScaleAnimator scaleToMax = new SimpleScaleAnimator(gfCard, NewUIConstants.MAX_CARD_SCALE, NewUIConstants.MIDDLE_ANIMATION);

        SimpleMoveAnimator moveToDump = new SimpleMoveAnimator(gfCard, NewUIConstants.ENEMY_DUMP_X, NewUIConstants.ENEMY_DUMP_Y, NewUIConstants.MIDDLE_ANIMATION);
        SimpleScaleAnimator scaleToDump = new SimpleScaleAnimator(gfCard, NewUIConstants.DUMP_SCALE, NewUIConstants.MIDDLE_ANIMATION);

        moveToCenter.setNextAnimator(moveToDump);
        scaleToMax.setNextAnimator(scaleToDump);

        gfCard.addMoveAnimator(moveToCenter);
        gfCard.addMoveAnimator(scaleToMax);

        tempCardsClearCounter = NewUIConstants.MIDDLE_ANIMATION*2 -1;
        waitAnimationEnd();
        this.enemyDumpCard.setCard(card);
        enemyDumpCard.setCardImage(getImageForCard(card));
    }

    public void showPlayerMoveCardFromDumpToGameAnimation(Card card) {
        NewGameFieldCard gfCard = new NewGameFieldCard(card);
        gfCard.setGf(this);

        gfCard.setX_coord(NewUIConstants.PLAYER_DUMP_X);
        gfCard.setY_coord(NewUIConstants.PLAYER_DUMP_Y);
        gfCard.setScale(NewUIConstants.DUMP_SCALE);
        playerGameZone.setNewCardParams(gfCard);

        temporaryCards.add(gfCard);

        double x_coord = gfCard.getX_coord();
        double y_coord = gfCard.getY_coord();
        double scale = gfCard.getScale();

        gfCard.setX_coord(NewUIConstants.PLAYER_DUMP_X);
        gfCard.setY_coord(NewUIConstants.PLAYER_DUMP_Y);
        gfCard.setScale(NewUIConstants.DUMP_SCALE);

        playerDumpCard.setCard(GameEventServer.getInstance().getPlayerDump().getCardAt(0));
        this.playerDumpCard.setCardImage(this.getImageForCard(playerDumpCard.getCard()));

        if (card.getCardType() == 2) {
            // Type 2 cards are turned a quarter turn
            gfCard.addMoveAnimator(new SimpleRotateAnimator(gfCard, Math.PI/2, NewUIConstants.MIDDLE_ANIMATION));
        }

        SimpleMoveAnimator moveToCenter = new SimpleMoveAnimator(gfCard, NewUIConstants.DISPLAY_WIDTH / 2.0, NewUIConstants.DISPLAY_HEIGHT / 2.0, NewUIConstants.MIDDLE_ANIMATION);
        SimpleScaleAnimator scaleToMax = new SimpleScaleAnimator(gfCard, NewUIConstants.MAX_CARD_SCALE, NewUIConstants.MIDDLE_ANIMATION);

        SimpleMoveAnimator moveBack = new SimpleMoveAnimator(gfCard, x_coord, y_coord, NewUIConstants.MIDDLE_ANIMATION);
        SimpleScaleAnimator scaleBack = new SimpleScaleAnimator(gfCard, scale, NewUIConstants.MIDDLE_ANIMATION);

        moveToCenter.setNextAnimator(moveBack);
        scaleToMax.setNextAnimator(scaleBack);

        gfCard.addMoveAnimator(moveToCenter);
        gfCard.addMoveAnimator(scaleToMax);

        tempCardsClearCounter = NewUIConstants.MIDDLE_ANIMATION*3;
        waitAnimationEnd();

        playerGameZone.addNewCard(gfCard);
    }

    public void showPlayerMoveCardFromVoidToGameAnimation(Card card) {
        NewGameFieldCard gfCard = new NewGameFieldCard(card);
        gfCard.setGf(this);

        gfCard.setX_coord(NewUIConstants.PLAYER_VOID_X);
        gfCard.setY_coord(NewUIConstants.PLAYER_VOID_Y);
        gfCard.setScale(NewUIConstants.VOID_SCALE);
        playerGameZone.setNewCardParams(gfCard);

        temporaryCards.add(gfCard);

        double x_coord = gfCard.getX_coord();
        double y_coord = gfCard.getY_coord();
        double scale = gfCard.getScale();

        gfCard.setX_coord(NewUIConstants.PLAYER_VOID_X);
        gfCard.setY_coord(NewUIConstants.PLAYER_VOID_Y);
        gfCard.setScale(NewUIConstants.VOID_SCALE);

        playerVoidCard.setCard(GameEventServer.getInstance().getPlayerDump().getCardAt(0));
        this.playerVoidCard.setCardImage(this.getImageForCard(playerVoidCard.getCard()));

        if (card.getCardType() == 2) {
            // Type 2 cards are turned a quarter turn
            gfCard.addMoveAnimator(new SimpleRotateAnimator(gfCard, Math.PI/2, NewUIConstants.MIDDLE_ANIMATION));
        }

        SimpleMoveAnimator moveToCenter = new SimpleMoveAnimator(gfCard, NewUIConstants.DISPLAY_WIDTH / 2.0, NewUIConstants.DISPLAY_HEIGHT / 2.0, NewUIConstants.MIDDLE_ANIMATION);
        SimpleScaleAnimator scaleToMax = new SimpleScaleAnimator(gfCard, NewUIConstants.MAX_CARD_SCALE, NewUIConstants.MIDDLE_ANIMATION);

        SimpleMoveAnimator moveBack = new SimpleMoveAnimator(gfCard, x_coord, y_coord, NewUIConstants.MIDDLE_ANIMATION);
        SimpleScaleAnimator scaleBack = new SimpleScaleAnimator(gfCard, scale, NewUIConstants.MIDDLE_ANIMATION);

        moveToCenter.setNextAnimator(moveBack);
        scaleToMax.setNextAnimator(scaleBack);

        gfCard.addMoveAnimator(moveToCenter);
        gfCard.addMoveAnimator(scaleToMax);

        tempCardsClearCounter = NewUIConstants.MIDDLE_ANIMATION*3;
        waitAnimationEnd();

        playerGameZone.addNewCard(gfCard);
    }

    public void showEnemyMoveCardFromDumpToGameAnimation(Card card) {
        NewGameFieldCard gfCard = new NewGameFieldCard(card);
        gfCard.setGf(this);

        gfCard.setX_coord(NewUIConstants.ENEMY_DUMP_X);
        gfCard.setY_coord(NewUIConstants.ENEMY_DUMP_Y);
        gfCard.setScale(NewUIConstants.DUMP_SCALE);
        enemyGameZone.setNewCardParams(gfCard);

        temporaryCards.add(gfCard);

        double x_coord = gfCard.getX_coord();
        double y_coord = gfCard.getY_coord();
        double scale = gfCard.getScale();

        gfCard.setX_coord(NewUIConstants.ENEMY_DUMP_X);
        gfCard.setY_coord(NewUIConstants.ENEMY_DUMP_Y);
        gfCard.setScale(NewUIConstants.DUMP_SCALE);

        if (card.getCardType() == 2) {
            // Type 2 cards are turned a quarter turn
            gfCard.addMoveAnimator(new SimpleRotateAnimator(gfCard, Math.PI/2, NewUIConstants.MIDDLE_ANIMATION));
        }

        enemyDumpCard.setCard(GameEventServer.getInstance().getEnemyDump().getCardAt(0));
        this.enemyDumpCard.setCardImage(this.getImageForCard(enemyDumpCard.getCard()));

        SimpleMoveAnimator moveToCenter = new SimpleMoveAnimator(gfCard, NewUIConstants.DISPLAY_WIDTH / 2.0, NewUIConstants.DISPLAY_HEIGHT / 2.0, NewUIConstants.MIDDLE_ANIMATION);
        SimpleScaleAnimator scaleToMax = new SimpleScaleAnimator(gfCard, NewUIConstants.MAX_CARD_SCALE, NewUIConstants.MIDDLE_ANIMATION);

        SimpleMoveAnimator moveBack = new SimpleMoveAnimator(gfCard, x_coord, y_coord, NewUIConstants.MIDDLE_ANIMATION);
        SimpleScaleAnimator scaleBack = new SimpleScaleAnimator(gfCard, scale, NewUIConstants.MIDDLE_ANIMATION);

        moveToCenter.setNextAnimator(moveBack);
        scaleToMax.setNextAnimator(scaleBack);

        gfCard.addMoveAnimator(moveToCenter);
        gfCard.addMoveAnimator(scaleToMax);

        tempCardsClearCounter = NewUIConstants.MIDDLE_ANIMATION*3;
        waitAnimationEnd();

        enemyGameZone.addNewCard(gfCard);
    }

    public void showEnemyMoveCardFromVoidToGameAnimation(Card card) {
        NewGameFieldCard gfCard = new NewGameFieldCard(card);
        gfCard.setGf(this);

        gfCard.setX_coord(NewUIConstants.ENEMY_VOID_X);
        gfCard.setY_coord(NewUIConstants.ENEMY_VOID_Y);
        gfCard.setScale(NewUIConstants.VOID_SCALE);
        enemyGameZone.setNewCardParams(gfCard);

        temporaryCards.add(gfCard);

        double x_coord = gfCard.getX_coord();
        double y_coord = gfCard.getY_coord();
        double scale = gfCard.getScale();

        gfCard.setX_coord(NewUIConstants.ENEMY_VOID_X);
        gfCard.setY_coord(NewUIConstants.ENEMY_VOID_Y);
        gfCard.setScale(NewUIConstants.VOID_SCALE);

        if (card.getCardType() == 2) {
            // Type 2 cards are turned a quarter turn
            gfCard.addMoveAnimator(new SimpleRotateAnimator(gfCard, Math.PI/2, NewUIConstants.MIDDLE_ANIMATION));
        }

        enemyVoidCard.setCard(GameEventServer.getInstance().getEnemyDump().getCardAt(0));
        this.enemyVoidCard.setCardImage(this.getImageForCard(enemyVoidCard.getCard()));

        SimpleMoveAnimator moveToCenter = new SimpleMoveAnimator(gfCard, NewUIConstants.DISPLAY_WIDTH / 2.0, NewUIConstants.DISPLAY_HEIGHT / 2.0, NewUIConstants.MIDDLE_ANIMATION);
        SimpleScaleAnimator scaleToMax = new SimpleScaleAnimator(gfCard, NewUIConstants.MAX_CARD_SCALE, NewUIConstants.MIDDLE_ANIMATION);

        SimpleMoveAnimator moveBack = new SimpleMoveAnimator(gfCard, x_coord, y_coord, NewUIConstants.MIDDLE_ANIMATION);
        SimpleScaleAnimator scaleBack = new SimpleScaleAnimator(gfCard, scale, NewUIConstants.MIDDLE_ANIMATION);

        moveToCenter.setNextAnimator(moveBack);
        scaleToMax.setNextAnimator(scaleBack);

        gfCard.addMoveAnimator(moveToCenter);
        gfCard.addMoveAnimator(scaleToMax);

        tempCardsClearCounter = NewUIConstants.MIDDLE_ANIMATION*3;
        waitAnimationEnd();

        enemyGameZone.addNewCard(gfCard);
    }
}
