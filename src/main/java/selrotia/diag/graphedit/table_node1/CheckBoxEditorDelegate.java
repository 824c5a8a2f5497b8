/*
 * Maps a CellData's sameSepPos flag onto the check box when editing starts and returns the box's
 * state as a Boolean.
 */
package selrotia.diag.graphedit.table_node1;

import javax.swing.JCheckBox;

// =======================================================================================

class CheckBoxEditorDelegate extends CheckBoxCellEditor.Delegate {

final NodeEditTable owner;
final JCheckBox checkBox;
final CheckBoxCellEditor editor;

CheckBoxEditorDelegate(CheckBoxCellEditor editor, NodeEditTable owner, JCheckBox checkBox) {
   // Delegate is an inner class of CheckBoxCellEditor, so its constructor needs the enclosing
   // editor instance.
   editor.super();
 
   this.editor = editor;
   this.owner = owner;
   this.checkBox = checkBox;
}

@Override
public void setValue(Object value) {
   // Values that are not CellData leave the box as it was; a null sameSepPos shows as unchecked.
   if(value instanceof CellData) {
      CellData data = (CellData) value;
      Boolean sb = data.sameSepPos;
      if(sb == null)    // Not the same position
         checkBox.setSelected(false);
      else
         checkBox.setSelected(sb);
   }
} // setValue
   
@Override
public Object getCellEditorValue() {
   // Autoboxed to Boolean.
   return checkBox.isSelected();
} // getCellEditorValue

}   // class CheckBoxEditorDelegate
