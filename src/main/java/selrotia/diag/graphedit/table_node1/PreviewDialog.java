/*
 * Modal edit dialog whose four buttons drive the owning TableNodeEditDialog. Each button event
 * reaches actionPerformed, which calls the owner's undo, canConfirm and apply. Two flags,
 * read-only and enabled, decide in updateButtons which buttons can be pressed, and confirmed
 * records a close by OK.
 */
package selrotia.diag.graphedit.table_node1;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JButton;

import selrotia.SelroTiaMsg;
import selrotia.diag.graphedit.EditButtonDialog;

/**
 * Modaler Dialog der Tabellen-Node Bearbeitung: Uebernehmen schreibt in die Node, Rueckgaengig
 * stellt den Graph vom Oeffnen wieder her, OK uebernimmt und schliesst, Abbrechen macht
 * rueckgaengig und schliesst.
 */
class PreviewDialog extends EditButtonDialog {
   private final TableNodeEditDialog owner;
   private final JButton applyButton = new JButton(SelroTiaMsg.Instance().Get("&Uebernehmen"));
   private final JButton undoButton = new JButton(SelroTiaMsg.Instance().Get("&Rueckgaengig"));
   private boolean enabledState = true;
   private boolean readOnly;

   PreviewDialog(TableNodeEditDialog owner, Frame parent) {
      super(parent);
      this.owner = owner;
      buildButtons(okButton, applyButton, undoButton, cancelButton);
   }

   PreviewDialog(TableNodeEditDialog owner, Dialog parent) {
      super(parent);
      this.owner = owner;
      buildButtons(okButton, applyButton, undoButton, cancelButton);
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

   /**
    * OK depends only on read-only, while Apply and Undo also need enabledState. For example,
    * readOnly false with enabledState false leaves OK enabled and greys out Apply and Undo.
    */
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
      // Cancel undoes through the owner and hides the dialog without setting confirmed.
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
