/*
 * Wraps one Card for drawing on the game field: it keeps the card's centre position, rotation
 * angle and scale, a list of move, scale and rotate animators, and a chain of image processors.
 * paint() runs the processors over the card image and caches the result. It then draws any
 * ALTERATION modifier cards fanned out beneath this one, builds an AffineTransform from position,
 * animators, scale and rotation, and draws the card with optional badges. Animators and blink
 * processors are counted with gf through registerAnimator and unregisterAnimator as they are added
 * and removed. Processor list changes share the object's monitor with paint, while move animator
 * lists rely on CopyOnWriteArrayList snapshots.
 */
package GameUI;

import ZenteRa.Card;
import ZenteRa.CardConstants;

import GameUI.CardAnimators.BasicMoveAnimator;
import GameUI.CardAnimators.SimpleMoveAnimator;
import GameUI.CardAnimators.SimpleRotateAnimator;
import GameUI.CardAnimators.SimpleScaleAnimator;
import GameUI.CardImageProcessors.BasicImageProcessor;
import GameUI.CardImageProcessors.BlinkImageAnimator;

import Modifiers.AbstractCardSimpleModifier;

import ValbeNia.GameEventServer;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.ImageObserver;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.ImageIcon;

public class NewGameFieldCard {
    private Card card;  //Объект-карта (Card)
    private NewGameField gf;
    /**
     * Centre of the card in field coordinates: getCardBounds and paint both place the image so
     * that this point is its middle.
     */
    private double x_coord=200, y_coord=200;    //Координаты позиции
    /**
     * Rotation angle in radians, passed to AffineTransform.rotate about the image centre;
     * getCardBounds swaps width and height for any nonzero value, while the info and deck-builder
     * badges swap only when it equals Math.PI / 2 exactly.
     */
    private double delta = 0;
    /**
     * Uniform scale factor for the image; the default 0.3 draws a card at 30% of its source size.
     */
    private double scale = 0.3;
    /**
     * Written by the setters and cloneParams, and for deck-builder cards recomputed on every paint
     * from the original image size and scale.
     */
    private int width, height;

    /**
     * Copy-on-write, so paint iterates a snapshot while other threads add or remove animators
     * without locking.
     */
    private CopyOnWriteArrayList<BasicMoveAnimator> positionAnimators;  //Список аниматоров (простых)
    /**
     * Applied in list order in paint, each processor receiving the previous one's output image.
     */
    private CopyOnWriteArrayList<BasicImageProcessor> imageProcessors;

    private ImageIcon cardImage;
    /**
     * When false, paint still processes and transforms the image but draws nothing, and
     * addMoveAnimator refuses new animators.
     */
    private Boolean needPaint = true;
    private Boolean needInfo = false;
    private Boolean forPick = false;
    /**
     * Drawn in red over the info badge when forPick is set.
     */
    private int selectionNumber;
    private IGameFieldCardAction action;
    private Boolean currentlyPlay = false;

    private Boolean deckBuilderCard;
    private int deckBuilderNumber;

    /**
     * Stacking value; in this class it is only set for modifier cards drawn under their owner,
     * counting down from the modifier count.
     */
    private int zCoord;

    /**
     * gf is still null when the constructor runs, so it is taken from NewGameField.getInstance().
     * If that or the card is null, cardImage stays null, and paint and getCardBounds fetch the
     * image lazily.
     */
    public NewGameFieldCard(Card Card) {
        card = Card;
        positionAnimators = new CopyOnWriteArrayList<BasicMoveAnimator>(); //Инициализация списка аниматоров
        imageProcessors = new CopyOnWriteArrayList<BasicImageProcessor>();
        if (gf == null) gf = NewGameField.getInstance();

        if ((gf!=null) && (card != null)) {
            cardImage = gf.getImageForCard(card);
        }

        deckBuilderCard = false;
        deckBuilderNumber = 1;
        zCoord = 0;
    }

