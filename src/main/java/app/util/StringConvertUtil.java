/*
 * Converts boolean arrays to separated strings through BooleanUtil.toString and parses separated
 * strings back through StringUtil and BooleanUtil. Both methods use ";" when the separator is null
 * or empty.
 */
package app.util;

public final class StringConvertUtil {

    public static String booleanArrayToString(boolean[] vcols, String separator, String defaultVal) {
        String rc = defaultVal;
        // A null array counts as length zero, so the loop is skipped and an empty string is
        // returned.
        int len = (vcols != null) ? vcols.length : 0;

        if (separator == null || separator.length() < 1) {
            separator = ";";
        }
        StringBuilder sb = new StringBuilder();
        for (int ii = 0; ii < len; ii++) {
            if (ii > 0) {
                sb.append(separator);
            }
            sb.append(BooleanUtil.toString(vcols[ii]));
        }
        return sb.toString();
    } // end public static String booleanArrayToString(boolean[] vcols, String separator, String defaultVal)



    public static boolean[] convToBoolArr(String booleans, String separator, boolean bDefaultBoolValue, boolean[] defVal, int iLength) {
        boolean[] rc = defVal;

        String sProcess = null;
        do { // once
            sProcess = StringUtil.toString(booleans, true, null);
            if ((sProcess == null) || (sProcess.length() < 1)) {
                break; // ===>
            }

            if (separator == null || separator.length() < 1) {
                separator = ";";
            }

            String[] vstrItems = StringUtil.split(sProcess, separator);
            int len = vstrItems != null ? vstrItems.length : 0;
            // a given length truncates or pads with the default value
            int destLen = iLength;
            // A negative iLength, or one equal to the item count, keeps the count. With three
            // items and iLength 5, slots 3 and 4 read a null item through getElementChecked, so
            // BooleanUtil.booleanValue decides their value with bDefaultBoolValue. iLength 2 keeps
            // only the first two items, and iLength 0 gives an empty array.
            if (destLen <= -1 || destLen == len) {
                destLen = len;
            }
            boolean[] res = new boolean[destLen];
            for (int ii = 0; ii < destLen; ii++) {
                String sItem = StringUtil.getElementChecked(vstrItems, ii, null);
                boolean bValue = BooleanUtil.booleanValue(sItem, bDefaultBoolValue);
                res[ii] = bValue;
            }

            rc = res;
        } while (false); // once

        return rc;
    } // end convToBoolArr


} // end public class StringConvertUtil
