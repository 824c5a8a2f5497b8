package app.util;

import java.io.File;

/**
 * Datenklasse für eine Datei mit zwei Statusflags.
 */
public class FileStatus {
    /**
     * Plain data holder with public fields; nothing here checks that the flags agree with the
     * file.
     */
    public File file;
    public boolean active;
    public boolean valid;
}
