/*
 * Holds the game screen's layout coordinates, area sizes, image scales, frame rate and animation
 * lengths in mutable static fields that other UI code reads directly. The initializers give a
 * fixed layout for a 1024x768 display. initUIConstants reads uiconstants.cfg from the working
 * directory, takes DISPLAY_WIDTH and DISPLAY_HEIGHT from it first, lets rescaleCoordsByResolution
 * derive the layout from that size, and then applies each recognized key as an explicit override.
 * It has to run before the fields are read for drawing, and if the file can't be opened no field
 * changes.
 */
package GameUI;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.PropertyResourceBundle;

/** Screen layout, scaling and animation settings of the game UI, optionally read from uiconstants.cfg. */
public class NewUIConstants
{
  public static int FRAME_RATE = 80;
  public static int DISPLAY_WIDTH = 1024;
  public static int DISPLAY_HEIGHT = 768;
  public static int ANIMATION_CYCLES = 1;
  /**
   * The three animation lengths are computed once at class load from ANIMATION_CYCLES = 1, giving
   * 5, 10 and 15; an ANIMATION_CYCLES value from the config file doesn't recompute them, they
   * change only through their own keys.
   */
  public static int SHORT_ANIMATION = 5*ANIMATION_CYCLES;
  public static int MIDDLE_ANIMATION = 10*ANIMATION_CYCLES;
  public static int LONG_ANIMATION = 15*ANIMATION_CYCLES;
  
  /**
   * Defaults for a 1024x768 display; rescaleCoordsByResolution produces many of the same values at
   * that size but not all, e.g. PLAYER_GAME_Y becomes 768 - 498 = 270 instead of 280 and
   * EXT_CARDS_X becomes 30.
   */
  public static int PLAYER_DECK_X = 60;
  public static int PLAYER_DECK_Y = 600;
  public static int PLAYER_HAND_X = 100;
  public static int PLAYER_HAND_Y = 500;
  public static int PLAYER_HAND_WIDTH = 700;
  public static int PLAYER_HAND_HEIGHT = 195;
  public static int PLAYER_GAME_X = 100;
  public static int PLAYER_GAME_Y =  280;
  public static int PLAYER_GAME_WIDTH = 570;
  public static int PLAYER_GAME_HEIGHT = 195;
  public static int ENEMY_GAME_X = 100;
  public static int ENEMY_GAME_Y =  50;
  public static int ENEMY_GAME_WIDTH = 570;
  public static int ENEMY_GAME_HEIGHT = 195;
  public static int EXT_CARDS_X = 100;
  public static int EXT_CARDS_Y =  150;
  public static int EXT_CARDS_WIDTH = 900;
  public static int EXT_CARDS_HEIGHT = 195;
  public static int PLAYER_DUMP_X = 720;
  public static int PLAYER_DUMP_Y = 400;
  public static int PLAYER_VOID_X = 720;
  public static int PLAYER_VOID_Y = 300;
  public static int PLAYER_HERO_X = 60;
  public static int PLAYER_HERO_Y = 510;
  public static int ENEMY_DECK_X = 60;
  public static int ENEMY_DECK_Y = 80;
  public static int ENEMY_HERO_X = 60;
  public static int ENEMY_HERO_Y = 160;
  public static int ENEMY_DUMP_X = 720;
  public static int ENEMY_DUMP_Y = 100;
  public static int ENEMY_VOID_X = 720;
  public static int ENEMY_VOID_Y = 200;
  public static double DECK_SCALE = 0.25;
  public static double HERO_SCALE = 0.25;
  public static double DUMP_SCALE = 0.25;
  public static double VOID_SCALE = 0.25;
  public static int ORIGINAL_IMAGE_WIDTH = 250;
  public static int ORIGINAL_IMAGE_HEIGHT = 347;
  public static double MAX_CARD_SCALE = .55;
  public static double MIN_CARD_SCALE = .20;
  public static int BIG_IMAGE_X = 890;
  /**
   * Integer division: 5 + 347 / 2 = 5 + 173 = 178.
   */
  public static int BIG_IMAGE_Y = 5+ORIGINAL_IMAGE_HEIGHT/2;
  public static double BIG_IMAGE_SCALE = 1.0;
  public static int LOG_X = 5;
  /**
   * Evaluated from the default DISPLAY_HEIGHT at class load (768 - 80 = 688); only
   * rescaleCoordsByResolution or the LOG_Y key updates it for another height.
   */
  public static int LOG_Y = DISPLAY_HEIGHT - 80;
  public static int END_TURN_X = 900;
  public static int END_TURN_Y = 700;
  public static int SKIP_KRIP_X = 800;
  public static int SKIP_KRIP_Y = 670;
  public static int SKIP_BOMB_X = 800;
  public static int SKIP_BOMB_Y = 640;
  public static int UNDO_X = 800;
  public static int UNDO_Y = 640;
  public static int KRIP_X = 800;
  public static int KRIP_Y = 640;
  public static int BOMB_X = 800;
  public static int BOMB_Y = 640;
  public static int SUPPORT_X = 800;
  public static int SUPPORT_Y = 640;
 
