package ts.gui.filechooser;

import java.awt.Dimension;
import java.awt.Font;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.JTextComponent;

import app.gui.GuiMessages;
import ts.gui.attribcomp2.AttributeComponents;
import app.util.File_Util;
import app.util.IOUtil;

/**
 * The Class <b>FileChooserComponent</b> is the datestore for a file chooser.
 */
public class FileChooserComponent extends AttributeComponents {
  private FileChooserBase dialog;
  private boolean multiSelection;
  /**
   * Used as the config key of the chooser, so the last directory is remembered under this name.
   */
  private String startDir; // name of attribute for memory handling
  private ArrayList filters;
  private boolean acceptAll;
  private boolean openMode = true;

  /**
   * Instantiates a new file chooser component. The UI definition is loaded.
   */
  public FileChooserComponent() {
    super();
    // Set before load, so the accept-all filter is on by default even if the UI definition fails.
    acceptAll = true;
    // load UI definition
    String uiDef = null;
    String uiName = "ts.FileChooserComp";
    if (uiName != null) {
      String dir = "/ts/gui/filechooser/ini";
      String name = "ts.FileChooserComp" + ".ini";
      uiDef = IOUtil.Instance().readTextResource(dir, name, null, 1, false);
    }

    String sxml = GuiMessages.getInstance().getText(uiDef);
    if (!buildLayout(sxml)) {
      // On a failed load the constructor stops early; the button and font setup below are then
      // skipped.
      return;
    }

    AbstractButton cmd = getButton("FILE.CHOOSER");
    if (cmd != null) {
      cmd.setText("...");
      cmd.setToolTipText(GuiMessages.getInstance().Get("&Auswahl"));
      // The height of 5 is probably raised by the layout; the width of 24 keeps the "..." button
      // narrow.
      cmd.setPreferredSize(new Dimension(24, 5));
    }

    // Set to standard font and size
    Font stdFont = UIManager.getFont("TextArea.font");
    setFontForClass(JComponent.class, stdFont, true);
  }

  // Names under which callers use the methods of this class.
  public String getPath() { return getFileName(); }
  public String getSelectedPath() { return getFileName(); }
  public void setPath(String path) { setFileName(path); }
  public void setInputEnabled(boolean enabled) { setEnabledAll(enabled); }

  /**
   * Open mode (the default) or save mode of the chooser dialog.
   */
  public void setOpenMode(boolean openMode) {
    this.openMode = openMode;
    if (dialog != null)
      dialog.setDialogType(openMode ? JFileChooser.OPEN_DIALOG : JFileChooser.SAVE_DIALOG);
  }

  /**
   * Enables multi selection mode.
   */
  public void enableMultiSelection() {
    multiSelection = true;
  }

  /**
   * Sets the start directory. The name is saved in the memory to access to the same directory again.
   * 
   * @param name Dialog name
   */
  public void setStartDir(String name) {
    startDir = name;
  }

  /**
   * Adds a FileFilter.
   * 
   * @param filter Filter
   */
  public void addFilter(FileFilter filter) {
    if (filters == null)
      filters = new ArrayList();
    filters.add(filter);
  }

  /**
   * Gets the filter count.
   * 
   * @return Filter count
   */
  public int getFilterCount() {
    return filters != null ? filters.size() : 0;
  }

  /**
   * Gets the filters.
   * 
   * @return Filters
   */
  public ArrayList getFilters() {
    // Once the dialog exists, its own filter list is returned instead of the one collected here.
    return dialog == null ? filters : dialog.getFileFilters();
  }

  /**
   * Sets a special filter as current filter.
   * 
   * @param filter Filter
   */
  public void setCurrentFilter(FileFilter filter) {
    // Has no effect before the first chooseFile, because the dialog is created there.
    if (dialog != null && filter != null)
      dialog.setFileFilter(filter);
  }

