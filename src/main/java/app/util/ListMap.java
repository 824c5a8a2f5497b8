/*
 * Map that keeps KeyValueEntry objects in a list in insertion order, so lookups are linear scans.
 * put updates the list itself; AbstractMap's other operations go through entrySet(), a cached live
 * view of the same list.
 */
package app.util;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class ListMap extends AbstractMap implements Cloneable, Serializable {
    /**
     * Transient, so it is null after deserialization and entrySet() rebuilds it.
     */
    private transient Set entrySetCache = null;
    ArrayList entries;

    public ListMap() {
        entries = new ArrayList();
    }

    public ListMap(Map m) {
        entries = new ArrayList();
        this.putAll(m);
    }

    public ListMap(int size) {
        entries = new ArrayList(size);
    }

    public Set entrySet() {
        if (entrySetCache == null) {
            entrySetCache = new ListMapEntrySet(this);
        }
        return entrySetCache;
    }

    public Object put(Object key, Object value) {
        int i, sz = entries.size();
        KeyValueEntry element = null;
        if (key == null) {
            for (i = 0; i < sz; i++) {
                element = (KeyValueEntry)entries.get(i);
                if (element.getKey() == null) {
                    break;
                }
            }
        } else {
            for (i = 0; i < sz; i++) {
                element = (KeyValueEntry)entries.get(i);
                if (key.equals(element.getKey())) {
                    break;
                }
            }
        }
        Object prevObj = null;
        // i < sz means the loop broke on a match: with keys [a, b], put(b, 2) stops at i = 1,
        // replaces the value and returns the old one; a new key is appended instead and null is
        // returned.
        if (i < sz) {
            prevObj = element.getValue();
            element.setValue(value);
        } else {
            element = new KeyValueEntry(key, value);
            entries.add(element);
        }
        return prevObj;
    }

    /**
     * Copies through putAll, giving new entries that refer to the same key and value objects.
     */
    public Object clone() {
        return new ListMap(this);
    }
}
