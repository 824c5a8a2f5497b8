/*
 * Holds one table row as a map from column keys to values; getValue returns null for a null row or
 * map.
 */
package selrotia.prozessanalyse;

import java.util.Map;

class ProzessRow {
    Map values;

    public static Object getValue(final ProzessRow row, final String key) {
        if (row == null || row.values == null)
            return null;
        else
            return row.values.get(key);
    }

}
