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
 * Modaler Dialog der Node Bearbeitung: Uebernehmen schreibt in die Node, Rueckgaengig stellt den
 * Graph vom Laden wieder her, OK uebernimmt und schliesst, Abbrechen macht rueckgaengig und schliesst.
 */
class RefreshPreviewDialog extends JDialog implements ActionListener {
   private final BasicNodeEditDlg owner;
   private final JButton okButton = new JButton(SelroTiaMsg.Instance().Get("&OK"));
   private final JButton applyButton = new JButton(SelroTiaMsg.Instance().Get("&Uebernehmen"));
   private final JButton undoButton = new JButton(SelroTiaMsg.Instance().Get("&Rueckgaengig"));
   private final JButton cancelButton = new JButton(SelroTiaMsg.Instance().Get("&Abbrechen"));
   private boolean changed;
   private boolean enabledState = true;
   private boolean readOnly;

   RefreshPreviewDialog(BasicNodeEditDlg owner, Frame parent) {
      super(parent, true);
      this.owner = owner;
      buildButtons();
   }

   RefreshPreviewDialog(BasicNodeEditDlg owner, Dialog parent) {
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
      if (b) changed = false;
      super.setVisible(b);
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

   private void updateButtons() {
      boolean edit = !readOnly;
      okButton.setEnabled(edit);
      applyButton.setEnabled(edit && enabledState);
      undoButton.setEnabled(edit && enabledState);
   }

   /** Mit OK geschlossen. */
   public boolean isChanged() { return changed; }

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
            changed = true;
            setVisible(false);
         }
      }
   }
}
