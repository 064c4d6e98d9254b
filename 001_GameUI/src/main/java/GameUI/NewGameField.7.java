package GameUI;
import ZenteRa.Card;
import ZenteRa.CardPack;
import ZenteRa.DeckLoader;

import EventServer.GFEvent;
import EventServer.IGameEventListener;

import GameUI.CardAnimators.SimpleMoveAnimator;
import GameUI.CardAnimators.SimpleRotateAnimator;
import GameUI.CardAnimators.SimpleScaleAnimator;
import GameUI.FX.TextSprite;

import Logging.ILogger;
import Logging.Logger;

import Network.GameNetworker;
import ValbeNia.Phaser;
import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.filechooser.FileFilter;

public class NewGameField extends JFrame implements Runnable, KeyListener, MouseListener, MouseWheelListener, MouseMotionListener, IGameEventListener, ILogger {
    private Boolean exitMode = false;//выходим ?
    private int animatorsRunning; //сколько аниматоров запущено ?

    private int currentMode;

    //Слушаем на изменения в стейте ?
    public Boolean stateChanged = true;
    public Boolean nullRepaint  = false;

    //Контейнер для хранения выложенных на стол карт
    private Vector<NewGameFieldCard> currentPlayCards = new Vector<NewGameFieldCard>();

    //рука игрока
    private Vector<NewGameFieldCard> playerHandCards = new Vector<NewGameFieldCard>();
    //Карты игрока на столе
    private Vector<NewGameFieldCard> playerGameCards = new Vector<NewGameFieldCard>();
    private Vector<NewGameFieldCard> enemyGameCards = new Vector<NewGameFieldCard>();

    //Предыдущие ходы на столе
    private Vector<NewGameFieldCard> previousCards= new Vector<NewGameFieldCard>();

    //Герои игрока
    private NewGameFieldCard playerHeroCard;
    private NewGameFieldCard playerDumpCard;
    private NewGameFieldCard playerDeck;

    private NewGameFieldCard enemyDeck;
    private NewGameFieldCard playerVoidCard;
    private NewGameFieldCard enemyDumpCard;
    private NewGameFieldCard enemyVoidCard;
    private NewGameFieldCard enemyHeroCard;
    
    private Boolean stop = false;

    //Зона для игроков
    private NewCardZone playerHandZone;
    private NewCardZone playerGameZone;
    private NewCardZone enemyGameZone;

    private NewCardZone extCardZone;

    private Vector<Card> selectedCards;
    private int cardsToSelect;
    private int cardsSelected;

    private Vector<NewGameFieldCard> filteredCards = new Vector<NewGameFieldCard>();
    private Vector<NewGameFieldCard> deckCards     = new Vector<NewGameFieldCard>();
    private NewCardZone filteredZone;
    private NewCardZone deckZone;

    private String newDeckName = "";

    public void showRotateAnimation(NewGameFieldCard card) {
        if (card == null) {
            return;
        }
        if (card.getDelta() == 0.0D) {
            card.addMoveAnimator(new SimpleRotateAnimator(card, Math.PI / 2, NewUIConstants.MIDDLE_ANIMATION));
            SimpleScaleAnimator scaleAnim = new SimpleScaleAnimator(card, card.getScale() + 0.2, NewUIConstants.SHORT_ANIMATION);
            scaleAnim.setNextAnimator(new SimpleScaleAnimator(card, card.getScale(), NewUIConstants.SHORT_ANIMATION));
            card.addMoveAnimator(scaleAnim);
        } else {
            card.addMoveAnimator(new SimpleRotateAnimator(card, 0.0, NewUIConstants.MIDDLE_ANIMATION));
            SimpleScaleAnimator scaleAnim = new SimpleScaleAnimator(card, card.getScale() + 0.2, NewUIConstants.SHORT_ANIMATION);
            scaleAnim.setNextAnimator(new SimpleScaleAnimator(card, card.getScale(), NewUIConstants.SHORT_ANIMATION));
            card.addMoveAnimator(scaleAnim);
        }
    }

