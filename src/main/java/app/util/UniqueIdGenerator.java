/*
 * Hands out increasing long IDs, starting one above the clock time at class load.
 */
package app.util;

/**
 * Generates a unique ID.
 * 
 */
public class UniqueIdGenerator {

	private static long counter = System.currentTimeMillis();
	
	public static synchronized long next() {
		// Synchronized so that concurrent callers never get the same value.
		return ++counter;
	}
	
	public static synchronized Long nextLong() {
		return next();
	}
	
	
}
