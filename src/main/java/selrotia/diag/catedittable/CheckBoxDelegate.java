/*
 * Converts between a cell value and the check box of a CheckBoxCellEditor. Any value is read as a
 * boolean, with false as the default, and the edited state is returned as a string rather than a
 * Boolean. Each click also repaints the owning table.
 */
package selrotia.diag.catedittable;

import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;

import app.util.BooleanUtil;

class CheckBoxDelegate extends CheckBoxCellEditor.Delegate {

	final CategoryEditTable owner;
	final JCheckBox checkBox;
	final CheckBoxCellEditor editor;
	
	CheckBoxDelegate(CheckBoxCellEditor checkBoxCellEditor, CategoryEditTable owner, JCheckBox checkBox) {
		// A qualified super call is required because Delegate is an inner class of the editor
		// instance.
		checkBoxCellEditor.super();
		editor = checkBoxCellEditor;
		this.owner = owner;
		this.checkBox = checkBox;
	}

	@Override
	public void setValue(Object value) {
		boolean bi = BooleanUtil.booleanValue(value,false);
		checkBox.setSelected(bi); 
    }

    @Override
    public Object getCellEditorValue() {
		String text = BooleanUtil.toString(checkBox.isSelected());
    	return text;
	}

    @Override
    public void actionPerformed(ActionEvent e) {
    	super.actionPerformed(e);
    	editor.owner.repaint();
    }
    
}