  /**
   * Recomputes every position from DISPLAY_WIDTH and DISPLAY_HEIGHT, anchoring the player's areas
   * and the buttons to the bottom and right edges and the enemy's areas to fixed top offsets, and
   * resets all scales and the original card image size to their defaults; e.g. at 1280x1024
   * END_TURN lands at (1056, 876), KRIP at (1081, 776), BOMB at x 1141 and SUPPORT at x 1201.
   */
  public static void rescaleCoordsByResolution()
  {
    PLAYER_DECK_X = 60;
    PLAYER_DECK_Y = DISPLAY_HEIGHT - 168;
    PLAYER_HAND_X = 100;
    PLAYER_HAND_Y = DISPLAY_HEIGHT - 268;
    PLAYER_HAND_WIDTH = DISPLAY_WIDTH - 324;
    PLAYER_HAND_HEIGHT = 195;
    PLAYER_GAME_X = 100;
    PLAYER_GAME_Y =  DISPLAY_HEIGHT - 498;
    PLAYER_GAME_WIDTH = DISPLAY_WIDTH - 434;
    PLAYER_GAME_HEIGHT = 195;
    ENEMY_GAME_X = 100;
    ENEMY_GAME_Y =  50;
    // Copies the player's width, so it must stay after PLAYER_GAME_WIDTH is set.
    ENEMY_GAME_WIDTH = PLAYER_GAME_WIDTH;
    ENEMY_GAME_HEIGHT = 195;
    EXT_CARDS_X = 30;
    EXT_CARDS_Y = DISPLAY_HEIGHT / 2 + 50;
    EXT_CARDS_WIDTH = DISPLAY_WIDTH - 60;
    EXT_CARDS_HEIGHT = 195;
    PLAYER_DUMP_X = DISPLAY_WIDTH - 294;
    PLAYER_DUMP_Y = DISPLAY_HEIGHT - 328;
    // Void and both enemy piles share the player dump's X column, so PLAYER_DUMP_X has to be
    // assigned first.
    PLAYER_VOID_X = PLAYER_DUMP_X;
    PLAYER_VOID_Y = DISPLAY_HEIGHT - 428;
    PLAYER_HERO_X = 60;
    PLAYER_HERO_Y = DISPLAY_HEIGHT - 278;
    ENEMY_DECK_X = 60;
    ENEMY_DECK_Y = 80;
    ENEMY_HERO_X = 60;
    ENEMY_HERO_Y = 180;
    ENEMY_DUMP_X = PLAYER_DUMP_X;
    ENEMY_DUMP_Y = 50;
    ENEMY_VOID_X = ENEMY_DUMP_X;
    ENEMY_VOID_Y = 150;
    DECK_SCALE = 0.25;
    HERO_SCALE = 0.25;
    DUMP_SCALE = 0.25;
    VOID_SCALE = 0.25;
    ORIGINAL_IMAGE_WIDTH = 250;
    ORIGINAL_IMAGE_HEIGHT = 347;
    MAX_CARD_SCALE = .55;
    MIN_CARD_SCALE = .20;
    // Keeps half the original card width plus 5 pixels from the right edge: 1024 - 125 - 5 = 894.
    BIG_IMAGE_X = DISPLAY_WIDTH - ORIGINAL_IMAGE_WIDTH / 2 - 5;
    BIG_IMAGE_Y = 5 + ORIGINAL_IMAGE_HEIGHT/2;
    BIG_IMAGE_SCALE = 1.0;
    LOG_X = 5;
    LOG_Y = DISPLAY_HEIGHT - 80;
    END_TURN_X = DISPLAY_WIDTH - 224;
    END_TURN_Y = DISPLAY_HEIGHT - 148;
    // The KRIP, BOMB and SUPPORT buttons form a row chained off END_TURN in 60-pixel steps, so
    // these lines depend on the order END_TURN, KRIP, BOMB, SUPPORT.
    KRIP_X = END_TURN_X + 25;
    KRIP_Y = END_TURN_Y - 100;
    BOMB_X = KRIP_X + 60;
    BOMB_Y = KRIP_Y;
    SUPPORT_X = BOMB_X + 60;
    SUPPORT_Y = KRIP_Y;
    // Each skip button sits 4 pixels left of and 55 pixels below the button it belongs to.
    SKIP_KRIP_X = KRIP_X - 4;
    SKIP_KRIP_Y = KRIP_Y + 55;
    SKIP_BOMB_X = BOMB_X - 4;
    SKIP_BOMB_Y = BOMB_Y + 55;
    UNDO_X = END_TURN_X + 30;
    UNDO_Y = END_TURN_Y - 60; 
  }
  
