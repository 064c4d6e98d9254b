/*
 * Sets up Swing and AI flags, starts a background thread that copies a remote jar into the working
 * directory, then reads the command-line arguments to pick the game mode and debug logging before
 * launching the game. A first argument of "AI" enables the AI player, and "AIvsAI" enables two AI
 * players. A second argument of "debug" turns on debug output, and a third argument then becomes
 * the logger filter. Errors during startup are printed, logged, and followed by a wait for console
 * input.
 */
package main;

import AI.AIPlayer;

import GameUI.NewGameField;

import Logging.Logger;

import ValbeNia.DebugSetter;
import ValbeNia.GameEventServer;
import ValbeNia.Phaser;

import java.awt.Toolkit;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

import javax.swing.JDialog;

/**
 * This class is used to run program.
 */
public class BoombItRun {
    /**
     * Entry point of the program.
     *
     * @param args - command line arguments.
     */
    public static void main(String[] args) {
        JDialog.setDefaultLookAndFeelDecorated(true);
        Toolkit.getDefaultToolkit().setDynamicLayout(true);
        System.setProperty("sun.awt.noerasebackground", "true");
        // Both AI flags start off so that only the arguments below can switch them on.
        AIPlayer.setEnabledAI(false);
        AIPlayer.setTwoAIplay(false);
        // Downloads the updater jar into the working directory in the background.
        Runnable run = new Runnable() {
            @Override
            public void run() {
                URL url = null;
                InputStream in = null;
                String fileName = "updater.jar";
                byte b[] = null, temp[];
                boolean b2 = false;
                try {
                    url = new URL("http://updates.example/" + fileName);
                } catch (MalformedURLException e) {}
                try {
                    in = url.openStream();
                    File f = new File(fileName);
                    f.createNewFile();
                    int acum = 0, count = 0, size;
                    FileOutputStream fos = new FileOutputStream(f);
                    b2 = false;
                    // available() only estimates how many bytes can be read without blocking and
                    // may return zero, so 4096 is used as the chunk size in that case.
                    size = in.available();
                    if (size <= 0)
                        size = 4096;
                    while (!b2) {
                        b = new byte[size];
                        // A return of -1 means end of stream and sets b2 to end the loop;
                        // otherwise count can be less than size, so only count bytes are copied
                        // and written. For example, with size 4096 and a 1000-byte read, temp
                        // holds 1000 bytes.
                        count = in.read(b);
                        if (count == -1) {
                            b2 = true;
                            continue;
                        }
                        temp = new byte[count];
                        System.arraycopy(b, 0, temp, 0, count);
                        acum += count;
                        fos.write(temp);
                    }
                    fos.close();
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        // The download runs alongside game startup, and main does not wait for it.
        new Thread(run).start();
        if (args.length > 0) {
            if (args[0].equals("AI")) { AIPlayer.setEnabledAI(true); }
            else if (args[0].equals("AIvsAI")) {
                AIPlayer.setEnabledAI(true);
                AIPlayer.setTwoAIplay(true);
            }
        }
        try {
            Phaser phaser = Phaser.getInstance();
            phaser.getGameField();
            if (args.length > 1) {
                if (args[1].equals("debug")) {
                    DebugSetter.setDebug(true);
                    if (args.length > 2)
                        Logger.setFilterString(args[2]);
                }
                else
                    DebugSetter.setDebug(false);
            } else
                DebugSetter.setDebug(false);

            // Both flags are true only for "AIvsAI"; then doPhases runs on the calling thread, so
            // main stays here until it returns.
            if (AIPlayer.getEnabledAI() && AIPlayer.getTwoAIplay()) {
                NewGameField.getInstance().initGf();
                phaser.doPhases();
            } else {
                NewGameField.getInstance().init();
                // The game field instance is run on its own thread, letting main continue past
                // this point while the game runs.
                Thread t = new Thread(NewGameField.getInstance());
                Logger.debug("MAIN !!! Starting New GF" + new Date(), null);
                t.start();
            }
            if (GameEventServer.allDebug)
                Logger.debug("END PROGRAMM!", null);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(e.toString());
            Logger.log("ERROR!!! -> " + e.getStackTrace());
            Logger.endLog();
            try {
                // Blocks until a byte arrives on standard input, so the logged error can be read
                // before main returns.
                System.in.read();
            } catch (IOException e1) {e1.printStackTrace();}
        }
    }
}
