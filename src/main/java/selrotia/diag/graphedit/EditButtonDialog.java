package selrotia.diag.graphedit;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import selrotia.SelroTiaMsg;

/**
 * Modaler Dialog der Graph Bearbeitung mit einer Knopfzeile unten rechts (OK, Abbrechen und was
 * die Unterklasse dazwischen legt). confirmed sagt, ob er mit OK geschlossen wurde; jedes Oeffnen
 * setzt es zurueck, Schliessen ueber den Fensterrahmen zaehlt als Abbrechen.
 */
public abstract class EditButtonDialog extends JDialog implements ActionListener {
   protected final JButton okButton = new JButton(SelroTiaMsg.Instance().Get("&OK"));
   protected final JButton cancelButton = new JButton(SelroTiaMsg.Instance().Get("&Abbrechen"));
   protected boolean confirmed;

   protected EditButtonDialog(Frame parent) {
      super(parent, true);
   }

   protected EditButtonDialog(Dialog parent) {
      super(parent, true);
   }

   /** Legt die Knoepfe in dieser Reihenfolge rechtsbuendig unter den Inhalt. */
   protected void buildButtons(JButton... buttons) {
      // Closing through the frame only hides the dialog; it can be shown again and confirmed stays
      // false.
      setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
      JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      // Each button reports to this dialog, so subclasses tell buttons apart by the event source.
      for (JButton b : buttons) {
         b.addActionListener(this);
         panel.add(b);
      }
      getContentPane().add(panel, BorderLayout.SOUTH);
   }

   /**
    * Resets before the modal super call, which blocks until the dialog is hidden; resetting
    * afterwards would wipe an OK.
    */
   public void setVisible(boolean b) {
      if (b) confirmed = false;
      super.setVisible(b);
   }
}
