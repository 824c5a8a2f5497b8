package com.calvevan.jarloader;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Filters temp files with the ".jcltmp" extension
 */
class TempFileFilter implements FilenameFilter {

	final JarLoader loader;

	TempFileFilter(JarLoader loader) {
		this.loader = loader;
	} // TempFileFilter(JarLoader)

	@Override
	public boolean accept(File dir, String name) {
		// The match is case-sensitive, so "x.JCLTMP" is rejected, unlike in the case-insensitive
		// ini and txt filters.
		return name != null && name.endsWith(".jcltmp");
	} // accept(File, String)

} // class TempFileFilter
