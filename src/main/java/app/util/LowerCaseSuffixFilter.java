/*
 * Accepts files whose lower-cased name ends with the suffix; GrepDirectory lower-cases its suffix
 * first, so matching there ignores case.
 */
package app.util;

import java.io.File;
import java.io.FileFilter;

final class LowerCaseSuffixFilter implements FileFilter {

	final String suffix;
	
	

	LowerCaseSuffixFilter(String filePattern) {
		super();
		suffix = filePattern;
	}



	@Override
	public boolean accept(File pathname) {
		
		pathname.getName();
		
		return pathname.getName().toLowerCase().endsWith(suffix);
	}

	
	
}
