/*
 * A button editor for a PropertyCacheTable that uses a supplied NamedButton in place of the
 * default button. Whatever the action command, reading the value cancels editing and passes the
 * selected row's value cell to the owner's helper, and an update event is fired when the helper
 * reports a change. The clicked flag works as it does in the base class.
 */
package selrotia.diag.catedittable;

import javax.swing.JComponent;

import ts.tables.table.TableUtils;

class CustomComponentCellEditor extends ButtonCellEditor {

	NamedButton component;
	final PropertyCacheTable owner2;
	
	public CustomComponentCellEditor(PropertyCacheTable owner2,
			JComponent comp) {
		super(owner2);
		this.owner2 = owner2;
        // The listener created by the base constructor moves from the default button to the
        // supplied one, and the button field then points to that component, so the base class
        // returns it as the editor component.
        button.removeActionListener(actionListener);
		// comp must be a NamedButton, or this cast fails.
		this.component = (NamedButton) comp;
        button = component;
        button.setOpaque(true);
        button.addActionListener(actionListener);
	}

  	public void setValue(Object value) {
  		CellData cellData = (CellData) value;
  		String textOnly = cellData != null ? cellData.values[0]: null;
		String text = textOnly != null ? textOnly : "";
 	    component.text = text;	    
    }
  	
    @Override
    public Object getCellEditorValue() {
    	CellData cellData = null;
        if (clicked) {
            CategoryEditTable editTable = owner2;
            String action = button.getActionCommand(); 
            boolean msg = true;
            int row = editTable.getEditingRow();
            int col = editTable.getEditingColumn();
            TableUtils.cancelEditing(editTable);
            msg = false;
            int row2 = editTable.getSelectedRow();
            if (row2 > -1) {
				cellData = (CellData) owner2.model.getValueAt(row2,owner2.valueColumn);
				// The owner's helper must be set here, because this path does not check it for
				// null.
				if (owner2.helper.buttonSelected(owner2,row,col,cellData)){
					owner2.model.fireTableCellUpdated(row2,owner2.valueColumn);
				}
            }
        }
        clicked = false;
        return cellData;
    }

}
