/*
 * Passes a cell's CellData to the host pane. When editing ends, it copies index 0 of the host's
 * value into the CellData it kept and returns that kept object. setValue must run first, and the
 * host must return a non-null value.
 */
package selrotia.diag.catedittable;


class HostDelegate extends HostCellEditor.Delegate {

	final HostCellEditor editor;
	
	HostDelegate(HostCellEditor comboBoxCellEditor) {
		comboBoxCellEditor.super();
		editor = comboBoxCellEditor;
	}

	@Override
	public void setValue(Object value) {
		CellData cellData = (CellData) value;
		editor.value = cellData; 
		this.editor.host.setValue(cellData);
    }

    @Override
    public Object getCellEditorValue() {
    	CellData cellData = this.editor.host.getValue();
		editor.value.values[0] = cellData.values[0];
    	return editor.value;
	}

}