    public void addMoveAnimator(BasicMoveAnimator Animator) {
        if (!needPaint) return;
        //Добавим анимтор позиции в список аниматоров для данной карты с регистрацией в анимационном потоке.
        gf.registerAnimator();
        Animator.setGameFieldCard(this);
        positionAnimators.add(Animator);
    }

    public void removeMoveAnimator(BasicMoveAnimator Animator) {
        //Удалим анимтор позиции из списка аниматоров для данной карты с удалением регистрации в анимационном потоке.
        gf.unregisterAnimator();
        positionAnimators.remove(Animator);
    }

    /**
     * Synchronized with paint's processor loop so the chain does not change mid-frame; only
     * BlinkImageAnimator processors are counted with gf.
     */
    public synchronized void addImageProcessor(BasicImageProcessor Processor) {
        if (Processor instanceof BlinkImageAnimator) gf.registerAnimator();
        Processor.setGameFieldCard(this);
        imageProcessors.add(Processor);
    }

    public synchronized void removeImageProcessor(BasicImageProcessor Processor) {
        if (Processor instanceof BlinkImageAnimator) gf.unregisterAnimator();
        imageProcessors.remove(Processor);
    }

    /**
     * Copies position, scale, rotation, gf, size and the pick, info and paint flags onto another
     * wrapper. Card, animators, processors, selection number, deck-builder fields and zCoord are
     * left as they are. setGf on the target also reloads that target's cardImage for its own card,
     * and setNeedPaint(false) there stops its animations.
     */
    public void cloneParams(NewGameFieldCard newGameFieldCard) {
        newGameFieldCard.setX_coord(this.getX_coord());
        newGameFieldCard.setY_coord(this.getY_coord());
        newGameFieldCard.setScale(this.getScale());
        newGameFieldCard.setDelta(this.getDelta());
        newGameFieldCard.setGf(this.getGf());
        newGameFieldCard.setForPick(this.getForPick());
        newGameFieldCard.setWidth(this.getWidth());
        newGameFieldCard.setHeight(this.getHeight());
        newGameFieldCard.setNeedInfo(this.getNeedInfo());
        newGameFieldCard.setNeedPaint(this.getNeedPaint());
    }

    /**
     * Returns the on-screen rectangle centred on (x_coord, y_coord), or an empty one when there is
     * no card or image. Example: a 200x300 icon at scale 0.3 gives W=60 and H=90; centred at
     * (200,200) this is (170,155,60,90), and with any nonzero delta the sides swap to
     * (155,170,90,60).
     */
    public Rectangle getCardBounds(){
        Rectangle cb;
        if (card == null) return new Rectangle();
        cb = new Rectangle();
        ImageIcon cm = cardImage;
        if (cm == null) cm = gf.getImageForCard(card);
        if (cm == null) return new Rectangle();
        int W = (int)(cm.getIconWidth()*scale);
        int H = (int)(cm.getIconHeight()*scale);

        if (delta == 0) {
            cb.setBounds((int)(x_coord-W/2), (int)(y_coord-H/2), W, H);
        } else {
            cb.setBounds((int)(x_coord-H/2), (int)(y_coord-W/2), H, W);
        }
        return cb;
    }

    public Boolean getNeedPaint() {
        return needPaint;
    }

    /**
     * Turning painting off first ends every running move animator, so a hidden card does not keep
     * moving.
     */
    public void setNeedPaint(Boolean needPaint) {
        //We need to stop all animations
        if (!needPaint) finishAnimation();
        this.needPaint = needPaint;
    }

    /**
     * Asks each move animator to finish, then swaps in a fresh empty list rather than clearing the
     * old one, so a paint already iterating the old snapshot completes unaffected.
     */
    public void finishAnimation() {
        for (BasicMoveAnimator animator: positionAnimators) {
            animator.finishAnimation();
        }
        positionAnimators = new CopyOnWriteArrayList<BasicMoveAnimator>();
    }

