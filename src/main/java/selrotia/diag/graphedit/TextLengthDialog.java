/*
 * Provides OK and Cancel for a modal process model edit dialog. On OK, any nonzero result from the
 * owner's validate shows an invalid input message about the number of characters and keeps the
 * dialog open. A zero result sets confirmed and closes the dialog. Cancel closes it with confirmed
 * unchanged.
 */
package selrotia.diag.graphedit;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import app.gui.GuiMessages;
import ts.gui.window.MessageDialogs;

import selrotia.SelroTiaMsg;

/**
 * Modaler Dialog der Prozessmodell Bearbeitung mit OK (nach der Pruefung der Textlaenge durch den
 * Besitzer) und Abbrechen.
 */
class TextLengthDialog extends EditButtonDialog {
   private final ProcessModelEditDialog owner;

   TextLengthDialog(ProcessModelEditDialog owner, Frame parent) {
      super(parent);
      this.owner = owner;
      buildButtons(okButton, cancelButton);
   }

   TextLengthDialog(ProcessModelEditDialog owner, Dialog parent) {
      super(parent);
      this.owner = owner;
      buildButtons(okButton, cancelButton);
   }

   public void setOkEnabled(boolean enabled) {
      okButton.setEnabled(enabled);
   }

   /** Mit OK geschlossen: die Eigenschaften sind zu uebernehmen. */
   public boolean isModified() { return confirmed; }

   /**
    * Any source other than OK, such as Cancel, skips validation entirely.
    */
   public void actionPerformed(ActionEvent e) {
      if (e.getSource() == okButton) {
         if (owner.validate() != 0) {
            MessageDialogs.showMessage(this, new String[] { GuiMessages.getInstance().Get("&Ungueltige_Eingabe"),
               SelroTiaMsg.Instance().Get("&error.Properties_Anzahl_Zeichen") });
            return;
         }
         confirmed = true;
      }
      setVisible(false);
   }
}
