package selrotia.barchart_in_table;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

import app.util.NumberUtil2;

/**
 * Editor for the duration column. The value is shown with the format of DurationInputPanel and
 * handed back as the typed text, which the table model parses.
 */
class NumberCellEditor extends DefaultCellEditor {
	NumberCellEditor() {
		super(new JTextField());
		((JTextField)getComponent()).setHorizontalAlignment(JTextField.RIGHT);
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
			int row, int column) {
		// Numbers are shown in the format of DurationInputPanel; any other value, null included,
		// reaches the text field unchanged.
		if (value instanceof Number) {
			value = NumberUtil2.formatNumber(DurationInputPanel.format, ((Number)value).doubleValue(), "");
		}
		return super.getTableCellEditorComponent(table, value, isSelected, row, column);
	}
}
