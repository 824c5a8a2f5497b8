package ts.gui.filechooser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import app.gui.PropertySetRegistry;
import ts.gui.ui.FileChooserUtil;
import ts.gui.window.DialogSpec;
import ts.gui.window.MessageDialogs;
import ts.gui.window.WindowPlacement;
import app.util.File_Util;
import app.util.StringUtil;
import app.util.TsProperties;

/**
 * Standard File-Chooser-Dialog. Wrapper um einen JFileChooser für eigene
 * Dateichooser-Implementierungen.
 */
public class FileChooserBase extends WindowPlacement implements PropertyChangeListener {
  // ==========================================================================
  // Member-Variablen
  // ==========================================================================

  /** Ausführendes Dialog. */
  ChooserDialog dialog;

  /** JFileChooser der eigentliche Chooser-Dialog. */
  JFileChooser chooser;

  /**
   * Set only by showDialog, and only when a chooser component exists; it is never reset to false.
   */
  private boolean shown;

  /** Titel des Dialogs, wenn der Dialog dynamisch erzeugt wird. */
  private String title;

  /**
   * One shared instance for the whole class; both chooser subclasses take their "all files" filter
   * from it, so every chooser returns the same filter object.
   */
  static FileChooserUI2 helper = new FileChooserUI2(new JFileChooser());

  // ==========================================================================
  // Konstruktionsmethoden
  // ==========================================================================

  public FileChooserBase(final boolean mayReadOnly) {
    // The readOnly UI default is read when the chooser is built, so it is set just for the
    // constructor call and then restored to the earlier value.
    if (mayReadOnly) {
      // UI-Property "FileChooser.readOnly" während der Erzeugung setzen.
      final boolean oldReadOnly = javax.swing.UIManager.getBoolean("FileChooser.readOnly");
      javax.swing.UIManager.put("FileChooser.readOnly", Boolean.TRUE);
      // Chooser für den eigentlichen Dialog-Control.
      chooser = new DetailsFileChooser(this);
      // UI-Property auf alten Wert setzen.
      javax.swing.UIManager.put("FileChooser.readOnly", oldReadOnly);
    }
    else {
      // Chooser für den eigentlichen Dialog-Control.
      chooser = new AcceptAllFileChooser(this);
    }
    // Registered for every chooser property; the handler here does nothing, so subclasses must
    // override propertyChange to react.
    chooser.addPropertyChangeListener(this);
  }

  // ==========================================================================
  // PropertyChangeListener
  // ==========================================================================

  @Override
  public void propertyChange(PropertyChangeEvent evt) {
  }

  /**
   * Call after construction; with no chooser this does nothing. The preview label follows
   * selection changes through the listener added below.
   */
  public void installAccessory() {
    if (chooser != null) {
      final PreviewLabel accessory = new PreviewLabel(chooser);
      chooser.setAccessory(accessory);
      chooser.addPropertyChangeListener(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY, accessory);
    }
  }

  // ==========================================================================
  // Darstellungs- und Anzeigemethoden
  // ==========================================================================

  public void showDialog(Component owner) {
    // The bounds string must be copied before the dialog is built, so that attachProperties later
    // restores the right placement.
    final DialogSpec spec = new DialogSpec(owner);
    this.setBoundsString(spec.getBoundsString());

    // With no chooser component nothing is built: dialog stays null and isShown stays false.
    if (this.getChooserComponent() != null) {
      if (spec.isFrame()) {
        dialog = new ChooserDialog(this, spec.getFrame());
      }
      else {
        dialog = new ChooserDialog(this, spec.getDialog());
      }
      dialog.getContentPane().add(this.getChooserComponent(), BorderLayout.CENTER);

      // Den OK-Button mit der entsprechenden Action-Taste der FileChooser-UI
      // verbinden
      final JButton okButton = dialog.getActionPane().getPrimaryButton();
      if (okButton != null) {
        // Only a Basic-derived UI exposes the approve action; for any other UI the OK button gets
        // no listener from here.
        final javax.swing.plaf.FileChooserUI chooserUi = chooser.getUI();
        if (chooserUi instanceof javax.swing.plaf.basic.BasicFileChooserUI) {
          final javax.swing.plaf.basic.BasicFileChooserUI chooserUiBasic = (javax.swing.plaf.basic.BasicFileChooserUI)  chooserUi;
          okButton.addActionListener(chooserUiBasic.getApproveSelectionAction());
        }
      }

      dialog.setTitle(title);
      dialog.pack();
      // Runs after pack, so restored properties such as bounds or the last directory override the
      // packed size.
      PropertySetRegistry.getInstance().attachProperties(this);
      shown = true;
    }
  }

