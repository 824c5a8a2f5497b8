package selrotia.diag.graphedit;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

import app.gui.TSGuiUtil;

import selrotia.SelroTiaMsg;

/**
 * Modaler Dialog der Prozessmodell-Node Bearbeitung: Uebernehmen schreibt in die Node,
 * Rueckgaengig stellt den Graph vom Laden wieder her, OK prueft, uebernimmt und schliesst,
 * Abbrechen macht rueckgaengig und schliesst.
 */
class TabbedEditDialog extends EditButtonDialog {
   private final ProcessModellNodeEditDialog owner;
   private final JButton applyButton = new JButton(SelroTiaMsg.Instance().Get("&Uebernehmen"));
   private final JButton undoButton = new JButton(SelroTiaMsg.Instance().Get("&Rueckgaengig"));

   TabbedEditDialog(ProcessModellNodeEditDialog owner, Frame parent) {
      super(parent);
      this.owner = owner;
      buildButtons(okButton, applyButton, undoButton, cancelButton);
   }

   TabbedEditDialog(ProcessModellNodeEditDialog owner, Dialog parent) {
      super(parent);
      this.owner = owner;
      buildButtons(okButton, applyButton, undoButton, cancelButton);
   }

   /**
    * Cancel is not touched, so a read-only dialog can still be closed.
    */
   public void setEditable(boolean editable) {
      okButton.setEnabled(editable);
      applyButton.setEnabled(editable);
      undoButton.setEnabled(editable);
   }

   /** Schaltet den Inhalt (nicht die Knoepfe) ein oder aus. */
   public void setContentEnabled(boolean enabled) {
      // The button panel is excluded so the buttons stay usable while the content is disabled.
      // This assumes okButton sits directly in a JPanel.
      TSGuiUtil.setEnabledExceptComponent(getContentPane(), enabled, (JPanel)okButton.getParent());
   }

   public void setDialogResizable(boolean resizable) {
      setResizable(resizable);
   }

   /** Mit OK geschlossen. */
   public boolean isAccepted() { return confirmed; }

   public void actionPerformed(ActionEvent e) {
      Object src = e.getSource();
      if (src == cancelButton) {
         owner.undo();
         setVisible(false);
      }
      else if (src == undoButton) {
         owner.undo();
      }
      else if (owner.checkData() == null) {
         owner.apply();
         if (src == okButton) {
            confirmed = true;
            setVisible(false);
         }
      }
   }
}
