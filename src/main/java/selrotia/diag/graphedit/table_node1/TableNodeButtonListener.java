/*
 * Ends editing of the ButtonCellEditor it was built for on every action event, through the static
 * ButtonCellEditor.stopEditing; the event itself is ignored.
 */
package selrotia.diag.graphedit.table_node1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
*  ActionListener that stops the editing of the owning cell-editor. 
* 
*/
class TableNodeButtonListener implements ActionListener {

	final NodeEditTable table;

	final ButtonCellEditor owner;

	TableNodeButtonListener(ButtonCellEditor owner_, NodeEditTable table_) {
		owner = owner_;
		table = table_;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ButtonCellEditor.stopEditing(owner);
	}
}
