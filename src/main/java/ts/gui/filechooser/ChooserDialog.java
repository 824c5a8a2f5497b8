/*
 * Wraps the owner's chooser component in an ActionDialog. OK confirms and hides the dialog only
 * when the owner's isAcceptable() agrees. ENTER in the chooser's first text field is bound to the
 * dialog's "OKIT" action, and that field gets focus with its text selected once the dialog is
 * shown.
 */
package ts.gui.filechooser;

import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.text.JTextComponent;

import app.gui.MnemonicUtil;
import ts.gui.window.ActionDialog;
import ts.gui.window.WindowUtil;
import ts.gui.window.actionpane.AbstractActionPane;

/**
 * Dialog zum Anzeigen des Datei-Auswahl-UI.  
 */
class ChooserDialog extends ActionDialog {
  // ===========================================================================
  
  final FileChooserBase owner;
  
  ChooserDialog(final FileChooserBase owner, final JFrame owningFrame) {
    super(owningFrame);
    // The owner must be assigned before initComponents(), which reads owner.chooser to find the
    // text field.
    this.owner = owner;
    initComponents();
  }

  ChooserDialog(final FileChooserBase owner, final JDialog owningDlg) {
    super(owningDlg);
    // Same order as the frame constructor, because initComponents() needs the owner.
    this.owner = owner;
    initComponents();
  }

  // =========================================================================
  
  // Create and init components.
  private final void initComponents() {
    registerKeyBindings();
    
    // ENTER im ersten Textfeld des Choosers an "OKIT" binden; der Eintrag
    // REGISTERKEYSTROKEACTION wird dafür vorübergehend entfernt.
    JTextComponent textField = null;
    // The first JTextComponent found is treated as the file name field. If none is found, ENTER is
    // not bound.
    List filenameComponents = WindowUtil.findComponentsOfType(this.owner.chooser, JTextComponent.class);
    if ((filenameComponents != null ? filenameComponents.size() : 0) > 0) {
      textField = (JTextComponent) filenameComponents.get(0);
    }
    if (textField != null) {
      final boolean recordKeys = MnemonicUtil.suppressFlags.containsKey("REGISTERKEYSTROKEACTION");
      if (recordKeys) {
        MnemonicUtil.suppressFlags.remove("REGISTERKEYSTROKEACTION");
      }
      MnemonicUtil.bindKeyStroke(textField, null, "ENTER", "OKIT", "Focused", this);
      // The flag is put back only if it was present before. Its earlier value is replaced by "x".
      if (recordKeys) {
        MnemonicUtil.suppressFlags.put("REGISTERKEYSTROKEACTION", "x");
      }
    }
  }

  // =========================================================================

  @Override
  protected AbstractActionPane createActionPane() {
    final AbstractActionPane actionPane = super.createActionPane();
    // Leaves a 4-pixel gap below the action pane and no gap on the other sides.
    actionPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 4, 0));
    return actionPane;
  }

  // =========================================================================

  @Override
  public void onOk() {
    // When the owner rejects the selection, the dialog stays open and unconfirmed. For example,
    // SaveAsChooser rejects when overwriting is declined.
    if (this.owner.isAcceptable()) {
      this.markConfirmed();
      this.setVisible(false);
    }
  }

  @Override
  protected void onShown() {
    if (this.owner.chooser != null) {
      List filenameComponents = WindowUtil.findComponentsOfType(this.owner.chooser, JTextComponent.class);
      if ((filenameComponents != null ? filenameComponents.size() : 0) > 0) {
        final JTextComponent textField = (JTextComponent) filenameComponents.get(0);
        // The text is selected after focusing, so typing replaces the proposed name.
        textField.requestFocusInWindow();
        textField.selectAll();
      }
    }
  }
}
