package ts.util.ptypes;

/**
 * ObjectIndex: maps objects to an int index, such as the row that shows the object.
 */
public interface ObjectIndex
{
	/**
	 * Map a key to an index, replacing an earlier index of that key.
	 *
	 * @param key The key
	 * @param index The index
	 */
	void put(Object key, int index);

	/**
	 * Get the index of a key.
	 *
	 * @param key The key
	 * @return int The index, or a value for which {@link #isNotFound(int)} is true
	 */
	int get(Object key);

	/**
	 * Check whether an index returned by {@link #get(Object)} means that the key was not found.
	 *
	 * @param index The index
	 * @return boolean <code>true</code> if no entry exists
	 */
	boolean isNotFound(int index);

	/**
	 * Remove a key.
	 *
	 * @param key The key
	 */
	void remove(Object key);
}
