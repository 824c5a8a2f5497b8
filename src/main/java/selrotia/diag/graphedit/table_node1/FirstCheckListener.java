package selrotia.diag.graphedit.table_node1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// =======================================================================================

/**
 * Keeps at least one box selected, selecting the second one if needed, and applies the layout.
 */

class FirstCheckListener implements ActionListener {

final TableNodeEditPanel owner;

FirstCheckListener(TableNodeEditPanel owner) {
   this.owner = owner;
}

@Override
public void actionPerformed(ActionEvent evt) {
   boolean box1 = owner.geometryBox.isSelected();
   boolean box2 = owner.textBox.isSelected();
   // If this click cleared the last box, the other box is turned back on so the layout always
   // shows something.
   if(!box1 && !box2) {
      // fallback to prevent both boxes de-selected
      owner.textBox.setSelected(true);
   }
   // The states are read again because the fallback may have changed them.
   box1 = owner.geometryBox.isSelected();
   box2 = owner.textBox.isSelected();
   owner.table.table.applyLayout(box1, box2);
}   //  actionPerformed

}
