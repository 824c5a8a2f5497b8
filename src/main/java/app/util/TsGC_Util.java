/*
 * Requests a garbage collection and then reports heap figures in whole mebibytes, each truncated
 * toward zero.
 */
package app.util;

public final class TsGC_Util {

    public static String gcText() {
        Runtime.getRuntime().gc();

        String sBytes = " MByte";
        double liMax = (float) Runtime.getRuntime().maxMemory();
        double liFree = (float) Runtime.getRuntime().freeMemory();
        double liTotal = (float) Runtime.getRuntime().totalMemory();
        double Uanteil = 1024.0 * 1024.0;
        String s1d = String.valueOf((long) (liMax / Uanteil));
        String s2d = String.valueOf((long) (liTotal / Uanteil));
        // Used is total minus free, not max minus free; max is the upper limit the heap may grow
        // to.
        String s3d = String.valueOf((long) ((liTotal - liFree) / Uanteil));
        String s4d = String.valueOf((long) (liFree / Uanteil));
        return "Max/Total/Used/Free: " + s1d + "/" + s2d + "/" + s3d + "/" + s4d + sBytes;
    } // end gcText


    public static boolean hasFreeMemoryAbove(int cntMByte) {
        boolean rc = false;
        Runtime.getRuntime().gc();
        double Uanteil = 1024.0 * 1024.0;
        float liFree = (float) Runtime.getRuntime().freeMemory();
        int iFree = (int) (liFree / Uanteil);
        // The test is strictly greater: 512.9 MiB free truncates to 512, so a threshold of 512
        // gives false.
        rc = iFree > cntMByte;
        return rc;
    } // end hasFreeMemoryAbove


} // class TsGC_Util
