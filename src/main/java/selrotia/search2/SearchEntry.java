/*
 * Common fields of one search result row: process name, resolved text, folder path, author and the
 * process file.
 */
package selrotia.search2;

import java.io.File;

public abstract class SearchEntry {
	public String processName, pow, path, author;
	public File file;

	public String toString() {
		return "-"+processName+"-"+pow+"-"+path+"-"+author;
	}
}
