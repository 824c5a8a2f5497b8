/*
 * Wraps an RTF editor panel from RtfEditorFactory, loads and saves its text together with a
 * Properties set through TextIO, and reports changes to observers. setUpEditor must run before
 * load, exportIni, getRtfText or getPlainText, because those use rtfEditor without a null check.
 * load either reads text and properties from an INI path, or imports an RTF or text file and then
 * writes it out as an INI through exportIni. While load sets the text, the loading flag stops
 * undo/redo events from marking the editor modified. The first undo/redo event after that sets
 * modified and sends "update_title" to the observers added through addObserver. A menu item added
 * in setUpEditor opens a shared dialog, and its results are merged into properties.
 */
package selrotia.texteditor;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import ts.gui.window.WindowUtil;
import app.util.MapUtil;
import app.util.ObservableNotifier;
import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.SelroTiaHelper;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaUtil;
import selrotia.pdfutil.PdfExporter;
import selrotia.pdfutil.PdfUtil;
import selrotia.rtf.rtfeditor.RtfEditorFactory;
import selrotia.rtf.rtfeditor.RtfEditorPanel;
import selrotia.xmlio.TextIO;

/** <b>RTF text editor with its properties</b><br>
 */
public class TextEditor implements Observer, ActionListener {
  
  /**
   * Stays null until setUpEditor runs. Most helper methods return early when it is null, but load,
   * exportIni, getRtfText and getPlainText dereference it directly.
   */
  private RtfEditorPanel rtfEditor;
  
  /**
   * Path of the last document that load accepted. reload and exportTo read it; exportIni does not
   * change it.
   */
  private String   iniPath;
  /**
   * Set only while load pushes text into the panel. notifyTitleChanged returns at once while it is
   * true, so text changes made by loading do not count as edits.
   */
  private boolean  loading;
  /** Eigenschaften */
  private Properties properties = new Properties();

  private boolean               modified;
  /**
   * Created lazily by addObserver. While it is null, no "update_title" message is sent.
   */
  private ObservableNotifier    notifier;
  /**
   * Static, so one dialog is shared by every TextEditor. Its parent frame comes from whichever
   * editor opens it first.
   */
  private static TextAttribEditDialog   propertiesDialog;

  /**
   * Builds a fresh editor on each call and returns null when load fails, for example when the INI
   * path cannot be imported.
   */
  public static TextEditor openFile(final String filePath) {
    TextEditor result = null;
    TextEditor newTextEditor = new TextEditor();
    newTextEditor.setUpEditor();
    Map params = new HashMap();
    params.put ("INI.PATH", filePath);
    boolean ok = newTextEditor.load (params, true);
    if (ok) {
      result = newTextEditor;
    }
    return result;
  }

  /** add an <code>Observer</code> to the observable objects
   * @param o an <code>Observer</code> to observe
   */
  public void addObserver (Observer o) {
    if (notifier == null) {
      notifier = new ObservableNotifier();
    }
    notifier.addObserver (o);
  }

  public void setUpEditor() {
    rtfEditor = RtfEditorFactory.createEditor (null, true, true, false, false, false);
    rtfEditor.addObserver (this);
    
    if (rtfEditor.getTextPane() == null) {
      // no text pane available
    }
    else {
      JTextPane pane = rtfEditor.getTextPane();
      if (pane.getDocument() != null) {
        pane.getDocument();
      }
    }

    if (rtfEditor.getMenuBar() != null) {
      JMenuBar menubar = rtfEditor.getMenuBar();
      if (menubar.getMenuCount() > 0) {
        JMenu menu = menubar.getMenu (0);
        if (menu != null) {
          // The item goes first in the first menu, with a separator after it. Its action command
          // must equal the literal that actionPerformed checks.
          String menuLabel = SelroTiaMsg.Instance().Get("&Eigenschaften") + "...";
          ActionListener listener = this;
          JMenuItem editProperties = new JMenuItem (menuLabel);
          RtfEditorPanel.configureMenuItem (editProperties);
          editProperties.addActionListener (listener);
          editProperties.setActionCommand ("EDIT_EIGENSCHAFTEN");
          menu.insert (editProperties, 0);
          menu.insertSeparator (1);
        }
      }
    }
  }

  public JComponent getComponent() {
    return rtfEditor;
  }

  public RtfEditorPanel getRtfEditor() {
    return rtfEditor;
  }
  
