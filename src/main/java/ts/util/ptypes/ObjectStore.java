package ts.util.ptypes;

import java.util.HashMap;

/**
 * ObjectStore: an {@link ObjectIndex} that keeps its entries in a hash map.
 */
public class ObjectStore implements ObjectIndex
{
	/**
	 * The index returned when no entry exists
	 */
	public final static int NOT_FOUND = Integer.MIN_VALUE;

	private HashMap<Object,Integer> entries = new HashMap<Object,Integer>();

	@Override
	public void put(Object key, int index) {
		// A key stored with Integer.MIN_VALUE reads back as not found.
		entries.put(key, Integer.valueOf(index));
	}

	@Override
	public int get(Object key) {
		// HashMap accepts null as a key.
		Integer index = entries.get(key);
		return (index != null) ? index.intValue() : NOT_FOUND;
	}

	@Override
	public boolean isNotFound(int index) {
		return index == NOT_FOUND;
	}

	@Override
	public void remove(Object key) {
		entries.remove(key);
	}
}
