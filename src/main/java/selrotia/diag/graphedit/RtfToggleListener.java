package selrotia.diag.graphedit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Der Schalter "Text lang": wechselt zwischen einfachem und formatiertem Text.
 */
class RtfToggleListener implements ActionListener {
   final BasicNodeEditPane2 owner;

   RtfToggleListener(BasicNodeEditPane2 owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent e) {
      owner.setRtfVisible(owner.rtfToggle.isSelected());
   }
}
