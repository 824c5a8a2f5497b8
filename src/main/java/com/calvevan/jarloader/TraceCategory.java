package com.calvevan.jarloader;

/**
 * All known tracing categories.
 */
public enum TraceCategory {
	ALL, 
	CONFIG, 
	JAR, 
	CLASS, 
	RESOURCE, 
	NATIVE;
	/**
	 * Lists the constants in their declaration order.
	 */
	private final static TraceCategory[] categories = 
		{ALL, CONFIG, JAR, CLASS, RESOURCE, NATIVE};
} // enum TraceCategory
