package ts.util.ptypes;

/**
 * IntHashMap
 */
public class IntHashMap extends AbstractPrimitiveHash
{
	//*****************************************************************************************
	//*** Creation
	//*****************************************************************************************

	/**
	 * Value returned when no entry exists
	 */
	protected int noEntryValue;

	/**
	 * The default no entry value.
	 */
	public final static int DEFAULT_NO_ENTRY_VALUE = Integer.MIN_VALUE;

	/**
	 * Create Hashtable
	 *
	 * @param initialCapacity the initial capacity of the hashtable.
	 * @param loadFactor a number between 0.0 and 1.0, it defines the threshold of the
	 * hashtable and how fast the hashtable is allowed to fill up. A value of 1.0 means
	 * that the hashtable is allowed to get full before rehashing occurs (not
	 * recommended). If a smaller factor is chosen, then the hashtable will be rehashed
	 * as soon as it is the given percentage full. A value of 0.5 will result in
	 * rehashing as soon as the hashtable is 50% full. The value 0.7 is suggested.
	 */
	public IntHashMap(int initialCapacity, double loadFactor) {
		// Both keys and values are stored in plain int arrays, so no boxing happens on put or get.
		super(initialCapacity, loadFactor, int.class, int.class);
		// get, put and remove return this value when a key is absent, so a stored
		// Integer.MIN_VALUE cannot be told apart from a missing key by the return value alone.
		this.noEntryValue = DEFAULT_NO_ENTRY_VALUE;
	}

	/**
	 * Create Hashtable
	 *
	 * @param initialCapacity the initial capacity of the hashtable.
	 */
	public IntHashMap(int initialCapacity) {
		// A load factor of 0.3 keeps the table at most about 30% full, which keeps linear probe
		// runs short.
		this(initialCapacity, 0.3);
	}

	/**
	 * Create empty primitive hashtable
	 */
	public IntHashMap() {
		this(0, 0.3);
	}

	/**
	 * Clone a hashtable
	 *
	 * @param orig Instance to clone
	 */
	public IntHashMap(IntHashMap orig) {
		super(orig);
		this.noEntryValue = orig.noEntryValue;
	}

	/**
	 * Get the key array
	 *
	 * @return int[]
	 */
	@Override
	protected final Object getKeys() { return keys; }

	/**
	 * Set the key array
	 *
	 * @param newVal Key array
	 */
	@Override
	protected final void setKeys(Object newVal) { this.keys = (int[])newVal; }

	/**
	 * Key array
	 */
	protected int[] keys;

	/**
	 * Get the value array
	 *
	 * @return int[]
	 */
	@Override
	protected final Object getValues() { return values; }

	/**
	 * Set the value array
	 *
	 * @param newVal Value array
	 */
	@Override
	protected final void setValues(Object newVal) { this.values = (int[])newVal; }

	/**
	 * Values array
	 */
	protected int[] values;

	//*****************************************************************************************
	//*** Internal methods
	//*****************************************************************************************

	/**
	 * Re-insert item at idx, size change occurred
	 *
	 * @param idx The hashable position
	 * @return <code>true</code> if element was moved, <code>false</code> if it was in
	 * place.
	 */
	protected final boolean reinsert(int idx) {
		// The slot is freed before the entry is inserted again, so findFreeSlot may hand back this
		// same slot if nothing earlier in the probe run is free.
		used[idx] = false;
		int myIdx = insertNew(keys[idx], values[idx]);
		return myIdx != idx;
	}

	/**
	 * Reinsert all entries, size change occurred
	 *
	 * @param oldUsed The old used flags
	 * @param objKeys The old keys array
	 * @param objVals The old values array
	 */
	@Override
	protected void reinsertAll(boolean oldUsed[], Object objKeys, Object objVals) {
		int[] oldKeys = (int[])objKeys;
		int[] oldVals = (int[])objVals;
		// Only slots flagged as used in the old arrays are copied; the count field is not changed
		// because the number of entries stays the same.
		for (int idx = 0; idx < oldUsed.length; ++idx) {
			if (oldUsed[idx])
				insertNew(oldKeys[idx], oldVals[idx]);
		}
	}

