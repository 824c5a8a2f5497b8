package com.calvevan.jarloader;

/**
 * Tracing levels.
 */
public enum LogLevel {
	ERROR, 
	WARN, 
	INFO, 
	DEBUG;
	/**
	 * Lists the levels in declaration order, from ERROR to DEBUG.
	 */
	private final static LogLevel[] levels = {ERROR, WARN, INFO, DEBUG};
} // enum LogLevel
