/*
 * Builds a Swing panel where the user picks the export format, paper size, whether to include a
 * cover, and the target directory and file name. initComponents lays out three label-over-combo
 * columns plus a fourth column holding the directory chooser. checkInput must pass before
 * getParameters is read: it appends the format extension to the file name field, which
 * getParameters later reads back. It also rejects unwritable targets, existing directories, the
 * log/ini directory and paths inside the project structure.
 */
package selrotia.reportitext;

import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import app.gui.ComponentUtil;
import app.gui.MnemonicUtil;
import app.gui.TSGuiUtil;
import ts.gui.filechooser.FilePathPanel;
import ts.gui.tablelayout2.TableLayout;
import ts.gui.window.MessageDialogs;
import app.util.BooleanUtil;
import app.util.File_Util;
import app.util.StringUtil;

import selrotia.ET_Dir;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaUtil;

/**
 * Zeigt die Optionen fuer den PdfExport an.
*/
class ExportOptionsPanel extends JPanel {
  JComboBox formatCombo;   // z.B. pdf
  JComboBox paperSizeCombo; // A4, A3
  JComboBox coverCombo; // ja, nein

  // "Verzeichnis" und "Verzeichnis(uebergeordnet)"
  FilePathPanel directoryChooser;

  public ExportOptionsPanel() {
    // The null layout is only temporary; initComponents replaces it with a TableLayout before
    // anything is added.
    super(null);
    initComponents();
  }

  private void initComponents() {
    TableLayout tl = new TableLayout();
    int border = 4;
    int gap = 8;
    double colSize[] = {-2.0, -1.0};
    double rowSize[] = {};
    tl.setBorderSize(border);
    tl.setGap(gap);
    tl.setSizes(colSize, rowSize);
    setLayout(tl);

    JLabel l;

    int col1 = TableLayout.addColumn(this, -2.0);

    // Each option column resets row to -1 and increments before each add, so its label lands in
    // row 0 and its combo in row 1.
    int row = -1;
    // label "Format"
    row++;
    String text = SelroTiaMsg.Instance().Get("&Format");
    l = ComponentUtil.createLabel(text + ":", null);
    TableLayout.addComponent(this, col1 - 1, row, 1, 1, null, l);
    // The mnemonic is derived from the column value returned by addColumn, not from the label
    // text.
    l.setDisplayedMnemonic(MnemonicUtil.getMnemonic(col1));

    row++;
    formatCombo = ComponentUtil.createComboBox(SelroTiaMsg.Instance().Get("&Auswahl"), new String[]{"pdf"});
    TableLayout.addComponent(this, col1 - 1, row, 1, 1, null, formatCombo);
    l.setLabelFor(formatCombo);
    // Changes to the selected format are handled by ExportExtensionListener, which receives this
    // panel.
    formatCombo.addActionListener(new ExportExtensionListener(this));

    int col2 = TableLayout.addColumn(this, -2.0);

    row = -1;
    // label "paper size"
    row++;
    text = SelroTiaMsg.Instance().Get("&Papiergroesse");
    l = ComponentUtil.createLabel(text + ":", null);
    TableLayout.addComponent(this, col2 - 1, row, 1, 1, null, l);
    l.setDisplayedMnemonic(MnemonicUtil.getMnemonic(col2));

    row++;
    paperSizeCombo = ComponentUtil.createComboBox(SelroTiaMsg.Instance().Get("&Auswahl"), new String[]{"A4", "A3"});
    TableLayout.addComponent(this, col2 - 1, row, 1, 1, null, paperSizeCombo);
    l.setLabelFor(paperSizeCombo);

    int col3 = TableLayout.addColumn(this, -2.0);

    row = -1;
    // label "cover"
    row++;
    text = SelroTiaMsg.Instance().Get("&Deckblatt");
    l = ComponentUtil.createLabel(text + ":", null);
    TableLayout.addComponent(this, col3 - 1, row, 1, 1, null, l);
    l.setDisplayedMnemonic(MnemonicUtil.getMnemonic(col3));

    row++;
    // The cover entries are the texts BooleanUtil.toText gives for false and true, with false
    // first, so getParameters passes text rather than a boolean.
    coverCombo = ComponentUtil.createComboBox(SelroTiaMsg.Instance().Get("&Auswahl"),
                                      new String[]{BooleanUtil.toText(false), BooleanUtil.toText(true)});
    TableLayout.addComponent(this, col3 - 1, row, 1, 1, null, coverCombo);
    l.setLabelFor(coverCombo);

    int col4 = TableLayout.addColumn(this, -2.0);

    JPanel p = buildFileChooserPanel();
    p.setBorder(BorderFactory.createTitledBorder(""));
    // The chooser spans both rows (height 2) of the fourth column, next to the three label/combo
    // pairs.
    TableLayout.addComponent(this, col4 - 1, 0, 1, 2, null, p);

    setBorder(BorderFactory.createEmptyBorder(5, 4, 5, 4));

    Font labelFont = UIManager.getFont("TextField.font");
    // Applies the look-and-feel text field font to the JComponent instances under this panel after
    // all of them have been added.
    TSGuiUtil.applyFont(this, JComponent.class, labelFont, true);
  } /* initComponents */


