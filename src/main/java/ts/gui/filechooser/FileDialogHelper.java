package ts.gui.filechooser;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JFileChooser;

import app.gui.GuiMessages;
import app.util.File_Util;
import app.util.MainArgs;
import app.util.StringUtil;

/**
 * The Class <b>FileDialogHelper</b> offers static methods to handle the file dialogs.
 */
public class FileDialogHelper {
  // one static file dialog per category
  private static Map<String, FileChooserBase> saveDialogs = new HashMap();
  // one static file dialog per category
  private static Map<String, FileChooserBase> openDialogs = new HashMap();
  // one selected result file each
  private static Map<String, File> selectedFiles = new HashMap();

  /**
   * Shows a single file selection save dialog.<br>
   * The chosen file is remembered per category and preset at the next show-dialog.
   * 
   * @param category Category name
   * @param parent Parent or null
   * @param extensions Set of extensions to show
   * @param defaultFilename File name as default
   * 
   * @return File after completing dialog
   */
  public static File showSaveDialog(final String category, final JComponent parent, final String[] extensions,
      final String defaultFilename) {
    File chosen = null;
    FileChooserBase fileDialog = saveDialogs.get(category);
    // A dialog is built once per category. Parent, extensions and defaultFilename are only used on
    // this first call.
    if (fileDialog == null) {
      fileDialog = new SaveAsChooser(false, parent);
      saveDialogs.put(category, fileDialog);

      fileDialog.addFileFilter(new ExtensionFileFilter(extensions));
      fileDialog.setAcceptAllEnabled(false);
      fileDialog.selectFilterAt(0);

      fileDialog.setName2("functable.FileSave_Dlg");
      fileDialog.showDialog(parent);
      String dlgTitle = GuiMessages.getInstance().Get("&SaveAsFile.Datei_speichen_unter");
      fileDialog.setDialogTitle(dlgTitle);

      String text = GuiMessages.getInstance().Get("&SaveAsFile.Speichern");
      fileDialog.setOkButtonText(text);
      fileDialog.setDialogType(JFileChooser.SAVE_DIALOG);

      File userDir = null;
      String dummy = "user.home";
      // The start folder is the working directory, or the home directory if that property is
      // missing. A "-sdir" argument overrides both.
      String path = userDir == null ? StringUtil.getSystemProperty("user.dir", StringUtil.getSystemProperty(dummy,
          null)) : userDir.toString();
      String sdir = MainArgs.Instance().getParameterForArg("-sdir", path);
      fileDialog.setCurrentDirectory(sdir);
      if (defaultFilename != null)
        fileDialog.setFileNameText(defaultFilename);
    }

    // recalled file from previous call ?
    // store previous file for next dialog
    File selected = selectedFiles.get(category);
    // The last file chosen for this category overrides the default name and folder.
    if (selected != null) {
      String fname = selected.getPath();
      String dir = File_Util.Instance().getDirName(fname);
      String name = File_Util.Instance().getBaseName2(fname);
      fileDialog.setCurrentDirectory(dir);
      fileDialog.setFileNameText(name);
    }

    fileDialog.rescan();

    // A save counts only when checkValidity passes; otherwise null is returned and the last
    // remembered file stays.
    if (fileDialog.checkValidity()) {
      String fname = fileDialog.getSelectedFilePath();
      String dir = fileDialog.getCurrentDirectoryPath();
      String name = fileDialog.getFileNameText(null);
      // If the chooser has no selected file, the current folder and the typed name are joined
      // instead.
      if (fname == null && dir != null && dir.length() > 0 && name != null && name.length() > 0) {
        fname = dir + "/" + name;
      }

      if (fname != null && fname.length() > 0) {
        String path = File_Util.Instance().getCanonicalPath(fname, true, 0);
        int n = extensions != null ? extensions.length : 0;
        // A name ending in any allowed extension is kept; otherwise the first extension is added.
        // Example: "out" with {"csv"} becomes "out.csv". With no extensions, the path is kept as is.
        for (int i = 0; i < n; i++) {
          String ext = "." + extensions[i];
          // The true flag presumably makes the suffix check ignore case, so "A.CSV" is not given a
          // second ".csv".
          if (StringUtil.endsWithOptionalCase(path, ext, true)) {
            chosen = new File(path);
            break;
          }
        }
        if (chosen == null)
          chosen = new File(n > 0 ? path + "." + extensions[0] : path);
      }
    }

    // if found, memorize it for next use
    if (chosen != null)
      selectedFiles.put(category, chosen);

    return chosen;
  }

