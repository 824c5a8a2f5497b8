/*
 * Accepts files whose lower-cased names end with one of the given extensions, and accepts every
 * directory except .svn. Extensions come as an array or as a |-separated string and are
 * lower-cased once at construction. Each File's answer is stored in a cache on its first test and
 * returned from there on later calls, so later changes on disk don't alter it.
 */
package selrotia.explore;

import java.io.File;
import java.io.FileFilter;
import java.util.HashMap;
import java.util.StringTokenizer;

import app.util.FileStatus;
import app.util.StringUtil;

/**
 * <pre>
 * Filters files by an extension.
 * </pre>
 */
public class ExtensionFileFilter implements FileFilter {

    private String description;
    private String[] extensions;
    private String[] lowerExtensions;
    /**
     * Keyed by File. Each entry holds the accept result in active and whether the file was a
     * directory in valid.
     */
    private java.util.Map <File, FileStatus> cache = new HashMap <File, FileStatus> ();

    /** Constructor */
    public ExtensionFileFilter(final String description, final String extensions[]) {
        this.description = description;
        this.extensions = extensions;
        int nExtensions = (this.extensions != null ? this.extensions.length : 0);
        // Null entries stay null and are skipped by accept. A null array gives zero extensions, so
        // only directories pass.
        lowerExtensions = new String [nExtensions];
        String extension = null;
        for (int i=0; i < nExtensions; i++) {
            extension = extensions [i];
            if (extension != null) {
                lowerExtensions [i] = extension.toLowerCase();
            }
        }
    }

    /** Constructor */
    public ExtensionFileFilter(final String description, final String extensionList) {
        this.description = description;
        // Example: ".eyt|.txt" yields two extensions. StringTokenizer drops empty tokens, so
        // "a||b" also gives two, and an empty string gives none.
        StringTokenizer tok = new StringTokenizer(extensionList, "|");
        extensions = new String[tok.countTokens()];
        int nExtensions = (this.extensions != null ? this.extensions.length : 0);
        for (int i=0; i < nExtensions; i ++ ) {
            extensions [i] = tok.nextToken();
        }
        lowerExtensions = new String [nExtensions];
        String extension = null;
        for (int i=0; i < nExtensions; i++) {
            extension = extensions [i];
            if (extension != null) {
                lowerExtensions [i] = extension.toLowerCase();
            }
        }
    }

    /** Returns the internal cache. */
    public java.util.Map <File, FileStatus> getCache() {
        // Returns the live map, not a copy, so changes made through it affect later accept calls.
        return cache;
    }

    /** Tests whether the specified file shall be accepted or not. */
    @Override
    public boolean accept (File file) {
        if (file == null) {
            return false;
        }
        FileStatus fileStatus = cache.get(file);
        if (fileStatus != null) {
            return fileStatus.active;
        }
        boolean accepted = false;
        String name = StringUtil.toString(file.getName(), false, "");
        name = name.toLowerCase();
        boolean isDirectory = file.isDirectory();
        if ( ! isDirectory) {
            boolean matchFilter = false;
            int nExtensions = (lowerExtensions != null ? lowerExtensions.length : 0);
            String extension = null;
            for (int i=0; i < nExtensions; i++) {
                extension = lowerExtensions [i];
                if (extension != null) {
                    // Plain suffix test with no dot added. After lower-casing, the extension
                    // ".eyt" matches "plan.EYT", and an extension "xml" would also match "fooxml".
                    if (name.endsWith(extension)) {
                        matchFilter = true;
                        break;
                    }
                }
            }
            accepted = matchFilter;
        }
        else {
            accepted = true;
            // The name is already lower-cased, so ".SVN" is rejected as well.
            if (".svn".equals(name)) {
                accepted = false;
            }
        }

        FileStatus newFileStatus = new FileStatus();
        newFileStatus.file = file;
        newFileStatus.valid = isDirectory;
        newFileStatus.active = accepted;
        cache.put(file, newFileStatus);

        return accepted;
    }

    public String getDescription() {
        return description;
    }

    public String[] getExtensions() {
        return extensions;
    }

}
