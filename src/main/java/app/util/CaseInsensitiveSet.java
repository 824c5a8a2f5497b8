/*
 * Set that ignores case by storing each element's toString() upper-cased, so add, contains and
 * remove all compare the upper-cased form; null stays null.
 */
package app.util;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

public class CaseInsensitiveSet extends HashSet {

    public CaseInsensitiveSet() {
        super();
    }

    public CaseInsensitiveSet(int initialCapacity) {
        super(initialCapacity);
    }

    public CaseInsensitiveSet(int initialCapacity, float loadFactor) {
        super(initialCapacity, loadFactor);
    }

    public CaseInsensitiveSet(Collection c) {
        super(c);
    }

    /**
     * Elements come back from iteration upper-cased: after add("abc"), iterating yields "ABC" and
     * contains("Abc") is true.
     */
    public boolean add(Object e) {
        String s = (e != null) ? e.toString() : null;
        return super.add((s != null) ? s.toUpperCase() : null);
    }

    public boolean contains(Object e) {
        String s = (e != null) ? e.toString() : null;
        return super.contains((s != null) ? s.toUpperCase() : null);
    }

    public boolean remove(Object e) {
        String s = (e != null) ? e.toString() : null;
        return super.remove((s != null) ? s.toUpperCase() : null);
    }

    /**
     * Sends each element through add so it is upper-cased too; returns true if any one was new,
     * and false for a null or empty collection.
     */
    public boolean addAll(Collection c) {
        boolean b = false;
        if (c != null) {
            Iterator it = c.iterator();
            while (it.hasNext()) {
                if (add(it.next())) {
                    b = true;
                }
            }
        }
        return b;
    }
}