  /**
   * Loads overrides from uiconstants.cfg, resolved against the process's working directory rather
   * than the classpath.
   */
  public static void initUIConstants()
  {
    URL location = null;
    try
    {
      location = new URL("file:" + new File("uiconstants.cfg").getAbsolutePath());
    }
    catch (MalformedURLException e)
    {
      e.printStackTrace();
    }
    InputStream stream = null;
    try
    {
      stream = location.openStream();
      PropertyResourceBundle props = new PropertyResourceBundle(stream);
      // Display size is read before anything else so the derived layout matches the file's
      // resolution; handleGetObject returns null for an absent key, leaving that dimension at its
      // current value.
      Object width = props.handleGetObject("DISPLAY_WIDTH");
      if (width != null) DISPLAY_WIDTH = Integer.parseInt(((String) width).trim());
      Object height = props.handleGetObject("DISPLAY_HEIGHT");
      if (height != null) DISPLAY_HEIGHT = Integer.parseInt(((String) height).trim());
      // Must run before the key loop: afterwards it would overwrite every position the file sets
      // explicitly.
      rescaleCoordsByResolution();
      // Key order doesn't matter because each key writes only its own field; unrecognized keys are
      // ignored.
      Enumeration enu = props.getKeys();
      while (enu.hasMoreElements())
      {
        String key = (String) enu.nextElement();
        String value = props.getString(key).trim();
        // Keys match by exact, case-sensitive name and values are trimmed first; a value that
        // isn't a number throws NumberFormatException, which is not an IOException and so isn't
        // caught below. KRIP, BOMB and SUPPORT have no keys here, so they keep the rescaled
        // positions even when END_TURN_X or END_TURN_Y is overridden.
        if (key.equals("FRAME_RATE")) FRAME_RATE = Integer.parseInt(value); else
        if (key.equals("DISPLAY_WIDTH")) DISPLAY_WIDTH = Integer.parseInt(value); else
        if (key.equals("DISPLAY_HEIGHT")) DISPLAY_HEIGHT = Integer.parseInt(value); else
        if (key.equals("ANIMATION_CYCLES")) ANIMATION_CYCLES = Integer.parseInt(value); else
        if (key.equals("SHORT_ANIMATION")) SHORT_ANIMATION = Integer.parseInt(value); else
        if (key.equals("MIDDLE_ANIMATION")) MIDDLE_ANIMATION = Integer.parseInt(value); else
        if (key.equals("LONG_ANIMATION")) LONG_ANIMATION = Integer.parseInt(value); else
        if (key.equals("PLAYER_DECK_X")) PLAYER_DECK_X = Integer.parseInt(value); else
        if (key.equals("PLAYER_DECK_Y")) PLAYER_DECK_Y = Integer.parseInt(value); else
        if (key.equals("PLAYER_HAND_X")) PLAYER_HAND_X = Integer.parseInt(value); else
        if (key.equals("PLAYER_HAND_Y")) PLAYER_HAND_Y = Integer.parseInt(value); else
        if (key.equals("PLAYER_HAND_WIDTH")) PLAYER_HAND_WIDTH = Integer.parseInt(value); else
        if (key.equals("PLAYER_HAND_HEIGHT")) PLAYER_HAND_HEIGHT = Integer.parseInt(value); else
        if (key.equals("PLAYER_GAME_X")) PLAYER_GAME_X = Integer.parseInt(value); else
        if (key.equals("PLAYER_GAME_Y")) PLAYER_GAME_Y = Integer.parseInt(value); else
        if (key.equals("PLAYER_GAME_WIDTH")) PLAYER_GAME_WIDTH = Integer.parseInt(value); else
        if (key.equals("PLAYER_GAME_HEIGHT")) PLAYER_GAME_HEIGHT = Integer.parseInt(value); else
        if (key.equals("ENEMY_GAME_X")) ENEMY_GAME_X = Integer.parseInt(value); else
        if (key.equals("ENEMY_GAME_Y")) ENEMY_GAME_Y = Integer.parseInt(value); else
        if (key.equals("ENEMY_GAME_WIDTH")) ENEMY_GAME_WIDTH = Integer.parseInt(value); else
        if (key.equals("ENEMY_GAME_HEIGHT")) ENEMY_GAME_HEIGHT = Integer.parseInt(value); else
        if (key.equals("PLAYER_DUMP_X")) PLAYER_DUMP_X = Integer.parseInt(value); else
        if (key.equals("PLAYER_DUMP_Y")) PLAYER_DUMP_Y = Integer.parseInt(value); else
        if (key.equals("PLAYER_VOID_X")) PLAYER_VOID_X = Integer.parseInt(value); else
        if (key.equals("PLAYER_VOID_Y")) PLAYER_VOID_Y = Integer.parseInt(value); else
        if (key.equals("PLAYER_HERO_X")) PLAYER_HERO_X = Integer.parseInt(value); else
        if (key.equals("PLAYER_HERO_Y")) PLAYER_HERO_Y = Integer.parseInt(value); else
        if (key.equals("ENEMY_DECK_X")) ENEMY_DECK_X = Integer.parseInt(value); else
        if (key.equals("ENEMY_DECK_Y")) ENEMY_DECK_Y = Integer.parseInt(value); else
        if (key.equals("ENEMY_HERO_X")) ENEMY_HERO_X = Integer.parseInt(value); else
        if (key.equals("ENEMY_HERO_Y")) ENEMY_HERO_Y = Integer.parseInt(value); else
        if (key.equals("ENEMY_DUMP_X")) ENEMY_DUMP_X = Integer.parseInt(value); else
        if (key.equals("ENEMY_DUMP_Y")) ENEMY_DUMP_Y = Integer.parseInt(value); else
        if (key.equals("ENEMY_VOID_X")) ENEMY_VOID_X = Integer.parseInt(value); else
        if (key.equals("ENEMY_VOID_Y")) ENEMY_VOID_Y = Integer.parseInt(value); else
        if (key.equals("DECK_SCALE")) DECK_SCALE = Double.parseDouble(value); else
        if (key.equals("HERO_SCALE")) HERO_SCALE = Double.parseDouble(value); else
        if (key.equals("DUMP_SCALE")) DUMP_SCALE = Double.parseDouble(value); else
        if (key.equals("VOID_SCALE")) VOID_SCALE = Double.parseDouble(value); else
        if (key.equals("ORIGINAL_IMAGE_WIDTH")) ORIGINAL_IMAGE_WIDTH = Integer.parseInt(value); else
        if (key.equals("ORIGINAL_IMAGE_HEIGHT")) ORIGINAL_IMAGE_HEIGHT = Integer.parseInt(value); else
        if (key.equals("BIG_IMAGE_X")) BIG_IMAGE_X = Integer.parseInt(value); else
        if (key.equals("BIG_IMAGE_Y")) BIG_IMAGE_Y = Integer.parseInt(value); else
        if (key.equals("MAX_CARD_SCALE")) MAX_CARD_SCALE = Double.parseDouble(value); else
        if (key.equals("MIN_CARD_SCALE")) MIN_CARD_SCALE = Double.parseDouble(value); else
        if (key.equals("BIG_IMAGE_SCALE")) BIG_IMAGE_SCALE = Double.parseDouble(value); else
        if (key.equals("LOG_X")) LOG_X = Integer.parseInt(value); else
        if (key.equals("LOG_Y")) LOG_Y = Integer.parseInt(value); else
        if (key.equals("EXT_CARDS_X")) EXT_CARDS_X = Integer.parseInt(value); else
        if (key.equals("EXT_CARDS_Y")) EXT_CARDS_Y = Integer.parseInt(value); else
        if (key.equals("EXT_CARDS_WIDTH")) EXT_CARDS_WIDTH = Integer.parseInt(value); else
        if (key.equals("EXT_CARDS_HEIGHT")) EXT_CARDS_HEIGHT = Integer.parseInt(value); else
        if (key.equals("END_TURN_X")) END_TURN_X = Integer.parseInt(value); else
        if (key.equals("END_TURN_Y")) END_TURN_Y = Integer.parseInt(value); else
        if (key.equals("SKIP_KRIP_X")) SKIP_KRIP_X = Integer.parseInt(value); else
        if (key.equals("SKIP_KRIP_Y")) SKIP_KRIP_Y = Integer.parseInt(value); else
        if (key.equals("SKIP_BOMB_X")) SKIP_BOMB_X = Integer.parseInt(value); else
        if (key.equals("SKIP_BOMB_Y")) SKIP_BOMB_Y = Integer.parseInt(value); else
        if (key.equals("UNDO_X")) UNDO_X = Integer.parseInt(value); else
        if (key.equals("UNDO_Y")) UNDO_Y = Integer.parseInt(value);
      }  
      stream.close();
    }
    catch (IOException e)
    {
      // a missing or unreadable config file keeps the defaults
    }
  }
}
