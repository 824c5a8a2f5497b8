/*
 * Lets through only directories whose final name element equals a name fixed at construction,
 * compared either exactly or ignoring case.
 */
package app.util;

import java.io.File;
import java.io.FileFilter;

/**
* Accepts only directories whose name equals the given name,
* optionally ignoring case.
*/
public class DirectoryNameFilter 
implements FileFilter { 
    private String name = null;
    private boolean ignoreCase = false;

    public DirectoryNameFilter(String name, boolean ignoreCase) {
        this.name = name;
        this.ignoreCase = ignoreCase;
    }

    public boolean accept(File pathname) {
	    if (pathname == null) { return false; }
        if (!pathname.isDirectory()) { return false; }
        String s = pathname.getName();
        // With a null name nothing can match, so every entry is rejected, even a directory.
        if (this.name == null) { return false; }
        if (this.ignoreCase) {
            // With ignoreCase set, a directory named "docs" matches the name "Docs".
            if (this.name.equalsIgnoreCase(s)) { return true; }
        } else {
            if (this.name.equals(s)) { return true; }
        }
        return false;
    }
}
