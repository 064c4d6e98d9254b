package GameUI;

import java.awt.GraphicsEnvironment;

/** The game window as BoombItRun opens it, shared by the test classes that need it. */
public class GameWindow {

    /** Opens the window unless another test class has; returns whether it was opened here. */
    public static boolean open() {
        boolean opened = NewGameField.getInstance().getCommandDialog() == null;
        if (opened) NewGameField.getInstance().init();
        return opened;
    }

    /** Closes the window, so that a later init() can open it again. */
    public static void close() {
        GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().setFullScreenWindow(null);
        NewGameField.getInstance().dispose();
    }
}
