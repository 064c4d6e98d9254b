/*
 * Lays out a row of game cards inside a rectangle on the game field, scales them to fit, and
 * scrolls the row with four arrow buttons placed above it. Cards live in a Vector that the caller
 * passes in and that getPackToZone hands back, so both sides see every change. After a repack the
 * last index is the leftmost card and index 0 is the rightmost, and a new card is appended as the
 * new leftmost. All movement is queued as move and scale animators on the cards; the buttons queue
 * theirs from a new thread and do nothing while any animator is running. In a GAME zone,
 * ALTERATION cards sit at the zone centre at maximum scale and are left out of the row layout.
 */
package GameUI;

import ZenteRa.CardConstants;

import GameUI.CardAnimators.SimpleMoveAnimator;
import GameUI.CardAnimators.SimpleScaleAnimator;

import Logging.Logger;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class NewCardZone {
    /**
     * Zone kinds passed to the constructor as type; of these, only GAME is compared anywhere in
     * this class, so the other three currently behave the same.
     */
    public static final int HAND = 0;
    public static final int GAME = 1;
    public static final int DECK = 2;
    public static final int FILTERED = 3;

    private Rectangle zoneBounds;
    /**
     * Row of cards, held by reference rather than copied; last index is placed leftmost and index
     * 0 rightmost.
     */
    private Vector<NewGameFieldCard> packToZone;

    /**
     * Gap in pixels, used both when fitting the scale and when spacing cards; changing it through
     * setCardsDistance takes effect only at the next layout.
     */
    private int cardsDistance = 5;

    private String title;

    private int type;

    /**
     * Set only by recalculateScale; everywhere else ORIGINAL_IMAGE_WIDTH * currentScale is taken
     * as the width of one card on screen.
     */
    private double currentScale;

    private GraphicButton scrollLeftButton;
    private GraphicButton scrollRightButton;
    private GraphicButton shiftLeftButton;
    private GraphicButton shiftRightButton;

    /**
     * While true, checkEnableButtons hides all four buttons. It is set when fewer than three cards
     * are present and cleared by showScrollButtons or repackCards.
     */
    private Boolean hideButtons = false;

    /**
     * initButtons adds the buttons to the NewGameField singleton's content pane, so that frame
     * must already exist; the first scale is fitted to the pack's current size.
     */
    public NewCardZone(Vector<NewGameFieldCard> packToZone, Rectangle zoneBounds, int type) {

        this.packToZone = packToZone;
        this.zoneBounds = zoneBounds;

        this.type = type;

        recalculateScale(this.packToZone.size());

        initButtons();
    }

    public void hideScrollButtons() {
        hideButtons = true;
        enableButtons(false);
    }

    public void showScrollButtons() {
        hideButtons = false;
        checkEnableButtons();
    }

    /**
     * Logs the right edge of card 0 and the zone's right edge, the same pair checkEnableButtons
     * compares to decide whether the right buttons show.
     */
    public void logBounds() {
        if (packToZone == null || packToZone.size() == 0) return;
        Logger.debug("Bound card X = " + (packToZone.get(0).getX_coord() + NewUIConstants.ORIGINAL_IMAGE_WIDTH * currentScale / 2), this);
        Logger.debug("Zone bound = " + (zoneBounds.getX() + zoneBounds.getWidth()), this);
    }

    /**
     * With fewer than three cards, all buttons are hidden and stay hidden until repack or
     * showScrollButtons. Otherwise the left pair shows only when the leftmost card's left edge
     * lies left of the zone. Example: zone x 100, card half-width 40, leftmost centre 130, edge
     * 90, shown. The right pair shows only when card 0's right edge is past the zone's right edge.
     */
    public void checkEnableButtons() {
        if (packToZone.size() >= 3 && !hideButtons) {
            if (packToZone.get(packToZone.size() - 1).getX_coord() - NewUIConstants.ORIGINAL_IMAGE_WIDTH * currentScale / 2 >= zoneBounds.getX()) {
                NewGameField.getInstance().setNullRepaint(true);
                scrollLeftButton.setVisible(false);
                shiftLeftButton.setVisible(false);
                NewGameField.getInstance().setNullRepaint(false);
            } else {
                NewGameField.getInstance().setNullRepaint(true);
                scrollLeftButton.setVisible(true);
                shiftLeftButton.setVisible(true);
                NewGameField.getInstance().setNullRepaint(false);
            }

            if (packToZone.get(0).getX_coord() + NewUIConstants.ORIGINAL_IMAGE_WIDTH * currentScale / 2 <= zoneBounds.getX() + zoneBounds.getWidth()) {
                NewGameField.getInstance().setNullRepaint(true);
                scrollRightButton.setVisible(false);
                shiftRightButton.setVisible(false);
                NewGameField.getInstance().setNullRepaint(false);
            } else {
                NewGameField.getInstance().setNullRepaint(true);
                scrollRightButton.setVisible(true);
                shiftRightButton.setVisible(true);
                NewGameField.getInstance().setNullRepaint(false);
            }
        } else {
            hideScrollButtons();
        }
    }

    /**
     * Buttons are 55 by 20, with the single-step pair 20 px above the zone and the eight-step pair
     * 40 px above it. The left pair sits at the zone's left edge and the right pair 40 px in from
     * its right edge. Each handler calls checkEnableButtons just after starting its thread, so it
     * sees positions from before the move; paint checks again on each frame.
     */
    private void initButtons() {

        scrollLeftButton = new GraphicButton("<");
        scrollLeftButton.setSize(55, 20);
        scrollLeftButton.setLocation((int) zoneBounds.getX(), (int) zoneBounds.getY() - 20);
        scrollLeftButton.setVisible(false);
        NewGameField.getInstance().getContentPane().add(scrollLeftButton);
        scrollLeftButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Runnable r = new Runnable() {
                    public void run() {
                        if (NewGameField.getInstance().getAnimatorsRunning() > 0) return;
                        // One step is one card width plus two gaps. Example: card width 80 and gap
                        // 5 give a 90 px move right, which brings in a card hidden past the left
                        // edge.
                        double toRight = NewUIConstants.ORIGINAL_IMAGE_WIDTH * currentScale + cardsDistance * 2;
                        for (NewGameFieldCard card : packToZone) {
                            card.addMoveAnimator(new SimpleMoveAnimator(card, card.getX_coord() + toRight, card.getY_coord(), NewUIConstants.SHORT_ANIMATION * 2));
                        }
                    }
                };
                new Thread(r).start();
                checkEnableButtons();
            }
        });

        shiftLeftButton = new GraphicButton("<<");
        shiftLeftButton.setSize(55, 20);
        shiftLeftButton.setLocation((int) zoneBounds.getX(), (int) zoneBounds.getY() - 40);
        shiftLeftButton.setVisible(false);
        NewGameField.getInstance().getContentPane().add(shiftLeftButton);
        shiftLeftButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Runnable r = new Runnable() {
                    public void run() {
                        if (NewGameField.getInstance().getAnimatorsRunning() > 0) {
                            return;
                        }
                        // Eight steps, capped at the distance from the leftmost card's left edge
                        // to the zone's left edge so that card stops at the edge. Example: step 90
                        // gives 720, but an edge at -200 against a zone x of 100 caps the move at
                        // 300.
                        double toRightFull = (NewUIConstants.ORIGINAL_IMAGE_WIDTH * currentScale + cardsDistance * 2) * 8;
                        double firstCardX = packToZone.get(packToZone.size() - 1).getX_coord() - NewUIConstants.ORIGINAL_IMAGE_WIDTH * currentScale / 2;
                        double leftEdgeX = zoneBounds.getX();
                        double maxDX = Math.abs(leftEdgeX - firstCardX);

                        if (toRightFull > maxDX) {
                            toRightFull = maxDX;
                        }

                        for (NewGameFieldCard card : packToZone) {
                            card.addMoveAnimator(new SimpleMoveAnimator(card, card.getX_coord() + toRightFull, card.getY_coord(), NewUIConstants.SHORT_ANIMATION * 2));
                        }
                    }
                };
                new Thread(r).start();
                checkEnableButtons();
            }
        });

        scrollRightButton = new GraphicButton(">");
        scrollRightButton.setSize(55, 20);
        scrollRightButton.setLocation((int) (zoneBounds.getX() + zoneBounds.getWidth() - 40), (int) zoneBounds.getY() - 20);
        scrollRightButton.setVisible(false);
        NewGameField.getInstance().getContentPane().add(scrollRightButton);
        scrollRightButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Runnable r = new Runnable() {
                    public void run() {
                        if (NewGameField.getInstance().getAnimatorsRunning() > 0) return;
                        double toLeft = NewUIConstants.ORIGINAL_IMAGE_WIDTH * currentScale + cardsDistance * 2;
                        for (NewGameFieldCard card : packToZone) {
                            card.addMoveAnimator(new SimpleMoveAnimator(card, card.getX_coord() - toLeft, card.getY_coord(), NewUIConstants.SHORT_ANIMATION * 2));
                        }
                    }
                };
                new Thread(r).start();
                checkEnableButtons();
            }
        });

        shiftRightButton = new GraphicButton(">>");
        shiftRightButton.setSize(55, 20);
        shiftRightButton.setLocation((int) (zoneBounds.getX() + zoneBounds.getWidth() - 40), (int) zoneBounds.getY() - 40);
        shiftRightButton.setVisible(false);
        NewGameField.getInstance().getContentPane().add(shiftRightButton);
        shiftRightButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        if (NewGameField.getInstance().getAnimatorsRunning() > 0) return;
                        double toLeftFull = (NewUIConstants.ORIGINAL_IMAGE_WIDTH * currentScale + cardsDistance * 2) * 8;
                        // Mirror of the left shift: the cap is the distance from card 0's right
                        // edge to the zone's right edge.
                        double lastCardX = packToZone.get(0).getX_coord() + NewUIConstants.ORIGINAL_IMAGE_WIDTH * currentScale / 2;
                        double rightX = zoneBounds.getX() + zoneBounds.getWidth();
                        double maxDX = Math.abs(rightX - lastCardX);
                        if (toLeftFull > maxDX) {
                            toLeftFull = maxDX;
                        }
                        for (NewGameFieldCard card : packToZone) {
                            card.addMoveAnimator(new SimpleMoveAnimator(card, card.getX_coord() - toLeftFull, card.getY_coord(), NewUIConstants.SHORT_ANIMATION * 2));
                        }
                    }
                };
                new Thread(r).start();
                checkEnableButtons();
            }
        });
        // Leaves all four buttons hidden until the first checkEnableButtons.
        enableButtons(false);
    }

    /**
     * Sets visibility directly without touching hideButtons, so the next checkEnableButtons, which
     * paint calls on each frame, can override it.
     */
    public void enableButtons(Boolean b) {
        NewGameField.getInstance().setNullRepaint(true);
        scrollLeftButton.setVisible(b);
        scrollRightButton.setVisible(b);
        shiftLeftButton.setVisible(b);
        shiftRightButton.setVisible(b);
        NewGameField.getInstance().setNullRepaint(false);
    }

    /**
     * The per-card pixel width is computed with int division before the cast, so fractions are cut
     * off. Example: width 600, gap 5 and 5 cards give (600 - 26) / 5 = 114 px, then divided by
     * ORIGINAL_IMAGE_WIDTH and clamped to the MIN and MAX scale. An empty pack gets
     * MAX_CARD_SCALE.
     */
    private void recalculateScale(int cardsPackSize) {
        double scale;
        int zoneWidth = (int) zoneBounds.getWidth();
        if (cardsPackSize != 0) {
            scale = (double) ((zoneWidth - ((cardsDistance * cardsPackSize) + 1)) / (cardsPackSize)) / NewUIConstants.ORIGINAL_IMAGE_WIDTH;
            if (scale > NewUIConstants.MAX_CARD_SCALE) {
                scale = NewUIConstants.MAX_CARD_SCALE;
            }
            if (scale < NewUIConstants.MIN_CARD_SCALE) {
                scale = NewUIConstants.MIN_CARD_SCALE;
            }
        } else {
            scale = NewUIConstants.MAX_CARD_SCALE;
        }
        currentScale = scale;
    }

    /**
     * Counts ALTERATION cards, but only in a GAME zone; every other zone returns 0, so callers can
     * subtract the count without checking the type.
     */
    public int getAlterationNumber() {
        int alterationNumber = 0;

        if (type == GAME) {
            for (NewGameFieldCard card : packToZone) {
                if (card.getCard().getCardType() == CardConstants.ALTERATION) {
                    alterationNumber++;
                }
            }
        }

        return alterationNumber;
    }

    /**
     * The loop never breaks, so with duplicate image names the match with the highest index wins;
     * null means no match. Each card's image name must be non-null because equals is called on it.
     */
    public NewGameFieldCard findCardByName(String cardImageName) {
        NewGameFieldCard targetCard = null;
        for (NewGameFieldCard gameFieldCard : packToZone) {
            if (gameFieldCard.getCard().getCardImageName().equals(cardImageName)) {
                targetCard = gameFieldCard;
            }
        }
        return targetCard;
    }

    /**
     * In a GAME zone an ALTERATION card is centred at full scale. Any other card makes the scale
     * refit for one more slot, which also changes currentScale for the whole zone. It is then
     * placed with its left edge one gap inside the zone's left edge and centred vertically. Its
     * width here comes from the card's own icon, not from ORIGINAL_IMAGE_WIDTH.
     */
    public void setNewCardParams(NewGameFieldCard newCard) {
        if (newCard.getCard() != null && newCard.getCard().getCardType() == CardConstants.ALTERATION && type == GAME) {
            newCard.setScale(NewUIConstants.MAX_CARD_SCALE);
            newCard.setX_coord(zoneBounds.getX() + zoneBounds.getWidth() / 2);
            newCard.setY_coord(zoneBounds.getY() + zoneBounds.getHeight() / 2);

        } else {
            recalculateScale(packToZone.size() + 1 - getAlterationNumber());
            newCard.setScale(currentScale);

            Logger.debug("-NCZ- Error tracing zoneBoundz = " + zoneBounds + " newCard width = " + newCard.getCardImage().getIconWidth()
                    + " currentScale = " + currentScale + " cardsDistance = " + cardsDistance, null);
            newCard.setX_coord(zoneBounds.getX() + newCard.getCardImage().getIconWidth() * currentScale / 2 + cardsDistance);
            newCard.setY_coord(zoneBounds.getY() + zoneBounds.getHeight() / 2);
        }
    }

    /**
     * needInfo is cleared even if the card is not in this zone; a removed card has its animation
     * finished and z reset, and the remaining row is relaid with images restored.
     */
    public void removeCard(NewGameFieldCard target) {
        target.setNeedInfo(false);
        if (packToZone.contains(target)) {
            target.finishAnimation();
            target.setZCoord(0);
            packToZone.remove(target);
            repackCards(true);
        }
    }

    /**
     * Empties the row without rescaling or relayout; buttons are hidden first while the cards are
     * still present.
     */
    public void removeAllCards() {
        enableButtons(false);
        for (NewGameFieldCard c : packToZone) {
            c.finishAnimation();
            c.setZCoord(0);
        }
        packToZone.clear();
    }

    /**
     * Resets hideButtons so buttons can reappear. Fits the scale to one more slot than the
     * non-alteration count, then walks from the last index rightward. Each step is curDX - w/2 -
     * gap = w + gap. Example: w 80, gap 5 puts centres at x + 85, x + 170 and so on. In a GAME
     * zone, ALTERATION cards keep their positions. Buttons are checked after waitAnimationEnd
     * returns.
     */
    public void repackCards(Boolean needRestoreImage) {
        hideButtons = false;
        if (packToZone.size() == 0) {
            return;
        }
        int alterationNumber = 0;
        if (type == GAME) {
            alterationNumber = getAlterationNumber();
        }
        recalculateScale(packToZone.size() + 1 - alterationNumber);
        double curX = zoneBounds.getX() + cardsDistance + NewUIConstants.ORIGINAL_IMAGE_WIDTH * currentScale;
        double curY = zoneBounds.getY() + zoneBounds.getHeight() / 2;
        double curDX = NewUIConstants.ORIGINAL_IMAGE_WIDTH * currentScale + cardsDistance * 2 + NewUIConstants.ORIGINAL_IMAGE_WIDTH * currentScale / 2;

        for (int i = packToZone.size() - 1; i > -1; i--) {
            NewGameFieldCard c = packToZone.get(i);
            c.setCurrentlyPlay(false);
            if (needRestoreImage) {
                NewGameField.getInstance().restoreInitialImageForCard(c.getCard());
            }
            if (c.getCard().getCardType() != CardConstants.ALTERATION || type != GAME) {
                SimpleMoveAnimator movAnimator = new SimpleMoveAnimator(c, curX, curY, NewUIConstants.SHORT_ANIMATION);
                SimpleScaleAnimator scaleAnimator = new SimpleScaleAnimator(c, currentScale, NewUIConstants.SHORT_ANIMATION);
                c.addMoveAnimator(movAnimator);
                c.addMoveAnimator(scaleAnimator);
                curX += curDX - NewUIConstants.ORIGINAL_IMAGE_WIDTH * currentScale / 2 - cardsDistance;
            }
        }

        NewGameField.getInstance().waitAnimationEnd();
        checkEnableButtons();
    }

    /**
     * Relies on currentScale as last set, for example by setNewCardParams, and does not refit it.
     * Existing row cards move right to centres starting at x + 1.5w + 2gap and stepping w + gap,
     * keeping their y. Example: w 80, gap 5 puts the leftmost at x + 130, left edge x + 90, clear
     * of a new card centred at x + 45. The new card is then appended as the leftmost.
     */
    public void addNewCard(NewGameFieldCard newCard) {
        if (type == GAME) {
            newCard.setNeedInfo(true);
        }
        if (packToZone.size() > 0) {
            if ((newCard.getCard().getCardType() != CardConstants.ALTERATION || type != GAME)) {
                int startSleep = 0;
                double minX = zoneBounds.getX();
                double curDX = NewUIConstants.ORIGINAL_IMAGE_WIDTH * currentScale + cardsDistance * 2 + NewUIConstants.ORIGINAL_IMAGE_WIDTH * currentScale / 2;
                double curX = minX + curDX;
                for (int i = packToZone.size() - 1; i > -1; i--) {
                    NewGameFieldCard c = packToZone.get(i);
                    if (c.getCard().getCardType() != CardConstants.ALTERATION || type != GAME) {
                        SimpleMoveAnimator movAnimator = new SimpleMoveAnimator(c, curX, c.getY_coord(), NewUIConstants.SHORT_ANIMATION);
                        SimpleScaleAnimator scaleAnimator = new SimpleScaleAnimator(c, currentScale, NewUIConstants.SHORT_ANIMATION);
                        if (startSleep > 0) {
                            movAnimator.setWaitFrames(startSleep);
                            scaleAnimator.setWaitFrames(startSleep);
                        }
                        c.addMoveAnimator(movAnimator);
                        c.addMoveAnimator(scaleAnimator);
                        curX += curDX - NewUIConstants.ORIGINAL_IMAGE_WIDTH * currentScale / 2 - cardsDistance;
                    }
                }
            }
        }
        // A GAME-zone ALTERATION card is added with painting off; every other card is painted.
        if (newCard.getCard().getCardType() == CardConstants.ALTERATION && type == GAME) {
            newCard.setNeedPaint(false);
        } else {
            newCard.setNeedPaint(true);
        }
        if (type != GAME) {
            newCard.setNeedPaint(true);
        }
        packToZone.add(newCard);
        checkEnableButtons();
    }

    public int shiftLeft() {
        return 0;
    }

    public int shiftRight() {
        return 0;
    }

    public int scrollLeft() {
        return 0;
    }

    public int scrollRight() {
        return 0;
    }

    /**
     * Shifts the whole row so the leftmost card's left edge sits one gap inside the zone. Offsets
     * of 20 px or less are ignored. It returns SHORT_ANIMATION + 1 when cards were moved and 0
     * otherwise, so a caller can wait that long. Coordinates are truncated to int before the
     * offset is taken.
     */
    public int shiftToFirst() {
        int timeToAnimate = 0;

        if (packToZone.size() > 0) {
            int firstCardX = (int) packToZone.get(packToZone.size() - 1).getX_coord();
            int curDX = (int) (zoneBounds.getX() + NewUIConstants.ORIGINAL_IMAGE_WIDTH * currentScale / 2 + cardsDistance) - firstCardX;

            if (Math.abs(curDX) > 20) {
                for (int i = packToZone.size() - 1; i > -1; i--) {
                    NewGameFieldCard c = packToZone.get(i);
                    c.addMoveAnimator(new SimpleMoveAnimator(c, c.getX_coord() + curDX, c.getY_coord(), NewUIConstants.SHORT_ANIMATION));
                    timeToAnimate = NewUIConstants.SHORT_ANIMATION + 1;
                }
            }
        }

        return timeToAnimate;
    }

    /**
     * The title is drawn in white bold 20 pt, 20 px above the zone. Buttons are rechecked on each
     * frame so their visibility follows cards while they animate.
     */
    public void paint(Graphics2D canvas) {
        if (title != null) {
            Font oldFont = canvas.getFont();
            canvas.setColor(Color.WHITE);
            canvas.setFont(new Font("Tahoma", Font.BOLD, 20));
            canvas.drawString(title, (int) zoneBounds.getX(), (int) zoneBounds.getY() - 20);
            canvas.setFont(oldFont);
        }
        checkEnableButtons();
        if (packToZone.size() == 0) {
            return;
        }

        // The clip reaches 500 px above and below the zone but is cut at its left and right edges,
        // so scrolled cards vanish at the sides yet may extend vertically.
        Shape oldClip = canvas.getClip();

        canvas.setClip((int) zoneBounds.getX(), (int) zoneBounds.getY() - 500, (int) zoneBounds.getWidth() + 1, (int) zoneBounds.getHeight() + 1000);
        // Cards are drawn in index order, so higher indexes, the ones further left, paint over
        // lower ones where they overlap.
        for (int i = 0; i < packToZone.size(); i++) {
            NewGameFieldCard c = packToZone.get(i);
            if (c.getX_coord() - NewUIConstants.ORIGINAL_IMAGE_WIDTH * currentScale / 2 < zoneBounds.getX() + zoneBounds.getWidth() + NewUIConstants.ORIGINAL_IMAGE_HEIGHT * currentScale && c.getX_coord() + NewUIConstants.ORIGINAL_IMAGE_WIDTH * currentScale / 2 > zoneBounds.getX() - NewUIConstants.ORIGINAL_IMAGE_HEIGHT * currentScale) {
                c.paint(canvas);
            } else {
                c.paint(canvas);
            }
        }
        // The caller's clip is restored so later drawing on the same canvas is not limited to this
        // zone.
        canvas.setClip(oldClip);
    }

    public Rectangle getZoneBounds() {
        return zoneBounds;
    }

    /**
     * Replaces the bounds only: the buttons stay where initButtons put them, and the cards are not
     * rescaled or moved until the next layout call.
     */
    public void setZoneBounds(Rectangle zoneBounds) {
        this.zoneBounds = zoneBounds;
    }

    public void setCardsDistance(int n) {
        cardsDistance = n;
    }

    public Vector<NewGameFieldCard> getPackToZone() {
        return packToZone;
    }

    /**
     * Swaps the list this zone manages without relayout or a button check.
     */
    public void setPackToZone(Vector<NewGameFieldCard> packToZone) {
        this.packToZone = packToZone;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
