package GameUI;

import AI.AIPlayer;

import ZenteRa.AllCardsList;
import ZenteRa.Card;
import ZenteRa.CardFilter;
import EventServer.IGameEventListener;

import GameUI.CardAnimators.SimpleMoveAnimator;
import GameUI.CardAnimators.SimpleScaleAnimator;
import GameUI.CardImageProcessors.BrightnessImageProcessor;
import GameUI.DeckBuilder.DeckFilterDialog;
import GameUI.NewGUI.NewGUIComponent;

import Logging.ILogger;
import Logging.Logger;

import ValbeNia.ActionsStack;
import ValbeNia.CardFinder;
import ValbeNia.GameEventServer;
import java.awt.Color;
import java.awt.GraphicsDevice;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.io.File;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.RepaintManager;
import javax.swing.filechooser.FileFilter;

/**
 * Это главное окно игры
 */
public class NewGameField extends JFrame implements Runnable, KeyListener, MouseListener, MouseWheelListener,
        MouseMotionListener, IGameEventListener, ILogger {

    private int extMode = 0;
    private int currentMode;

    public void redrawCurrentlyPlay() {
        Logger.debug("Redrawing currently play ! .............", this);
        if (currentPlayCards.size() == 0)
            return;
        for (NewGameFieldCard gfc : currentPlayCards) {
            if (gfc.getCard().getCardType() != 1 && gfc.getCard().getOwner() == 0
                    && animateCardCond(gfc)
                    && !gfc.getCurrentlyPlay()) {
                SimpleMoveAnimator animator = new SimpleMoveAnimator(gfc, gfc.getX_coord(),
                        gfc.getY_coord() - 10, NewUIConstants.SHORT_ANIMATION);
                SimpleScaleAnimator animator1 = new SimpleScaleAnimator(gfc, gfc.getScale() + 0.02,
                        NewUIConstants.SHORT_ANIMATION);
                SimpleScaleAnimator animator2 = new SimpleScaleAnimator(gfc, gfc.getScale() - 0.02,
                        NewUIConstants.SHORT_ANIMATION);
                BrightnessImageProcessor p = new BrightnessImageProcessor(1.2f);
                animator1.setNextAnimator(animator2);
                gfc.addImageProcessor(p);
                gfc.addMoveAnimator(animator);
                gfc.addMoveAnimator(animator1);
                gfc.setCurrentlyPlay(true);
            } else if (gfc.getCard().getCardType() != 1 && animateCardCond(gfc)
                    && !gfc.getCurrentlyPlay()) {
                SimpleMoveAnimator animator = new SimpleMoveAnimator(gfc, gfc.getX_coord(),
                        gfc.getY_coord() + 10, NewUIConstants.SHORT_ANIMATION);
                SimpleScaleAnimator animator1 = new SimpleScaleAnimator(gfc, gfc.getScale() + 0.02,
                        NewUIConstants.SHORT_ANIMATION);
                SimpleScaleAnimator animator2 = new SimpleScaleAnimator(gfc, gfc.getScale() - 0.02,
                        NewUIConstants.SHORT_ANIMATION);
                BrightnessImageProcessor p = new BrightnessImageProcessor(1.2f);
                animator1.setNextAnimator(animator2);
                gfc.addImageProcessor(p);
                gfc.addMoveAnimator(animator);
                gfc.addMoveAnimator(animator1);
                gfc.setCurrentlyPlay(true);
            }
        }
    }

    public Boolean getStateChanged() {
        return stateChanged;
    }

    public void setStateChanged(Boolean stateChanged) {
        this.stateChanged = stateChanged;
    }

    public int getExtMode() {
        return extMode;
    }

    public void setExtMode(int extMode) {
        this.extMode = extMode;
    }

    private Boolean stopPaint = false;

    public Boolean getStopPaint() {
        return stopPaint;
    }

    public void setStopPaint(Boolean stopPaint) {
        this.stopPaint = stopPaint;
    }

    public Boolean stateChanged = true;

    public Boolean getNullRepaint() {
        return nullRepaint;
    }

    public void setNullRepaint(Boolean nullRepaint) {
        this.nullRepaint = nullRepaint;
    }

    public Boolean nullRepaint = false;

    private Vector<NewGameFieldCard> currentPlayCards = new Vector<NewGameFieldCard>();

    private NewGameFieldCard playerDumpCard;
    private NewGameFieldCard bigImage;

    private GraphicsDevice gd;

    private Vector<AbilityChooser> abilitiesToChoose;

    private Boolean optionChoosed;

    private Boolean needToChoose = false;

    private Object lastAbilityChoosed;
    // Данные для построения колод

    private Vector<NewGameFieldCard> filteredCards = new Vector<NewGameFieldCard>();
    private Vector<NewGameFieldCard> deckCards = new Vector<NewGameFieldCard>();

    private NewCardZone filteredZone;
    private NewCardZone deckZone;

    private CardFilter builderFilter = null;
    private JButton filterButton;
    private DeckFilterDialog filterDialog = null;

    CopyOnWriteArrayList<NewGUIComponent> GUIcomponents = new CopyOnWriteArrayList<NewGUIComponent>();

    public void doFilter() {
        filterDialog.setFilterGenerated(false);
        filterDialog.setVisible(true);
        // wait for filter
        while (!filterDialog.getFilterGenerated()) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException ex) {
            }
        }
        builderFilter = filterDialog.getCardFilter();
        if (builderFilter != null) {
            filteredCards = new Vector<NewGameFieldCard>();
            for (Card c : CardFinder.findCards(AllCardsList.getInstance().getAllCards(), builderFilter,
                    false)) {
                NewGameFieldCard gfc = new NewGameFieldCard(c);
                filteredCards.add(gfc);
            }
            filteredZone.setPackToZone(filteredCards);
            filteredZone.repackCards(false);
        }
    }

    public Object chooseOption(Object[] os, int scheme) {
        Logger.debug("-NGF- Running chooseOption in " + Thread.currentThread(), this);
        abilitiesToChoose = new Vector<AbilityChooser>();
        int startX = NewUIConstants.DISPLAY_HEIGHT / 2;
        int startY = startX - 25 - 27 * os.length;
        optionChoosed = false;
        lastAbilityChoosed = null;
        needToChoose = true;
        // Дополнительно - стопорим получение информации с сервера игры
        int oldMode = this.getCommandDialog().getMode();
        this.getCommandDialog().setMode(-1);
        int cIndex = 0;
        for (Object oo : os) {
            Card oCard = null;
            cIndex++;
            String ab = (String) oo;
            AbilityChooser a = new AbilityChooser(ab);
            switch (scheme) {
            case 0:
                a.setBoxColor(new Color(102, 102, 153));
                a.setSelectedBoxColor(new Color(153, 153, 204));
                break;
            case 1:
                a.setBoxColor(Color.LIGHT_GRAY);
                a.setSelectedBoxColor(Color.WHITE);
                break;
            case 2:
                a.setBoxColor(new Color(153, 51, 51));
                a.setSelectedBoxColor(new Color(204, 102, 102));
                break;
            }
            int tl = ab.length() * 9;
            a.setX(10);
            a.setY(startY);
            startY += 55;
            a.setHeight(50);
            a.setAbilityCard(null);
            a.setWidth(NewUIConstants.DISPLAY_WIDTH - 20);
            a.initAnimation();
            a.setAnimSteps(NewUIConstants.SHORT_ANIMATION);
            abilitiesToChoose.add(a);
        }
        while (!optionChoosed) {
            try {
                Thread.sleep(150);
            } catch (InterruptedException ex) {
            }
        }
        this.getCommandDialog().setMode(oldMode);
        needToChoose = false;
        return lastAbilityChoosed;
    }

    public Object chooseAbility(Object[] os) {
        Logger.debug("-NGF- Running chooseAbility in " + Thread.currentThread(), this);
        abilitiesToChoose = new Vector<AbilityChooser>();
        int startX = NewUIConstants.DISPLAY_HEIGHT / 2;
        int startY = startX - 25 - 27 * os.length;
        optionChoosed = false;
        lastAbilityChoosed = null;
        needToChoose = true;
        // Дополнительно - стопорим получение информации с сервера игры
        int oldMode = this.getCommandDialog().getMode();
        this.getCommandDialog().setMode(-1);
        int cIndex = 0;
        for (Object oo : os) {
            Card oCard;
            try {
                oCard = (Card) ActionsStack.getInstance().getActionCards().get(cIndex);
            } catch (Exception e) {
                break;
            }
            NewGameFieldCard oCard1 = findGFCardByCard(oCard);
            if (oCard1 == null) {
                if (GameEventServer.getInstance().getPlayerDump().getCards().contains(oCard))
                    oCard1 = playerDumpCard;
                if (GameEventServer.getInstance().getPlayerVoid().getCards().contains(oCard))
                    oCard1 = playerDumpCard;
            }
            cIndex++;
            String ab = (String) oo;
            AbilityChooser a = new AbilityChooser(ab);
            int tl = ab.length() * 9;
            a.setX(NewUIConstants.DISPLAY_WIDTH / 2 - tl / 2);
            a.setY(startY);
            startY += 55;
            a.setHeight(50);
            a.setAbilityCard(oCard1); // Set the card which we used - only for framing
            a.setWidth(tl + 20);
            a.initAnimation();
            a.setAnimSteps(NewUIConstants.SHORT_ANIMATION);
            abilitiesToChoose.add(a);
        }
        while (!optionChoosed) {
            try {
                Thread.sleep(150);
            } catch (InterruptedException ex) {
            }
        }
        this.getCommandDialog().setMode(oldMode);
        needToChoose = false;
        return lastAbilityChoosed;
    }

    public Boolean getOptionChoosed() {
        return optionChoosed;
    }

    public void setOptionChoosed(Boolean optionChoosed) {
        this.optionChoosed = optionChoosed;
    }

    public Object getLastAbilityChoosed() {
        return lastAbilityChoosed;
    }

    public void setLastAbilityChoosed(Object lastAbilityChoosed) {
        this.lastAbilityChoosed = lastAbilityChoosed;
    }

    public void setDeckBuilderMode() {
        showMessage("Загружаются карты...");
        this.bigImage = new NewGameFieldCard(null);
        bigImage.setGf(this);
        bigImage.setX_coord(NewUIConstants.BIG_IMAGE_X);
        bigImage.setY_coord(NewUIConstants.BIG_IMAGE_Y);
        bigImage.setScale(NewUIConstants.BIG_IMAGE_SCALE);

        filterButton = new GraphicButton("Фильтр карт");
        filterButton.setSize(150, 30);

        filterButton.setLocation(NewUIConstants.DISPLAY_WIDTH / 2 - 75,
                NewUIConstants.ORIGINAL_IMAGE_HEIGHT - 40);

        getContentPane().add(filterButton);

        if (filterDialog == null)
            filterDialog = new DeckFilterDialog(this);

        filterButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                Runnable doWork = new Runnable() {

                    public void run() {
                        doFilter();
                    }
                };
                new Thread(doWork).start();
            }
        });

        filteredCards = new Vector<NewGameFieldCard>();
        int px = 1;
        @SuppressWarnings(value = { "unchecked" })
        Vector<Card> allCards = AllCardsList.getInstance().getAllCards();
        int l = allCards.size();
        for (Card c1 : allCards) {
            showMessage(c1.getCardName() + " [" + px + "/" + l + "]");
            NewGameFieldCard gfc = new NewGameFieldCard(c1);
            px++;
            filteredCards.add(gfc);
        }

        // Now top zone and bottom zone init

        Rectangle r = new Rectangle(10, NewUIConstants.ORIGINAL_IMAGE_HEIGHT + 30,
                NewUIConstants.DISPLAY_WIDTH - 40, NewUIConstants.PLAYER_GAME_HEIGHT);
        filteredZone = new NewCardZone(filteredCards, r, 3);

        deckCards = new Vector<NewGameFieldCard>();

        Rectangle r2 = new Rectangle(10, NewUIConstants.ORIGINAL_IMAGE_HEIGHT + 30
                + NewUIConstants.PLAYER_GAME_HEIGHT, NewUIConstants.DISPLAY_WIDTH - 40,
                NewUIConstants.PLAYER_GAME_HEIGHT);

        deckZone = new NewCardZone(deckCards, r2, 2);
        currentMode = 4;
        hideMessage();
        filteredZone.repackCards(true);
        deckZone.repackCards(true);
        filterButton.setVisible(true);
    }

    public void exitDeckBuilderMode() {
        currentMode = 0;
        filterButton.setVisible(false);
    }

    public void reportAccelMemory() {
        if (gd == null || AIPlayer.getTwoAIplay())
            return;
        int ax = gd.getAvailableAcceleratedMemory();
        int d = ax - this.accelMemory;
        // debug
        if (d != 0)
            Logger.debug("-NGF- [Memory report] Acc. Mem: " + accelMemory / 1.048576E06 + " MB; Change: "
                    + d / 1024.0 + " K", this);
        this.accelMemory = ax;
    }

    private int accelMemory;

    public Boolean getPlayerDeckIsRandom() {
        return playerDeckIsRandom;
    }

    public Boolean getEnemyDeckIsRandom() {
        return enemyDeckIsRandom;
    }

    Boolean playerDeckIsRandom = false;
    Boolean enemyDeckIsRandom = false;

    private Boolean showMessage;

    public void addGUIComponent(NewGUIComponent c) {
        GUIcomponents.add(c);
    }

    public void removeGUIComponent(NewGUIComponent c) {
        GUIcomponents.remove(c);
    }

    public class NullRepaintManager extends RepaintManager {

        public void install() {
            RepaintManager repaintManager = new NullRepaintManager();
            repaintManager.setDoubleBufferingEnabled(false);
            RepaintManager.setCurrentManager(repaintManager);
        }

        @Override
        public void addInvalidComponent(JComponent jc) {
            if (!nullRepaint)
                super.addInvalidComponent(jc);
        }

        @Override
        public void addDirtyRegion(JComponent jc, int x, int y, int w, int h) {
            if (!nullRepaint)
                super.addDirtyRegion(jc, x, y, w, h);
        }

        @Override
        public void markCompletelyDirty(JComponent jc) {
            if (!nullRepaint)
                super.markCompletelyDirty(jc);
        }

        @Override
        public void paintDirtyRegions() {
            if (!nullRepaint)
                super.paintDirtyRegions();
        }
    }

    class ExtFileFilter extends FileFilter {

        String ext;
        String description;

        ExtFileFilter(String ext, String s) {
            this.ext = ext;
            description = s;
        }

        @Override
        public boolean accept(File pathname) {
            String extension;
            if (pathname != null) {
                if (pathname.isDirectory()) {
                    return true;
                }
                extension = "*." + getExtension(pathname);
                if (extension == null) {
                    return ext.length() == 0;
                }
                return ext.equals(extension);
            }
            return false;
        }

        public String getExtension(File file) {
            if (file != null) {
                String file_name = file.getName();
                int i = file_name.lastIndexOf('.');
                if (i > 0 && i < file_name.length() - 1) {
                    return file_name.substring(i + 1).toLowerCase();
                }
            }
            return null;
        }

        @Override
        public String getDescription() {
            return description;
        }

    }
}