  // Names under which callers use the methods of this class.
  public void setConfigKey(String key) { setName2(key); }
  public void setDialogKey(String key) { setName2(key); }
  public void setIniKey(String key) { setName2(key); }
  public void setPropertyKey(String key) { setName2(key); }
  public void setSettingsKey(String key) { setName2(key); }
  public void setId(String key) { setName2(key); }
  public boolean isCancelled() { return isDismissed(); }
  public void setApproveButtonText(String text) { setOkButtonText(text); }
  public void showDialog() { rescan(); }

  public boolean isShown() {
    return shown;
  }

  /**
   * Liefert das Dialogfenster. Nur gültig, nachdem der Dialog geöffnet wurde.
   * @return Das Dialogfenster.
   */
  public JDialog getDialog() {
    return dialog;
  }

  public JComponent getChooserComponent() {
    return chooser;
  }

  public JFileChooser getChooser() {
    return chooser;
  }

  public void setDialogTitle(String title) {
    // The field becomes "" for null, but the dialog gets the raw argument, so dialog and field can
    // differ when null is passed.
    this.title = (title != null) ? title : "";
    if (dialog != null) {
      dialog.setTitle(title);
    }
  }

  /**
   * Once a dialog exists its title wins over the stored field.
   */
  public String getDialogTitle() {
    String title = "";
    if (dialog != null) {
      title = dialog.getTitle();
    }
    else {
      title = this.title;
    }
    return title;
  }

  public void rescan() {
    if (this.getChooserComponent() != null) {
      chooser.cancelSelection();
      chooser.rescanCurrentDirectory();
      this.show(dialog);
    }
    else {
    	MessageDialogs.showViewError(
    	  this.getSavedWindow());
    }
  }

  public boolean checkValidity() {
    // False before showDialog, because there is no dialog yet.
    return ((dialog != null) ? dialog.isConfirmed() : false);
  }

  public boolean isDismissed() {
    return ((dialog != null) ? dialog.isCancelled() : false);
  }

  /**
   * Directories count as no selection and give null.
   */
  public String getSelectedFilePath() {
    final File file = chooser.getSelectedFile();
    if ((file != null) && (!file.isDirectory())) {
      return file.getPath();
    }
    else {
      return null;
    }
  }

  /**
   * Liefert die aktuelle Auswahl als String-Pfad. Wenn das aktuelle
   * Verzeichnis nicht gesetzt ist, dann wird <b>null</b>
   * zurückgeliefert. Wenn kein Name gesetzt ist, wird das aktuelle Verzeichnis
   * zurückgeliefert.
   * 
   * @return Dateipfad
   * @see #getCurrentDirectoryPath
   * @see #getFileNameText
   */
  public String getSelectedPath() {
    // Precedence: no directory gives null, an empty name gives the directory, an absolute name is
    // returned as is, otherwise directory plus name. For example "/tmp" and "a.txt" give
    // "/tmp/a.txt".
    String curDir = getCurrentDirectoryPath();

    // Kein aktuelles Verzeichnis
    if (curDir == null) {
      return null;
    }

    // Nur Verzeichnis
    final String name = getFileNameText(null);
    if ((name == null) || (name.length() < 1)) {
      return curDir;
    }

    // Abs. Dateipfad
    final File_Util fileUtil = File_Util.Instance();
    if (fileUtil.isAbsolutePath(name)) {
      return name;
    }

    // Datei im aktuellen Verzeichnis
    if (!curDir.endsWith(File.separator)) {
      curDir += File.separator;
    }
    return curDir + name;
  }

