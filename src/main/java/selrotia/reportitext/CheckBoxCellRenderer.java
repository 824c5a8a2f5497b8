/*
 * One checkbox instance is reused for every cell the table paints, so each call resets its
 * checked, enabled and background state.
 */
package selrotia.reportitext;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import app.gui.SelectionState;

/**
 * Shows a CellState as a centered checkbox, disabled when the cell cannot be edited.
 */
class CheckBoxCellRenderer extends JCheckBox implements TableCellRenderer {

	CheckBoxCellRenderer() {
		setHorizontalAlignment(JLabel.CENTER);
		// Opaque, so the background set for each cell is actually painted.
		setOpaque(true);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		// A value that is not a CellState, null included, shows unchecked and disabled. MIDSTATE
		// also shows unchecked.
		CellState cell = (value instanceof CellState) ? (CellState) value : null;
		setSelected(cell != null && cell.state == SelectionState.SELECTED);
		setEnabled(cell != null && cell.editable);
		setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		return this;
	}
}
