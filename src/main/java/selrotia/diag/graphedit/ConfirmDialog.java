package selrotia.diag.graphedit;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;

/**
 * Modaler Dialog der Auswahl aus einer Prozesskette: OK uebernimmt die selektierte Zeile,
 * Abbrechen schliesst ohne Uebernahme.
 */
class ConfirmDialog extends EditButtonDialog {
   private final ProcessChainSelectDialog owner;

   ConfirmDialog(ProcessChainSelectDialog owner, Frame parent) {
      super(parent);
      this.owner = owner;
      buildButtons(okButton, cancelButton);
   }

   ConfirmDialog(ProcessChainSelectDialog owner, Dialog parent) {
      super(parent);
      this.owner = owner;
      buildButtons(okButton, cancelButton);
   }

   /**
    * Only OK follows the editable flag; cancel always stays usable so the dialog can be closed.
    */
   public void setEditable(boolean editable) {
      okButton.setEnabled(editable);
   }

   public boolean isAccepted() { return confirmed; }

   /**
    * Also true after closing through the window frame, because opening resets confirmed.
    */
   public boolean isCancelled() { return !confirmed; }

   /** Uebernimmt die selektierte Zeile und schliesst. */
   void accept() {
      // The row is stored before hiding, because hiding returns from the modal show and the caller
      // reads the row right away.
      owner.storeSelectedRow();
      confirmed = true;
      setVisible(false);
   }

   public void actionPerformed(ActionEvent e) {
      if (e.getSource() == okButton) {
         accept();
         return;
      }
      // Every source other than OK closes without storing, so confirmed stays false from the reset
      // on opening.
      setVisible(false);
   }
}
