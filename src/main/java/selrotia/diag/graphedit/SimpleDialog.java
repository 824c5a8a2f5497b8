package selrotia.diag.graphedit;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;

/**
 * Modaler Dialog der Graph Bearbeitung mit OK (nach der Pruefung durch den Besitzer) und Abbrechen.
 */
class SimpleDialog extends EditButtonDialog {
   private final GraphEditDialog owner;

   SimpleDialog(GraphEditDialog owner, Frame parent) {
      super(parent);
      this.owner = owner;
      buildButtons(okButton, cancelButton);
   }

   SimpleDialog(GraphEditDialog owner, Dialog parent) {
      super(parent);
      this.owner = owner;
      buildButtons(okButton, cancelButton);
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
         // Any non-zero result from validate() keeps the dialog open and unconfirmed.
         if (owner.validate() != 0) return;
         confirmed = true;
      }
      // Cancel and a valid OK both close the dialog; only OK sets confirmed.
      setVisible(false);
   }
}