  /**
   * Korrigiert eine Selektion. Im Modus 'nur Verzeichnisse' wird der Pfad der
   * im Chooser gewählten Datei geliefert, sofern eine gewählt ist.
   * 
   * @param selPath
   *          Selektion, die bearbeitet bzw. korrigiert werden soll.
   * @return Die gegebenenfalls korrigierte Selektion.
   */
  public String resolveSelection(final String selPath) {
    String selectedPath = selPath;

    // Selektion für 'nur Verzeichnisse'
    final int mode = chooser.getFileSelectionMode();
    // In other modes the argument comes back unchanged.
    if (mode == JFileChooser.DIRECTORIES_ONLY) {
      final File selectedFile = chooser.getSelectedFile();
      if (selectedFile != null) {
        selectedPath = selectedFile.getPath();
      }
    }
    return selectedPath;
  }

  public boolean isSelectedDirectory() {
    boolean result = false;

    // True only when there is typed text and the chooser's file, or the current directory when no
    // file is set, is a directory.
    final String nameText = StringUtil.trim(this.getFileNameText(null));
    if ((nameText != null) && (nameText.length() >= 1)) {
      String curDirPath = this.getCurrentDirectoryPath();
      File file = chooser.getSelectedFile();
      if ((file == null) && (curDirPath != null) && (curDirPath.length() > 0)) {
        file = new File(curDirPath);
      }
      if (file != null) {
        result = file.isDirectory();
      }
    }
    return result;
  }

  /**
   * Liefert den aktuellen Text im Dateiname-Feld.
   * 
   * @param ifEmpty Ersatztext, wenn das Dateiname-Feld leer sein sollte.
   * @return Inhalt des Dateinamen-Eingabefeldes im Dialog-Chooser.
   */
  public String getFileNameText(final String ifEmpty) {
    return FileChooserUtil.getFileNameText(chooser, ifEmpty);
  }

  /**
   * Setzt den aktuellen Text im Dateiname-Feld.
   * 
   * @param newText
   *          Neuer Text, der in das Dateiname-Feld gesetzt werden soll.
   */
  public void setFileNameText(final String newText) {
    FileChooserUtil.setFileNameText(chooser, newText);
  }

  /**
   * Setzt das Dateiname-Feld auf einen leeren Wert.
   */
  public void resetFileName() {
    FileChooserUtil.resetFileName(chooser);
  }

  // ==========================================================================
  // Konfigurationsmethoden
  // ==========================================================================

  /**
   * Registriert einen Dateifilter für den Chooser.
   * 
   * @param filter
   *          Filter, der registriert werden soll.
   */
  public void addFileFilter(final FileFilter filter) {
    if ((filter != null) && (chooser != null)) {
      chooser.addChoosableFileFilter(filter);
    }
  }

  /**
   * Löscht alle registrierten Dateifilter.
   */
  public void clearFileFilters() {
    if (chooser != null) {
      chooser.resetChoosableFileFilters();
    }
  }

  /**
   * Setzt einen aktuell gewählten Dateifilter.
   * 
   * @param filter
   *          Filter, der gesetzt werden soll.
   */
  public void setFileFilter(final FileFilter filter) {
    if ((filter != null) && (chooser != null)) {
      chooser.setFileFilter(filter);
    }
  }

