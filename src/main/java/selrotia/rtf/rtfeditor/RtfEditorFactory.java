package selrotia.rtf.rtfeditor;

import java.awt.Dimension;

import selrotia.SelroTia_Version_Mgr;

/**
 * Builds the editor panel; the version manager's read-only flag can override the caller's toolbar
 * choice.
 */
public final class RtfEditorFactory
{
  /**
   * Creates a RtfEditorPanel.
   * In read-only mode the toolbar is not created and the text pane
   * is not editable.
   * @param dlgSize initial size
   * @param haliginCenter horizontal centering flag
   * @param createToolbar if false, the toolbar is not created
   * @param createMenubar menubar flag
   * @param createPopupMenu popup menu flag
   * @param createStatus status label flag
   */
  public static RtfEditorPanel createEditor(
    Dimension dlgSize, boolean haliginCenter, boolean createToolbar,
    boolean createMenubar, boolean createPopupMenu,
    boolean createStatus
    )
  {
    SelroTia_Version_Mgr verMgr = SelroTia_Version_Mgr.Instance();
    boolean readOnly = verMgr.isReadOnly();
    boolean createToolbar0 = createToolbar;
    boolean createMenubar0 = createMenubar;
    boolean createPopupMenu0 = createPopupMenu;
    boolean createStatus0 = createStatus;
    
    RtfEditorPanel editorDlg = new RtfEditorPanel();
    // The panel's own default is kept when the caller asks for a toolbar, so true here does not
    // force one.
    if (createToolbar0 == false)
      editorDlg.createToolbar = false;
    if (editorDlg.createToolbar == true && readOnly == true)
      editorDlg.createToolbar = false; //<==== disable toolbar
    editorDlg.createMenubar = createMenubar0;
    editorDlg.createPopupMenu = createPopupMenu0;
    editorDlg.createStatus = createStatus0;
    editorDlg.setDialogSize(dlgSize);
    editorDlg.setHalignCenter(haliginCenter);
    
    // This is applied before initComponents, so it only has an effect if the panel already has its
    // text pane.
    if (readOnly == true && editorDlg.getTextPane() != null)
      editorDlg.getTextPane().setEditable(false);
    // All create flags and sizes must be set before this call, which builds the UI from them.
    editorDlg.initComponents();
    return editorDlg;
  }
}
