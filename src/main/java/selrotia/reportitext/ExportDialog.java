/*
 * Modal dialog that appends OK and Cancel buttons and records in confirmed whether it was closed
 * by a valid OK. The owner's validateInput decides whether OK may close it. Callers show it, which
 * blocks while it is modal, and then read wasConfirmed or wasDismissed.
 */
package selrotia.reportitext;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import selrotia.SelroTiaMsg;

/**
 * Modal window of the report parameters. OK closes it only when the parameters are valid;
 * Cancel and closing the window dismiss it.
 */
class ExportDialog extends JDialog implements ActionListener {

    final ReportParamDialogBase owner;
    private boolean confirmed;

    ExportDialog(ReportParamDialogBase owner, Frame parent) {
        super(parent, true);
        this.owner = owner;
        buildButtons();
    }

    ExportDialog(ReportParamDialogBase owner, Dialog parent) {
        super(parent, true);
        this.owner = owner;
        buildButtons();
    }

    private void buildButtons() {
        // Closing from the window frame only hides the dialog and leaves confirmed false, so it
        // counts as dismissed.
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton ok = new JButton(SelroTiaMsg.Instance().Get("&OK"));
        ok.setActionCommand("OK");
        ok.addActionListener(this);
        JButton cancel = new JButton(SelroTiaMsg.Instance().Get("&Abbrechen"));
        cancel.setActionCommand("CANCEL");
        cancel.addActionListener(this);
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Enter presses OK and so also passes through validation.
        getRootPane().setDefaultButton(ok);
    }

    @Override
    public void setVisible(boolean visible) {
        // Reset on each show, so an OK from an earlier use is not reported again.
        if (visible)
            confirmed = false;
        super.setVisible(visible);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if ("OK".equals(e.getActionCommand())) {
            // Invalid input returns early, which keeps the dialog visible and unconfirmed.
            if (!owner.validateInput())
                return;
            confirmed = true;
        }
        setVisible(false);
    }

    boolean wasConfirmed() {
        return confirmed;
    }

    boolean wasDismissed() {
        return !confirmed;
    }
}
