package selrotia.diag.graphedit;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;

/**
 * Modaler Dialog des Fensters "Nodes ausrichten": die Ausrichtung geschieht mit den Knoepfen
 * des Fensters, OK schliesst, Abbrechen schliesst (der Aufrufer stellt dann den
 * vorherigen Graph wieder her).
 */
class UndoPreviewDialog extends EditButtonDialog {

   UndoPreviewDialog(AlignNodesWindow owner, Frame parent) {
      super(parent);
      buildButtons(okButton, cancelButton);
      // Enter triggers OK.
      getRootPane().setDefaultButton(okButton);
   }

   UndoPreviewDialog(AlignNodesWindow owner, Dialog parent) {
      super(parent);
      buildButtons(okButton, cancelButton);
      getRootPane().setDefaultButton(okButton);
   }

   public void setEditable(boolean editable) {
      okButton.setEnabled(editable);
   }

   /** Mit OK geschlossen. */
   public boolean isOkEnabled() { return confirmed; }

   /** Abgebrochen, auch ueber den Fensterrahmen. */
   public boolean isCancelEnabled() { return !confirmed; }

   public void actionPerformed(ActionEvent e) {
      // Any source other than Cancel confirms, so OK and the default button both count as OK.
      if (e.getSource() != cancelButton) {
         confirmed = true;
      }
      setVisible(false);
   }
}
