package GameUI;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

/** The game window as BoombItRun opens it, and the finders of its components and windows, shared by the test classes that need them. */
public class GameWindow {

    /** Opens the window unless another test class has; returns whether it was opened here. */
    public static boolean open() {
        // The command dialog is null until init() has run, so a non-null one means another test
        // class already opened the window.
        boolean opened = NewGameField.getInstance().getCommandDialog() == null;
        if (opened) NewGameField.getInstance().init();
        return opened;
    }

    /** Closes the window, so that a later init() can open it again. */
    public static void close() {
        // Leaves full-screen mode before disposing, so the screen is not left holding the disposed
        // window.
        GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().setFullScreenWindow(null);
        NewGameField.getInstance().dispose();
    }

    /** The components of a type inside c, a menu's items included. */
    public static <T extends Component> List<T> all(Container c, Class<T> type) {
        List<T> found = new ArrayList<T>();
        // A JMenu keeps its items in its popup rather than among its own components, so
        // getComponents() alone would miss every menu item.
        for (Component child : c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents()) {
            if (type.isInstance(child)) found.add(type.cast(child));
            if (child instanceof Container) found.addAll(all((Container) child, type));
        }
        return found;
    }

    /** The button or menu item inside c whose text starts with textStart. */
    public static AbstractButton button(Container c, String textStart) {
        for (AbstractButton b : all(c, AbstractButton.class))
            if (b.getText() != null && b.getText().startsWith(textStart)) return b;
        throw new AssertionError("no " + textStart);
    }

    /** The next window shown that matches. */
    public static Window shown(Predicate<Window> match) throws InterruptedException {
        // Polls every 50 ms for up to 200 rounds, so a window gets about 10 seconds to show before
        // the test fails.
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) if (w.isShowing() && match.test(w)) return w;
            Thread.sleep(50);
        }
        throw new AssertionError("no such window");
    }

    /** Acts, on the event thread, on the next window shown that matches (a modal dialog blocks the caller that opens it). */
    public static void whenShown(Predicate<Window> match, Consumer<Window> act) {
        // Waits on its own thread because the caller may be about to block on a modal dialog; the
        // action runs on the event thread. An interrupt ends the wait without acting.
        new Thread(() -> {
            try {
                Window w = shown(match);
                SwingUtilities.invokeLater(() -> act.accept(w));
            } catch (InterruptedException e) {
            }
        }).start();
    }
}
