/*
 * Accepts files whose lower-cased name ends with the suffix, which is compared as given, without
 * lower-casing.
 */
package app.util;

import java.io.File;
import java.io.FileFilter;

final class SuffixFileFilter implements FileFilter {

	final String suffix;
	
	

	SuffixFileFilter(String filePattern) {
		super();
		suffix = filePattern;
	}



	@Override
	public boolean accept(File pathname) {
		return pathname.getName().toLowerCase().endsWith(suffix);
	}

	
	
}
