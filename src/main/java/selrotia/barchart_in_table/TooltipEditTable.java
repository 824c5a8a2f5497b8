/*
 * JTable that takes its tooltip text from TableUtils and selects all text when the editing
 * component is a JTextField.
 */
package selrotia.barchart_in_table;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

import ts.tables.table.TableUtils;

class TooltipEditTable extends JTable {
	TooltipEditTable(ThroughputTimePane owner) {
		this.owner = owner;
	}

	@Override
	public String getToolTipText(MouseEvent e) {
		return TableUtils.getTooltipText(this, e);
	}

	@Override
	public Component prepareEditor(TableCellEditor editor, int row, int column) {
		// Selecting all after super.prepareEditor has set up the editor means typing replaces the
		// existing cell text instead of appending to it.
		Component component = super.prepareEditor(editor, row, column);
		if (component instanceof JTextField) {
			((JTextField)component).selectAll();
		}
		return component;
	}

	final ThroughputTimePane owner;
}