  /**
   * Sets both editable and enabled, so false also greys out the pane instead of only locking it.
   */
  public void setEditable2 (final boolean flag) {
    if (rtfEditor != null && rtfEditor.getTextPane() != null) {
      rtfEditor.getTextPane().setEditable (flag);
      rtfEditor.getTextPane().setEnabled (flag);
    }
  }
  
  /** Textknoten verändert?
   * @return Textknoten Status
   */
  public boolean isModified() {
    return modified;
  }

  /** set modified
   * @param flag Textknoten Status
   */
  public void setModified (final boolean flag) {
    modified = flag;
  }
  
  /** Text der mit eingabematskierungszeichen codiert ist
   * @return text
  */
  public String getRtfText() {
    return rtfEditor.getRtfText();
  }
  /** Text ohne eingabematskierungszeichen
   * @return text
  */
  public String getPlainText() {
    return rtfEditor.getPlainText();
  }
  /** Eigenschaften
   * @return Properties
  */
  public Properties getProperties() {
    return properties;
  }
  /** Eigenschaften
   * @return Listen
  */
  public Map getPropertyLists() {
    // Properties keys are unique, so each list holds exactly one value: {A=1, TEXT=x} gives
    // {A=[1]}. Non-String keys or values would fail the casts.
    Map result = new HashMap();
    if (properties == null) {
      return result;
    }
    for (Iterator it = properties.entrySet().iterator(); it.hasNext();) {
      Entry entry = (Entry) it.next();
      String key = (String) entry.getKey();
      String val = (String) entry.getValue();
      if ("TEXT".equals(key))
        continue;
      List lst = (List) result.get(key);
      if (lst == null) {
        lst = new ArrayList();
        lst.add(val);
        result.put(key, lst);
      }
      else {
        lst.add(val);
      }
    }
    return result;
  }

  /**
   * The pdf branch renders this live editor. Every other format reloads the document from iniPath
   * into a fresh editor and exports that copy, so edits not yet saved to the INI are not included.
   */
  public boolean exportTo(final String path, final String exportFormat, final String pageNumberS, final int pageNumberI) {
    boolean ok = false;
    if (rtfEditor == null) {
      return ok;
    }
    
    if ("pdf".equals(exportFormat)) {
      String  iniPath   = this.iniPath;
      String  xslPath   = null;
      String  userDef   = SelroTiaUtil.Instance().getPathWithPrefix (iniPath, xslPath);
      String  docType   = SelroTiaMsg.Instance().Get ("&Datei.Prozessbild_exportieren");
      
      Properties props  = getProperties();
      String  owner     = SelroTiaHelper.resolveOwnerText (props, "");
      String  ownerTxt  = StringUtil.toString (owner, true, "");
      
      String  labelStr  = SelroTiaMsg.Instance().Get ("&Prozessowner");
      String  labelText = labelStr + ": " + ownerTxt;
      // The footer is the owner label line, a line separator, then PdfUtil's empty text.
      String  footerlb  = labelText + StringUtil.LSEP + PdfUtil.getEmptyText();
      
      PdfExporter pdfExporter = new PdfExporter();
      
      String  title  = StringUtil.toString (pageNumberS, true, null);
      // The title counts as a name only when it is longer than 9 characters: a 12-character title
      // gives true, "Seite 3" gives false.
      boolean byName = title != null && title.length() > 9;
      
      // The exporter returns an int code, and only 0 counts as success.
      ok = pdfExporter.exportJComponentToPdf (
           iniPath, this
         , path, byName, title, -1, true
         , null, false, userDef, docType
         , footerlb) == 0;
    }
    else {
      TextEditor testEditor = new TextEditor();
      testEditor.setUpEditor();
      
      Map params = new HashMap();
      params.put ("INI.PATH", iniPath);
      boolean iniImportOK = testEditor.load (params, true);
      
      if (iniImportOK && testEditor.rtfEditor != null) {
        ok = testEditor.rtfEditor.exportTo (path, exportFormat, pageNumberS, pageNumberI);
      }
    }
    return ok;
  }

  /** handle undo_redo events
   */
  @Override
  public void update (Observable o, Object arg) {
    // Only "undo_redo" messages with a non-null source have any effect.
    Map map = ObservableNotifier.asMap (arg);
    Object source = ObservableNotifier.getSource (map);
    String message = ObservableNotifier.getMessage (map);

    if (source == null)
      ;
    else if ("undo_redo".equals (message)) {
      notifyTitleChanged ();
    }
  } // update

