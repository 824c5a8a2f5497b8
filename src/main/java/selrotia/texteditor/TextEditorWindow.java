package selrotia.texteditor;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.text.JTextComponent;

import ts.gui.window.ActionDialog;

import selrotia.MessageDialogs;
import selrotia.SelroTiaMsg;
import selrotia.SelroTia_Version_Mgr;

class TextEditorWindow extends ActionDialog {
  final TextAttribEditDialog owner; // this window's owner

// constructors
  TextEditorWindow (TextAttribEditDialog ownerDialog, Frame ownerFrame) {
    // Both constructors call initDialog, so read-only mode is applied however the window is owned.
    super (ownerFrame);
    this.owner = ownerDialog;
    initDialog();
  }
  
  TextEditorWindow (TextAttribEditDialog ownerDialog, Dialog ownerDlg) {
    super (ownerDlg);
    this.owner = ownerDialog;
    initDialog();
  }
  
  private final void initDialog() {
    // Buttons and content come from the ActionDialog constructor; Enter is bound to OK here.
    registerKeyBindings();
    // In read-only mode the buttons are disabled and onOk also refuses, covering both the buttons
    // and other ways of triggering OK.
    if (SelroTia_Version_Mgr.Instance().isReadOnly()) {
      // read-only version: input cannot be applied
      setOkEnabled (false);
      setApplyEnabled (false);
      setResetEnabled (false);
    }
  } // initDialog


// inner handling

  /**
   * wird aufgerufen, wenn «OK» gedrückt wird und setzt die eingaben in die
   * Eigenschaften
   */
  @Override
  public void onOk() {
    if (SelroTia_Version_Mgr.Instance().isReadOnly()) {
      MessageDialogs.showLockedMessage (this);
      return;
    }

    String[] errMsgs = {"", };
    // Validation result: 0 means valid, -1 text too long, -3 properties too long; any other code
    // shows a single empty message.
    int k = owner.validate();
    if (k == 0) {
      // Input is committed before the window hides, and only when validation returns 0; otherwise
      // the window stays open.
      markConfirmed ();
      setVisible (false);
      return;
    }
    if (k == -1) errMsgs = new String[] {SelroTiaMsg.Instance().Get("&error.Text_Anzahl_Zeichen")};
    if (k == -3) errMsgs = new String[] {SelroTiaMsg.Instance().Get("&error.Properties_Anzahl_Zeichen")};
    MessageDialogs.showInvalidInput (this, errMsgs);
  } // onOk

  /** Im Lesemodus kann die Eingabe nicht übernommen werden. */
  void setEditable (boolean editable) {
    setOkEnabled (editable);
  }

  /** onShown */
  @Override
  protected void onShown () {
    // Preselects the whole text field so typing replaces it, but only when it is a text component
    // inside a scroll pane.
    Object tb = owner.pane.findComponent ("GRAPH.TEXT");
    if (tb instanceof JScrollPane) {
      JViewport viewport = ((JScrollPane) tb).getViewport();
      Component component = viewport != null ? viewport.getView() : null;
      if (component instanceof JTextComponent) {
        final JTextComponent t = (JTextComponent) component;
        t.selectAll();
        t.requestFocusInWindow();
      }
    }
  } // onShown

} // class TextEditorWindow
