package ts.util.ptypes;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * EmptyIterator: an iterator over no elements.
 */
public class EmptyIterator implements Iterator
{
	/** The shared instance */
	public static final EmptyIterator INSTANCE = new EmptyIterator();

	/**
	 * It holds no state, so the one instance serves every caller.
	 */
	@Override
	public boolean hasNext() {
		return false;
	}

	@Override
	public Object next() {
		throw new NoSuchElementException();
	}
}