    //Найти - какая карта была кликнута ?
    public NewGameFieldCard checkCardClicked(int x, int y) {
        //Found card - самая близкая к нам
        NewGameFieldCard foundCard = null;
        Vector cardsToCheck = new Vector();
        //в режимах 3 и 4 проверяем только карты выборки (extCardZone) или редактора колоды
        if ((currentMode == 3) || (currentMode == 4)) {
            if (currentMode == 3) {
                if (extCardZone != null) {
                    cardsToCheck.addAll(extCardZone.getPackToZone());
                }

            }
            if (currentMode == 4) {//Ищем в заданной колоде?
                cardsToCheck.addAll(deckCards);
                cardsToCheck.addAll(filteredCards);
            }
        } else {
            cardsToCheck.addAll(playerHandCards);
            cardsToCheck.addAll(playerGameCards);
            cardsToCheck.addAll(enemyGameCards);
            cardsToCheck.add(playerDumpCard);
            cardsToCheck.add(playerVoidCard);
            cardsToCheck.add(enemyDumpCard);
            cardsToCheck.add(enemyVoidCard);
            cardsToCheck.add(enemyHeroCard);
            cardsToCheck.add(playerHeroCard);
            cardsToCheck.add(enemyDeck);
            cardsToCheck.add(playerDeck);
        }
        //Находим ближайшую карту
        for (NewGameFieldCard gfc : (Vector<NewGameFieldCard>) cardsToCheck) {
            if (gfc != null)
                if (gfc.getCardBounds().contains(x, y)) {
                    if (foundCard == null)
                        foundCard = gfc;
                    else if (gfc.getZCoord() < foundCard.getZCoord())
                        foundCard = gfc;
                }
        }

        return foundCard;
    }

    public void registerAnimator() {
        animatorsRunning++;
    }

    public void unregisterAnimator() {
        animatorsRunning--;
        if (animatorsRunning < 0) animatorsRunning = 0;
    }

    public void run() {
        int frameTimer = 1000 / NewUIConstants.FRAME_RATE;
        Thread.currentThread();
        while (!stop) {

            long stime = System.currentTimeMillis();
            //Перерисовка фрейма ?
            repaint();
            long sleepTime = Math.max(frameTimer - (System.currentTimeMillis() - stime), 5); //не меньше 5 мс
            try {
                Thread.sleep(sleepTime);
            } catch (InterruptedException e) {
                dispose();
            }
        }

        if( GameNetworker.getNetworker() != null )  GameNetworker.getNetworker().closeNetworker();
        Logger.endLog();
        dispose();
        System.exit(0);
    }

    public void repackZones() {
        Logger.debug("Repacking ALL cards....................", this);
        //Очищаем карты - так как мы в любом случае репакаем карты...
        Logger.debug("-NGF- Clearing playable in repackZones()", this);
        clearPlayable();
        playerGameZone.repackCards(true);
        playerHandZone.repackCards(true);
        enemyGameZone.repackCards(true);
        waitAnimationEnd();
        stateChanged = true;
    }

    public void renumberForPick() {
        int selNumber = 1;
        for (Card c : getSelectedCards()) {
            NewGameFieldCard gfCard = findGFCardByCard(c);
            gfCard.setSelectionNumber(selNumber++);
        }
    }

    private void processRightClick(NewGameFieldCard ngfCard) {
        if (!Phaser.getInstance().getBlasting()) return;
        if (!ngfCard.getForDefendSelected()) return;
        //Сброс защищающихся карт
        if (ngfCard.getCard().getDamage() > 0) {
            if (ngfCard.getCard().getDamage() >= ngfCard.getCard().getDefendCount()) {
                ngfCard.getCard().setDamage(-1, false, false);
            }
        }
        if ((ngfCard.getForDefendSelected()) && (ngfCard.getCard().getDefendCount() > 0)) {
            ngfCard.getCard().setDefendCount(ngfCard.getCard().getDefendCount() - 1);
            addSprite(new TextSprite((int) ngfCard.getX_coord() + 20, (int) ngfCard.getY_coord(), 0, -2, "-1", NewUIConstants.LONG_ANIMATION * 3, Color.GRAY));
            if (ngfCard.getCard().getDefendCount() == 0) {
                ngfCard.setForDefendSelected(false);
                ngfCard.setForPick(false);
                renumberForPick();
            }
            Phaser.getInstance().setCurrentDefendPower(Phaser.getInstance().getCurrentDefendPower() - 1);
        }
    }