  /**
   * Selektiert einen der registrierten Dateifilter, basierend auf Index in
   * der Liste der registrierten Dateifilter.
   * 
   * @param index
   *          Index des auszuwählenden Filters in der Liste registrierten
   *          Dateifilter
   */
  public void selectFilterAt(final int index) {
    // Out-of-range indexes, negative or too large, are ignored without notice.
    if ((chooser != null) && (index > -1)) {
      final javax.swing.filechooser.FileFilter[] filters =
        chooser.getChoosableFileFilters();
      if ((filters != null) && (filters.length > index)) {
        chooser.setFileFilter(filters[index]);
      }
    }
  }

  /**
   * Setzt den "Alle Dateien"-Eintrag.
   * 
   * @param visible
   *          <b>true</b>, wenn der Eintrag "Alle Dateien" gelistet werden soll,
   *          sonst <b>false</b>.
   */
  public void setAcceptAllEnabled(final boolean visible) {
    if (chooser != null) {
      chooser.setAcceptAllFileFilterUsed(visible);
    }
  }

  /**
   * Liefert eine Liste aller Dateifilter.
   * 
   * @return Liste aller Dateifilter.
   */
  public ArrayList getFileFilters() {
    final ArrayList list = new ArrayList();

    if (chooser != null) {
      final javax.swing.filechooser.FileFilter[] filters =
        chooser.getChoosableFileFilters();
      // Null entries are skipped, so list positions can differ from getFileFilterIndex when the
      // array holds nulls.
      int n = ((filters != null) ? filters.length : 0);
      for (int i = 0; i < n; i++) {
        final javax.swing.filechooser.FileFilter filter = filters[i];
        if (filter != null) {
          list.add(filter);
        }
      }
    }
    return list;
  }

  /**
   * Setzt den aktuellen Dialogtyp.
   * 
   * @param type
   *          Dialogtyp. Folgende Standard-Dialogtypen existieren:
   *          <ul>
   *          <li>OPEN_DIALOG: Dialog wird zum Öffnen einer Datei verwendet. </li>
   *          <li>SAVE_DIALOG: Dialog wird zum Speichern nach einer Datei
   *          verwendet. </li>
   *          <li>CUSTOM_DIALOG: Verwenden eigenen String mit
   *          [setApproveButtonText()] </li>
   *          </ul>
   */
  public void setDialogType(final int type) {
    if (chooser != null) {
      chooser.setDialogType(type);
    }
  }

  /**
   * Setzt die Selektionsart in dem Chooser. Mögliche Typen sind:
   * <ul>
   * <li>FILES_ONLY</li>
   * <li>DIRECTORIES_ONLY</li>
   * <li>FILES_AND_DIRECTORIES</li>
   * </ul>
   * 
   * @param mode
   *          Auswahlart.
   */
  public void setSelectionMode(final int mode) {
    if (chooser != null) {
      chooser.setFileSelectionMode(mode);
    }
  }

  /**
   * Setzt den Text des OK-Buttons.
   * 
   * @param text
   *          Buttontext.
   */
  public void setOkButtonText(final String text) {
    // Has an effect only after showDialog; before that the text is dropped.
    if (dialog != null) {
      final JButton button = dialog.getActionPane().getPrimaryButton();
      button.setText(text);
    }
  }

  /**
   * liefert, ob die aktuelle Auswahl akzeptabel ist oder nicht.
   * 
   * @return <b>true</b>, wenn die aktuelle Auswahl als akzeptabel betrachtet
   *         wird, sonst <b>false</b>.
   */
  public boolean isAcceptable() {
    // Base rule accepts everything; subclasses override it, and ChooserDialog.onConfirm closes
    // only while this returns true.
    return true;
  }

  // ==========================================================================
  // Verzeichnismethoden
  // ==========================================================================

  /**
   * Selektiert die Datei mit dem angegebenen Pfad und setzt ihren Namen in
   * das Dateiname-Feld.
   * 
   * @param aFilePath
   *          Pfad der Datei.
   */
  public void selectFile(final String aFilePath) {
    if ((aFilePath != null) && (chooser != null)) {
      // The path is canonicalised before selecting, and the name field is filled in as well,
      // because the chooser does not always update the text field itself.
      final String fullPath =
        File_Util.Instance().getCanonicalPath(aFilePath, true, 0);
      final File file = new File(fullPath);
      chooser.setSelectedFile(file);
      this.setFileNameText(file.getName());
    }
  }