  /**
   * Creates the chooser only on the first call; later calls return the same instance, so
   * directoryChooser and the placed panel stay one object.
   */
  private JPanel buildFileChooserPanel() {
    if(directoryChooser != null) {
      return directoryChooser;
    }

    String title = SelroTiaMsg.Instance().Get("&Verzeichnis");
    String parentTitle = SelroTiaMsg.Instance().Get("&Verzeichnis (uebergeordnet)");
    directoryChooser = new DefaultPathChooser(this, title, parentTitle, null, null, true, false);
    return directoryChooser;

  } /* buildFileChooserPanel */

  /**
   * Prueft die Komponente.
   *
   * @return      wenn das Ergebnis erfolgreich ist, dann wird "true" zurueckgegeben
  */
  boolean checkInput() {
    // Relies on directoryChooser being set, which the constructor ensures through initComponents.
    if(!directoryChooser.validateInput()) {
      return false;
    }

    String dir = directoryChooser.getDirectory();
    String fileName = directoryChooser.getFileName();
    directoryChooser.getFullPath();

    String canonicalDir = File_Util.Instance().getCanonicalPath(dir, true, 0);
    String logIniDir = ET_Dir.Instance().getLogIniDir(true);
    // The directory is canonicalised first so that a differently written path to the log/ini
    // directory still matches.
    if(StringUtil.equals(canonicalDir, logIniDir, true)) {
      MessageDialogs.showDirNotAllowed(this, logIniDir);
      return false;
    }

    String extension = StringUtil.toString(formatCombo.getSelectedItem(), true, "");
    extension = extension.toLowerCase();

    // ggf. Extension fuegen
    if(!StringUtil.endsWith(fileName, "." + extension, true)) {
      // For example, with format "pdf" the name "report" becomes "report.pdf", while "report.pdf"
      // is left unchanged. Writing it back to the field makes the later getFullPath and
      // getParameters see the extended name.
      fileName = fileName + "." + extension; 
      directoryChooser.fileNameField.setText(fileName);
    }

    String fullPath = directoryChooser.getFullPath();

    // Writability is tested on the directory, but the message names the full target path.
    if(!File_Util.Instance().canWrite(dir, false)) {
      MessageDialogs.showNotWritable(this, new String[]{fullPath});
      return false;
    }

    // A name that resolves to an existing directory is refused, since the export needs a file
    // path.
    if(File_Util.Instance().isDirectory(fullPath)) {
      String msg = SelroTiaMsg.Instance().Get("&Auswahl_ist_ein_existierendes_Verzeichnis");
      MessageDialogs.showError(this, msg);
      return false;
    }


    // pruefen, ob diese Datei in der Projektstruktur liegt
    if(!SelroTiaUtil.Instance().isExportPathAllowed(fullPath)) {
      // The error names the parent directory of the rejected file rather than the file itself.
      String parentDir = File_Util.Instance().getDirName(fullPath);
      String msg1 = SelroTiaMsg.Instance().Get("&Export_in_die_Projektstruktur_ist_nicht_erlaubt.");
      String msg2 = SelroTiaMsg.Instance().Get("&Bitte_separates_Verzeichnis_benutzen.");
      MessageDialogs.showInvalidDir(this, parentDir, msg1, msg2);
      return false;
    }
    return true;
  } /* checkInput */

  /**
   * Liest die Einstellungen.
   *
   * @return       die Parameter
  */
  Map<String, String> getParameters() {
    // Reads the fields directly, so call checkInput first to get the file name with its extension.
    // Empty selections become empty strings.
    Map<String, String> p = new HashMap<String, String>();

    String format = StringUtil.toString(formatCombo.getSelectedItem(), true, "");
    String paperSize = StringUtil.toString(paperSizeCombo.getSelectedItem(), true, "");
    String front = StringUtil.toString(coverCombo.getSelectedItem(), true, "");
    String dir = StringUtil.toString(directoryChooser.directoryField.getText(), true, "");
    String fileName = StringUtil.toString(directoryChooser.fileNameField.getText(), true, "");

    p.put("FORMAT", format);
    p.put("PAGESIZE", paperSize);
    p.put("FRONT", front);
    p.put("DIRECTORY", dir);
    p.put("FILENAME", fileName);
    return p;
  }
} /* ExportOptionsPanel */