    private void processCardSelection(NewGameFieldCard ngfcard) {
        Logger.debug("-NGF- Selected card is " + ngfcard + " Phase mode is " + Phaser.getInstance().getCurrentMode(), this);
        if ((ngfcard.getCard().getCardType() != 5) || (!Phaser.getInstance().getBlasting())
                || (Phaser.getInstance().getCurrentMode() == 0)) {
            SimpleScaleAnimator scale_anim = new SimpleScaleAnimator(ngfcard, ngfcard.getScale() - 0.1D, NewUIConstants.SHORT_ANIMATION / 2);
            SimpleScaleAnimator scale_anim2 = new SimpleScaleAnimator(ngfcard, ngfcard.getScale(), NewUIConstants.SHORT_ANIMATION / 2);
            if (currentMode != 3) {
                scale_anim2.setNextAnimator(new SimpleMoveAnimator(ngfcard, ngfcard.getX_coord(), (ngfcard.getY_coord() - 10D), NewUIConstants.SHORT_ANIMATION / 2));
            }
            scale_anim.setNextAnimator(scale_anim2);
            ngfcard.addMoveAnimator(scale_anim);
            restoreInitialImageForCard(ngfcard.getCard());
            currentPlayCards.remove(ngfcard);
        }

        waitAnimationEnd();

        Logger.debug("-NGF- Selected card is " + ngfcard.getCard(), this);
        //Если мы режиме пикания карт и: Еще нет блоков ИЛИ это бомба..
        if ((currentMode == 0) && ((!Phaser.getInstance().getBlasting()) || (ngfcard.getCard().getCardType() == 2))
                && (Phaser.getInstance().getCurrentMode() != 0)) {
            if (playerHandCards.contains(ngfcard)) {
                //выкладываем карту в стол в зависимости от типа карты
                switch (ngfcard.getCard().getCardType()) {
                    case 2:
                        Vector bombs_temp = new Vector();
                        bombs_temp.add(ngfcard.getCard());
                        selectedCards.removeAllElements();
                        selectedCards.addAll(bombs_temp);
                        repackZones();
                        Logger.debug("-NGF- Firing BOMB_SELECTED...", this);
                        //подготавливаем данные для сока
                        if (GameNetworker.isNetworkGame()) {
                            GameNetworker.getNetworker().writeData("PHS#BOMB_PHASE");
                            GameNetworker.writeCards(bombs_temp);
                        }
                        fireGameFieldEvent(new GFEvent(3, bombs_temp));
                        break;

                    case 3:

                        Vector affairs_temp = new Vector();
                        affairs_temp.add(ngfcard.getCard());
                        selectedCards.removeAllElements();
                        selectedCards.addAll(affairs_temp);
                        repackZones();
                        if (GameNetworker.isNetworkGame()) {
                            GameNetworker.getNetworker().writeData("PHS#PLAYING_AFFAIR");
                            GameNetworker.writeCards(affairs_temp);
                        }
                        fireGameFieldEvent(new GFEvent(12, affairs_temp));
                        break;
                    case 4:
                        Vector supports_temp = new Vector();
                        supports_temp.add(ngfcard.getCard());
                        selectedCards.removeAllElements();
                        selectedCards.addAll(supports_temp);
                        repackZones();
                        if (GameNetworker.isNetworkGame()) {
                            GameNetworker.getNetworker().writeData("PHS#SUPPORT_PHASE");
                            GameNetworker.writeCards(supports_temp);
                        }
                        fireGameFieldEvent(new GFEvent(5, supports_temp));
                        break;
                    case 5:
                        Vector krips_temp = new Vector();
                        krips_temp.add(ngfcard.getCard());
                        selectedCards.removeAllElements();
                        selectedCards.addAll(krips_temp);
                        repackZones();
                        Logger.debug("-NGF- Firing KRIP_SELECTED...", this);
                        //подготавливаем данные для сока
                        if (GameNetworker.isNetworkGame()) {
                            GameNetworker.getNetworker().writeData("PHS#KRIP_PHASE");
                            GameNetworker.writeCards(krips_temp);
                        }
                        fireGameFieldEvent(new GFEvent(1, krips_temp));
                        break;
                    case 6:
                        Vector challenges_temp = new Vector();
                        challenges_temp.add(ngfcard.getCard());
                        selectedCards.removeAllElements();
                        selectedCards.addAll(challenges_temp);
                        repackZones();
                        Logger.debug("-NGF- Firing SUPPORT_SELECTED...", this);
                        //подготавливаем данные для сока
                        if (GameNetworker.isNetworkGame()) {
                            GameNetworker.getNetworker().writeData("PHS#SUPPORT_PHASE");
                            GameNetworker.writeCards(challenges_temp);
                        }
                        fireGameFieldEvent(new GFEvent(5, challenges_temp));
                        break;
                }
            } else if (playerGameCards.contains(ngfcard)) {
                //Если кликаем по карте на игровом поле
                //пробуем найти action
                if (ngfcard.getAction() != null) {
                    Logger.debug("Running mark action for card " + ngfcard, this);
                    Logger.debug("Mark action is " + ngfcard.getAction(), this);
                    ngfcard.getAction().doActionMark();
                }
            } else if (ngfcard == playerHeroCard) {
                //Нажали на свою карту ?
                Card c = ngfcard.getCard();
                if (c.getRotated()) {
                    Logger.debug("_HERO ABILITY USED!_", this);
                    return;
                } else {
                    Object answer = chooseOption(new String[]{"Активировать способность героя ?"}, 0);
                    HeroCard.processHeroAbility(answer == null ? -1 : 0, c);
                    repackZones();
                    setCurrentMode(0);
                }
            }
        }
        //В любом другом режиме карты кликаются только для выбора ?
        else if ((currentMode == 1) && ((!Phaser.getInstance().getBlasting()) || (ngfcard.getCard().getCardType() == 2)
                || (Phaser.getInstance().getCurrentMode() == 0))) {
            selectedCards.add(ngfcard.getCard());
            cardsSelected++;
            if (cardsSelected == cardsToSelect) {
                if (GameNetworker.isNetworkGame()) {
                    GameNetworker.getNetworker().writeData("PHS#CARDS_SELECTED");
                    GameNetworker.writeCards(getSelectedCards());
                }
                fireGameFieldEvent(new GFEvent(6, getSelectedCards()));
                currentMode = 0;
            }
        } else if (currentMode == 3 || ngfcard.getForDefendSelected()) {
            if (currentMode != 3) {
                if ((Integer.parseInt(ngfcard.getCard().getCardPower()) - ngfcard.getCard().getDamage() != 0) && (Phaser.getInstance().isBlastBombPower(1))) {
                    ngfcard.getCard().setDefendCount(ngfcard.getCard().getDefendCount() + 1);
                    addSprite(new TextSprite((int) ngfcard.getX_coord() + 20, (int) ngfcard.getY_coord(), 0, -2, "+1", NewUIConstants.LONG_ANIMATION * 3, Color.YELLOW));
                    if (ngfcard.getCard().getCardType() == 5) {
                        ngfcard.getCard().setDamage(1, false, false);
                    }
                } else if ((ngfcard.getCard().isHaveBlockAbility()) && (ngfcard.getCard().getDefendCount() < ngfcard.getCard().getBlockValue())
                        && (Phaser.getInstance().isBlastBombPower(1))) {
                    ngfcard.getCard().setDefendCount(ngfcard.getCard().getDefendCount() + 1);
                    addSprite(new TextSprite((int) ngfcard.getX_coord() + 20, (int) ngfcard.getY_coord(), 0, -2, "+1", NewUIConstants.LONG_ANIMATION * 3, Color.YELLOW));
                    if (ngfcard.getCard().getCardType() == 5 && Integer.parseInt(ngfcard.getCard().getCardPower()) > ngfcard.getCard().getDamage())
                        ngfcard.getCard().setDamage(1, false, false);
                }
                return;
            }
            ngfcard.addMoveAnimator(new SimpleMoveAnimator(ngfcard, ngfcard.getX_coord(), (double) NewUIConstants.DISPLAY_HEIGHT + 200D, NewUIConstants.MIDDLE_ANIMATION));
            waitAnimationEnd();
            extCardZone.removeCard(ngfcard);
            selectedCards.add(ngfcard.getCard());
            cardsSelected++;
            if (cardsSelected == cardsToSelect) {
                nullRepaint = false;
                currentMode = 0;
                restoreScreen();
                enableExtDialogButtons(false);
                extCardZone.removeAllCards();
                //удаляем все что мы выложили на стол,
                //так как дальше лучше репакнуть уже все карты
                Logger.debug("-NGF- Clearing playable in processCardSelection()", this);
                clearPlayable();
                currentPlayCards.addAll(previousCards);
                if (GameNetworker.isNetworkGame()) {
                    GameNetworker.getNetworker().writeData("PHS#CARDS_SELECTED");
                    GameNetworker.writeCards(getSelectedCards());
                }
                fireGameFieldEvent(new GFEvent(6, getSelectedCards()));
            } else {
                extCardZone.repackCards(true);
                redrawCurrentlyPlay();
            }
        } else if (!Phaser.getInstance().getBlasting()) return;
        else if (ngfcard.getCard().getCardType() == 5) {
            if (Phaser.getInstance().isBlastBombPower(1)) {
                if (!selectedCards.contains(ngfcard.getCard()))
                    selectedCards.add(ngfcard.getCard());
                ngfcard.setForDefendSelected(true);
                ngfcard.getCard().setDamage(1, false, false);
                ngfcard.getCard().setDefendCount(1);
                addSprite(new TextSprite((int) ngfcard.getX_coord() + 20, (int) ngfcard.getY_coord(), 0, -2, "+1", NewUIConstants.LONG_ANIMATION * 3, Color.YELLOW));
            }
        }

    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyPressed(KeyEvent e) {
        if (!exitMode) {
            if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                exitMode = true;
                askExit();
            }
        }
    }

