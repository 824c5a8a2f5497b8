package selrotia.texteditor;

import java.awt.BorderLayout;
import java.awt.event.ComponentEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;

import javax.swing.JComponent;
import javax.swing.event.InternalFrameEvent;

import app.gui.SwingUtils;
import app.util.File_Util;
import app.util.ObservableNotifier;
import app.util.StringUtil;

import selrotia.FileEditInfo;
import selrotia.IdProperty_Array;
import selrotia.IdProperty_Mgr;
import selrotia.SelroTiaDesktopPane;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaUtil;
import selrotia.SelroTia_Version_Mgr;
import selrotia.ZielInternalFrame;

/** <b>internal frame to show a TextEditor</b><br>
 */
public class TextEditorInternalFrame extends ZielInternalFrame implements Observer {
  private TextEditor editor;
  SelroTiaDesktopPane owner;
  
  /** Default Konstruktor
   */
  public TextEditorInternalFrame() {
    super();
  }

  /** initialisert den Editor-anteil
   */
  public void initEditor() {
    editor = new TextEditor();
    editor.setUpEditor();
    editor.addObserver (this);
    
    JComponent editorComponent = editor.getComponent();
    getContentPane().add (editorComponent, BorderLayout.CENTER);
  }

  /** sets the owner once and registers the veto listener
   * @param newOwner desktop pane
  */
  public void setOwner (final SelroTiaDesktopPane newOwner) {
    // The owner can be set only once, so the veto listener is never registered twice; a null owner
    // is ignored.
    if (owner == null && newOwner != null) {
      owner = newOwner;
      addVetoableChangeListener (new TextFrameVetoListener (this));
    }
  } // setOwner

  // dataHandlers
  
  public TextEditor getEditor() {
    return editor;
  }
  
  /** modified? */
  @Override
  public boolean isModified () {
    return editor != null ? editor.isModified() : false;
  }
  /** set modified */
  public void setModified (final boolean flag) {
    if (editor != null) {
      editor.setModified (flag);
    }
  }
  
  public boolean isModifiable() {
    return true; // may be modified
  }

  /** the desktop's save and autosave gate (EditorDocument.isReadOnly): true, as for image and
   * diagram windows, when the text may be modified and so saved */
  @Override
  public boolean isReadOnly() {
    return isModifiable();
  }

  /** sets the file path and rebuilds the title
   * @param newTitle file path
  */
  @Override
  public void setFilePath (final String newTitle) {
    filePath = newTitle;
    // The title uses the modified state at this moment; a "*" prefix marks unsaved changes.
    boolean modi = editor != null ? editor.isModified() : false;
    String frameTitle = SelroTiaMsg.Instance().Get("&Text");
    if (SelroTia_Version_Mgr.Instance().isEDITOR()) {
      // Marks the title "(RO)" only in editor mode and only for a non-null path that cannot be
      // written.
      boolean cannotWrite = newTitle != null && File_Util.Instance().isWritable (newTitle) == false;
      if (cannotWrite) {
        frameTitle += " (RO) "; // readOnly
      }
    }
    String fName = SelroTiaUtil.Instance().buildTextPath (filePath, frameTitle);
    setTitle (modi ? "*" + fName : fName);
    // The title just set is rebuilt here from the part before the first colon plus the process
    // owner.
    updateTitle();
  } // setFilePath

  /** liest Properties aus dem TextEditor und AKTUALISIERT den Tab-Titel */
  void updateTitle() {
    if (editor == null) {
      return;
    }
    String baseTitle = super.getTitle(); // Basis
    
    // only the part before the first colon is kept
    String[] parts = StringUtil.split (baseTitle, ":");
    // Everything after the first colon is removed, so repeated calls do not add the owner again;
    // "Text:Old" with owner "Ann" becomes "Text:Ann".
    int length = parts != null ? parts.length : 0;
    if (length > 1) {
      baseTitle = parts[0];
    }
    
    Properties props = editor.getProperties();
    if (props != null) {
      String proProp = "GRAPH.PROZESSOWNER"; // Bezeichner Zusatz
      String proVal  = props.getProperty (proProp, null);
      if (proVal != null && proVal.length() > 0) {
        String propI = proProp + ".ID";
        String idVal = props.getProperty (propI, null);
        // An owner stored as a text ID is replaced by its display text before it appears in the
        // title.
        if (new IdProperty_Array (idVal).isTextIdAt (0)) {
          proVal = IdProperty_Mgr.Instance().getDisplayTextForID (
            "IDPROPERTY.DISPLAY.GRAPH.TOOLTIP.TXT", true, proProp, proVal);
        }
      }
      
      int  proLen = StringUtil.lengthOrDefault (proVal, 0);
      if (proLen > 0) {
        baseTitle += ":" + proVal;
      }
    }
    setTitle (baseTitle);
  }

  /** type code of this frame
   */
  @Override
  public String getTypeCode()  {
    return "T";
  }

  /** we need to handle visibility
   */
  @Override
  public void componentShown (final ComponentEvent e) {
    SwingUtils.invokeLater (new FrameRefreshTask (this));
  }

  /** tell Owner-SelroTia to free me 
   */
  @Override
  public void internalFrameClosed (final InternalFrameEvent e)  {
    FileEditInfo.removeInfo (getFilePath());
    // Assumes setOwner was called earlier; owner is not checked for null here.
    owner.forgetFrame (this);
  }

  /** handle notifications 
   */ 
  @Override
  public void update (Observable o, Object arg) { 
    Map map = ObservableNotifier.asMap (arg);
    Object source = ObservableNotifier.getSource (map);
    String message = ObservableNotifier.getMessage (map);
    
    if (source == null)
      ;
    else if (source == editor) {
      // Only title requests from this frame's own editor are handled.
      if ("update_title".equals (message)) {
        setFilePath (getFilePath());
      }
    }
  } // update

// - - - - - - - - ( callable Methods from SelroTia ) - - - - - - - - 

  /** loads the document into the editor
   * @param params Parameters for document import 
   * @return true if the document was loaded
	 */
  public boolean loadFromMap (final Map params) {
    boolean ok = false;
    Map parameters = params != null ? params : new HashMap (0);
    if (editor != null && editor.load (parameters, true)) {
      // filePath is set directly, so the title is not rebuilt here.
      this.filePath = (String) parameters.get("INI.PATH");
      ok = true;
    }
    return ok;
  } // loadFromMap

  public boolean save (final Map params) {
    boolean ok = false;
    Map parameters = params != null ? params : new HashMap (0);
    // Saves the current editor content to INI.PATH and then takes it as the frame's path; no file
    // is read.
    if (editor != null && editor.exportIni (parameters)) {
      setFilePath ((String) parameters.get("INI.PATH"));
      ok = true;
    }
    return ok;
  } // save

} // class TextEditorInternalFrame
