package selrotia.turtle;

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
 * Modal window of the process chain editor. OK takes the edited chain (a new chain first asks
 * for its file), Cancel drops it.
 */
class TurtleDialog extends JDialog implements ActionListener {

  private final ProzessKetteEditDialog owner;
  private JButton okButton;
  private boolean accepted;

  TurtleDialog(ProzessKetteEditDialog owner, Frame parent) {
    // Modal: setVisible(true) blocks until OK or Cancel hides the dialog.
    super(parent, true);
    this.owner = owner;
    buildButtons();
  }

  TurtleDialog(ProzessKetteEditDialog owner, Dialog parent) {
    super(parent, true);
    this.owner = owner;
    buildButtons();
  }

  private void buildButtons() {
    // Closing the window counts as Cancel, because accepted stays false.
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    okButton = new JButton(SelroTiaMsg.Instance().Get("&OK"));
    okButton.setActionCommand("OK");
    okButton.addActionListener(this);
    JButton cancelButton = new JButton(SelroTiaMsg.Instance().Get("&Abbrechen"));
    cancelButton.setActionCommand("CANCEL");
    cancelButton.addActionListener(this);
    buttons.add(okButton);
    buttons.add(cancelButton);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    getRootPane().setDefaultButton(okButton);
  }

  /** a read-only chain can only be looked at */
  public void setEditable(boolean editable) {
    okButton.setEnabled(editable);
  }

  /** @return true when the dialog was closed with OK */
  public boolean isModified() {
    return accepted;
  }

  public boolean canClose() {
    // A modal dialog stays visible until it is closed.
    return !isVisible();
  }

  @Override
  public void setVisible(boolean visible) {
    // Cleared on each show, so an OK from an earlier showing is not reported again.
    if (visible)
      accepted = false;
    super.setVisible(visible);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    if ("OK".equals(e.getActionCommand())) {
      // A new chain whose save prompt is refused keeps the dialog open.
      if (owner.isNew && !owner.askSaveNewFile())
        return;
      accepted = true;
    }
    setVisible(false);
  }

} // class TurtleDialog
