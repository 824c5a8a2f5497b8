/*
 * Shows index 0 of a cell's CellData in the text field, with null shown as empty. When editing
 * ends, it writes the field text back into the same CellData held by the editor and returns that
 * object. The cell value must be a non-null CellData, and setValue must run before the value is
 * read.
 */
package selrotia.diag.catedittable;

import javax.swing.JTextField;

class TextFieldDelegate extends TextFieldCellEditor.Delegate {

	final CategoryEditTable owner;
	final JTextField textField;
	final TextFieldCellEditor editor;
	
	TextFieldDelegate(TextFieldCellEditor comboBoxCellEditor, CategoryEditTable owner, JTextField textField) {
		comboBoxCellEditor.super();
		editor = comboBoxCellEditor;
		this.owner = owner;
		this.textField = textField;
	}

	@Override
	public void setValue(Object value) {
		CellData cellData = (CellData) value;
		TextFieldCellEditor.setValue(editor,cellData);
		String t1 = cellData.values[0];
		textField.setText(t1 != null ? t1 : "");
    }

    @Override
    public Object getCellEditorValue() {
		TextFieldCellEditor.getValue(editor).values[0] = textField.getText();
    	return TextFieldCellEditor.getValue(editor);
	}
}
