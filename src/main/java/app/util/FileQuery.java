/*
 * Wraps java.io.File queries so that they accept null. A null File yields false, 0 or null instead
 * of an exception; otherwise the File method's answer is returned unchanged. getLength and
 * getCanonicalPath are instance methods, and the remaining checks are static.
 */
package app.util;

import java.io.File;
import java.io.IOException;

public class FileQuery {

    public FileQuery() {
    }

    /**
     * File.length also returns 0 for a missing file, so a result of 0 does not tell apart null,
     * absent and empty files.
     */
    public long getLength(File f) {
        long return_ = 0;
        if (null != f) {
            return_ = f.length();
        }
        return return_;
    }

    /**
     * An IOException during canonicalisation is printed, and the method then returns null, the
     * same as for a null File.
     */
    public String getCanonicalPath(File f) {
        String return_ = null;
        if (null != f) {
            try {
                return_ = f.getCanonicalPath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return return_;
    }

    public static boolean exists(File f) {
        boolean return_ = false;
        if (null != f) {
            return_ = f.exists();
        }
        return return_;
    }

    public static boolean isAbsolute(File f) {
        boolean return_ = false;
        if (null != f) {
            return_ = f.isAbsolute();
        }
        return return_;
    }

    public static boolean isFile(File f) {
        boolean return_ = false;
        if (null != f) {
            return_ = f.isFile();
        }
        return return_;
    }

    public static boolean isDirectory(File f) {
        boolean return_ = false;
        if (null != f) {
            return_ = f.isDirectory();
        }
        return return_;
    }

    public static boolean isHidden(File f) {
        boolean return_ = false;
        if (null != f) {
            return_ = f.isHidden();
        }
        return return_;
    }

    public static boolean canExecute(File f) {
        boolean return_ = false;
        if (null != f) {
            return_ = f.canExecute();
        }
        return return_;
    }

    public static boolean canRead(File f) {
        boolean return_ = false;
        if (null != f) {
            return_ = f.canRead();
        }
        return return_;
    }

    public static boolean canWrite(File f) {
        boolean return_ = false;
        if (null != f) {
            return_ = f.canWrite();
        }
        return return_;
    }

    /**
     * File.lastModified returns 0 when the file does not exist or an I/O error occurs, which is
     * the same value used for null.
     */
    public static long getLastModified(File f) {
        long return_ = 0;
        if (null != f) {
            return_ = f.lastModified();
        }
        return return_;
    }
}
