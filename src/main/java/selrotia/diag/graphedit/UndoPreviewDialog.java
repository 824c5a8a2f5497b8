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
 * Modaler Dialog des Fensters "Nodes ausrichten": die Ausrichtung geschieht mit den Knoepfen
 * des Fensters, OK schliesst, Abbrechen schliesst (der Aufrufer stellt dann den
 * vorherigen Graph wieder her).
 */
class UndoPreviewDialog extends JDialog implements ActionListener {
   private final JButton okButton = new JButton(SelroTiaMsg.Instance().Get("&OK"));
   private final JButton cancelButton = new JButton(SelroTiaMsg.Instance().Get("&Abbrechen"));
   private boolean okClosed;
   private boolean cancelClosed;

   UndoPreviewDialog(AlignNodesWindow owner, Frame parent) {
      super(parent, true);
      buildButtons();
   }

   UndoPreviewDialog(AlignNodesWindow owner, Dialog parent) {
      super(parent, true);
      buildButtons();
   }

   private void buildButtons() {
      setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
      JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      for (JButton b : new JButton[] { okButton, cancelButton }) {
         b.addActionListener(this);
         buttons.add(b);
      }
      getContentPane().add(buttons, BorderLayout.SOUTH);
      getRootPane().setDefaultButton(okButton);
   }

   public void setVisible(boolean b) {
      if (b) {
         okClosed = false;
         // Schliessen ueber den Fensterrahmen zaehlt als Abbrechen.
         cancelClosed = true;
      }
      super.setVisible(b);
   }

   public void setEditable(boolean editable) {
      okButton.setEnabled(editable);
   }

   /** Mit OK geschlossen. */
   public boolean isOkEnabled() { return okClosed; }

   /** Abgebrochen. */
   public boolean isCancelEnabled() { return cancelClosed; }

   public void actionPerformed(ActionEvent e) {
      Object src = e.getSource();
      if (src == cancelButton) {
         setVisible(false);
         return;
      }
      okClosed = true;
      cancelClosed = false;
      setVisible(false);
   }
}
