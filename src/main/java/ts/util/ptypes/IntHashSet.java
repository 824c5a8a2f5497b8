package ts.util.ptypes;

/**
 * IntHashSet
 */
public class IntHashSet extends AbstractPrimitiveSet
{
	//*****************************************************************************************
	//*** Creation
	//*****************************************************************************************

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
	public IntHashSet(int initialCapacity, double loadFactor) {
		super(initialCapacity, loadFactor, int.class);
	}

	/**
	 * Create Hashtable
	 *
	 * @param initialCapacity the initial capacity of the hashtable.
	 */
	public IntHashSet(int initialCapacity) {
		// A load factor of 0.3 keeps the table at most about 30% full, which keeps linear probe
		// runs short.
		this(initialCapacity, 0.3);
	}

	/**
	 * Create empty primitive hashtable
	 */
	public IntHashSet() {
		this(0, 0.3);
	}

	/**
	 * Clone a hashtable
	 *
	 * @param orig Instance to clone
	 */
	public IntHashSet(IntHashSet orig) {
		super(orig);
	}

	/**
	 * Get the key array
	 *
	 * @return int[]
	 */
	@Override
	protected Object getKeys() { return keys; }

	/**
	 * Set the key array
	 *
	 * @param newVal Key array
	 */
	@Override
	protected void setKeys(Object newVal) { this.keys = (int[])newVal; }

	/**
	 * Key array
	 */
	protected int[] keys;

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
		// The slot is freed first, so insert may place the key back in this same slot.
		used[idx] = false;
		int myIdx = insert(keys[idx]);
		return myIdx != idx;
	}

	/**
	 * Reinsert all entries, size change occurred
	 *
	 * @param oldUsed The old used flags
	 * @param objKeys The old keys array
	 */
	@Override
	protected void reinsertAll(boolean oldUsed[], Object objKeys) {
		int[] oldKeys = (int[])objKeys;
		for (int idx = 0; idx < oldUsed.length; ++idx) {
			if (oldUsed[idx])
				insert(oldKeys[idx]);
		}
	}

	/**
	 * Compute hashable index for key.
	 *
	 * @param key The key
	 * @return int Key's index
	 */
	protected final int hashIndex(int key) {
		// Masking off the sign bit keeps the index from going negative for negative keys or when
		// the product overflows.
		int idx = (key * 0x205) & 0x7FFFFFFF;
		idx = idx % used.length;
		return idx;
	}

	/**
	 * Insert new value into the next free position
	 *
	 * @param key The key
	 * @return int Index of inserted element (new index)
	 */
	protected int insert(int key) {
		// No duplicate check is done here; add and reinsert call this only for keys not yet in the
		// set.
		int idx = findFreeSlot(hashIndex(key));
		used[idx] = true;
		keys[idx] = key;
		return idx;
	}

	//*****************************************************************************************
	//*** Public hashtable methods
	//*****************************************************************************************

	/**
	 * Add a key to the set
	 *
	 * @param key The key
	 * @return boolean <code>true</code> if the key was added
	 */
	public boolean add(int key) {
		// Capacity is ensured first, because a resize after findIndex would make the free slot it
		// returned wrong.
		ensureCapacity(this.count + 1);
		int idx = findIndex(key);
		if (idx < 0) {
			//*** Insert new element
			++this.count;
			// Turns the encoded miss -slot-1 back into the free slot, so for example -1 becomes
			// slot 0.
			idx = -(idx + 1);
			used[idx] = true;
			keys[idx] = key;
			return true;
		}
		return false;
	}

	/**
	 * Get index of entry
	 *
	 * @param key The key
	 * @return int Index of element, if ok, else -index - 1
	 */
	protected final int findIndex(int key) {
		int idx = hashIndex(key);
		while (used[idx]) {
			if (key == keys[idx])
				return idx;
			idx = nextIndex(idx);
		}
		// Returns -slot-1 so that a miss at slot 0 gives -1 and can be told apart from a hit.
		return -idx-1;
	}

	/**
	 * Check existence of key
	 *
	 * @param key The key
	 * @return boolean <code>true</code> if key entry exists
	 */
	public boolean contains(int key) { return findIndex(key) >= 0; }

	/**
	 * Remove key. This removes the key from the set
	 *
	 * @param key The key
	 * @return boolean <code>true</code> if entry existed
	 */
	public boolean remove(int key) {
		int idx = findIndex(key);
		if (idx >= 0) {
			used[idx] = false;
			--count;

			//*** Re-insert all entries after this one
			idx = nextIndex(idx);
			while (used[idx]) {
				reinsert(idx);
				idx = nextIndex(idx);
			}
			return true;
		}
		return false;
	}

	/**
	 * Clone hashtable
	 *
	 * @return Object Cloned object
	 */
	@Override
	public Object clone() {
		return new IntHashSet(this);
	}

}
