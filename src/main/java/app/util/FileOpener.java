package app.util;

import java.awt.Desktop;
import java.io.File;
import java.net.URI;

/**
 * Opens files, folders and web addresses with the programs the system has for them.
 */
public final class FileOpener {

    private FileOpener() {
    }

    public static OperatingSystem getOperatingSystem() {
        return OS_Util.Instance().getOperatingSystem();
    }

    /** Opens the file or folder with its program; false when it is missing or cannot be opened. */
    public static boolean open(File file) {
        // A missing file gives false here instead of an exception from Desktop.open.
        if (file == null || !file.exists())
            return false;
        try {
            // Where the desktop or the open action is not supported, nothing opens and false is
            // returned.
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
                Desktop.getDesktop().open(file);
                return true;
            }
        } catch (Exception e) {
            System.out.println("WARN: FileOpener.open: " + file + ": " + e);
        }
        return false;
    }

    public static boolean open(String path) {
        return (path != null) ? open(new File(path)) : false;
    }

    /** Shows the folder in the file manager; for a file, the folder that holds it. */
    public static boolean openInExplorer(File file) {
        if (file == null)
            return false;
        // getAbsoluteFile first so a bare file name still has a parent; for a missing file its
        // folder still opens if that folder exists.
        return open(file.isDirectory() ? file : file.getAbsoluteFile().getParentFile());
    }

    /** Opens the address in the web browser; false when that cannot be done. */
    public static boolean browse(URI uri) {
        if (uri == null)
            return false;
        try {
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(uri);
                return true;
            }
        } catch (Exception e) {
            System.out.println("WARN: FileOpener.browse: " + uri + ": " + e);
        }
        return false;
    }

}
