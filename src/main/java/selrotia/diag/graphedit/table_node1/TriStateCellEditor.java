package selrotia.diag.graphedit.table_node1;

import javax.swing.DefaultCellEditor;
import javax.swing.SwingConstants;

import app.gui.TriStateCheckBox;

// =======================================================================================

class TriStateCellEditor extends DefaultCellEditor {

   /** Der Delegate dieses Editors (EditorDelegate ist nur in Unterklassen sichtbar). */
   class Delegate extends EditorDelegate {}
Object   value;
final NodeEditTable owner;

TriStateCellEditor(NodeEditTable owner) {
   super( new TriStateCheckBox());
   this.owner = owner;
   // A single click starts editing.
   this.setClickCountToStart(1) ;  
   TriStateCheckBox cb = (TriStateCheckBox) this.getComponent();
   cb.setHorizontalAlignment(SwingConstants.CENTER);

   // From DefaultCellEditor(final JCheckBox check) :
   cb.removeActionListener(delegate);     // remove the delegate
   // Removing the box itself as listener keeps it from changing its own state on a click, so
   // SelectionStateListener alone decides the next state.
   cb.removeActionListener(cb);
   cb.addActionListener(new SelectionStateListener(this, owner));
   // The delegate is replaced after the listeners are removed, so the old delegate no longer
   // reacts to clicks.
   delegate = new TriStateEditorDelegate(this, owner, cb);
}  // constructor

@Override
public boolean stopCellEditing() {
   // From EditorDelegate.getCellEditorValue():
   value = delegate.getCellEditorValue();
   return super.stopCellEditing();
}  // stopCellEditing

@Override
public Object getCellEditorValue() {
   // From EditorDelegate.getCellEditorValue():
   return value;
}  // getCellEditorValue

}  // class TriStateCellEditor