  /**
   * Selektiert eine Datei.
   * 
   * @param file
   *          Datei, die ausgewählt wird.
   */
  public void setSelectedFile(final File file) {
    if (chooser != null) {
      chooser.setSelectedFile(file);
      // Null clears the name field to "".
      this.setFileNameText((file != null) ? file.getName() : "");
    }
  }

  /**
   * Setzt das aktuelle Verzeichnis des Choosers.
   * 
   * @param aDirectory
   *          Verzeichnis
   */
  public void setCurrentDirectory(String aDirectory) {
    if ((aDirectory != null) && (chooser != null)) {
      aDirectory =
        File_Util.Instance().getCanonicalPath(aDirectory, true, 0);
      // The path is canonicalised here too, so setProperties and callers end up with the same
      // normalised form.
      final File file = new File(aDirectory);

      // Ergebnis wird nicht verwendet.
      chooser.getCurrentDirectory();
      chooser.setCurrentDirectory(file);
    }
  }

  /**
   * Liefert das aktuelle Verzeichnis im Chooser.
   * 
   * @return Aktuelles Verzeichnis des Chooser.
   */
  public String getCurrentDirectoryPath() {
    if (chooser != null) {
      final File dir = chooser.getCurrentDirectory();
      return ((dir != null) ? dir.getPath() : null);
    }
    return null;
  }

  /**
   * Liefert den aktuellen Dateiformat-Filter.
   * 
   * @return Wenn ein Filter bestimmt ist, der den Dialog steuert, wird dieser
   *         Filter geliefert, sonst wird <b>null</b> geliefert.
   */
  public FileFilter getFileFilter() {
    if (chooser != null) {
      return chooser.getFileFilter();
    }
    return null;
  }

  public int getFileFilterIndex() {
    int filterIndex = -1;

    if (chooser != null) {
      FileFilter filter = getFileFilter();
      if (filter != null) {
        final javax.swing.filechooser.FileFilter[] filters =
          chooser.getChoosableFileFilters();
        int n = ((filters != null) ? filters.length : 0);
        for (int i = 0; i < n; i++) {
          // Matching is by identity, not equals; -1 means no filter or a filter that is not
          // registered.
          if (filter == filters[i]) {
            filterIndex = i;
            break;
          }
        }
      }
    }
    return filterIndex;
  }

  // ==========================================================================
  // Property-Methoden
  // ==========================================================================

  /**
   * Liefert die Properties des Dialogs.
   *
   * @return Eine TsProperties-Instanz, die die lokalen Properties des Dialog
   *         enthält.
   */
  @Override
  public TsProperties getProperties() {
    final TsProperties properties = super.getProperties();
    if (chooser != null) {
      final File dir = chooser.getCurrentDirectory();
      // "CDir" must match the key read in setProperties.
      properties.putProperty("CDir", ((dir != null) ? dir.getPath() : null));
    }
    return properties;
  }

  /**
   * Setzt die Werte der Properties, die in einer TsProperties-Instanz zur
   * Verfügung gestellt werden.
   */
  @Override
  public void setProperties(final TsProperties properties) {
    super.setProperties(properties);
    if ((properties != null) && (chooser != null)) {
      final String curDir = properties.getProperty("CDir", null);
      if ((curDir != null) && (curDir.length() > 0)) {
        // Nur das Verzeichnis anwenden, wenn es lesbar ist.
        final File file = new File(curDir);
        String currentDir = null;
        try {
          // A directory that cannot be read, or a SecurityException, leaves the current directory
          // unchanged.
          currentDir = (file.canRead() ? curDir : null);
        }
        catch (SecurityException exc) {
        }
        if (currentDir != null) {
          this.setCurrentDirectory(currentDir);
        }
      }
    }
  }
}
