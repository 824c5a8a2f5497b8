/*
 * Implements the file service with a single JFileChooser reused for every dialog, so the last
 * directory and selection carry over between calls. Each call resets the filters, sets the given
 * filter, folder and suggested name, and shows a modal dialog without a parent. The choice is
 * wrapped in a SwingInputFile or SwingOutputFile. A cancelled dialog yields a wrapper with a null
 * file, whose stream and path are null, rather than null itself.
 */
package selrotia.diag.fileio;

import java.io.File;
import java.io.FileNotFoundException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import app.util.StringUtil;

import selrotia.diag.DiagMessages;

/**
 * Offers an instance of Swing's JFileChooser through FileService services.
 */
public class SwingFileService extends FileService {
    
  private JFileChooser chooser;

    public SwingFileService(File initialFile) {
        chooser = new JFileChooser();
        chooser.setCurrentDirectory(initialFile);
    }
    
    public InputFile openFile(
            String path, 
            String title, 
            FileExtensionFilter filter) 
            throws FileNotFoundException {
        chooser.resetChoosableFileFilters();
        chooser.setFileFilter(filter);
        // A null path keeps the directory the chooser last used.
        if (path != null) {
            chooser.setCurrentDirectory(new File(path));
        }
        if (title==null) {
            chooser.setSelectedFile(null);
        } else {
            chooser.setSelectedFile(new File(title));
        }
        int result = chooser.showOpenDialog(null);
        if (result == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            return new SwingInputFile(this, file);
        }
        return new SwingInputFile(this, null);
    }

    public OutputFile saveFile(
            String path, 
            String title, 
            FileExtensionFilter filter, 
            String stripExt, 
            String ext) 
            throws FileNotFoundException {
        chooser.resetChoosableFileFilters();
        chooser.setFileFilter(filter);
        if (path == null) {
            chooser.setCurrentDirectory(new File("."));
        } else {
            chooser.setCurrentDirectory(new File(path));
        }
        if (title != null) {
            // A suggested name gets the target extension, e.g. "plan.xml" with stripExt ".xml" and
            // ext ".png" becomes "plan.png".
            File f = new File(FileService.addExtension(
                        title, stripExt, ext));
            chooser.setSelectedFile(f);
        } else {
            chooser.setSelectedFile(new File(""));
        }
        int result = chooser.showSaveDialog(null);
        if (result == JFileChooser.APPROVE_OPTION) {
            File f = chooser.getSelectedFile();
            // Only the part before '|' is the extension, e.g. ".png|image" gives ".png", so a
            // typed "chart" becomes "chart.png".
            String plainExt = (ext == null || ext.indexOf('|') < 0)
                    ? ext : ext.substring(0, ext.indexOf('|'));
            if ((plainExt != null)
                    && (! StringUtil.endsWith(f.getName(), plainExt, true))) {
                f = new File(f.getPath() + plainExt);
            }
            if (! f.exists()) {
                // The returned wrapper has already opened the file for writing, which creates or
                // empties it.
                return new SwingOutputFile(this, f);
            }
            int ui = JOptionPane.showConfirmDialog(
                    null,
                    DiagMessages.Instance().Get("&dialog.overwrite"),
                    null, JOptionPane.YES_NO_OPTION);
            // Declining to overwrite falls through to the null-file result.
            if (ui == JOptionPane.YES_OPTION) {
                return new SwingOutputFile(this, f);
            }
        }
        return new SwingOutputFile(this, null);
    }

    public boolean isNative() {
        return false;
    }
  
}
