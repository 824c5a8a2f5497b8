package selrotia.diag.graphedit;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Ein Doppelklick auf eine Zeile der Prozesskette uebernimmt sie wie OK.
 */
class DoubleClickListener extends MouseAdapter {
   final ProcessChainSelectDialog owner;

   DoubleClickListener(ProcessChainSelectDialog owner) {
      this.owner = owner;
   }

   @Override
   public void mouseClicked(MouseEvent e) {
      // Double clicks are ignored while the dialog does not exist yet or is hidden, so a click in
      // the list alone never accepts.
      if (e.getClickCount() == 2 && owner.dialogFrame != null && owner.dialogFrame.isVisible()) {
         owner.dialogFrame.accept();
      }
   }
}
