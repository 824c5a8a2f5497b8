/*
 * File filter accepting names that, once lower-cased, end with the stored suffix exactly as it was
 * passed.
 */
package app.util;

import java.io.File;
import java.io.FileFilter;

final class SuffixFileFilterAlt implements FileFilter {
	final String suffix;

	SuffixFileFilterAlt(String suffix) {
		super();
		this.suffix = suffix;
	}

	@Override
	public boolean accept(File pathname) {
		return pathname.getName().toLowerCase().endsWith(suffix);
	}
}
