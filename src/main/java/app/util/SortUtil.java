/*
 * Thin wrappers over Arrays.sort and Collections.sort; both sorts are stable, and a null
 * comparator means natural ordering.
 */
package app.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

public final class SortUtil {
    public static void sort(Object[] list, Comparator comp) {
        Arrays.sort(list, comp);
    }

    public static void sort(Vector list, Comparator comp) {
        Collections.sort(list, comp);
    }

    public static void sort(List list, Comparator comp) {
        Collections.sort(list, comp);
    }
}