	/**
	 * Compute hashable index for key.
	 *
	 * @param key The key
	 * @return int Key's index
	 */
	protected final int hashIndex(int key) {
		// The key is multiplied and the sign bit is masked off so that the modulo below never
		// gives a negative index, even for negative keys or when the product overflows.
		int idx = (key * 0x205) & 0x7FFFFFFF;
		idx = idx % used.length;
		return idx;
	}

	/**
	 * Insert new value into the next free position
	 *
	 * @param key The key
	 * @param value The value
	 * @return int Index of inserted element (new index)
	 */
	protected int insertNew(int key, int value) {
		// This skips the duplicate check, so callers must be sure the key is not already in the
		// table.
		int idx = findFreeSlot(hashIndex(key));
		used[idx] = true;
		keys[idx] = key;
		values[idx] = value;
		return idx;
	}

	//*****************************************************************************************
	//*** Public hashtable methods
	//*****************************************************************************************

	/**
	 * Put new entry into the hashtable. This adds the key and value into the hashtable
	 *
	 * @param key The key
	 * @param value The value
	 * @return The old value
	 */
	public int put(int key, int value) {
		// Capacity is ensured before the probe, because a resize moves entries and would make an
		// index found earlier wrong.
		ensureCapacity(this.count + 1);
		int idx = findIndex(key);
		if (idx >= 0) {
			//*** Key found
			int rv = values[idx];
			values[idx] = value;
			return rv;
		}

		//*** Insert new element
		++this.count;
		// findIndex encodes a miss as -slot-1; for example, a return of -4 means free slot 3.
		idx = -(idx + 1);
		used[idx] = true;
		keys[idx] = key;
		values[idx] = value;
		return noEntryValue;
	}

	/**
	 * Get index of entry
	 *
	 * @param key The key
	 * @return int Index of element, if ok, else -index - 1
	 */
	protected final int findIndex(int key) {
		int idx = hashIndex(key);
		// The probe stops at the first unused slot, so the table must always keep at least one
		// free slot or a missing key would loop forever.
		while (used[idx]) {
			if (key == keys[idx])
				return idx;
			idx = nextIndex(idx);
		}
		// The -1 keeps slot 0 apart from a hit: a miss at slot 0 returns -1 and not 0.
		return -idx-1;
	}

	/**
	 * Check existence of key
	 *
	 * @param key The key
	 * @return boolean <code>true</code> if key entry exists
	 */
	public final boolean containsKey(int key) { return findIndex(key) >= 0; }

	/**
	 * Get the value for a key. This looks for the entry for <code>key</code> and
	 * returns the entry's value. If no entry found, return None Entry Value
	 *
	 * @param key The key
	 * @return int The value associated with the key
	 */
	public final int get(int key) {
		int idx = findIndex(key);
		if (idx >= 0)
			return values[idx];
		return noEntryValue;
	}

	/**
	 * Remove key. This removes the key and old value from the hash table
	 *
	 * @param key The key
	 * @return int The old value
	 */
	public int remove(int key) {
		int idx = findIndex(key);
		if (idx >= 0) {
			int rv = values[idx];
			// Clearing the slot breaks the probe chain of any key that was placed past it on a
			// collision.
			used[idx] = false;
			--count;

			//*** Re-insert all entries after this one
			idx = nextIndex(idx);
			while (used[idx]) {
				reinsert(idx);
				idx = nextIndex(idx);
			}
			return rv;
		}
		return noEntryValue;
	}

	/**
	 * Clone hashtable
	 *
	 * @return Object Cloned object
	 */
	@Override
	public Object clone() {
		// The copy constructor duplicates the arrays, so changes to the clone do not affect this
		// table.
		return new IntHashMap(this);
	}

	/**
	 * Check for no-entry value
	 *
	 * @param value The value to check
	 * @return boolean Flag, is no-entry value if <code>true</code>
	 */
	public boolean isNoEntryValue(int value) { return value == noEntryValue; }

	/**
	 * Get no-entry value
	 *
	 * @return int The value meaning no entry
	 */
	public int getNoEntryValue() { return noEntryValue; }

}