    /**
     * Draws one frame: it processes the image, draws attached alteration cards beneath, then draws
     * the card itself with its animated transform and, when enabled, the info or deck-builder
     * badges.
     */
    public void paint(Graphics g)
    {
        if (this.card == null) return;
        ImageIcon cm = cardImage; //Выбираем текущее изображение карты.
        if (cm == null) cm = gf.getImageForCard(this.card);
        if (cm == null) return;

        ImageObserver imageObserver = cm.getImageObserver();
        Image image = cm.getImage();
        // Each processor's output becomes the next one's input and is cached both in cardImage and
        // through gf.storeImageForCard. If any processor returns null, the whole frame is skipped,
        // including the SrcOver reset at the end.
        synchronized (this) {
            if (imageProcessors.size()>0) {
                for (BasicImageProcessor processor: imageProcessors) {
                    ImageIcon im = processor.getProcessedImage(image, imageObserver);
                    if (im == null) return;
                    image = im.getImage();
                    cardImage = im;
                    gf.storeImageForCard(card, im);
                }
            }
        }


        Graphics2D g2 = (Graphics2D)g;
        AffineTransform transform = new AffineTransform(); //Задаем начальное положение трансформации

        //Карты-модификаторы (тип 6) рисуются под картой, со сдвигом, только при needInfo.
        //==========================================================================
        if ((card != null)&&(card.getCardModifiers().size()>0)) { //сначала перебираем моди на предмет проивправников
            // count is the number of modifiers whose card has the ALTERATION type; it sets how far
            // the fan of modifier cards reaches to the left.
            int count = 0;
            for (AbstractCardSimpleModifier item : this.card.getCardModifiers()) {
                if (item.getModificatorCard() == null)
                    continue;
                if (item.getModificatorCard().getCardType() == CardConstants.ALTERATION)
                    count++;
            }
            if (needInfo) {
                // Starts one step (an eighth of the original width, scaled) beyond the last card,
                // and each drawn alteration card steps back by one. Example with two alteration
                // cards and step s: modX starts at 3s, the first is drawn at x - 2s and the second
                // at x - s, each lowered by half its offset.
                double modX = NewUIConstants.ORIGINAL_IMAGE_WIDTH / 8 * getScale() * (count + 1);
                double modY;

                // z values count down from the modifier count plus one, so earlier modifiers get
                // higher z.
                int modZ = card.getCardModifiers().size() + 1;

                for (AbstractCardSimpleModifier modifier: card.getCardModifiers()) {
                    Card cc = modifier.getModificatorCard();
                    if (cc == null)
                        continue;
                    if (cc.getCardType() == CardConstants.ALTERATION) {
                        if (cc!=this.card) {
                            modZ--;
                            NewGameFieldCard im;
                            modX -= NewUIConstants.ORIGINAL_IMAGE_WIDTH / 8 * getScale();
                            modY = this.getY_coord() + modX/2;
                            // Reuses the wrapper gf already has for that card, if any; otherwise
                            // builds a new wrapper bound to the same gf.
                            im = gf.findGFCardByCard(cc); //пытаемся получить из гейм-филда
                            if (im==null) { //нет - тогда делаем для него NewGameFieldCard
                                im = new NewGameFieldCard(cc);
                                im.setGf(gf);
                            }
                            // Draws only when both this card and the modifier card belong to the
                            // player's or the enemy's card list as reported by GameEventServer.
                            if (((GameEventServer.getInstance().getPlayerGame().getCards().contains(getCard())
                                    || GameEventServer.getInstance().getEnemyGame().getCards().contains(getCard())))
                                    && ((GameEventServer.getInstance().getPlayerGame().getCards().contains(im.getCard())
                                    || GameEventServer.getInstance().getEnemyGame().getCards().contains(im.getCard())))) {
                                im.setZCoord(modZ);
                                im.setX_coord(this.getX_coord() - modX);
                                im.setY_coord(modY);
                                im.setScale(this.getScale());
                                // The wrapper is stripped of animators, painted once with
                                // needPaint forced on, then set back to false. Its own later paint
                                // calls therefore draw nothing, and setNeedPaint(false) clears its
                                // animators again.
                                im.finishAnimation();
                                im.setNeedPaint(true);
                                im.paint(g);
                                im.setNeedPaint(false);
                            }
                        }
                    }
                }
            }
        }
        //==========================================================================

        if (cardImage == null) {
            cardImage = gf.getImageForCard(this.card);
            if (cardImage == null) return;
        }
        // Uses the processed image's size, not the icon's, so the centring below follows whatever
        // the processors produced.
        int imageHeight = image.getHeight(imageObserver);
        int imageWidth = image.getWidth(imageObserver);

        // Moves the top-left corner so the unscaled image is centred on (x_coord, y_coord); move
        // animators then act before any scaling.
        transform.translate(x_coord - imageWidth/2, y_coord - imageHeight/2);
                                                    //Задаем изначальное положение трансформации относительно
                                                    //центра изображения.
        synchronized (this) {
            if (positionAnimators.size()>0) {
                for (BasicMoveAnimator animator: positionAnimators) {
                    if (animator instanceof SimpleMoveAnimator) {
                        transform = animator.getNextAnimationFrame(transform);
                    }  //Применяем все анимторы позиции, позиция
                                                                      //которых выставлена. Т.е. все перемещения.
                }
            }
        }
        // Scales about the image centre by translating to the centre, scaling and translating
        // back, so the card grows or shrinks in place. Example: a 200x300 image at scale 0.3 keeps
        // its centre at (x_coord, y_coord) and covers 60x90.
        transform.translate(imageWidth/2, imageHeight/2);
                                                    //Задаем изначальное положение трансформации относительно
                                                    //центра изображения.
        transform.scale(scale, scale);     //Применяем масштабирование
        transform.translate(-imageWidth/2, -imageHeight/2);
                                                    //Возвращаем на исходную позицию.
        synchronized (this) {
            if (positionAnimators.size()>0) {
                for (BasicMoveAnimator animator: positionAnimators) {
                    if (animator instanceof SimpleScaleAnimator) {
                        transform = animator.getNextAnimationFrame(transform);
                    }  //Применяем все анимторы позиции, позиция
                }                                                 //которых выставлена. Аниматоры масштабирования.
            }
        }
        // Rotation pivots on the image centre in image coordinates, and rotate animators follow
        // it; reordering these blocks would change the pivot of each effect.
        transform.rotate(delta, imageWidth/2, imageHeight/2);
                                                    //Применяем rotate.
        synchronized (this) {
            if (positionAnimators.size()>0) {
                for (BasicMoveAnimator animator: positionAnimators) {
                    if (animator instanceof SimpleRotateAnimator) {
                        transform = animator.getNextAnimationFrame(transform);
                    }  //Применяем все анимторы позиции, позиция
                }                                                 //которых выставлена. Аниматоры поворота.
            }
        }
        if (g2 == null) return;
        if (this.needPaint) {
            g2.drawImage(image, transform, imageObserver);  //Рисуем картинку


            if (needInfo) {
                int W,H;
                // The badge area uses the original image size, not the processed one, and swaps
                // sides only for an exact quarter-turn.
                if (delta != Math.PI / 2) {
                    W = (int)(NewUIConstants.ORIGINAL_IMAGE_WIDTH*scale);
                    H = (int)(NewUIConstants.ORIGINAL_IMAGE_HEIGHT*scale);
                } else {
                    W = (int)(NewUIConstants.ORIGINAL_IMAGE_HEIGHT*scale);
                    H = (int)(NewUIConstants.ORIGINAL_IMAGE_WIDTH*scale);
                }
                // The badge sits 35 pixels in from the card's right edge, along its top. Example:
                // x_coord 200 and W 60 give coordX 195, so the power box spans x 200 to 222.
                int coordX = (int)(this.x_coord) + W/2 - 35;
                int coordY = (int)(this.y_coord) - H/2;


                if (this.card.getCardType() == CardConstants.BOMB) {
                    g2.setColor(UIConstants.BombBackground);
                    g2.fillRect(coordX+5, coordY+4, 22, 12);
                    g2.setColor(Color.YELLOW);
                    g2.drawRect(coordX+5, coordY+4, 22, 12);
                    String s;
                    // Bomb power is shown as its text; a negative parsed value is shown as 0, and
                    // a non-numeric power string makes Integer.parseInt throw
                    // NumberFormatException.
                    s=this.card.getCardPower();
                    if (Integer.parseInt(this.card.getCardPower()) < 0) s="0";
                    g2.drawString(""+s,coordX+12, coordY+15);

                } else if (this.card.getCardType() == CardConstants.KRIP) {
                    g2.setColor(UIConstants.KripBackground);
                    g2.fillRect(coordX+5, coordY+4, 22, 12);
                    g2.setColor(Color.YELLOW);
                    g2.drawRect(coordX+5, coordY+4, 22, 12);
                    // Creeps show remaining power, which is power minus damage taken.
                    g2.drawString(""+(Integer.parseInt(this.card.getCardPower()) - this.card.getDamage()), coordX+12, coordY+15);

                } else if (this.card.getCardType() == CardConstants.HERO) {
                    g2.setColor(UIConstants.HeroBackground);
                    g2.fillRect(coordX+5, coordY+4, 22, 12);
                    g2.setColor(Color.YELLOW);
                    g2.drawRect(coordX+5, coordY+4, 22, 12);
                    // Heroes show lives from the attrib_lives init parameter minus damage.
                    int lives = Integer.parseInt((String) this.card.getInitParams().get("attrib_lives")) - this.card.getDamage();
                    g2.drawString(""+(lives), coordX+8, coordY+15);
                }

                if (forPick) {
                    g2.setColor(Color.RED);
                    // The selection number overlays the same badge row, in red.
                    g2.drawString(""+getSelectionNumber(), coordX+15, coordY+15);
                }


                // The defend-count badge is drawn below the power box, only while the card is
                // selected for defence and the count is positive.
                if (getForDefendSelected() && getDefendCount() > 0) {
                    g2.setColor(Color.YELLOW);
                    g2.fillRect(coordX+5, coordY+34, 16, 12);
                    g2.setColor(Color.BLACK);
                    g2.drawRect(coordX+5, coordY+34, 16, 12);
                    g2.drawString(""+getDefendCount(), coordX+12, coordY+45);
                }

            }

            // The width and height fields are overwritten here on each frame with the scaled
            // original size.
            if (deckBuilderCard) {
                if (delta != Math.PI / 2) {
                    width = (int)(NewUIConstants.ORIGINAL_IMAGE_WIDTH*scale);
                    height = (int)(NewUIConstants.ORIGINAL_IMAGE_HEIGHT*scale);
                } else {
                    width = (int)(NewUIConstants.ORIGINAL_IMAGE_HEIGHT*scale);
                    height = (int)(NewUIConstants.ORIGINAL_IMAGE_WIDTH*scale);
                }
                int coordX = (int)(this.x_coord) + width/2 - 35;
                int coordY = (int)(this.y_coord) - height/2;

                g2.setColor(Color.BLUE);
                // The count turns red over its limit: more than one hero, more than three of a
                // rare card, or more than four of a non-unique card. Example: a non-unique card
                // with deckBuilderNumber 5 is drawn red; each check only sets red, so their order
                // does not matter.
                if ((card.getCardType() == CardConstants.HERO) && (deckBuilderNumber>1)) g2.setColor(Color.RED);
                if ((card.isRare()) && (deckBuilderNumber>3)) g2.setColor(Color.RED);
                if ((!card.isUnique()) && (deckBuilderNumber>4)) g2.setColor(Color.RED);

                // The font is saved and restored so the larger count font does not carry into
                // later drawing on this Graphics.
                Font f = g2.getFont();
                g2.setFont(new Font("Tahoma", Font.BOLD, 20));
                g2.drawString(""+deckBuilderNumber, coordX+12, coordY+25);
                g2.setFont(f);
            }
        }
        // Leaves the Graphics2D with the SrcOver composite for whatever draws next.
        g2.setComposite(AlphaComposite.SrcOver);

    }