  /** reqest notification for title changed
   */
  private void notifyTitleChanged() {
    if (loading) {
      return;
    }
    if (rtfEditor != null) {
      // The undo/redo state is refreshed on every event, even when modified is already set.
      rtfEditor.updateUndoRedoState();
    }
    // Only the change from unmodified to modified notifies observers. Later events send nothing
    // until something sets modified back to false.
    if (modified) {
      ;
    }
    else {
      modified = true;
      if (notifier != null) {
        Map map = ObservableNotifier.createMessage (this, "update_title");
        notifier.notifyWithMap (map);
      }
    }
  }

  public void reload() {
    final Map params = new HashMap();
    params.put ("INI.PATH", iniPath);
    // The result is ignored. With a null iniPath, load only clears the properties.
    load (params, true);
  }

  /** importDocument
   * @param parameters Map with parameters:<br>
   * <ul>
   * <li>(String) "RTF.PATH": ruft importRtfDocument
   * <li>(String) "TXT.PATH": importiert eine Textdatei
   * <li>(String) "INI.PATH": ruft importIniDocument
   * <li>(Boolean)"TEST_IMPORT": import testen - in diesem Fall kein Abschluß
   * </ul> 
   * @param silent import im "batch"-modus
   * @return true if the document was loaded
   */
  public boolean load (final Map parameters, final boolean silent) {
    boolean ok = false;
    // Properties are cleared at the start of every call, even when load later fails or finds no
    // path.
    properties.clear();
    
    // Null parameters are treated as an empty map.
    Map params = parameters != null ? parameters : new HashMap (0);
    boolean testImport = MapUtil.evalTo_boolean (params, "TEST_IMPORT", false);
    String  iniPath    = MapUtil.evalTo_String  (params, "INI.PATH", null);
    String  rtfPath    = MapUtil.evalTo_String  (params, "RTF.PATH", null);
    String  txtPath    = MapUtil.evalTo_String  (params, "TXT.PATH", null);
    
    // RTF.PATH wins over TXT.PATH, which wins over INI.PATH. Only the first one present is used.
    if (rtfPath != null) {
      loading = true;
      boolean imported = rtfEditor.importRtf (rtfPath);
      // A test import reports only the import result. It does not touch iniPath, modified or the
      // INI file, but the imported text stays in the panel.
      if (testImport) {
        ok = imported;
      }
      else if (imported) {
        // INI.PATH may be absent here. Then iniPath becomes null, exportIni returns false, and
        // load returns false even though the text was imported.
        this.iniPath = iniPath;
        modified = false;
        rtfEditor.getTextPane().setCaretPosition(0);
        Map iniParams = new HashMap();
        iniParams.put ("INI.PATH", iniPath);
        // The imported text is written at once as an INI with the properties cleared above, so
        // only the style definition ends up in it.
        if (exportIni (iniParams)) {
          ok = true;
        }
      }
      loading = false;
    }
    else if (txtPath != null) {
      loading = true;
      boolean imported = rtfEditor.importText (txtPath, null);
      if (testImport) {
        ok = imported;
      }
      else if (imported) {
        this.iniPath = iniPath;
        modified = false;
        rtfEditor.getTextPane().setCaretPosition(0);
        Map iniParams = new HashMap();
        iniParams.put ("INI.PATH", iniPath);
        if (exportIni (iniParams)) {
          ok = true;
        }
      }
      loading = false;
    }
    else if (iniPath != null) {
      TextIO textIO = new TextIO().importObj (iniPath, silent, 1);
      if (textIO != null) {
        Properties props = textIO.getProps();
        if (props != null) {
          // Properties from the file are merged in and stay even if setRtfText then fails.
          properties.putAll (props);
        }
        String rtfText = textIO.getText ("");
        if (rtfText != null) {
          loading = true;
          // On failure, ok stays false and iniPath and modified keep their previous values.
          if (rtfEditor.setRtfText (rtfText, true, true)) {
            this.iniPath = iniPath;
            modified = false;
            // RTFEDEF holds the stored style definition. It is applied after the text is set so
            // applyStyles works on the loaded content.
            String rtfEdef = textIO.getProps().getProperty ("RTFEDEF", null);
            rtfEditor.setStyleDefinition (rtfEdef);
            rtfEditor.applyStyles();
            rtfEditor.getTextPane().setCaretPosition(0);
            ok = true;
          }
          loading = false;
        }
      }
    }
    return ok;
  }