    public void keyReleased(KeyEvent e) {
    }

    JFileChooser fc;

    class ExtFileFilter extends FileFilter {
        String ext, description;

        ExtFileFilter(String ext, String description) {
            this.ext = ext;
            this.description = description;
        }

        public boolean accept(File file) {
            if (file != null) {
                if (file.isDirectory()) {
                    return true;
                }
                String extension = "*." + getExtension(file);
                if (extension == null) {
                    return (ext.length() == 0);
                }
                return (ext.equals(extension));
            }
            return false;
        }

        public String getExtension(File file) {
            if (file != null) {
                String filename = file.getName();
                int dotpos = filename.lastIndexOf('.');
                if ((dotpos > 0) && (dotpos < (filename.length() - 1))) {
                    return filename.substring(dotpos + 1).toLowerCase();
                }
            }
            return null;
        }

        public String getDescription() {
            return description;
        }
    }

    public void doLoadDeckForEdit() {
        fc = new JFileChooser("Load deck...");
        fc.setDialogTitle("Загрузить колоду в редактор...");
        File f = new File(".");
        fc.setCurrentDirectory(f);
        ExtFileFilter eff = new ExtFileFilter("*.boo", "Файлы колод BoombItClient *.boo");
        String dname = "";
        fc.addChoosableFileFilter(eff);
        if (fc.showOpenDialog(getInstance()) == JFileChooser.APPROVE_OPTION) {
            dname = fc.getSelectedFile().getName();
            if (dname == null) return;
            else if (dname.length() == 0) return;
        } else return;

        CardPack loadPack;
        newDeckName = dname;
        deckZone.removeAllCards();
        loadPack = new CardPack(0);
        new DeckLoader(dname, loadPack);
        for (Card c : loadPack.getCards()) {
            NewGameFieldCard currentCard = deckZone.findCardByName(c.getCardImageName());
            if (currentCard == null) {
                NewGameFieldCard gccard = new NewGameFieldCard(c);
                gccard.setDeckBuilderCard(true);
                gccard.setDeckBuilderNumber(1);
                gccard.setNeedInfo(false);
                deckZone.setNewCardParams(gccard);
                deckZone.addNewCard(gccard);
            } else currentCard.setDeckBuilderNumber(currentCard.getDeckBuilderNumber() + 1);
        }
        checkDeckValidation();
        deckZone.showScrollButtons();
        deckZone.checkEnableButtons();
    }

