/*
 * Live entry set of a ListMap: size, iteration and clear work directly on the owner's entries
 * list.
 */
package app.util;

import java.util.AbstractSet;
import java.util.Iterator;

class ListMapEntrySet extends AbstractSet {
    final ListMap owner;

    ListMapEntrySet(ListMap owner) {
        super();
        this.owner = owner;
    }

    public void clear() {
        owner.entries.clear();
    }

    public Iterator iterator() {
        return owner.entries.iterator();
    }

    public int size() {
        return owner.entries.size();
    }
}
