/*
 * Cell editor that hands all editing to a TextCellEditor2 wrapping a new text field.
 */
package lorravan.gui.common.functable.celleditor;

import javax.swing.JTextField;

import ts.tables.tablecelleditor.DelegatingCellEditor;

public class TextCellEditor extends DelegatingCellEditor {

	public TextCellEditor() {
		super();
		JTextField tf = new JTextField();
		super.setDelegate(new TextCellEditor2(this, tf));
	}

}
