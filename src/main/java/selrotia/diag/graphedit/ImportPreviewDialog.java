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
 * Modaler Dialog des Fensters "Node Groesse anpassen": Vorschau wendet die Groesse an und laesst
 * den Dialog offen, OK wendet an und schliesst, Abbrechen schliesst (der Aufrufer stellt dann den
 * vorherigen Graph wieder her).
 */
class ImportPreviewDialog extends JDialog implements ActionListener {
   private final ResizeNodesWindow owner;
   private final JButton okButton = new JButton(SelroTiaMsg.Instance().Get("&OK"));
   private final JButton previewButton = new JButton(SelroTiaMsg.Instance().Get("&Vorschau"));
   private final JButton cancelButton = new JButton(SelroTiaMsg.Instance().Get("&Abbrechen"));
   private boolean okClosed;
   private boolean cancelClosed;

   ImportPreviewDialog(ResizeNodesWindow owner, Frame parent) {
      super(parent, true);
      this.owner = owner;
      buildButtons();
   }

   ImportPreviewDialog(ResizeNodesWindow owner, Dialog parent) {
      super(parent, true);
      this.owner = owner;
      buildButtons();
   }

   private void buildButtons() {
      setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
      JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      for (JButton b : new JButton[] { okButton, previewButton, cancelButton }) {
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
      previewButton.setEnabled(editable);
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
      if (!owner.validateSize()) return;
      owner.applyResize();
      if (src == okButton) {
         okClosed = true;
         cancelClosed = false;
         setVisible(false);
      }
   }
}
