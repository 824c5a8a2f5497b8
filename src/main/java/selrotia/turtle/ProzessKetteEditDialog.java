/*
 * Runs an editor window for a process chain: a tabbed pane with an element editor tab and an
 * optional properties tab, data passed in and out through ProzessKetteIO, and a save-as flow that
 * picks a .eyt file inside the project's PROZESSKETTEN folder. Calls must follow this order:
 * initTabs builds the panels, showDialog wraps them in a TurtleDialog, and applyVersionState shows
 * it as editable or read-only. updateKezaTab adds or removes the second tab according to
 * Keza_Util.PK_KEZA_ENABLED at build time, on import and on project change. importData and
 * collectData touch the properties panel only while that tab exists.
 */
package selrotia.turtle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.io.File;
import java.util.List;
import java.util.Properties;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;

import app.gui.NamedTabbedPane;
import app.gui.PropertySetRegistry;
import app.gui.TSGuiUtil;
import ts.gui.filechooser.ExtensionFileFilter;
import ts.gui.filechooser.FileChooserBase;
import ts.gui.window.DialogSpec;
import ts.gui.window.MessageDialogs;
import ts.gui.window.WindowPlacement;
import app.util.File_Util;
import app.util.StringUtil;

import selrotia.ProjectChangeListener;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.kennzahl.Keza_Util;
import selrotia.xmlio.ProzessKetteIO;

/**
 * Registers itself as a project change listener in the constructor, so the file chooser folder and
 * the properties tab follow the current project.
 */
