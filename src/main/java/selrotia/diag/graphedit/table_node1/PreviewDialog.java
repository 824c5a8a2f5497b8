package selrotia.diag.graphedit.table_node1;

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
 * Modaler Dialog der Tabellen-Node Bearbeitung: Uebernehmen schreibt in die Node, Rueckgaengig
 * stellt den Graph vom Oeffnen wieder her, OK uebernimmt und schliesst, Abbrechen macht
 * rueckgaengig und schliesst.
 */
class PreviewDialog extends JDialog implements ActionListener {
   private final TableNodeEditDialog owner;
   private final JButton okButton = new JButton(SelroTiaMsg.Instance().Get("&OK"));
   private final JButton applyButton = new JButton(SelroTiaMsg.Instance().Get("&Uebernehmen"));
   private final JButton undoButton = new JButton(SelroTiaMsg.Instance().Get("&Rueckgaengig"));
   private final JButton cancelButton = new JButton(SelroTiaMsg.Instance().Get("&Abbrechen"));
   private boolean confirmed;
   private boolean enabledState = true;
   private boolean readOnly;

   PreviewDialog(TableNodeEditDialog owner, Frame parent) {
      super(parent, true);
      this.owner = owner;
      buildButtons();
   }

   PreviewDialog(TableNodeEditDialog owner, Dialog parent) {
      super(parent, true);
      this.owner = owner;
      buildButtons();
   }

   private void buildButtons() {
      setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
      JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      for (JButton b : new JButton[] { okButton, applyButton, undoButton, cancelButton }) {
         b.addActionListener(this);
         buttons.add(b);
      }
      getContentPane().add(buttons, BorderLayout.SOUTH);
   }

   public void setVisible(boolean b) {
      if (b) confirmed = false;
      super.setVisible(b);
   }

   public void setEditable(boolean editable) {
      setReadOnly(!editable);
   }

   public void setDialogEnabled(boolean enabled) {
      enabledState = enabled;
      updateButtons();
   }

   public void setReadOnly(boolean readOnly) {
      this.readOnly = readOnly;
      updateButtons();
   }

   private void updateButtons() {
      boolean edit = !readOnly;
      okButton.setEnabled(edit);
      applyButton.setEnabled(edit && enabledState);
      undoButton.setEnabled(edit && enabledState);
   }

   /** Mit OK geschlossen. */
   public boolean isOkEnabled() { return confirmed; }

   public void actionPerformed(ActionEvent e) {
      Object src = e.getSource();
      if (src == cancelButton) {
         owner.undo();
         setVisible(false);
      }
      else if (src == undoButton) {
         owner.undo();
      }
      else if (owner.canConfirm() == 0) {
         owner.apply();
         if (src == okButton) {
            confirmed = true;
            setVisible(false);
         }
      }
   }
}
