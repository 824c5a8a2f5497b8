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

import app.gui.GuiMessages;
import ts.gui.window.MessageDialogs;

import selrotia.SelroTiaMsg;

/**
 * Modaler Dialog der Prozessmodell Bearbeitung mit OK (nach der Pruefung der Textlaenge durch den
 * Besitzer) und Abbrechen.
 */
class TextLengthDialog extends JDialog implements ActionListener {
   private final ProcessModelEditDialog owner;
   private final JButton okButton = new JButton(SelroTiaMsg.Instance().Get("&OK"));
   private final JButton cancelButton = new JButton(SelroTiaMsg.Instance().Get("&Abbrechen"));
   private boolean confirmed;

   TextLengthDialog(ProcessModelEditDialog owner, Frame parent) {
      super(parent, true);
      this.owner = owner;
      buildButtons();
   }

   TextLengthDialog(ProcessModelEditDialog owner, Dialog parent) {
      super(parent, true);
      this.owner = owner;
      buildButtons();
   }

   private void buildButtons() {
      setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
      JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      okButton.addActionListener(this);
      cancelButton.addActionListener(this);
      buttons.add(okButton);
      buttons.add(cancelButton);
      getContentPane().add(buttons, BorderLayout.SOUTH);
   }

   public void setVisible(boolean b) {
      if (b) confirmed = false;
      super.setVisible(b);
   }

   public void setOkEnabled(boolean enabled) {
      okButton.setEnabled(enabled);
   }

   /** Mit OK geschlossen: die Eigenschaften sind zu uebernehmen. */
   public boolean isModified() { return confirmed; }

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
