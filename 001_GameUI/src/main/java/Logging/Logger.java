/*
 * Static logging hub shared by the game. log builds a prefix of author tag, side tag, clock time
 * and turn, then applies the include and exclude filters. It hands the text to the installed
 * ILogger, or to stdout when none is set, may show a modal dialog or pause during the AI's turn,
 * and finally passes it to serviceLog. serviceLog appends each line to a lazily opened file and
 * echoes it to stdout, and debug reaches serviceLog only while GameEventServer.allDebug is set.
 * The writer is shared static state: endLog closes it, and reinitLogger clears it so the next line
 * opens a new file.
 */
package Logging;

import AI.AIPlayer;

import GameUI.NewGameField;

import Network.GameNetworker;

import ValbeNia.GameEventServer;
import ValbeNia.Phaser;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * This class is designed to provide some log functionality through the program
 */
public class Logger {

    /**
     * Only INFO_LOG (0) is dropped by the include filter, and only ACTION_LOG2 and ALERT_LOG2 open
     * a dialog; the other types are handled like ACTION_LOG.
     */
    public static final int INFO_LOG=0;
    public static final int ACTION_LOG=1;
    public static final int ALERT_LOG=2;
    public static final int ACTION_LOG2=3;
    public static final int ALERT_LOG2=4;
    public static final int DIALOG_LOG=5;

    /**
     * logEmty clears this flag to skip the AI pause for one line; log sets it back to true at its
     * end.
     */
    public static boolean needPause=true;

    private static final boolean  DEBUG=true;
    private static final boolean SERVICE_DEBUG=true;
    private static Writer writer;
    static ILogger logger;
    /**
     * An empty value means no filtering; otherwise INFO_LOG messages lacking this substring are
     * dropped. Any message containing antiLogFilterString is dropped whatever its type.
     */
    public static String logFilterString="";
    public static String antiLogFilterString="";
    public static boolean logTime=true;


    public static void setGFLog(ILogger lr) {
        logger=lr;
    }

    public static void setFilterString(String s) {
        logFilterString=s;
    }

    public static void log(String message,Object outer) {
        log(0,message,null);
    }

    public static void log(String message) {
            log(0,message,null);
    }

    /**
     * Writes a "<br>" spacer with no tag prefix and no AI pause, then restores logTime.
     */
    public static void logEmty() {
        boolean old=logTime;
        logTime=false;
        needPause=false;
        log("<br>");
        logTime=old;
    }

    public static void debug(int level,String message,Object outer) {
      debug(message,null);
    }

    public static void debug(String message,Object outer) {
        // Prefixes the thread and the active thread count, then goes straight to serviceLog,
        // skipping the filters, the ILogger and any dialog.
        if (GameEventServer.allDebug)
        serviceLog("["+Thread.currentThread()+" Threads:"+Thread.currentThread().activeCount()+"] : "+message);
    }

    
    
    public static void log(int type,String message,Icon ico) {
        String MesDir="-",MesAuth="-",timePref="";
        // The author tag becomes "CR" if the message contains any of these substrings; otherwise
        // it stays "-".
        if (message.contains("брасыв")) MesAuth="CR";
        if (message.contains("ыбирет")) MesAuth="CR";
        if (message.contains("Нанести")) MesAuth="CR";
        if (message.contains("сбросить")) MesAuth="CR";
        if (message.contains("АТАКА")) MesAuth="CR";

        // time and turn prefix
        if (logTime) {
            Date date=new Date();
            timePref ="["+date.getHours()+":"+date.getMinutes()+":"+date.getSeconds();
            if (Phaser.turnNumber>0) timePref =timePref +" | "+Phaser.turnNumber+" ";
            // Side tag: with a known turn owner and a turn above 0, the player's turn adds "p" and
            // an empty direction, and any other turn adds "e" and "FI". Clock fields are unpadded,
            // so enemy turn 3 gives "FI-#[14:7:2 | 3 e]  ..." and turn 0 gives "--#[14:7:2]  ...".
            if ((Phaser.getInstance()==null)||(Phaser.getInstance().getPlayerTurn()==null))
            { } else {
                if ((Phaser.getInstance().getPlayerTurn())&&(Phaser.turnNumber>0)) {
                    timePref =timePref +"p";
                    MesDir="";
            } else
                if (Phaser.turnNumber>0) {
                    timePref =timePref +"e";MesDir="FI";
            } }
           timePref=timePref+"]  ";
            message=MesDir+MesAuth+"#"+timePref+message;
        }

        // The filters see the prefixed text, so a filter string can match tags such as "FI".
        if (!logFilter(message)) {if (type==0) return;} 
        if (antiLogFilter(message)) return;
        if (logger!=null) {
            // The ILogger gets nothing while AIPlayer.getTwoAIplay() is true, but serviceLog below
            // still records the line.
            if (!AIPlayer.getTwoAIplay())
                logger.writeLog(message);
        } else System.out.println(">> LOG: "+message);
        if (((type==ACTION_LOG2)||(type==ALERT_LOG2))&&!AIPlayer.getTwoAIplay()) {
            // Hides the field's command dialog before showing the modal message, which blocks this
            // thread until the dialog is closed.
            NewGameField gf=(Phaser.getInstance()==null)?null:Phaser.getInstance().getGameField();
            if (!AIPlayer.getTwoAIplay()) {
              if (gf!=null) gf.hideCommandDialog();
              if (ico==null) {
                        System.out.println(" DRAWING OPTION PANE...");
                        JOptionPane.showMessageDialog(NewGameField.getInstance(), message);
              } else
                        JOptionPane.showMessageDialog(NewGameField.getInstance(), message,"Title",JOptionPane.INFORMATION_MESSAGE,ico);
            }
        }
                    Boolean turn=(Phaser.getInstance()==null)?null:Phaser.getInstance().getPlayerTurn();
                    // Pauses only while the AI is enabled and the turn is not the player's, and
                    // only when neither AIPlayer.getTwoAIplay() nor GameNetworker.isNetworkGame()
                    // is true.
                    if ((AIPlayer.getEnabledAI())&&(turn!=null)&&(turn==false)&&(needPause)&&!AIPlayer.getTwoAIplay()&&!GameNetworker.isNetworkGame())
                    { AIPlayer.somePause(); }
        serviceLog(message);
        needPause=true;
    }

    private static boolean logFilter(String logMessage) {
        if (logFilterString.length()==0) return true;
        return (logMessage.contains(logFilterString));
    }

    private static boolean antiLogFilter(String logMessage) {
        if (antiLogFilterString.length()==0) return false;
        return (logMessage.contains(antiLogFilterString));
    }


    /**
     * Drops the current writer, so the next service log opens a new file.
     */
    public static void reinitLogger() {
        // Clears the reference without closing the writer; closing is endLog's job.
        writer=null;
    }

    public static void serviceLog (String logMessage) {
        try {
            if (writer==null) {
                String prefit="";
                Date date=new Date();
                // The file name uses unpadded clock fields, e.g. play_log_14_7_2.txt in the
                // working directory; FileWriter truncates an existing file of the same name.
                String times=""+date.getHours()+"_"+date.getMinutes()+"_"+date.getSeconds();
                writer=new BufferedWriter(new FileWriter(prefit+"play_log_"+times+".txt"));
            }
            writer.write(logMessage);
            writer.write("\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
        System.out.println(logMessage);
    }

    /**
     * Closes log writer
     */
    public static void endLog() {
        try {
            // writer stays set after closing, so logging again needs reinitLogger first; otherwise
            // each write fails with a printed IOException, and the BufferedWriter's content
            // reaches disk only on close.
            if (writer!=null)
                writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
