package ts.util.ptypes;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * NonNullIterator: Simple iterator that essentially points to the next non-null
 * element in an array of objects.
 */
public class NonNullIterator implements Iterator
{
	//*****************************************************************************************
	//****** Class methods                                                                          ******
	//*****************************************************************************************

	/**
	 * Private constructor.
	 *
	 * @param elements the array of elements to be iterated through.
	 */
	private NonNullIterator(Object[] elements) {
		this.elements = elements;
		// Starting at -1 lets advance() move onto index 0, so the first element is checked too.
		index = -1;
		advance();
	}

	/**
	 * Advance the index onto the next element - or beyond the end of the array if
	 * there are no further non-null elements.
	 *
	 * @return <code>true</code> if current index is valid.
	 */
	protected boolean advance() {
		// Stops on the next non-null element, or leaves index equal to elements.length when none
		// is left; hasNext and next rely on that.
		while (++index < elements.length) {
			if (elements[index] != null)
				return true;
		}
		return false;
	}

	/**
	 * Determine if there are any more elements in the array to be iterated through.
	 *
	 * @return true if there are more elements to be iterated through.
	 */
	@Override
	public boolean hasNext() {
		// index is always either on a non-null element or at the end, so no scan is needed here.
		return index < elements.length;
	}

	/**
	 * Return the next element in the iteration - or throw an exception if there is none.
	 *
	 * @return the next non-null value in the iteration
	 * @throws NoSuchElementException if there are no more elements in the iteration.
	 */
	@Override
	public Object next() {
		if (index < elements.length) {
			Object result = elements[index];
			// The iterator moves on before the current element is returned, so the index always
			// points at the next result.
			advance();
			return result;
		}
		throw new NoSuchElementException();
	}

	/**
	 * This method is not supported by this iterator.
	 */
	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns an iterator for the specified array of elements. If the array is null or
	 * of zero length, it returns the empty iterator.
	 *
	 * @param array the array over which the iterator will be running.
	 * @return an iterator for the non-null elements in the array.
	 */
	public static Iterator forArray(Object[] array) {
		// Null and empty arrays share the single empty iterator instead of creating a new
		// instance.
		if (array == null || array.length == 0) {
			return EmptyIterator.INSTANCE;
		} else {
			return new NonNullIterator(array);
		}
	}

	//*****************************************************************************************
	//****** Instance data and constants                                               ******
	//*****************************************************************************************

	/**
	 * Reference to the array containing the array of elements to be iterated through.
	 */
	protected Object[] elements;

	/**
	 * The current index into the elements array.
	 */
	protected int index;

}
