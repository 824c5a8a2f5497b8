/*
 * Edits a cell with a centred JCheckBox whose state is read through CheckBoxEditorDelegate, and
 * ends editing at once on a click through StopEditingListener. stopCellEditing stores the
 * delegate's value in the value field before the table reads it through getCellEditorValue.
 */
package selrotia.diag.graphedit.table_node1;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;

// =======================================================================================

class CheckBoxCellEditor extends DefaultCellEditor {

   /** Der Delegate dieses Editors (EditorDelegate ist nur in Unterklassen sichtbar). */
   class Delegate extends EditorDelegate {}
/**
 * Delegate result captured at the last stopCellEditing; null until the first stop.
 */
Object   value;
final NodeEditTable owner;

CheckBoxCellEditor(NodeEditTable owner) {
   super( new JCheckBox());
   this.owner = owner;
   JCheckBox cb = (JCheckBox) this.getComponent();
   cb.setHorizontalAlignment(SwingConstants.CENTER);

   // From DefaultCellEditor(final JCheckBox check) :
   cb.removeActionListener(delegate);     // delegate an ActionListener
   // Takes the place of the default delegate listener, so a click stops editing through this
   // editor's own stopCellEditing.
   cb.addActionListener(new StopEditingListener(this, owner));
   // Swapped in after the listener change; DefaultCellEditor calls this delegate's setValue when
   // editing starts.
   delegate = new CheckBoxEditorDelegate(this, owner, cb);
}  // constructor

@Override
public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected, final int row, final int column) {
   return super.getTableCellEditorComponent(table, value, isSelected, row, column);
}  // getTableCellEditorComponent

@Override
public boolean stopCellEditing() {
   // From EditorDelegate.getCellEditorValue():
   value = delegate.getCellEditorValue();
   // super fires editingStopped, where the table reads getCellEditorValue, so value must already
   // be set above.
   return super.stopCellEditing();
}  // stopCellEditing

@Override
public Object getCellEditorValue() {
   // From EditorDelegate.getCellEditorValue():
   return value;
}  // getCellEditorValue

}  // class CheckBoxCellEditor
