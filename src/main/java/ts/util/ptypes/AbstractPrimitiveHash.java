package ts.util.ptypes;

import java.lang.reflect.Array;

/**
 * AbstractPrimitiveHash
 */
public abstract class AbstractPrimitiveHash extends OpenHashBase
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
	public AbstractPrimitiveHash(int initialCapacity, double loadFactor, Class keyType, Class valueType) {
		super(initialCapacity, loadFactor, keyType);
		// The value array is sized from used.length, which the superclass set up, so keys, values
		// and used flags always share one length.
		setValues(Array.newInstance(valueType, used.length));
	}

	/**
	 * Clone a hashtable
	 *
	 * @param orig Instance to clone
	 */
	public AbstractPrimitiveHash(AbstractPrimitiveHash orig) {
		super(orig);
		int len = orig.used.length;
		// The new array takes the component type of the original value array, so a clone keeps the
		// same value element type without being told it again.
		Object t = Array.newInstance(orig.getValues().getClass().getComponentType()
			, len);
		// The whole value array is copied slot for slot, so each value stays at the same index as
		// its key in the copied key array.
		System.arraycopy(orig.getValues(), 0, t, 0, len);
		setValues(t);
	}

	/**
	 * Get the value array
	 *
	 * @return Type[]
	 */
	protected abstract Object getValues();

	/**
	 * Set the value array
	 *
	 * @param newVal Value array
	 */
	protected abstract void setValues(Object newVal);

	//*****************************************************************************************
	//*** Internal methods
	//*****************************************************************************************

	/**
	 * Reinsert all entries, size change occurred
	 *
	 * @param oldUsed The old used flags
	 * @param oldKeys The old keys array
	 * @param oldVals The old values array
	 */
	protected abstract void reinsertAll(boolean oldUsed[], Object oldKeys
		, Object oldVals);

	/**
	 * Resize hashtable
	 *
	 * @param sz New array size
	 */
	@Override
	protected void resize(int sz) {
		// The old used flags, keys and values are held in locals before the fields are replaced,
		// because reinsertAll reads from the old arrays while inserting into the new ones.
		boolean oldUsed[] = used;
		used = new boolean[sz];
		Object oldKeys = getKeys();
		setKeys(Array.newInstance(oldKeys.getClass().getComponentType(), sz));
		Object oldValues = getValues();
		setValues(Array.newInstance(oldValues.getClass().getComponentType(), sz));
		// Every entry is hashed again against the new size; entries cannot be copied by index
		// because hashIndex depends on used.length.
		reinsertAll(oldUsed, oldKeys, oldValues);
	}

	//*****************************************************************************************
	//*** Public hashtable methods
	//*****************************************************************************************

	/**
	 * Clear hashtable, release all entries. This method clears all keys and values of
	 * the hashtable.
	 */
	@Override
	public void clear() {
		super.clear();
		Object vals = getValues();
		// Primitive value arrays hold no references, so only object arrays need their slots set to
		// null to release the values.
		if (!vals.getClass().getComponentType().isPrimitive()) {
			//*** Not a primitive, dereferencing required
			Object[] oAry = (Object[])vals;
			for (int ii = 0; ii < oAry.length; ++ii) {
				oAry[ii] = null;
			}
		}
	}

}
