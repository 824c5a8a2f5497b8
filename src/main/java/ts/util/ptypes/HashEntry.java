package ts.util.ptypes;

/**
 * HashEntry: one entry of an {@link IntHashtable} bucket chain.
 */
class HashEntry implements Cloneable
{
	int hash;
	int key;
	Object value;
	HashEntry next;

	/**
	 * Copy this entry and the entries that follow it in the chain; the values are shared.
	 *
	 * @return Object the copy
	 */
	@Override
	public Object clone() {
		HashEntry entry = new HashEntry();
		entry.hash = hash;
		entry.key = key;
		entry.value = value;
		// The chain is copied to its end by recursion, one call per entry. The values are shared,
		// not copied.
		entry.next = (next != null) ? (HashEntry)next.clone() : null;
		return entry;
	}
}
