package app.util;

/**
 * Random numbers in a range, both ends included.
 */
public final class RandomUtil {

    private RandomUtil() {
    }

    /** A random int from min to max, both included. */
    public static int randomInt(int min, int max) {
        // The bound passed on is one above max: a range of 1 to 6 passes 7.
        return NumberUtil.randomInt(min, max + 1);
    }

    /** A random double from min to max. */
    public static double randomBetween(double min, double max) {
        return min + Math.random() * (max - min);
    }

}
