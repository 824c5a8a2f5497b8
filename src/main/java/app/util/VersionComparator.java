package app.util;

import java.util.Comparator;

/**
 * Vergleich von Versions-Strings nach der führenden Ganzzahl
 */
public class VersionComparator implements Comparator {
    /**
     * Nulls sort last: a non-null value compares as smaller than null.
     */
    public VersionComparator() {
    }

    /**
     * null liegt unten, sonst nach int-Wert
     * compareTo ist, was die Ganzzahl angeht, auf dem Integer, nicht auf dem String,
     * also 10 grösser als 6, nicht wie im String "10" kleiner als "6" - obwohl beides aufsteigend sortiert.
     *
     * @param a0
     * @param a1
     * @return int
     */
    public int compare(Object a0, Object a1) {
        int return_ = 0;
        if (null == a0 && null == a1) {
            return_ = 0;
        } else if (null != a0 && null == a1) {
            return_ = -1;
        } else if (null == a0 && null != a1) {
            return_ = +1;
        } else {
            // Non-String arguments throw ClassCastException.
            return_ = compareVersions((String) a0, (String) a1);
        }
        return return_;
    }


    /**
     * Die Vergleichsmethode<br>
     * erster Punkt ermitteln, Integer davor vergleichen.
     * Falls ungleich, return.
     * Sonst Rest nach dem Punkt, dann den ganzen String ohne Gross-/Kleinschreibung vergleichen.
     * NullPointerException wird nicht abgefangen.
     *
     * @param c0
     * @param c1
     * @return int
     */
    private int compareVersions(String c0, String c1) {
        // Example: "10.1" vs "6.2" compares 10 with 6, so it returns > 0, where a plain string
        // compare would say "10.1" < "6.2".
        int return_ = 0;

        int P0 = c0.indexOf(".");
        int P1 = c1.indexOf(".");
        // With no dot, or a dot at index 0, both strings are compared as plain strings ignoring
        // case.
        if (P0 < 1 || P1 < 1) {
            return return_ = c0.compareToIgnoreCase(c1);
        }

        String head0 = c0.substring(0, P0);
        String head1 = c1.substring(0, P1);
        Integer i0 = NumberUtil.convertTo_Integer(head0, (Integer) null);
        Integer i1 = NumberUtil.convertTo_Integer(head1, (Integer) null);
        // If a head before the dot is not an integer, the whole strings are compared ignoring
        // case.
        if (null == i0 || null == i1) {
            return return_ = c0.compareToIgnoreCase(c1);
        }

        //Vergleich der Zahl vor dem Punkt
        return_ = i0.compareTo(i1);
        if (0 != return_) {
            return return_;
        }

        //Vergleich des zweiten Teils
        String s0 = c0.substring(P0 + 1);
        String s1 = c1.substring(P1 + 1);

        // The rest after the dot is compared as text, so "1.10" sorts before "1.9".
        return_ = s0.compareToIgnoreCase(s1);
        if (0 != return_) {
            return return_;
        }

        //Vergleich des ganzen Strings
        return_ = c0.compareToIgnoreCase(c1);

        return return_;
    }


}