    /**
     * Delegates to the card; like getForDefendSelected, it needs a non-null card.
     */
    public int getDefendCount() {
        return card.getDefendCount();
    }

    /**
     * Returns the live list, not a copy; finishAnimation replaces the field, so a reference held
     * from before that call no longer tracks the card.
     */
    public CopyOnWriteArrayList<BasicMoveAnimator> __debug__getPositionAnimators() {
        return positionAnimators;
    }

    public NewGameField getGf() {
        return gf;
    }

    /**
     * Also reloads cardImage from the new gf for the current card, replacing any processed image
     * cached here.
     */
    public void setGf(NewGameField gf) {
        this.gf = gf;
        cardImage = gf.getImageForCard(card);
    }

    public double getX_coord() {
        return x_coord;
    }

    public void setX_coord(double x_coord) {
        this.x_coord = x_coord;
    }

    public double getY_coord() {
        return y_coord;
    }

    public void setY_coord(double y_coord) {
        this.y_coord = y_coord;
    }

    public void setDelta(double delta) {
        this.delta = delta;
    }

    public double getDelta() {
        return delta;
    }

    public Card getCard() {
        return card;
    }

    public double getScale() {
        return scale;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    /**
     * Does not refresh cardImage; call setGf or setCardImage afterwards, or paint keeps drawing
     * the previous card's image.
     */
    public void setCard(Card card) {
        this.card = card;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public ImageIcon getCardImage() {
        return cardImage;
    }

    public void setCardImage(ImageIcon cardImage) {
        this.cardImage = cardImage;
    }

    @Override
    public String toString() {
        if (card!=null) return "NGFC - "+card.getCardImageName();
        else return "NGFC@null";
    }

    public Boolean getNeedInfo() {
        return needInfo;
    }

    public void setNeedInfo(Boolean needInfo) {
        this.needInfo = needInfo;
    }

    public Boolean getForDefendSelected() {
        return card.getForDefendSelected();
    }

    public void setForDefendSelected(Boolean forDefendSelected) {
        card.setForDefendSelected(forDefendSelected);
    }

    public Boolean getForPick() {
        return forPick;
    }

    public void setForPick(Boolean forPick) {
        this.forPick = forPick;
    }

    public int getSelectionNumber() {
        return selectionNumber;
    }

    public void setSelectionNumber(int selectionNumber) {
        this.selectionNumber = selectionNumber;
    }

    public IGameFieldCardAction getAction() {
        return action;
    }

    public void setAction(IGameFieldCardAction action) {
        this.action = action;
    }

    public Boolean getCurrentlyPlay() {
        return currentlyPlay;
    }

    public void setCurrentlyPlay(Boolean currentlyPlay) {
        this.currentlyPlay = currentlyPlay;
    }

    public Boolean getDeckBuilderCard() {
        return deckBuilderCard;
    }

    public void setDeckBuilderCard(Boolean deckBuilderCard) {
        this.deckBuilderCard = deckBuilderCard;
    }

    public int getDeckBuilderNumber() {
        return deckBuilderNumber;
    }

    public void setDeckBuilderNumber(int deckBuilderNumber) {
        this.deckBuilderNumber = deckBuilderNumber;
    }

    public int getZCoord() {
        return zCoord;
    }

    public void setZCoord(int zIndex) {
        this.zCoord = zIndex;
    }
}
