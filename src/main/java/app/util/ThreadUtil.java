package app.util;

import java.security.SecureRandom;
import java.util.concurrent.Future;

/**
 * Static helpers only.
 */
public final class ThreadUtil {

    /**
     * utility class, not instantiable
     */
    private ThreadUtil() {
    } // end ThreadUtil


    /**
     * check thread zero-safe
     *
     * @param tx thread
     * @return thread != null && th.alive
     */
    public static boolean isAlive(Thread tx) {
        return (tx != null) ? tx.isAlive() : false;
    } // end isAlive


    /**
     * check thread zero-safe
     *
     * @param tx thread, maybe null
     * @return negated thread.isAlive
     */
    public static boolean isNotAlive(Thread tx) {
        return (tx != null) ? !tx.isAlive() : true;
    } // end isNotAlive


    public static void sleep(long millis) {
        try {
            // Interruption is swallowed without restoring the interrupt flag.
            Thread.sleep(millis);
        } catch (Exception exOK) {
        }
    } // end sleep


    public static String getMemoryInfo() {
        double mbs = 1048576.0;
        //
        double iFree = (double) Runtime.getRuntime().freeMemory();
        double iTotal = (double) Runtime.getRuntime().totalMemory();
        //
        String sMemory = "" + ((int) (iTotal / mbs)) + "MB/";
        sMemory += (((int) ((iTotal - iFree) / mbs)) + "MB/");
        sMemory += (((int) (iFree / mbs)) + "MB");
        sMemory = "Total/Used/Free: " + sMemory;
        return sMemory;
    } // end getMemoryInfo()


    /**
     * picks a Random Int between Limits min and max
     *
     * @param min minLimit
     * @param max maxLImit (exclusive)
     * @return int in Range
     */
    public static int randomInt(int min, int max) {
        int rc;
        SecureRandom rng = new SecureRandom();
        // max is exclusive; max <= min throws IllegalArgumentException, and a difference beyond
        // Integer.MAX_VALUE overflows negative and also throws.
        rc = rng.nextInt(max - min) + min;
        return rc;
    } // end randomInt


    /**
     * True only when the array exists, is non-empty and element 0 is true.
     */
    public static boolean firstElementTrue(boolean[] vCancel4Running) {
        boolean rc = false;
        do { // once
            if (vCancel4Running == null) {
                break;
            } // ===>
            if (vCancel4Running.length < 1) {
                break;
            } // ===>
            if (vCancel4Running[0]) {
                rc = true;
                break;
            } // ===>
        } while (false);
        return rc;
    } // end firstElementTrue


    /**
     * helper to evaluate a possible queryObject bool-Array or Future
     *
     * @param queryObj boolean array or Future
     * @return true - object is cancelled
     */
    public static boolean queryStopObject(Object queryObj) {
        boolean rc = false;

        if (queryObj instanceof boolean[]) {
            rc = firstElementTrue((boolean[]) queryObj);

        } else
        if (queryObj instanceof Future) {
            Future hFuture = (Future)queryObj;
            rc = hFuture.isCancelled();
        }

        return rc;
    } // end queryStopObject

    /** @see #sleep(long) */
    public static void IR_sleep(long millis) {
        sleep(millis);
    }
} // class ThreadUtil
