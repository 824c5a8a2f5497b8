package selrotia.diag.graphedit;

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
 * Modaler Dialog der Auswahl aus einer Prozesskette: OK uebernimmt die selektierte Zeile,
 * Abbrechen schliesst ohne Uebernahme.
 */
class ConfirmDialog extends JDialog implements ActionListener {
   private final ProcessChainSelectDialog owner;
   private final JButton okButton = new JButton(SelroTiaMsg.Instance().Get("&OK"));
   private final JButton cancelButton = new JButton(SelroTiaMsg.Instance().Get("&Abbrechen"));
   private boolean accepted;

   ConfirmDialog(ProcessChainSelectDialog owner, Frame parent) {
      super(parent, true);
      this.owner = owner;
      buildButtons();
   }

   ConfirmDialog(ProcessChainSelectDialog owner, Dialog parent) {
      super(parent, true);
      this.owner = owner;
      buildButtons();
   }

   private void buildButtons() {
      setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
      JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      okButton.addActionListener(this);
      cancelButton.addActionListener(this);
      buttons.add(okButton);
      buttons.add(cancelButton);
      getContentPane().add(buttons, BorderLayout.SOUTH);
   }

   public void setVisible(boolean b) {
      if (b) accepted = false;
      super.setVisible(b);
   }

   public void setEditable(boolean editable) {
      okButton.setEnabled(editable);
   }

   public boolean isAccepted() { return accepted; }

   public boolean isCancelled() { return !accepted; }

   /** Uebernimmt die selektierte Zeile und schliesst. */
   void accept() {
      owner.storeSelectedRow();
      accepted = true;
      setVisible(false);
   }

   public void actionPerformed(ActionEvent e) {
      if (e.getSource() == okButton) {
         accept();
         return;
      }
      setVisible(false);
   }
}
