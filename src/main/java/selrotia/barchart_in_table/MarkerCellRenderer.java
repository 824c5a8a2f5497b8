/*
 * Draws the row-number column and adds a start icon to the first row and a stop icon to the last
 * row, depending on the owner's chart mode. The row is identified by the stored 1-based row
 * number, not by the view position.
 */
package selrotia.barchart_in_table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class MarkerCellRenderer extends DefaultTableCellRenderer {

    final ThroughputTimePane owner;

	MarkerCellRenderer(ThroughputTimePane owner) {
		this.owner = owner;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		
		// The renderer component is reused for every cell, so the previous cell's icon must be
		// cleared.
		setIcon(null);
		
		int rowView = row;
		int rowModel = owner.headerModel.viewToModel(rowView);
		// Maps the view row through the header model and reads the stored row number, so markers
		// follow insertion order after sorting; the decrement makes it 0-based.
		int rowIndex = (int) owner.tableModel.getValueAt(rowModel, 0);
		rowIndex--;
		if (owner.mode == ChartMode.Dlz2 || owner.mode == ChartMode.Dlz3) {
			// In path modes the last index comes from PathTableModel.paths rather than from this
			// model's row count.
			int max = PathTableModel.paths;
			if (rowIndex == 0)
				setIcon(owner.startIcon);
			else
			if (rowIndex == max)
				setIcon(owner.stopIcon);
		} else 
		if (owner.mode == ChartMode.VzwOverview) {
			// nur Zahl ohne Marker
		} else {
			if (rowIndex == 0)
				setIcon(owner.startIcon);
			else
			if (rowIndex == owner.tableModel.rowNumbers.size() - 1)
				setIcon(owner.stopIcon);
		}
		
		return comp;
	}

}
