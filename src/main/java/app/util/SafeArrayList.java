/*
 * ArrayList whose get, set and remove return null for an index outside 0 to size - 1 instead of
 * throwing.
 */
package app.util;

import java.util.ArrayList;
import java.util.Collection;

public class SafeArrayList extends ArrayList {
    public SafeArrayList() {
        super();
    }

    public SafeArrayList(int initialCapacity) {
        super(initialCapacity);
    }

    public SafeArrayList(Collection c) {
        super(c);
    }

    /**
     * A stored null element also comes back as null, so null alone does not show the index was out
     * of range; e.g. get(-1) or get(size()) on [x] gives null.
     */
    public Object get(int index) {
        if (index >= 0 && index < this.size()) {
            return super.get(index);
        }
        return null;
    }

    public Object set(int index, Object element) {
        if (index >= 0 && index < this.size()) {
            return super.set(index, element);
        }
        return null;
    }

    public void add(int index, Object element) {
        if (index >= 0 && index <= this.size()) {
            super.add(index, element);
        } else {
            super.add(index, element);
        }
    }

    public Object remove(int index) {
        if (index >= 0 && index < this.size()) {
            return super.remove(index);
        }
        return null;
    }
}
