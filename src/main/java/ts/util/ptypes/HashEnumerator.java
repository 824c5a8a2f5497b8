package ts.util.ptypes;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * HashEnumerator: enumerates the keys (as Integer) or the values of an {@link IntHashtable}.
 */
class HashEnumerator implements Enumeration
{
	private boolean keys;
	private int index;
	private HashEntry table[];
	private HashEntry entry;

	/**
	 * @param table the bucket array
	 * @param keys <code>true</code> for the keys, <code>false</code> for the values
	 */
	HashEnumerator(HashEntry table[], boolean keys) {
		this.table = table;
		this.keys = keys;
		// Starts past the last bucket, and hasMoreElements walks downward from there.
		this.index = table.length;
	}

	@Override
	public boolean hasMoreElements() {
		// Walks the buckets from the end, the same order for keys and values.
		while (entry == null && index > 0) {
			// Empty buckets are skipped until an entry or the array start is reached.
			entry = table[--index];
		}
		return entry != null;
	}

	@Override
	public Object nextElement() {
		// nextElement searches by itself, so calling hasMoreElements first is not required.
		if (!hasMoreElements())
			throw new NoSuchElementException("HashEnumerator");
		HashEntry e = entry;
		// The walk follows the chain. At its end, the next call moves on to the next lower bucket.
		entry = e.next;
		return keys ? Integer.valueOf(e.key) : e.value;
	}
}
