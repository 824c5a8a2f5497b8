package app.util;

import java.util.Collection;
import java.util.List;
import java.util.Vector;

/**
 * Static helpers that build and change Vectors.
 */
public final class VectorUtil {

    private VectorUtil() {
    }

    /** A new Vector holding the array's elements in order; empty for null. */
    public static <T> Vector<T> arrayToVector(T[] values) {
        // Capacity matches the array, so adding the elements never grows the Vector.
        Vector<T> vec = new Vector<T>(values != null ? values.length : 0);
        if (values != null) {
            for (T value : values)
                vec.add(value);
        }
        return vec;
    }

    /** A new Vector holding the list's elements; null for null. */
    public static Vector toVector(List list) {
        return (list != null) ? new Vector(list) : null;
    }

    /**
     * A new Vector holding the list's elements; with deep each element that is an Object[] is
     * copied too, so the rows can be changed without touching the list. Null for null.
     */
    public static Vector copyList(List list, boolean deep) {
        if (list == null)
            return null;
        Vector vec = new Vector(list.size());
        for (Object o : list)
            vec.add((deep && o instanceof Object[]) ? ((Object[]) o).clone() : o);
        return vec;
    }

    /** A Vector of size elements, each null. */
    public static Vector createSized(int size) {
        // A negative size gives an empty Vector instead of an exception.
        Vector vec = new Vector(Math.max(size, 0));
        vec.setSize(Math.max(size, 0));
        return vec;
    }

    /** Adds all elements of from (if any) to target. */
    public static void appendAll(Vector target, Collection from) {
        if (target != null && from != null)
            target.addAll(from);
    }

    /**
     * Removes from vec the elements whose text starts with key (atStart) or contains it (not
     * atStart), such as comment lines; returns vec.
     */
    public static <T> Vector<T> removeElements(Vector<T> vec, String key, boolean atStart) {
        if (vec == null || key == null)
            return vec;
        // Runs backwards so that removing an element does not shift the ones still to be checked.
        for (int i = vec.size() - 1; i >= 0; i--) {
            Object o = vec.get(i);
            // A null element never matches, so it stays.
            String s = (o != null) ? o.toString() : null;
            if (s != null && (atStart ? s.startsWith(key) : s.contains(key)))
                vec.remove(i);
        }
        return vec;
    }

    /**
     * Turns a list of rows (each an Object[]) into a Vector of columns (each a Vector); the first
     * row sets the number of columns and a shorter row gives null.
     */
    public static Vector listOfArraysToVector(List rows) {
        Vector cols = new Vector();
        if (rows == null || rows.isEmpty())
            return cols;
        // The first row must be a non-null Object[]; cells past its length in later rows are
        // dropped.
        int ncols = ((Object[]) rows.get(0)).length;
        for (int c = 0; c < ncols; c++) {
            Vector col = new Vector(rows.size());
            for (Object r : rows) {
                Object[] row = (Object[]) r;
                // A null row gives null in every column.
                col.add((row != null && c < row.length) ? row[c] : null);
            }
            cols.add(col);
        }
        return cols;
    }

}
