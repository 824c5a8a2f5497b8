/*
 * Loads a CellData's sameSepPos into the editor's TriStateCheckBox when editing starts and returns
 * the box's SelectionState as the edited value.
 */
package selrotia.diag.graphedit.table_node1;


import app.gui.SelectionState;
import app.gui.TriStateCheckBox;

// =======================================================================================

class TriStateEditorDelegate extends TriStateCellEditor.Delegate {

final NodeEditTable owner;
final TriStateCheckBox triStateBox;
final TriStateCellEditor editor;

TriStateEditorDelegate(TriStateCellEditor editor, NodeEditTable owner, TriStateCheckBox triStateBox) {
   // Qualified superclass call: Delegate is an inner class of TriStateCellEditor and needs that
   // editor as its enclosing instance.
   editor.super();
 
   this.editor = editor;
   this.owner = owner;
   this.triStateBox = triStateBox;
}

@Override
public void setValue(Object value) {
   // Other values leave the box in its current state; a null sameSepPos shows MIDSTATE.
   if(value instanceof CellData) {
      CellData data = (CellData) value;
      Boolean sb = data.sameSepPos;
      if(sb == null)    // Not the same position
         triStateBox.setSelectionState(SelectionState.MIDSTATE);
      else
         triStateBox.setSelectionState(sb ? SelectionState.SELECTED : SelectionState.UNSELECTED);
   }
} // setValue
   
@Override
public Object getCellEditorValue() {
   // Returns a SelectionState, not a Boolean, which TriStateCellEditor stores in its value field.
   return triStateBox.getSelectionState();
} // getCellEditorValue

}   // class TriStateEditorDelegate
