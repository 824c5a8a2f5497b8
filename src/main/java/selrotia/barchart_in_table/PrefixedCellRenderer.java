package selrotia.barchart_in_table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows the name of the related process with the pane's arrow symbol in front; an empty cell
 * stays empty.
 */
class PrefixedCellRenderer extends DefaultTableCellRenderer {

	final ThroughputTimePane owner;

	PrefixedCellRenderer(ThroughputTimePane owner) {
		this.owner = owner;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		// The arrow goes into the shown text only; the model value stays unchanged.
		if (value != null && value.toString().length() > 0) {
			// arrowSymbol is read on each paint, so a change shows on the next repaint.
			value = owner.arrowSymbol + " " + value;
		}
		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}
}