  /**
   * Writes the plain text, the properties and the panel's style definition through TextIO. A
   * missing or empty INI.PATH returns false without writing.
   */
  public boolean exportIni (Map parameters) {
    boolean ok = false;

    Map params = parameters != null ? parameters : new HashMap (0);
    String path = MapUtil.evalTo_String (params, "INI.PATH", null);
    if (path == null || path.length() < 1)
      return false;

    System.out.println ("textexport.iniPath=" + path);
    TextIO textIO = new TextIO();
    String text  = rtfEditor.getPlainText();
    textIO.setProps (properties);
    textIO.setText (text);
    
    // RTF-Stil mit exportieren
    final String styleTxt = rtfEditor.getStyleDefinition();
    textIO.getProps().setProperty ("RTFEDEF", styleTxt);
    
    if (textIO.exportXMLObj (path, 1)) {
      ok = true;
      // modified is cleared only when the write succeeds. iniPath is left unchanged here.
      this.modified = false;
    }
    return ok;
  }
  
  public void setFormatBarVisible (final boolean flag) {
    if (rtfEditor == null) {
      return;
    }
    rtfEditor.setFormatBarVisible (flag);
  }
  
  public void copyText() {
    if (rtfEditor == null) {
      return;
    }
    rtfEditor.copy();
  }
  
  /** copies the selection to the clipboard; cut removes it from the text
   * @param cut true to cut
   */
  public void copySelection (final boolean cut) {
    if (rtfEditor == null) {
      return;
    }
    if (cut) {
      // Cut goes straight to the text pane, while copy goes through the panel.
      rtfEditor.getTextPane().cut();
    }
    else {
      rtfEditor.copy();
    }
  }
  
  public void pasteText() {
    if (rtfEditor == null) {
      return;
    }
    rtfEditor.paste();
  }
  
  /** refresh enabled/disabled state */
  public void refreshEditState() {
    if (rtfEditor == null) {
      return;
    }
    rtfEditor.refreshEditState();
  }
  
  /** clear enabled/disabled state */
  public void clearEditState() {
    if (rtfEditor == null) {
      return;
    }
    rtfEditor.clearEditState();
  }
  
  public void setFeatureEnabled (final boolean enabled) {
    if (rtfEditor == null) {
      return;
    }
    rtfEditor.setFeatureEnabled (enabled);
  }

  // - - - - - - - CONTEXT-MENU - - - - - - -

  /** Text-Editor-Properties-Dialog */
  public void showPropertiesDialog (final TextEditorInternalFrame frame) {
    if (rtfEditor == null) {
      return;
    }
    
    // With no frame given, the enclosing TextEditorInternalFrame is looked up from the menu bar.
    // If none is found, frame1 stays null and the title is not refreshed.
    TextEditorInternalFrame frame1 = frame;
    if (frame1 == null) {
      if (rtfEditor.getMenuBar() != null) {
        final JMenuBar menubar = rtfEditor.getMenuBar();
        frame1 = (TextEditorInternalFrame) SwingUtilities.getAncestorOfClass (TextEditorInternalFrame.class, menubar);
      }
    }
    
    // The dialog is built and opened only once. Later calls just reload it with this editor's
    // properties and show it again.
    if (propertiesDialog == null) {
      propertiesDialog = new TextAttribEditDialog();
      propertiesDialog.initPane();
      Frame parent = WindowUtil.getParentFrame (getComponent());
      propertiesDialog.openDialog (parent);
    }
    propertiesDialog.importData (properties);
    propertiesDialog.showDialog ();
    
    // Returns without applying anything when the dialog reports itself as not modified.
    if (!propertiesDialog.isModified()) {
      return;
    }
    
    Properties propsExport = propertiesDialog.exportData();

    // The current properties are filtered on the "GRAPH." prefix, then the dialog output is laid
    // over them, and the result replaces the whole properties set.
    TsProperties tsProps = new TsProperties (this.properties);
    tsProps.subsetMatching ("GRAPH.", false, false, true);
    tsProps.putAll (propsExport);
    this.properties.clear();
    this.properties.putAll (tsProps.getProperties());
    
    if (frame1 != null) {
      frame1.updateTitle();
    }
    // This does not notify observers. The title is updated only through frame1 above.
    setModified (true);
  }

  /** verarbeitet Eigenschaften-menüpunkt
   * @param e ActionEvent
   */
  @Override
  public void actionPerformed (final ActionEvent e) {
    // A null event is ignored, and only the EDIT_EIGENSCHAFTEN command does anything.
    if (e == null)
      return;
    e.getSource();
    if ("EDIT_EIGENSCHAFTEN".equals (e.getActionCommand())) {
      showPropertiesDialog (null);
    }
  } // actionPerformed
  
} // TextEditor
