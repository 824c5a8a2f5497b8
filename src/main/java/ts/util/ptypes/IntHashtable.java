package ts.util.ptypes;

import java.util.Dictionary;
import java.util.Enumeration;

/**
 * A class to store key-value pairs with <code>int</code> keys. The object methods
 * of {@link Dictionary} require the key to be an {@link Integer}.
 */

public class IntHashtable extends Dictionary implements Cloneable {

    private HashEntry table[];
    private int count;
    private int threshold;
    private float loadFactor;

    /**
     * Constructs a new, empty hashtable with the specified initial capacity and the
     * specified load factor.
     * @param initialCapacity the initial number of buckets
     * @param loadFactor a number between 0.0 and 1.0, it defines the threshold of the
     * hashtable and how much the hashtable is allowed to fill up before rehashing. A
     * value of 1.0 means that rehashing will occur as soon as the hashtable is full. A
     * smaller value will result in rehashing occurring before the hashtable is 100%
     * full. The value 0.75 is suggested.
     */
    public IntHashtable(int initialCapacity, float loadFactor) {
	super();
	// A zero capacity is rejected because the index is computed with a modulo by the table length.
	if ((initialCapacity <= 0) || (loadFactor <= 0.0)) {
	    throw new IllegalArgumentException();
	}
	this.loadFactor = loadFactor;
	table = new HashEntry[initialCapacity];
	// Example: a capacity of 101 with a load factor of 0.75 gives a threshold of 75 entries.
	threshold = (int)(initialCapacity * loadFactor);
    }

    /**
     * Constructs a new, empty hashtable with the specified initial capacity and
     * default load factor.
     * @param initialCapacity the initial number of buckets
     */
    public IntHashtable(int initialCapacity) {
	this(initialCapacity, 0.75f);
    }

    /**
     * Constructs a new, empty hashtable with a default capacity and load factor.
     */
    public IntHashtable() {
	this(101, 0.75f);
    }

    /**
     * Returns the number of keys in this hashtable.
     * @return the number of keys in this hashtable.
     */
    @Override
    public int size() {
	return count;
    }

    /**
     * Returns <code>true</code> if this hashtable maps no keys to values.
     *
     * @return <code>true</code> if this hashtable maps no keys to values;
     * <code>false</code> otherwise.
     */
    @Override
    public boolean isEmpty() {
	return count == 0;
    }

    /**
     * Returns an enumeration of the keys in this hashtable.
     *
     * @return an enumeration of the keys in this hashtable.
     * @see     Enumeration
     * @see     #elements()
     */
    @Override
    public synchronized Enumeration keys() {
	return new HashEnumerator(table, true);
    }

    /**
     * Returns an enumeration of the values in this hashtable.
     * Use the Enumeration methods on the returned object to fetch the elements
     * sequentially.
     *
     * @return  an enumeration of the values in this hashtable.
     * @see     java.util.Enumeration
     * @see     #keys()
     */
    @Override
    public synchronized Enumeration elements() {
	return new HashEnumerator(table, false);
    }

    /**
     * Tests if some key maps into the specified value in this hashtable.
     * This operation is more expensive than the <code>containsKey</code>
     * method.
     *
     * @param       value   a value to search for.
     * @return      <code>true</code> if and only if some key maps to the
     *                  <code>value</code> argument in this hashtable as
     *          determined by the <code>equals</code> method;
     *                  <code>false</code> otherwise.
     * @exception  NullPointerException  if the value is <code>null</code>.
     * @see        #containsKey(int)
     */
    public synchronized boolean containsValue(Object value) {
	if (value == null) {
	    throw new NullPointerException();
	}

	HashEntry tab[] = table;
	// Every chain is scanned, so the cost grows with the number of buckets plus the number of
	// entries.
	for (int i = tab.length ; i-- > 0 ;) {
	    for (HashEntry e = tab[i] ; e != null ; e = e.next) {
	      if (e.value.equals(value)) {
		    return true;
	      }
	    }
	}
	return false;
    }