    public void doSaveEditedDeck() {
        fc = new JFileChooser("Save deck...");
        fc.setDialogTitle("Записать колоду...");
        File f = new File(".");
        fc.setCurrentDirectory(f);
        fc.setDialogType(JFileChooser.SAVE_DIALOG);
        ExtFileFilter eff = new ExtFileFilter("*.boo", "Файлы колод BoombItClient *.boo");
        String dname = "";
        fc.addChoosableFileFilter(eff);
        if (fc.showSaveDialog(getInstance()) == JFileChooser.APPROVE_OPTION) {
            dname = fc.getSelectedFile().getName();
            if (dname == null) return;
            else if (dname.length() == 0) return;
        } else return;
        if (!dname.contains(".boo")) dname += ".boo";

        newDeckName = dname;
        File wfile = new File(dname);
        try {
            PrintWriter pw;
            wfile.createNewFile();
            pw = new PrintWriter(new BufferedWriter(new FileWriter(wfile)));
            for (NewGameFieldCard ngfc : deckZone.getPackToZone()) {
                pw.println(ngfc.getDeckBuilderNumber() + ";" + ngfc.getCard().getCardImageName());
            }
            pw.close();
        } catch (IOException ioe) {
        }
    }

    public void deckBuilderCardClicked(NewGameFieldCard ngfc, int right) {
        if (filteredZone.getPackToZone().contains(ngfc) && right != 3) {
            NewGameFieldCard existingCard = deckZone.findCardByName(ngfc.getCard().getCardImageName());
            if (existingCard == null) {
                existingCard = new NewGameFieldCard(ngfc.getCard());
                existingCard.setDeckBuilderCard(true);
                if (right == 1) existingCard.setDeckBuilderNumber(1);
                else {
                    if ((existingCard.getCard().isRare()) && (existingCard.getCard().getCardType() != 1)) {
                        existingCard.setDeckBuilderNumber(3);
                    } else if ((!existingCard.getCard().isRare()) && (existingCard.getCard().getCardType() != 1))
                        existingCard.setDeckBuilderNumber(4);
                    else existingCard.setDeckBuilderNumber(1);
                }
                existingCard.setNeedInfo(false);
                deckZone.setNewCardParams(existingCard);
                deckZone.addNewCard(existingCard);
            } else {
                if (right == 1) existingCard.setDeckBuilderNumber(existingCard.getDeckBuilderNumber() + 1);
                else {
                    if ((existingCard.getCard().isRare()) && (existingCard.getCard().getCardType() != 1)) {
                        existingCard.setDeckBuilderNumber(3);
                    } else if ((!existingCard.getCard().isRare()) && (existingCard.getCard().getCardType() != 1))
                        existingCard.setDeckBuilderNumber(4);
                    else existingCard.setDeckBuilderNumber(1);
                }
            }
        }
        if (filteredZone.getPackToZone().contains(ngfc) && right == 3) {
            NewGameFieldCard existingCard = deckZone.findCardByName(ngfc.getCard().getCardImageName());
            if (existingCard != null) {
                existingCard.setDeckBuilderNumber(existingCard.getDeckBuilderNumber() - 1);
                if (existingCard.getDeckBuilderNumber() == 0) {
                    deckZone.removeCard(existingCard);
                }
            }
        }
        if ((deckZone.getPackToZone().contains(ngfc)) && (right == 3)) {
            ngfc.setDeckBuilderNumber(ngfc.getDeckBuilderNumber() - 1);
            if (ngfc.getDeckBuilderNumber() == 0)
                deckZone.removeCard(ngfc);
        }
        if ((deckZone.getPackToZone().contains(ngfc)) && (right == 1)) {
            ngfc.setDeckBuilderNumber(ngfc.getDeckBuilderNumber() + 1);
        }
        if ((deckZone.getPackToZone().contains(ngfc)) && (right == 2)) {
            if ((ngfc.getCard().isRare()) && (ngfc.getCard().getCardType() != 1)) {
                ngfc.setDeckBuilderNumber(3);
            } else if ((!ngfc.getCard().isRare()) && (ngfc.getCard().getCardType() != 1))
                ngfc.setDeckBuilderNumber(4);
            else ngfc.setDeckBuilderNumber(ngfc.getDeckBuilderNumber() + 1);
        }
        checkDeckValidation();
    }
}
