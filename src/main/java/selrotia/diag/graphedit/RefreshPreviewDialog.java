/*
 * Provides the button row and actions of a modal node edit dialog with OK, Apply, Undo and Cancel,
 * each delegating to BasicNodeEditDlg. Apply and OK first run the owner's validate and apply only
 * if it passes; OK then sets confirmed and closes. Undo and Cancel both call the owner's undo, and
 * Cancel also closes. The two flags readOnly and enabledState together decide which buttons are
 * enabled.
 */
package selrotia.diag.graphedit;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JButton;

import selrotia.SelroTiaMsg;

/**
 * Modaler Dialog der Node Bearbeitung: Uebernehmen schreibt in die Node, Rueckgaengig stellt den
 * Graph vom Laden wieder her, OK uebernimmt und schliesst, Abbrechen macht rueckgaengig und schliesst.
 */
class RefreshPreviewDialog extends EditButtonDialog {
   private final BasicNodeEditDlg owner;
   private final JButton applyButton = new JButton(SelroTiaMsg.Instance().Get("&Uebernehmen"));
   private final JButton undoButton = new JButton(SelroTiaMsg.Instance().Get("&Rueckgaengig"));
   /**
    * Starts true so Apply and Undo are usable until setEnabledState turns them off.
    */
   private boolean enabledState = true;
   private boolean readOnly;

   RefreshPreviewDialog(BasicNodeEditDlg owner, Frame parent) {
      super(parent);
      this.owner = owner;
      buildButtons(okButton, applyButton, undoButton, cancelButton);
   }

   RefreshPreviewDialog(BasicNodeEditDlg owner, Dialog parent) {
      super(parent);
      this.owner = owner;
      buildButtons(okButton, applyButton, undoButton, cancelButton);
   }

   public void setEditable(boolean editable) {
      setReadOnly(!editable);
   }

   public void setEnabledState(boolean enabled) {
      enabledState = enabled;
      updateButtons();
   }

   public void setReadOnly(boolean readOnly) {
      this.readOnly = readOnly;
      updateButtons();
   }

   /**
    * OK depends only on readOnly, while Apply and Undo need both flags; for example readOnly false
    * with enabledState false enables OK alone.
    */
   private void updateButtons() {
      boolean edit = !readOnly;
      okButton.setEnabled(edit);
      applyButton.setEnabled(edit && enabledState);
      undoButton.setEnabled(edit && enabledState);
   }

   /** Mit OK geschlossen. */
   public boolean isChanged() { return confirmed; }

   public void actionPerformed(ActionEvent e) {
      Object src = e.getSource();
      if (src == cancelButton) {
         owner.undo();
         setVisible(false);
      }
      else if (src == undoButton) {
         owner.undo();
      }
      else if (owner.validate()) {
         owner.apply();
         if (src == okButton) {
            confirmed = true;
            setVisible(false);
         }
      }
   }
}
