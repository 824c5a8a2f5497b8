package selrotia.diag.graphedit.table_node1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// =======================================================================================

/**
 * This listener ends cell editing after the user has clicked the JCheckBox.
 */

class StopEditingListener implements ActionListener {

final NodeEditTable node; 
final CheckBoxCellEditor editor;

StopEditingListener(CheckBoxCellEditor editor, NodeEditTable node) {
  this.editor = editor;
  this.node = node;
}
@Override 
public void actionPerformed(ActionEvent e) {
  // Every click ends editing at once, so a single toggle commits the value to the model.
  editor.stopCellEditing();
}

}