    /**
     * Tests if the specified key is a key in this hashtable.
     *
     * @param   key   possible key.
     * @return  <code>true</code> if and only if the specified value is a
     *          key in this hashtable; <code>false</code> otherwise.
     */
    public synchronized boolean containsKey(int key) {
	HashEntry tab[] = table;
	int hash = key;
	// The int key itself is used as the hash; the sign bit is masked off so the bucket index is
	// never negative.
	int index = (hash & 0x7FFFFFFF) % tab.length;
	for (HashEntry e = tab[index] ; e != null ; e = e.next) {
	    if ((e.hash == hash) && (e.key == key)) {
		return true;
	    }
	}
	return false;
    }

    /**
     * Returns the value to which the key is mapped in this hashtable.
     *
     * @param   key   a key in the hashtable.
     * @return  the value to which the key is mapped in this hashtable;
     *          <code>null</code> if the key is not mapped to any value in
     *          this hashtable.
     * @see     #putValue(int, Object)
     */
    public synchronized Object getValue(int key) {
	HashEntry tab[] = table;
	int hash = key;
	int index = (hash & 0x7FFFFFFF) % tab.length;
	for (HashEntry e = tab[index] ; e != null ; e = e.next) {
	    if ((e.hash == hash) && (e.key == key)) {
		return e.value;
	    }
	}
	return null;
    }

    /**
     * Returns the value to which the key is mapped in this hashtable,
     * requires that the key parameter is an Integer
     */
    @Override
    public Object get(Object key) {
        // Any key that is not an Integer, null included, ends in an InternalError and not a
        // ClassCastException.
        if (key instanceof Integer)
            return getValue(((Integer)key).intValue());
        else
            throw new InternalError("key is not an Integer");
    }

    /**
     * The capacity of the hashtable is increased by calling the rehash
     * method. Rehashing is done automatically when the number of keys in
     * the hashtable exceeds this hashtable's capacity and load factor.
     *
     * @see         #putValue(int, Object)
     */
    protected void rehash() {
	int oldCapacity = table.length;
	HashEntry oldMap[] = table;

	// Example: a capacity of 101 grows to 203; doubling plus one keeps the capacity odd.
	int newCapacity = oldCapacity * 2 + 1;
	HashEntry newMap[] = new HashEntry[newCapacity] ;

	threshold = (int)(newCapacity * loadFactor);
	table = newMap;

	for (int i = oldCapacity ; i-- > 0 ;) {
	    for (HashEntry old = oldMap[i] ; old != null ; ) {
		HashEntry e = old;
		old = old.next;

		// The bucket is computed again from the stored hash, because the index depends on the
		// table length.
		int index = (e.hash & 0x7FFFFFFF) % newCapacity;
		// Entries are pushed onto the head of the new chain, so the order within a chain is
		// reversed.
		e.next = newMap[index];
		newMap[index] = e;
	    }
	}
    }

    /**
     * Maps the specified <code>key</code> to the specified
     * <code>value</code> in this hashtable.
     * <p>
     * The value can be retrieved by calling the <code>getValue</code> method
     * with a key that is equal to the original key.
     *
     * @param key     the hashtable key.
     * @param value   the value.
     * @return the previous value of the specified key in this hashtable,
     *          or <code>null</code> if it did not have one.
     * @exception  NullPointerException  if the value is
     *               <code>null</code>.
     * @see     #getValue(int)
     */
    public synchronized Object putValue(int key, Object value) {
	// Makes sure the value is not null
	if (value == null) {
	    throw new NullPointerException();
	}

	// Makes sure the key is not already in the hashtable.
	HashEntry tab[] = table;
	int hash = key;
	int index = (hash & 0x7FFFFFFF) % tab.length;
	for (HashEntry e = tab[index] ; e != null ; e = e.next) {
	    if ((e.hash == hash) && (e.key == key)) {
		Object old = e.value;
		e.value = value;
		return old;
	    }
	}

	// The capacity check comes after the update check, so replacing the value of an existing key
	// never triggers a rehash.
	if (count >= threshold) {
	    // Rehash the table if the threshold is exceeded
	    rehash();
	    // The call is made again because tab and index still refer to the old table; the second
	    // pass always lands under the new threshold.
	    return putValue(key, value);
	}

	// Creates the new entry.
	HashEntry e = new HashEntry();
	e.hash = hash;
	e.key = key;
	e.value = value;
	// A new entry goes at the head of its bucket chain.
	e.next = tab[index];
	tab[index] = e;
	count++;
	return null;
    }