  /**
   * Enables or disables the accept-all filter.
   * 
   * @param yesno Flag
   */
  public void setAcceptAllFilter(boolean yesno) {
    acceptAll = yesno;
    if (dialog != null)
      dialog.setAcceptAllEnabled(acceptAll);
  }

  /**
   * Choose file.
   * 
   * @param rootDir Root directory or null
   * 
   * @return Map with "FILENAME" of filename as String
   */
  public Map chooseFile(String rootDir) {
    Map result = new HashMap();
    // The dialog is built once and reused. Settings such as filters and multi-selection are read
    // only on this first call.
    if (dialog == null) {
      // handle memory of file chooser dialog
      dialog = new FileChooserBase(true);
      if (multiSelection)
        dialog.installAccessory();
      if (startDir != null)
        dialog.setName2(startDir);

      // add filters
      if (filters != null) {
        FileFilter current = null;
        FileFilter[] ff = (FileFilter[]) filters.toArray(new FileFilter[filters.size()]);
        for (int i = 0; i < ff.length; i++) {
          // The first filter added becomes the current one.
          if (i == 0)
            current = ff[i];
          dialog.addFileFilter(ff[i]);
        }

        dialog.setFileFilter(current);
      }

      dialog.setAcceptAllEnabled(acceptAll);
      dialog.setDialogType(openMode ? JFileChooser.OPEN_DIALOG : JFileChooser.SAVE_DIALOG);

      JComponent comp = getRootComponent();
      dialog.showDialog(comp);
      String dlgTitle = GuiMessages.getInstance().Get("&Auswahl_Datei");
      dialog.setDialogTitle(dlgTitle);
    }

    // handle file choice
    JTextComponent jtc = getTextComponent("FILENAME");
    if (jtc != null) {
      String restart = jtc.getText();
      // Example: rootDir "/data" with text "a.txt" gives "/data/a.txt"; with a null rootDir the
      // text is used as it stands.
      String startName = (rootDir == null) ? restart : rootDir + "/" + restart;
      String accept = File_Util.Instance().resolveCanonicalPath(startName, null, true, 1);
      if (accept != null) {
        // Text made only of blanks does not count as a file name, so the chooser opens on rootDir
        // with an empty name field.
        if (restart != null && restart.length() >= 1 && restart.trim().length() >= 1)
          dialog.selectFile(accept);
        else {
          dialog.setFileNameText(""); // clear field
          dialog.setCurrentDirectory(rootDir); // set root directory
        }
      } else {
        // If the path cannot be resolved, the chooser starts in the working directory.
        dialog.setCurrentDirectory(".");
      }
    }

    dialog.rescan();

    // A dismissed dialog gives an empty map, not a null result.
    if (dialog.isDismissed())
      return result;

    // get choosen filename as string
    String fullName = dialog.getFileNameText(null);
    // A relative name is joined to the dialog's current folder and then made canonical. Example:
    // folder "/x" with name "f" gives "/x/f".
    if (!(new File(fullName)).isAbsolute()) {
      String folder = dialog.getCurrentDirectoryPath();
      String currentPath = (folder != null) ? folder : ".";
      fullName = currentPath + "/" + fullName;
      fullName = File_Util.Instance().getCanonicalPath(fullName, true, 1);
    }

    result.put("FILENAME", fullName);
    return result;
  }

  /**
   * Sets the file name.
   * 
   * @param fileName Filename
   */
  public void setFileName(String fileName) {
    JTextComponent jtc = getTextComponent("FILENAME");
    if (jtc != null)
      jtc.setText(fileName != null ? fileName : "");
  }

  /**
   * Gets the file name.
   * 
   * @return Filename
   */
  public String getFileName() {
    String fileName = "";
    JTextComponent jtc = getTextComponent("FILENAME");
    if (jtc != null) {
      String text = jtc.getText();
      // The name is trimmed; a missing field gives an empty string, never null.
      fileName = (text != null) ? text.trim() : fileName;
    }

    return fileName;
  }

}
