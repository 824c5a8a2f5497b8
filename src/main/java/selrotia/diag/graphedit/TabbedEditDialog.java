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

import app.gui.TSGuiUtil;

import selrotia.SelroTiaMsg;

/**
 * Modaler Dialog der Prozessmodell-Node Bearbeitung: Uebernehmen schreibt in die Node,
 * Rueckgaengig stellt den Graph vom Laden wieder her, OK prueft, uebernimmt und schliesst,
 * Abbrechen macht rueckgaengig und schliesst.
 */
class TabbedEditDialog extends JDialog implements ActionListener {
   private final ProcessModellNodeEditDialog owner;
   private final JButton okButton = new JButton(SelroTiaMsg.Instance().Get("&OK"));
   private final JButton applyButton = new JButton(SelroTiaMsg.Instance().Get("&Uebernehmen"));
   private final JButton undoButton = new JButton(SelroTiaMsg.Instance().Get("&Rueckgaengig"));
   private final JButton cancelButton = new JButton(SelroTiaMsg.Instance().Get("&Abbrechen"));
   private boolean accepted;

   TabbedEditDialog(ProcessModellNodeEditDialog owner, Frame parent) {
      super(parent, true);
      this.owner = owner;
      buildButtons();
   }

   TabbedEditDialog(ProcessModellNodeEditDialog owner, Dialog parent) {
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
      if (b) accepted = false;
      super.setVisible(b);
   }

   public void setEditable(boolean editable) {
      okButton.setEnabled(editable);
      applyButton.setEnabled(editable);
      undoButton.setEnabled(editable);
   }

   /** Schaltet den Inhalt (nicht die Knoepfe) ein oder aus. */
   public void setContentEnabled(boolean enabled) {
      TSGuiUtil.setEnabledExceptComponent(getContentPane(), enabled, (JPanel)okButton.getParent());
   }

   public void setDialogResizable(boolean resizable) {
      setResizable(resizable);
   }

   /** Mit OK geschlossen. */
   public boolean isAccepted() { return accepted; }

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
            accepted = true;
            setVisible(false);
         }
      }
   }
}
