package GameUI.CardAnimators;

import GameUI.NewGameFieldCard;

import java.awt.geom.AffineTransform;

import javax.swing.ImageIcon;

/**
 * Аниматор карты: один вызов getNextAnimationFrame (одна перерисовка) - один кадр.
 * Меняет состояние карты от текущего до целевого за frames кадров и дописывает
 * то же изменение в трансформацию текущей перерисовки.
 */
public abstract class BasicMoveAnimator {
    protected NewGameFieldCard card;
    protected int frames;
    private int frame = 0;
    private int waitFrames = 0;
    private BasicMoveAnimator nextAnimator;
    private boolean added = false;   //добавлен в карту (зарегистрирован в анимационном потоке)
    private boolean finished = false;

    /**
     * frames <= 1 puts the card at the target on the first animated frame.
     */
    public BasicMoveAnimator(NewGameFieldCard card, int frames) {
        this.card = card;
        this.frames = frames;
    }

    /**
     * Only animators set through here count as added. finishAnimation removes a card's animator
     * only if it was added.
     */
    public void setGameFieldCard(NewGameFieldCard card) {
        this.card = card;
        added = true;
    }

    public void setNextAnimator(BasicMoveAnimator nextAnimator) {
        this.nextAnimator = nextAnimator;
    }

    public void setWaitFrames(int waitFrames) {
        this.waitFrames = waitFrames;
    }

    //Запоминает начальное состояние карты (в первом кадре).
    protected abstract void start();

    //Ставит карте состояние доли part пути (1 - ровно цель), дописывает изменение в transform.
    protected abstract AffineTransform step(AffineTransform transform, double part);

    /**
     * Example: frames 4 gives parts 0.25, 0.5, 0.75, then 1 on the fourth call, which finishes.
     * waitFrames calls are skipped first. After finishing, the transform is returned unchanged.
     */
    public synchronized AffineTransform getNextAnimationFrame(AffineTransform transform) {
        if (finished) return transform;
        if (waitFrames > 0) {
            waitFrames--;
            return transform;
        }
        // start runs on the first real frame after waiting, so it records the card's state at that
        // moment.
        if (frame == 0) start();
        frame++;
        if (frame < frames) return step(transform, (double) frame / frames);
        finished = true;
        transform = step(transform, 1);
        //Следующий добавляется до удаления текущего: счетчик аниматоров не падает до нуля посреди цепочки.
        if (nextAnimator != null) card.addMoveAnimator(nextAnimator);
        card.removeMoveAnimator(this);
        return transform;
    }

    //Сразу в конец анимации (и всей цепочки).
    public synchronized void finishAnimation() {
        if (finished) return;
        finished = true;
        if (frame == 0) start();
        // The transform is thrown away. Only the card's state is set to the target.
        step(new AffineTransform(), 1);
        if (nextAnimator != null) {
            // The next animator was never added to the card, so it gets this card before
            // finishing.
            nextAnimator.card = card;
            nextAnimator.finishAnimation();
        }
        if (added) card.removeMoveAnimator(this);
    }

    protected static double between(double from, double to, double part) {
        // part >= 1 returns exactly to, with no rounding left over.
        return part >= 1 ? to : from + (to - from) * part;
    }

    //Центр изображения карты - как его берет NewGameFieldCard.paint().
    protected int centerX() {
        // 0 when the card has no image.
        ImageIcon image = card.getCardImage();
        return image == null ? 0 : image.getIconWidth() / 2;
    }

    protected int centerY() {
        ImageIcon image = card.getCardImage();
        return image == null ? 0 : image.getIconHeight() / 2;
    }
}
