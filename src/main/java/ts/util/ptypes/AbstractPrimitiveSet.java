package ts.util.ptypes;

import java.lang.reflect.Array;

/**
 * AbstractPrimitiveSet
 */
public abstract class AbstractPrimitiveSet extends OpenHashBase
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
	public AbstractPrimitiveSet(int initialCapacity, double loadFactor, Class keyType) {
		// A set keeps only keys, so no value array is created here, unlike AbstractPrimitiveHash.
		super(initialCapacity, loadFactor, keyType);
	}

	/**
	 * Clone a hashtable
	 *
	 * @param orig Instance to clone
	 */
	public AbstractPrimitiveSet(AbstractPrimitiveSet orig) {
		super(orig);
	}

	//*****************************************************************************************
	//*** Internal methods
	//*****************************************************************************************

	/**
	 * Reinsert all entries, size change occurred
	 *
	 * @param oldUsed The old used flags
	 * @param oldKeys The old keys array
	 */
	protected abstract void reinsertAll(boolean oldUsed[], Object oldKeys);

	/**
	 * Resize hashtable
	 *
	 * @param sz New array size
	 */
	@Override
	protected void resize(int sz) {
		// The old arrays are kept in locals because reinsertAll reads from them after the fields
		// point to the new, empty arrays.
		boolean oldUsed[] = used;
		used = new boolean[sz];
		Object oldKeys = getKeys();
		setKeys(Array.newInstance(oldKeys.getClass().getComponentType(), sz));
		// Keys must be hashed again, since each slot index depends on the array length.
		reinsertAll(oldUsed, oldKeys);
	}

}
