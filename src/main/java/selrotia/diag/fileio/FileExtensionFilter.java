/*
 * Accepts directories and any file whose name ends with one of the given extensions, ignoring
 * case. It also supplies the description shown in a file chooser.
 */
package selrotia.diag.fileio;

import java.io.File;
import java.util.StringTokenizer;

import javax.swing.filechooser.FileFilter;

/**
 * Stands for FileChooser filter using file extensions.
 */
public class FileExtensionFilter extends FileFilter {
    
  private String msg, ext[];

    public FileExtensionFilter(String msg, String[] ext) {
        // Initialisiert
        this.msg = msg;
        this.ext = ext;
    }

    public FileExtensionFilter(String msg, String exts) {
        this.msg = msg;
        // Empty tokens are skipped, so ".png||.jpg" yields two extensions.
        StringTokenizer stok = new StringTokenizer(exts, "|");
        ext = new String[stok.countTokens()];
        for (int i = 0;  i < ext.length;  i ++)
            ext[i] = stok.nextToken();
    }

    // Liefert, ob die Datei okay ist.
    public boolean accept(File f) {
        if (f != null) {
            // Verzeichnisse immer
            if (f.isDirectory()) {
                return true;
            }
            // Teste Dateiendung
            String ok = f.getName().toLowerCase();
            for (int i = 0;  i < ext.length;  i ++) {
                // This is a plain suffix match, e.g. ".XML" accepts "plan.xml". A null file falls
                // through to false.
                if (ok.endsWith(ext[i].toLowerCase())) {
                    return true;
                }
            }
        }
        return false;
    }

    public String getDescription() {
        return msg;
    }

    public String[] getExtensions() {
        return ext;
    }
  
}
