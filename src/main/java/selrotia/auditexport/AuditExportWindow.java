package selrotia.auditexport;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JButton;

import ts.gui.window.ActionDialog;

import selrotia.SelroTiaMsg;
import selrotia.SelroTia_Version_Mgr;

/**
 * The audit export window: OK is relabelled as Export and is allowed only after the dialog
 * validates the input.
 */
class AuditExportWindow
extends ActionDialog {
  final AuditExportDlg dlg;

  AuditExportWindow(AuditExportDlg dlg, Frame owner) {
    super(owner);
    this.dlg = dlg;
    initButtons();
  }

  AuditExportWindow(AuditExportDlg dlg, Dialog owner) {
    super(owner);
    this.dlg = dlg;
    initButtons();
  }

  private final void initButtons() {
    // The ActionDialog constructor has built the buttons; Enter is bound to OK here.
    registerKeyBindings();
    JButton okButton = getActionPane().getOkButton();
    if (okButton != null) {
      okButton.setText(SelroTiaMsg.Instance().Get("&Exportieren"));
    }

    // In read-only mode the OK, apply, and reset buttons are disabled, so no export can start.
    boolean readOnly = SelroTia_Version_Mgr.Instance().isReadOnly();
    if (readOnly) {
      setOkEnabled(false);
      setApplyEnabled(false);
      setResetEnabled(false);
    }
  }

  @Override
  public void onOk() {
    // The window stays open on invalid input so the user can correct it; the dialog has already
    // shown the error.
    boolean valid = dlg.validateExport();
    if (valid) {
      markConfirmed();
      this.setVisible(false);
    }
    return;
  }

  @Override
  public void onApply() {
    // Shows the entered values again in the form's own formats.
    dlg.attribComp.applyValues(dlg.attribComp.getValues(false, true));
    return;
  }

  /** Im Lesemodus kann nicht exportiert werden. */
  void setEditable(boolean editable) {
    setOkEnabled(editable);
  }
}
