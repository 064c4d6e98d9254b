/*
 * Holds one static seeded Random that startRandom replaces. getRandomNumber asks Phaser to
 * initialise it on first use and returns values from 0 to val-1.
 */
package Network;

import ValbeNia.Phaser;

import java.util.Random;

public class Randomizer {
    public static Random random;
    public static long beginVal;

    public static void startRandom(long i) {
        beginVal = i;
        random = new Random(beginVal);
    }

    public static int getRandomNumber(int val) {
        if (random == null) {
            Phaser.getInstance().initRandomizer();
        }

        return random.nextInt(val);
    }
}
