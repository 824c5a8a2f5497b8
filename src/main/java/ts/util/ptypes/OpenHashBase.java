package ts.util.ptypes;

import java.lang.reflect.Array;

/**
 * OpenHashBase: base of the hashtables with primitive keys, that keep their entries in
 * arrays (open addressing, linear probing). The subclasses hold the key array and, for maps,
 * the value array; this class holds the used flags and the entry count.
 */
public abstract class OpenHashBase
{
	//*****************************************************************************************
	//*** Creation
	//*****************************************************************************************

	/**
	 * Create Hashtable
	 *
	 * @param initialCapacity the initial capacity of the hashtable.
	 * @param loadFactor a number between 0.0 and 1.0, the part of the slots that may be used
	 * before the arrays grow.
	 * @param keyType the primitive key type, such as int.class
	 */
	public OpenHashBase(int initialCapacity, double loadFactor, Class keyType) {
		if (initialCapacity < 0 || loadFactor <= 0.0 || loadFactor > 1.0)
			throw new IllegalArgumentException();
		this.loadFactor = loadFactor;
		this.count = 0;
		// For example, 6 entries at load factor 0.75 give 6 / 0.75 + 1 = 9 slots.
		used = new boolean[arraySize(initialCapacity)];
		// With a primitive keyType such as int.class, this is a primitive array, int[] for int
		// keys. setKeys receives it as an Object.
		setKeys(Array.newInstance(keyType, used.length));
	}

	/**
	 * Clone a hashtable
	 *
	 * @param orig Instance to clone
	 */
	public OpenHashBase(OpenHashBase orig) {
		this.loadFactor = orig.loadFactor;
		this.count = orig.count;
		// The flags and keys are copied, so changes to the clone leave orig unchanged.
		this.used = orig.used.clone();
		Object oKeys = orig.getKeys();
		// The key array keeps the original component type, and its length is taken from used.
		Object t = Array.newInstance(oKeys.getClass().getComponentType(), used.length);
		System.arraycopy(oKeys, 0, t, 0, used.length);
		setKeys(t);
	}

	/**
	 * Get the key array
	 *
	 * @return Type[]
	 */
	protected abstract Object getKeys();

	/**
	 * Set the key array
	 *
	 * @param newVal Key array
	 */
	protected abstract void setKeys(Object newVal);

	//*****************************************************************************************
	//*** Internal methods
	//*****************************************************************************************

	/**
	 * Resize hashtable
	 *
	 * @param sz New array size
	 */
	protected abstract void resize(int sz);

	/**
	 * Array size for a number of entries; one slot at least always stays free, which the
	 * probe loops rely on.
	 *
	 * @param entries Number of entries
	 * @return int Array size
	 */
	protected int arraySize(int entries) {
		// This always gives at least entries+1 slots, so one slot stays free even at load factor
		// 1.0. For example, 0 entries give 1 slot.
		return Math.max((int)(entries / loadFactor) + 1, entries + 1);
	}

	/**
	 * Make room for the given number of entries, growing the arrays if needed.
	 *
	 * @param entries Number of entries
	 */
	protected void ensureCapacity(int entries) {
		// Growth is at least double. For example, 9 slots needing 10 become resize(18).
		if (arraySize(entries) > used.length)
			resize(Math.max(arraySize(entries), used.length * 2));
	}

	/**
	 * Next probe position
	 *
	 * @param idx Current position
	 * @return int The following position, wrapping to 0 at the end
	 */
	protected final int nextIndex(int idx) {
		// Wraps to 0, so probing continues at the array start.
		return (idx + 1) % used.length;
	}

	/**
	 * Find the first free slot, starting at idx
	 *
	 * @param idx Start position
	 * @return int Index of the free slot
	 */
	protected final int findFreeSlot(int idx) {
		// This ends only because arraySize always leaves a free slot.
		while (used[idx])
			idx = nextIndex(idx);
		return idx;
	}

	//*****************************************************************************************
	//*** Public hashtable methods
	//*****************************************************************************************

	/**
	 * Get the number of entries
	 *
	 * @return int
	 */
	public int size() { return count; }

	/**
	 * Check for an empty table
	 *
	 * @return boolean <code>true</code> if no entries are held
	 */
	public boolean isEmpty() { return count == 0; }

	/**
	 * Clear hashtable, release all entries.
	 */
	public void clear() {
		// Only the flags are reset here. Keys stay in the array but are ignored, and the array
		// size is unchanged.
		for (int ii = 0; ii < used.length; ++ii)
			used[ii] = false;
		count = 0;
	}

	//*****************************************************************************************
	//*** Attributes
	//*****************************************************************************************

	/** Slot in use flags */
	protected boolean[] used;
	/** Number of entries */
	protected int count;
	/** Load factor */
	protected double loadFactor;
}
