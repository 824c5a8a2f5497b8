package selrotia.reportitext;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import app.gui.SelectionState;

/**
 * Shows the state of a whole column in the first row: checked when all rows are selected,
 * unchecked when none is, and checked on a gray ground when only some are.
 */
class TriStateCellRenderer extends JCheckBox implements TableCellRenderer {

	private static final Color MIDSTATE_BACKGROUND = Color.LIGHT_GRAY;

	TriStateCellRenderer() {
		setHorizontalAlignment(JLabel.CENTER);
		setOpaque(true);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		SelectionState state = (value instanceof CellState) ? ((CellState) value).state : null;
		// MIDSTATE is also drawn checked; only the gray background tells it apart from SELECTED. A
		// value that is not a CellState shows unchecked.
		setSelected(state == SelectionState.SELECTED || state == SelectionState.MIDSTATE);
		// The table's selection colors are not used, so the first row looks the same whether or
		// not it is selected.
		setBackground(state == SelectionState.MIDSTATE ? MIDSTATE_BACKGROUND : ReportDetailSettingsPanel.headerBackground);
		return this;
	}
}
