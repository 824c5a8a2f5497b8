/*
 * Advances a TriStateCheckBox cell on each click and ends editing. MIDSTATE and UNSELECTED lead to
 * SELECTED, and SELECTED leads to UNSELECTED. The new state is stored as the box's SelectionState
 * client property before TriStateCellEditor.stopCellEditing reads the delegate value.
 */
package selrotia.diag.graphedit.table_node1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.gui.SelectionState;
import app.gui.TriStateCheckBox;

// ------------------------------------------------------------------------------------------

class SelectionStateListener implements ActionListener {

final NodeEditTable node;
final TriStateCellEditor editor;

SelectionStateListener(TriStateCellEditor editor, NodeEditTable node) {
   this.editor = editor;
   this.node = node;
}

@Override
public void actionPerformed(ActionEvent e) {
   TriStateCheckBox cb = (TriStateCheckBox)e.getSource();
   SelectionState ostat = cb.getSelectionState();
   // Any state other than SELECTED moves to SELECTED, so UNSELECTED and MIDSTATE both end there.
   SelectionState nstat = SelectionState.SELECTED;
   if(ostat == SelectionState.MIDSTATE) nstat = SelectionState.SELECTED;
   if(ostat == SelectionState.SELECTED) nstat = SelectionState.UNSELECTED;
   System.out.println("ostat=" + ostat + ", nstat=" + nstat);
   cb.putClientProperty("SelectionState", nstat);
   // Editing stops right after the click, so each click is one complete edit.
   editor.stopCellEditing();
   
}   // actionPerformed

}   // class SelectionStateListener