    /**
     * Maps the specified <code>key</code> to the specified
     * <code>value</code> in this hashtable. The method requires that
     * the key is an Integer.
     * <p>
     * The value can be retrieved by calling the <code>get</code> method
     * with a key that is equal to the original key.
     *
     * @param key     the hashtable key.
     * @param value   the value.
     * @return the previous value of the specified key in this hashtable,
     *          or <code>null</code> if it did not have one.
     * @exception  NullPointerException  if the value is
     *               <code>null</code>.
     */
    @Override
    public Object put(Object key, Object value) {
        if (key instanceof Integer)
            return putValue(((Integer)key).intValue(), value);
        else
            throw new InternalError("key is not an Integer");
    }

    /**
     * Removes the key (and its corresponding value) from this
     * hashtable. This method does nothing if the key is not present in the
     * hashtable.
     *
     * @param   key   the key that needs to be removed.
     * @return  the value to which the key had been mapped in this hashtable,
     *          or <code>null</code> if the key did not have a mapping.
     */
    public synchronized Object removeKey(int key) {
	HashEntry tab[] = table;
	int hash = key;
	int index = (hash & 0x7FFFFFFF) % tab.length;
	// prev follows e so that a matching entry can be unlinked from the middle of its chain as well
	// as from the head.
	for (HashEntry e = tab[index], prev = null ; e != null ; prev = e, e = e.next) {
	    if ((e.hash == hash) && (e.key == key)) {
		if (prev != null) {
		    prev.next = e.next;
		} else {
		    tab[index] = e.next;
		}
		count--;
		return e.value;
	    }
	}
	return null;
    }

    /**
     * Removes the key (and its corresponding value) from this hashtable.
     * This method requires the key to be an Integer. If the key is not
     * present in the hashtable, this method does nothing
     */
    @Override
    public Object remove(Object key) {
        if (key instanceof Integer)
            return removeKey(((Integer)key).intValue());
        else
            throw new InternalError("key is not an Integer");
    }

    /**
     * Clears this hashtable so that it contains no keys.
     */
    public synchronized void clear() {
	HashEntry tab[] = table;
	// Dropping the bucket heads releases all entries; the table keeps its current capacity.
	for (int index = tab.length; --index >= 0; )
	    tab[index] = null;
	count = 0;
    }

    /**
     * Creates a copy of this hashtable. The entry chains are copied,
     * but the values are not cloned.
     *
     * @return  a clone of the hashtable.
     */
    @Override
    public synchronized Object clone() {
	try {
	    IntHashtable t = (IntHashtable)super.clone();
	    t.table = new HashEntry[table.length];
	    for (int i = table.length ; i-- > 0 ; ) {
		// Each bucket head is cloned; whether the entries after it are copied depends on
		// HashEntry.clone.
		t.table[i] = (table[i] != null) ? (HashEntry)table[i].clone() : null;
	    }
	    return t;
	} catch (CloneNotSupportedException e) {
	    // this shouldn't happen, since we are Cloneable
	    throw new InternalError();
	}
    }

    /**
     * Returns a string representation of this <tt>IntHashtable</tt>
     * object in the form of a set of entries, enclosed in braces and
     * separated by the ASCII characters "<font color="#FF0000"><tt>,&nbsp;</tt></font>" (comma and space).
     * Each entry is rendered as the key, an equals sign
     * <tt>=</tt>, and the associated element, where the
     * <tt>toString</tt> method is used to convert the key and element
     * to strings.
     *
     * @return  a string representation of this hashtable.
     */
    @Override
    public synchronized String toString() {
	int max = size() - 1;
	StringBuffer buf = new StringBuffer();
	Enumeration k = keys();
	Enumeration e = elements();
	buf.append("{");

	// The key and value enumerations walk the same table in the same order, so the pairs stay
	// matched.
	for (int i = 0; i <= max; i++) {
	    String s1 = k.nextElement().toString();
	    String s2 = e.nextElement().toString();
	    buf.append(s1 + "=" + s2);
	    if (i < max) {
		buf.append(", ");
	    }
	}
	buf.append("}");
	return buf.toString();
    }
}
