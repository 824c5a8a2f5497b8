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
 * Modaler Dialog der Graph Bearbeitung mit OK (nach der Pruefung durch den Besitzer) und Abbrechen.
 */
class SimpleDialog extends JDialog implements ActionListener {
   private final GraphEditDialog owner;
   private final JButton okButton = new JButton(SelroTiaMsg.Instance().Get("&OK"));
   private final JButton cancelButton = new JButton(SelroTiaMsg.Instance().Get("&Abbrechen"));
   private boolean confirmed;

   SimpleDialog(GraphEditDialog owner, Frame parent) {
      super(parent, true);
      this.owner = owner;
      buildButtons();
   }

   SimpleDialog(GraphEditDialog owner, Dialog parent) {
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
      if (b) confirmed = false;
      super.setVisible(b);
   }

   public void setOkEnabled(boolean enabled) {
      okButton.setEnabled(enabled);
   }

   /** Mit OK geschlossen. */
   public boolean isConfirmed() { return confirmed; }

   /** Mit OK geschlossen: die Eigenschaften sind zu uebernehmen. */
   public boolean isModified() { return confirmed; }

   public void actionPerformed(ActionEvent e) {
      if (e.getSource() == okButton) {
         if (owner.validate() != 0) return;
         confirmed = true;
      }
      setVisible(false);
   }
}
