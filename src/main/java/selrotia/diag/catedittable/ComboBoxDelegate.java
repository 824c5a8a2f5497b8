/*
 * Links a ComboBoxCellEditor to its CellData. When editing starts, the item at index 1 of the
 * cell's values is selected; when it ends, the selected item is written back into that same
 * CellData, which is then returned. The delegate accepts cell selection for any event, and both
 * stopping and cancelling repaint the owning table.
 */
package selrotia.diag.catedittable;

import java.awt.event.ActionEvent;
import java.util.EventObject;


import app.util.StringUtil;

class ComboBoxDelegate extends ComboBoxCellEditor.Delegate {

	final CategoryEditTable owner;
	final EditComboBox comboBox;
	final ComboBoxCellEditor editor;
	
	ComboBoxDelegate(ComboBoxCellEditor comboBoxCellEditor, CategoryEditTable owner, EditComboBox comboBox) {
		comboBoxCellEditor.super();
		editor = comboBoxCellEditor;
		this.owner = owner;
		this.comboBox = comboBox;
	}

	@Override
	public void setValue(Object value) {
		CellData cellData = (CellData) value;
		ComboBoxCellEditor.setValue(editor,cellData);
		// The value must be a non-null CellData, since it is cast and its index 1 is read.
		String t1 = cellData.values[1];
		comboBox.setSelectedItem(t1);
    }

    @Override
    public Object getCellEditorValue() {
    	Object selectedItem = comboBox.getSelectedItem();
    	String value = StringUtil.toStringOrDefault(selectedItem,null);
		// The held CellData is changed in place, so the object given to setValue already carries
		// the new text before the table stores it.
		ComboBoxCellEditor.getValue(editor).values[1] = value;
    	return ComboBoxCellEditor.getValue(editor);
	}

    
	@Override
	public boolean shouldSelectCell(EventObject anEvent) {
		return true;
	}

    @Override
    public boolean stopCellEditing() {
    	// JComboBox.actionPerformed takes the typed editor text as the selected item, so an
    	// editable box commits the typed text before editing stops.
    	if (comboBox.isEditable()) {
    		comboBox.actionPerformed(new ActionEvent(this, 0,""));
    	}
	    boolean stop = super.stopCellEditing();
	    
	    editor.owner.repaint();
	    return stop;
	}

	@Override
	public void cancelCellEditing() {
    	super.cancelCellEditing();
		
		editor.owner.repaint();
    }
    
}
