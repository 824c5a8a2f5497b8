/*
 * Thread-safe static counter that counts up from 0 and wraps around before reaching
 * Long.MAX_VALUE.
 */
package app.util;

public class CyclicCounter {

	private static long LIMIT = Long.MAX_VALUE - 10;
	private static long counter;
	
	static {
		counter = -1;
	}
	
	public static synchronized long next() {
		
		long value = ++counter;
		// The call that reaches LIMIT still returns LIMIT and resets the counter to 0, so the next
		// call returns 1; 0 is returned only on the first call.
		if (counter == LIMIT) {
			counter = 0;
		}
		return value;
		
	}
	
	public static synchronized Long nextObject() {
		return next();
	}
	
	public static boolean isBelowLimit(long anInt) {
		if (anInt < LIMIT) {
			return true;
		}
		return false;
	}
	
}
