package selrotia.diag.graphedit;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JButton;

import selrotia.SelroTiaMsg;

/**
 * Modaler Dialog des Fensters "Node Groesse anpassen": Vorschau wendet die Groesse an und laesst
 * den Dialog offen, OK wendet an und schliesst, Abbrechen schliesst (der Aufrufer stellt dann den
 * vorherigen Graph wieder her).
 */
class ImportPreviewDialog extends EditButtonDialog {
   private final ResizeNodesWindow owner;
   private final JButton previewButton = new JButton(SelroTiaMsg.Instance().Get("&Vorschau"));

   ImportPreviewDialog(ResizeNodesWindow owner, Frame parent) {
      super(parent);
      this.owner = owner;
      buildButtons(okButton, previewButton, cancelButton);
      // Enter in the dialog acts as OK, which also validates.
      getRootPane().setDefaultButton(okButton);
   }

   ImportPreviewDialog(ResizeNodesWindow owner, Dialog parent) {
      super(parent);
      this.owner = owner;
      buildButtons(okButton, previewButton, cancelButton);
      getRootPane().setDefaultButton(okButton);
   }

   /**
    * Cancel stays usable, so the dialog can always be left.
    */
   public void setEditable(boolean editable) {
      okButton.setEnabled(editable);
      previewButton.setEnabled(editable);
   }

   /** Mit OK geschlossen. */
   public boolean isOkEnabled() { return confirmed; }

   /** Abgebrochen, auch ueber den Fensterrahmen. */
   public boolean isCancelEnabled() { return !confirmed; }

   public void actionPerformed(ActionEvent e) {
      Object src = e.getSource();
      // Cancel skips validation and applies nothing.
      if (src == cancelButton) {
         setVisible(false);
         return;
      }
      // An invalid size leaves the dialog open and applies nothing, for preview and OK alike.
      if (!owner.validateSize()) return;
      owner.applyResize();
      // Preview applies but leaves confirmed false and the dialog open.
      if (src == okButton) {
         confirmed = true;
         setVisible(false);
      }
   }
}
