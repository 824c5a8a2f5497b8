package ts.util.ptypes;

import java.util.Arrays;

/**
 * IntList: a growing list of primitive int values.
 */
public class IntList
{
	//*****************************************************************************************
	//*** Creation
	//*****************************************************************************************

	/**
	 * Create an empty list.
	 */
	public IntList() {
		this(10);
	}

	/**
	 * Create an empty list.
	 *
	 * @param initialCapacity the number of values that fit before the list grows
	 */
	public IntList(int initialCapacity) {
		// Zero or a negative capacity gives one slot instead of an exception for a negative array
		// size.
		data = new int[Math.max(initialCapacity, 1)];
		count = 0;
	}

	//*****************************************************************************************
	//*** Public methods
	//*****************************************************************************************

	/**
	 * Get the number of values in the list.
	 *
	 * @return int
	 */
	public int size() {
		return count;
	}

	/**
	 * Get a value.
	 *
	 * @param index position, 0 .. size()-1
	 * @return int
	 */
	public int get(int index) {
		checkIndex(index, count);
		return data[index];
	}

	/**
	 * Replace a value.
	 *
	 * @param index position, 0 .. size()-1
	 * @param value the new value
	 * @return the value that stood there before
	 */
	public int set(int index, int value) {
		checkIndex(index, count);
		int old = data[index];
		data[index] = value;
		return old;
	}

	/**
	 * Append a value at the end.
	 *
	 * @param value the value
	 */
	public void add(int value) {
		// Growing before the store keeps data[count] inside the array.
		ensureCapacity(count + 1);
		data[count++] = value;
	}

	/**
	 * Insert a value, the values from index on move one place up.
	 *
	 * @param index position, 0 .. size()
	 * @param value the value
	 */
	public void insert(int index, int value) {
		// The limit is count+1, so index == size() appends.
		checkIndex(index, count + 1);
		ensureCapacity(count + 1);
		// Moves the count-index values from index on up one place. This is none when appending.
		System.arraycopy(data, index, data, index + 1, count - index);
		data[index] = value;
		++count;
	}

	/**
	 * Remove a value, the values behind it move one place down.
	 *
	 * @param index position, 0 .. size()-1
	 * @return the removed value
	 */
	public int removeAt(int index) {
		checkIndex(index, count);
		int old = data[index];
		// Moves the count-index-1 values behind index down. This is none when removing the last
		// value.
		System.arraycopy(data, index + 1, data, index, count - index - 1);
		--count;
		return old;
	}

	/**
	 * Remove all values.
	 */
	public void clear() {
		// The array and its old values are kept. Capacity does not shrink.
		count = 0;
	}

	/**
	 * Copy the values into a new array.
	 *
	 * @return int[] of length size()
	 */
	public int[] toArray() {
		return Arrays.copyOf(data, count);
	}

	/**
	 * Copy the values into the given array if it is large enough, else into a new one.
	 *
	 * @param ary target array
	 * @return the array that holds the values
	 */
	public int[] toArray(int[] ary) {
		// A larger array keeps its values from index count on unchanged.
		if (ary == null || ary.length < count) {
			return toArray();
		}
		System.arraycopy(data, 0, ary, 0, count);
		return ary;
	}

	//*****************************************************************************************
	//*** Internal methods
	//*****************************************************************************************

	/**
	 * Grow the array so that it holds at least minCapacity values.
	 *
	 * @param minCapacity needed size
	 */
	protected void ensureCapacity(int minCapacity) {
		if (minCapacity > data.length) {
			// Capacity at least doubles. For example, a full list of 10 grows to 20 on the next
			// add.
			data = Arrays.copyOf(data, Math.max(minCapacity, data.length * 2));
		}
	}

	/**
	 * Check an index against a limit.
	 *
	 * @param index the index
	 * @param limit first invalid index
	 */
	private static void checkIndex(int index, int limit) {
		// The limit is count, not data.length, so slots past size() cannot be read.
		if (index < 0 || index >= limit) {
			throw new IndexOutOfBoundsException("Index: " + index);
		}
	}

	//*****************************************************************************************
	//*** Attributes
	//*****************************************************************************************

	/** the values, valid from 0 to count-1 */
	private int[] data;
	/** number of values */
	private int count;
}
