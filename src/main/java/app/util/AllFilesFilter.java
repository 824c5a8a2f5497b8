package app.util;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts every file and directory.
 */
class AllFilesFilter implements FileFilter {

    @Override
    public boolean accept(File file) {
        // Always true, so nothing is ever filtered out.
        return true;
    }

}
