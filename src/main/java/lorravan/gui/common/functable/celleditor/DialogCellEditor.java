package lorravan.gui.common.functable.celleditor;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;

import ts.tables.tablecelleditor.DelegatingCellEditor;
import lorravan.gui.common.functable.dialog.MemoEditor;

public class DialogCellEditor extends DelegatingCellEditor {
	int index;
	private JButton button;
	String text;
	private String label;
	boolean editing;
	MemoEditor dialog;
	private JTable table2;

	public DialogCellEditor(int idx) {
		super();
		index = idx;
		ChooserCheckBoxCellEditor cb = new ChooserCheckBoxCellEditor(this);
		// Editing starts on a double click.
		cb.setClickCountToStart(2);
		super.setDelegate(cb);
		
		button = new JButton();
		button.setOpaque(true);
		button.addActionListener(new StopEditingListener(this, cb));
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		this.setTable(table);
		this.setRow(row);
		this.setColumn(column);
		if (isSelected) {
			button.setForeground(table.getSelectionForeground());
			button.setBackground(table.getSelectionBackground());
		} else {
			button.setForeground(table.getForeground());
			button.setBackground(table.getBackground());
		}
		text = (value == null) ? "" : value.toString();
		button.setFont(table.getFont());
		// The button shows no text; the cell text is kept in the text field for the editor.
		button.setText("");
		editing = true;
		return button;
	}

	/**
	 * Returns the text of the cell at the given row and column offsets from the
	 * current edit cell, or an empty string if that cell lies outside the table.
	 */
	final String getRelativeValue(int i0, int j0) {
		String str = "";
		final JTable table = this.getTable();
		if (table != null) {
			int row = this.getRow();
			int col = this.getColumn();
			if (row > -1 && col > -1) {
				int rows = table.getRowCount();
				int cols = table.getColumnCount();
				// The current edit cell must lie inside the table before the offsets are applied.
				// Example: row 2 with offsets (-1, 0) reads row 1.
				if (row < rows && col < cols) {
					i0 += row; // result is absolute row coordinate, i0 is relative on entry
					j0 += col;
					if (i0 > -1 && i0 < rows && j0 > -1 && j0 < cols) {
						Object val = table.getValueAt(i0, j0);
						str = val != null ? val.toString() : str;
					}
				}
			}
		}
		return str;
	}
}