public class ProzessKetteEditDialog extends WindowPlacement
    implements ProjectChangeListener {

  private TurtleDialog dialog;
  boolean isNew;
  private ProzessKetteIO processIO;
  private NamedTabbedPane tabPane;

  ProcessEditorPanel elementsPanel;
  private OwnerPanel propertiesPanel;
  /**
   * When true, askSaveNewFile returns true without asking and leaves savedPath null.
   */
  private boolean skipSaveDialog = false;
  /**
   * Created on the first askSaveNewFile call and reused afterwards; projectChanged repoints its
   * folder.
   */
  private FileChooserBase fileChooser;
  /**
   * Path picked by the last successful askSaveNewFile; null after a cancelled or rejected attempt.
   */
  private String savedPath;

  public ProzessKetteEditDialog() {
    this.setName2("selrotia.ProzessKette_Edit_Dlg");
    selrotia.ProjectChangeMgr.Instance().registerProjectChangeListener(this);
  }

  /**
   * Call before showDialog so the window name and title reflect a new chain; passing false does
   * not restore the earlier name.
   */
  public void setNew(boolean isNew) {
    this.isNew = isNew;
    if (this.isNew) {
      this.setName2("selrotia.ProzessKette_Edit_Dlg.Neu");
    }
  }

  /**
   * Builds both panels and registers each tab under a key ("1" or "2") together with its index, so
   * later code finds a tab by key rather than by position. Titles get a running number, so the
   * second tab reads as its message text followed by " 2".
   */
  public void initTabs() {
    tabPane = new NamedTabbedPane();
    tabPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);

    String tabTitle = selrotia.SelroTiaMsg.Instance().Get("&Eigenschaften");

    int counter = 0;

    // TAB PROZESSKETTE
    elementsPanel = new ProcessEditorPanel();
    elementsPanel.buildPanel();
    tabTitle = selrotia.SelroTiaMsg.Instance().Get("&Eigenschaften");
    tabTitle = tabTitle + " " + (++counter);
    Icon icon = null;
    JComponent comp = elementsPanel.asComponent();
    this.tabPane.addTab(tabTitle, icon, comp, null);
    this.tabPane.putComponent("1", comp);
    // getTabCount() - 1 is the index of the tab that was just added.
    this.tabPane.registerTitle("1", tabPane.getTabCount() - 1);

    propertiesPanel = new OwnerPanel();
    propertiesPanel.buildUi();
    tabTitle = selrotia.SelroTiaMsg.Instance().Get("&ziele.Ziele");
    tabTitle = tabTitle + " " + (++counter);
    icon = null;

    comp = propertiesPanel;
    this.tabPane.addTab(tabTitle, icon, comp, null);
    this.tabPane.putComponent("2", comp);
    this.tabPane.registerTitle("2", tabPane.getTabCount() - 1);
    // The second tab may be removed again immediately if the setting is off.
    this.updateKezaTab();

    // Mnemonics are assigned only after all tabs are in place.
    NamedTabbedPane.setMnemonics(tabPane);

    // The TEXTFIELD.FONT font is applied to every JComponent descendant of the tab pane.
    Font font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
    TSGuiUtil.setFontForClass(tabPane, JComponent.class, font, true);
  } // initTabs

  // shows or hides the second tab depending on Keza_Util.PK_KEZA_ENABLED
  private void updateKezaTab() {
    ProzessKetteEditDialog temp = this;
    // Does nothing before initTabs. Removing the tab registers its key with index -1; re-adding
    // appends it at the end and registers the new index.
    if (tabPane == null) {
      return;
    }
    int b = tabPane.indexOfTitle("2");
    if (! Keza_Util.PK_KEZA_ENABLED && b > -1) {
      this.tabPane.removeTabAt(b);
      this.tabPane.registerTitle("2", -1);
    } else if (Keza_Util.PK_KEZA_ENABLED && b < 0) {
      String tabTitle = SelroTiaMsg.Instance().Get("&Eigenschaften") + " 2";
      tabPane.addTab(tabTitle, null, propertiesPanel, null);
      tabPane.registerTitle("2", tabPane.getTabCount() - 1);
    }
    b = tabPane.indexOfTitle("2");
    NamedTabbedPane.setMnemonics(tabPane);
    int temp2 = 0;
} // updateKezaTab

  /**
   * Builds the dialog only if initTabs has run. It picks a frame or a dialog owner from
   * DialogSpec, places the tab pane in the center, packs the window, and then passes this object
   * to PropertySetRegistry.
   */
  public void showDialog(Component parent) {
    DialogSpec spec = new DialogSpec(parent);
    this.setBoundsString(spec.getBoundsString());

    // build dialog
    if (elementsPanel != null) {

      if (spec.isFrameOwner()) {
        dialog = new TurtleDialog(this, spec.getOwnerFrame());
      } else {
        dialog = new TurtleDialog(this, spec.getOwnerDialog());
      }
      String title = (selrotia.SelroTiaMsg.Instance().Get("&ProzessKette_Editor.Title"));
      if (this.isNew) {
        title = (selrotia.SelroTiaMsg.Instance().Get("&ProzessKette_Editor.Neu.Title"));
      }

      dialog.setTitle(title);

      dialog.getContentPane().add(tabPane, BorderLayout.CENTER);
      dialog.pack();

      PropertySetRegistry.getInstance().attachProperties(this);
    }

  }

  /**
   * Shows a view error and stops when no dialog was built. Otherwise it makes the dialog editable
   * unless the version manager reports read-only, then shows it.
   */
  public void applyVersionState() {
    if (this.elementsPanel == null || this.dialog == null) {
      MessageDialogs.showViewError(this.getSavedWindow());
      return;
    }

    boolean isReadOnly = selrotia.SelroTia_Version_Mgr.Instance().isReadOnly();
    dialog.setEditable(!isReadOnly);
    this.show(dialog);
  }

  public boolean hasChanges() {
    // With no dialog there are no changes, and closing is always allowed.
    return (dialog != null ? dialog.isModified() : false);
  }

  public boolean isClosable() {
    return (dialog != null ? dialog.canClose() : true);
  }

  /**
   * Reads the file with importObj(path, true, 0). When that returns null, the unread reader itself
   * is imported, so a non-null object is always returned.
   */
  public ProzessKetteIO importFrom(String path) {
  ProzessKetteIO reader = new ProzessKetteIO();
  ProzessKetteIO pkIo = reader.importObj(path, true, 0);

  if (pkIo == null) {
    pkIo = reader;
  }
  this.importData(pkIo);

  return pkIo;
} // importFrom

  public void importData(ProzessKetteIO pkIo) {

    // Syncs the properties tab first so the tab check below sees the current setting. pkIo is
    // stored even when the panels do not exist yet, and a null pkIo gives null data and null
    // properties to the panels.
    this.updateKezaTab();
    System.out.println("ProzessKette_Edit_Dlg.importData()");

    this.processIO = pkIo;
    if (elementsPanel == null) {
      return;
    }

    List data = null;
    if (processIO != null) {
      data = processIO.getElementList();
    }

    elementsPanel.importData(data);
    if (this.tabPane.indexOfTitle("2") > -1) { // does properties panel exist?
      Properties props = null;
      if (pkIo != null) {
        props = pkIo.getProps();
      }
      this.propertiesPanel.applyProperties(props);
    }
    
  } // importData

  /**
   * Writes the editor contents back into the stored ProzessKetteIO, creating one if nothing was
   * imported, and returns that same object. Properties are cleared first and set only while tab 2
   * exists, so a hidden tab saves no properties.
   */
  public ProzessKetteIO collectData() {

    ProzessKetteIO result = this.processIO;
    if (this.processIO == null) {
      this.processIO = new ProzessKetteIO();
      result = this.processIO;
    }

    if (elementsPanel == null) {
      return result;
    }

    result.setElementList(elementsPanel.exportData());
    result.setProps(null);
    if (this.tabPane.indexOfTitle("2") > -1) { // does properties panel exist?
      result.setProps(propertiesPanel.getProperties());
    }

    return result;
  }

  public void reloadElements() {
    if (this.elementsPanel != null) {

      this.elementsPanel.reset();
    }
  }

  /**
   * Asks for the file path of a new prozesskette.
   */
  public boolean askSaveNewFile() {
    
    // Returns true, with savedPath set, only when a non-directory path inside the project's
    // process chain folder is chosen and any overwrite is confirmed. ".eyt" is appended when
    // missing, ignoring case, so "Kette" becomes "Kette.eyt".
    System.out.println("prozesskette_neu");
    if (elementsPanel == null) {
      return false;
    }

    TurtleDialog parent = this.dialog;
    this.savedPath = null;

    // PROJEKT_DIR/PROZESSKETTEN
    String kz_ordner = "/PROZESSKETTEN";
    String projectDir = selrotia.SelroTiaProps.Instance().getProjectDir();
    String defaultDir = projectDir + kz_ordner;

    // The skip flag bypasses everything below, including the capacity check, after savedPath has
    // already been cleared.
    if (skipSaveDialog) {
      return true;
    }
    
    // Stops before the chooser opens when SelroTiaUtil reports no capacity.
    if (! selrotia.SelroTiaUtil.Instance().hasCapacityForType(100, 1)) {
      return false;
    }
    
    if (fileChooser == null) {
      fileChooser = new FileChooserBase(false);

      String dialogTitle = 
        selrotia.SelroTiaMsg.Instance().Get("&ProzessKette_Neu_Dlg.Title");
      dialogTitle = 
        selrotia.SelroTiaMsg.Instance().Get("&Datei.Speichern_Als");
      fileChooser.setDialogTitle(dialogTitle);
      
      fileChooser.setFileNameText("Prozesskette Neu");
      
      fileChooser.setCurrentDirectory(defaultDir);

      String desc = selrotia.SelroTiaMsg.Instance().Get("&Prozesskette_Datei");
      String[] extensions = { "eyt" };
      ExtensionFileFilter filter = 
        new ExtensionFileFilter(extensions, desc);
      fileChooser.addFileFilter(filter);
    }
    fileChooser.showDialog(this.dialog);

    String filePath = fileChooser.getSelectedFilePath();

    // ---------------------------------------------
    int type = selrotia.SelroTiaUtil.detectTypeFromPath(
      File_Util.Instance().convertFileSeparator(filePath, false));
    // If the chosen path is not detected as a process chain path, the chooser is pointed back to
    // the default folder for the next use.
    if (type != selrotia.SelroTiaUtil.typeProcessChain) {
      fileChooser.setCurrentDirectory(defaultDir);
    }
    fileChooser.rescan();

    boolean result = false;
    // A dismissed chooser returns false without a message.
    if (fileChooser.isDismissed()) {
      return result;
    }

    String saveAsPath = fileChooser.getSelectedPath();
    System.out.println("---saveas.path=" + saveAsPath);
    if (saveAsPath == null || saveAsPath.length() < 1) {
      MessageDialogs.showInvalidInput(parent,
        new String[] { saveAsPath });

      return result;
    }

    if (File_Util.Instance().isDirectory2(saveAsPath)) {
      MessageDialogs.showInvalidInput(parent,
        new String[] { saveAsPath });
      return result;
    }

    // append the extension if missing
    if (! StringUtil.endsWithOptionalCase(
      saveAsPath, ".eyt", true)) {
      saveAsPath = saveAsPath + ".eyt";
    }
    
    String baseName = File_Util.Instance().getBaseName2(saveAsPath);
    String dirName = File_Util.Instance().getDirName(saveAsPath);

    // A save outside the project's process chain folder is refused, with a message that names the
    // default folder.
    if (!selrotia.SelroTiaUtil.Instance().isInTypeDir(saveAsPath, selrotia.SelroTiaUtil.typeProcessChain)) {
      MessageDialogs.showInvalidInput(parent, new String[] {
          saveAsPath, selrotia.SelroTiaMsg.Instance().Get("&Speichern_nur_innerhalb_Projektstruktur"),
          defaultDir });
      return result;
    }

    boolean doSaveFile = true;
    File file = new File(saveAsPath);
    if (file.exists()) {
      String filename = File_Util.Instance().getCanonicalPath(
        file.getPath(), true, 0);
      // Any answer other than 0 cancels the save.
      int choice = selrotia.MessageDialogs.confirmOverwrite(parent,filename);
      if (choice != 0) {
        doSaveFile = false;
      }
    }

    if (!doSaveFile) {
      return result;
    }

    result = true;
    this.savedPath = saveAsPath;
    return result;
  } // askSaveNewFile

  public String getSavedPath() {
    return savedPath;
  } // getSavedPath

  /**
   * Points an existing chooser to the new project's PROZESSKETTEN folder and resets its default
   * file name, then syncs the properties tab with the current setting.
   */
  @Override
  public void projectChanged() {
    if (this.fileChooser != null) {
      // PROJEKT_DIR/PROZESSKETTEN
      String kz_ordner = "/PROZESSKETTEN";
      String projectDir = selrotia.SelroTiaProps.Instance().getProjectDir();
      String defaultDir = projectDir + kz_ordner;
      this.fileChooser.setCurrentDirectory(defaultDir);

      this.fileChooser.setFileNameText("Prozesskette Neu");
    }

    this.updateKezaTab();
  }

}
