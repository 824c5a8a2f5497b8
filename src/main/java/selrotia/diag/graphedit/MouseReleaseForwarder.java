package selrotia.diag.graphedit;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Gibt das Loslassen der Maus auf den Reitern an das Panel weiter.
 */
class MouseReleaseForwarder extends MouseAdapter {
   final BasicNodeEditPanel owner;
   final BasicNodeEditPanel target;

   MouseReleaseForwarder(BasicNodeEditPanel owner, BasicNodeEditPanel target) {
      this.owner = owner;
      this.target = target;
   }

   /**
    * Only releases are forwarded; other mouse events stay with the tabs.
    */
   public void mouseReleased(MouseEvent e) {
      target.mouseReleased(e);
   }
}