  /**
   * Shows a single file selection open dialog.<br>
   * The chosen file is remembered per category and preset at the next show-dialog.
   * 
   * @param category Category name
   * @param parent Parent or null
   * @param extensions Set of extensions to show
   * @param defaultFilename File name as default
   * 
   * @return File after completing dialog
   */
  public static File showOpenDialog(final String category, final JComponent parent, final String[] extensions,
      final String defaultFilename) {
    File chosen = null;
    FileChooserBase fileDialog = openDialogs.get(category);
    if (fileDialog == null) {
      fileDialog = new FileNameChooser(true);
      fileDialog.addFileFilter(new ExtensionFileFilter(extensions));
      fileDialog.setAcceptAllEnabled(false);
      fileDialog.selectFilterAt(0);

      fileDialog.setName2("functable.FileOpen_Dlg");
      fileDialog.showDialog(parent);
      String dlgTitle = GuiMessages.getInstance().Get("&OpenFile.Datei_oeffnen");
      fileDialog.setDialogTitle(dlgTitle);
      String text = GuiMessages.getInstance().Get("&OpenFile.Oeffnen");
      fileDialog.setOkButtonText(text);
      fileDialog.setDialogType(JFileChooser.OPEN_DIALOG);

      File userDir = null;
      String dummy = "user.home";
      String path = userDir == null ? StringUtil.getSystemProperty("user.dir", StringUtil.getSystemProperty(dummy,
          null)) : userDir.toString();
      // The open dialog also reads "-sdir" for its start folder.
      String odir = MainArgs.Instance().getParameterForArg("-sdir", path);
      fileDialog.setCurrentDirectory(odir);
      if (defaultFilename != null)
        fileDialog.setFileNameText(defaultFilename);

    }

    // recalled file from previous call ?
    File selected = selectedFiles.get(category);
    if (selected != null) {
      String fname = selected.getPath();
      String dir = File_Util.Instance().getDirName(fname);
      String name = File_Util.Instance().getBaseName2(fname);
      fileDialog.setCurrentDirectory(dir);
      fileDialog.setFileNameText(name);
    }

    fileDialog.rescan();
    // Cancelling leaves the remembered file for this category untouched.
    if (fileDialog.isDismissed())
      return chosen;

    String fname = fileDialog.getSelectedFilePath();
    String dir = fileDialog.getCurrentDirectoryPath();
    String name = fileDialog.getFileNameText(null);
    if (fname == null && dir != null && dir.length() > 0 && name != null && name.length() > 0) {
      fname = dir + "/" + name;
    }

    if (fname != null && fname.length() > 0) {
      String path = File_Util.Instance().getCanonicalPath(fname, true, 0);
      int n = extensions != null ? extensions.length : 0;
      // As in the save dialog, a name ending in any allowed extension is kept; otherwise the
      // first extension is added.
      for (int i = 0; i < n; i++) {
        String ext = "." + extensions[i];
        if (StringUtil.endsWithOptionalCase(path, ext, true)) {
          chosen = new File(path);
          break;
        }
      }
      if (chosen == null)
        chosen = new File(n > 0 ? path + "." + extensions[0] : path);
    }

    // if found, memorize it for next use
    if (chosen != null)
      selectedFiles.put(category, chosen);

    return chosen;
  }

}
