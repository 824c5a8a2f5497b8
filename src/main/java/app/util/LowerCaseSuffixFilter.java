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
		
		boolean accept = pathname.getName().toLowerCase().endsWith(suffix);
		return accept;
	}

	
	
}
