/*
 * Builds the audit export form from an ini definition, shows it in an AuditExportWindow and hands
 * the entered values back as a parameter map. init() must run first: loading the definition makes
 * AttributiveComponent2 fill exportComp, and show() then builds the window around the panel. When
 * the window's OK is pressed, validateExport() checks the image settings and buildParams() gathers
 * the values plus the chosen format and directory. Ticking the EXPORT.IMAGE checkbox turns the
 * format and folder controls on or off. The chosen directory is saved and restored through the
 * CDir property.
 */
package selrotia.auditexport;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

import app.gui.PropertySetRegistry;
import ts.gui.attribcomp2.AttributeComponents;
import ts.gui.window.DialogSpec;
import ts.gui.window.MessageDialogs;
import ts.gui.window.WindowPlacement;
import app.util.File_Util;
import app.util.IOUtil;
import app.util.ImageUtil;
import app.util.MapUtil;
import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.SelroTia_Version_Mgr;
import selrotia.export_prozessbild.ExportProgressDialog;

public class AuditExportDlg
extends WindowPlacement
implements ActionListener {
  /**
   * Null until show() runs with a loaded panel; startExport, isClosable and isAllowed all depend
   * on it.
   */
  private AuditExportWindow exportWindow;
  AttributeComponents attribComp;
  /**
   * Stays null unless the definition contains EXPORTBILDCOMP; then updateExportControls,
   * setValues, validateExport and the property methods do nothing or return early.
   */
  ExportProgressDialog exportComp;

  public AuditExportDlg() {
    setName2("AuditExport_Dlg");
  }

  /**
   * Returns true only when the definition loaded; on failure attribComp is null, getPanel()
   * returns null and the dialog cannot be shown.
   */
  public boolean init() {
    attribComp = new AttributiveComponent2(this);
    attribComp.setValidating(false);

    String propertiesName = "selrotia.AuditExport_Dlg";
    String iniText = null;
    if (iniText == null) {
      String resourceDir = "/selrotia/auditexport/ini";
      String resourceName = "selrotia.AuditExport_Dlg.ini";
      String defaultText = null;
      int offset = 0;
      iniText = IOUtil.Instance().readTextResource(resourceDir, resourceName, defaultText, 1, false);
    }
    iniText = SelroTiaMsg.Instance().load(iniText);
    boolean loaded = attribComp.loadDefinition(iniText);
    // Setting attribComp to null on failure is the signal every later method checks.
    if (!loaded) {
      attribComp = null;
    }
    else {
      JComponent panel = attribComp.getPanel();
      panel.setBorder(BorderFactory.createEmptyBorder(4, 4, 8, 4));
    }

    if (attribComp != null) {
      // The checkbox starts cleared and reports its clicks to actionPerformed, so the call to
      // updateExportControls below starts the image controls disabled.
      AbstractButton imageButton = attribComp.getButton("EXPORT.IMAGE");
      if (imageButton != null) {
        imageButton.setSelected(false);
        imageButton.setActionCommand("EXPORT.IMAGE");
        imageButton.addActionListener(this);
      }

      String fontKey = "TEXTFIELD.FONT";
      Font font = SelroTiaProps.Instance().getFont(fontKey, null);
      attribComp.applyFont(JComponent.class, font, true);

      updateExportControls();
    }
    boolean initialized = attribComp != null;
    return initialized;
  }

  public void setNrEditable(boolean editable) {
    if (attribComp != null) {
      JTextComponent nrField = attribComp.getTextComponent("AUDITNR");
      if (nrField != null) {
        nrField.setEditable(editable);
      }
    }
    return;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    String command = event != null ? event.getActionCommand() : null;
    boolean isImageToggle = StringUtil.equals(command, "EXPORT.IMAGE", true);
    if (isImageToggle) {
      updateExportControls();
    }
    return;
  }

  /**
   * All five image controls follow the checkbox: selected enables the format label and box and the
   * directory label, field and browse button; cleared disables them. It needs both the form and
   * the export component.
   */
  private void updateExportControls() {
    if (attribComp != null && exportComp != null) {
      AbstractButton imageButton = attribComp.getButton("EXPORT.IMAGE");
      if (imageButton != null) {
        boolean selected = imageButton.isSelected();
        exportComp.formatLabel.setEnabled(selected);
        exportComp.formatBox.setEnabled(selected);

        exportComp.folderChooser.directoryLabel.setEnabled(selected);
        exportComp.folderChooser.directoryField.setEnabled(selected);
        exportComp.folderChooser.browseButton.setEnabled(selected);
      }
    }
    return;
  }

  public JComponent getPanel() {
    JComponent panel = attribComp != null ? attribComp.getPanel() : null;
    return panel;
  }

  /**
   * The DialogSpec built from the owner supplies the saved bounds and a parent frame or dialog.
   * Each call with a panel creates a new AuditExportWindow, adds the panel in the center and packs
   * it.
   */
  public void show(Component owner) {
    DialogSpec spec = new DialogSpec(owner);
    String bounds = spec.getBoundsString();
    this.setBoundsString(bounds);

    if (getPanel() != null) {
      boolean hasFrame = spec.hasFrame();
      exportWindow = hasFrame ? new AuditExportWindow(this, spec.getFrame()) : new AuditExportWindow(this, spec.getDialog());
      String title = SelroTiaMsg.Instance().Get("&Audit_Export");
      exportWindow.setTitle(title);
      exportWindow.getContentPane().add(
          getPanel(), BorderLayout.CENTER);
      exportWindow.pack();

      PropertySetRegistry.getInstance().attachProperties(this);
    }
  }

  /**
   * Needs show() to have run once already, because the existing window is passed to show() as the
   * owner; otherwise an error is shown.
   */
  public void startExport() {
    if (getPanel() == null || exportWindow == null) {
      MessageDialogs.showViewError(this.getSavedWindow());
    }
    else {
      boolean readOnly = SelroTia_Version_Mgr.Instance().isReadOnly();
      exportWindow.setEditable(!readOnly);
      show(exportWindow);
    }
    return;
  }

  public boolean isClosable() {
    // Without a window the dialog is not closable but counts as allowed (to abort the export);
    // it is closable once its window is hidden.
    boolean closable = this.exportWindow != null ? !exportWindow.isVisible() : false;
    return closable;
  }

  public boolean isAllowed() {
    // Unless the export was confirmed, the caller aborts it.
    boolean allowed = this.exportWindow != null ? !exportWindow.isConfirmed() : true;
    return allowed;
  }

  /**
   * AUDITNR is written only when the map holds it, so an existing number is kept. PROZESS.NAME is
   * always written and falls back to "", so a missing name clears the field.
   */
  public void setValues(Map values) {
    if (attribComp == null || exportComp == null) {
      return;
    }
    else {
      String auditNrKey = "AUDITNR";
      String auditNr = MapUtil.evalTo_String(values, auditNrKey, null);
      if (auditNr != null) {
        attribComp.setValue(auditNrKey, (Object) auditNr);
      }

      String processNameKey = "PROZESS.NAME";
      String processName = MapUtil.evalTo_String(values, processNameKey, "");
      attribComp.setValue(processNameKey, (Object) processName);
    }
    return;
  }

  /**
   * Needs a loaded form and an export component. The form's values, or a new map when there are
   * none, get IMAGEFORMAT (the selected item as a string, with "" as default) and DIRECTORY (the
   * chooser's directory).
   */
  public Map buildParams() {
    Map values = attribComp.getValues(false, true);
    Map params = values != null ? values : new HashMap();
    params.put("IMAGEFORMAT", StringUtil.toString(exportComp.formatBox.getSelectedItem(), true, ""));
    params.put("DIRECTORY", exportComp.folderChooser.getDirectory());
    return params;
  }

  /**
   * Returns true without checking when the form or export component is missing, or when
   * EXPORT.IMAGE is off. Otherwise it checks, in order, the format, that the path resolves, that
   * it is writable and that it is an existing directory. The first failure shows a message and
   * returns false, and the window's onOk then keeps the window open.
   */
  public boolean validateExport() {
    System.out.println("AuditExport_Dlg.export auditfragen");

    JComponent panel = getPanel();

    if (attribComp == null || exportComp == null) {
      return true;
    }
    boolean exportImage = attribComp.getBoolean("EXPORT.IMAGE", true);
    if (exportImage) {
      Map params = buildParams();

      String format = MapUtil.evalTo_String(params, "IMAGEFORMAT", null);
      boolean formatValid = ImageUtil.isSupportedFormat(format, true);
      if (!formatValid) {
        // pdf is accepted only when ImageUtil rejects the format, and this comparison is
        // case-sensitive.
        formatValid = ("pdf").equals(format);
      }
      if (!formatValid) {
        MessageDialogs.showMessage(panel, SelroTiaMsg.Instance().Get("&error.Bildformat_ungueltig"), "'" + format + "'");
        return false;
      }

      String directory = MapUtil.evalTo_String(params, "DIRECTORY", null);
      String canonicalDir = File_Util.Instance().resolveCanonicalPath(directory, null, true, 0);
      // A null canonical path means the directory text could not be resolved.
      if (canonicalDir == null) {
        MessageDialogs.showInvalidPath(panel, directory);
        return false;
      }

      // The messages shown on failure say that a directory inside the project structure is
      // refused.
      boolean writable = SelroTiaUtil.Instance().isWritableDir(canonicalDir);
      if (!writable) {
        MessageDialogs.showInvalidPath(panel, directory, SelroTiaMsg.Instance().Get("&Export_in_die_Projektstruktur_ist_nicht_erlaubt."), SelroTiaMsg.Instance().Get("&Bitte_separates_Verzeichnis_benutzen."));
        return false;
      }

      // The existence check uses the directory text as entered, not canonicalDir.
      File dirFile = new File(directory);
      boolean isDir = dirFile.exists() ? dirFile.isDirectory() : false;
      if (!isDir) {
        MessageDialogs.showInvalidPath(panel, directory);
        return false;
      }
    }

    return true;
  }

  @Override
  public TsProperties getProperties() {
    TsProperties properties = super.getProperties();
    if (exportComp != null) {
      properties.putValue("CDir", exportComp.folderChooser.getDirectory());
    }
    return properties;
  }

  @Override
  public void setProperties(TsProperties properties) {
    if (properties == null || exportComp == null) {
      return;
    }
    String directory = properties.getProperty("CDir", null);
    if (directory != null) {
      exportComp.folderChooser.directoryField.setText(directory);
    }
    else {
      String docDir = SelroTiaUtil.Instance().getGeneratedDocDir();
      exportComp.folderChooser.directoryField.setText(docDir);
    }
  }
}
