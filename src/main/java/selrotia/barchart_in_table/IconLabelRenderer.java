/*
 * Header renderer that lets the header's own renderer build the cell and then, when that cell is a
 * JLabel, puts the owner's sort icon to the right of the text.
 */
package selrotia.barchart_in_table;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Header renderer that wraps the header's own renderer and adds the sort arrow of the column.
 */
class IconLabelRenderer implements TableCellRenderer {
	final SortableTableModel owner;
	private final TableCellRenderer delegate;

	IconLabelRenderer(SortableTableModel owner, TableCellRenderer delegate) {
		this.owner = owner;
		this.delegate = delegate;
	}

	static TableCellRenderer getDelegate(IconLabelRenderer theObject) {
		return theObject.delegate;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		// The delegate renders first, so the header keeps its normal look; any component that is
		// not a JLabel is returned unchanged.
		Component c = delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
			column);
		if (c instanceof JLabel) {
			JLabel label = (JLabel)c;
			label.setHorizontalTextPosition(JLabel.LEFT);
			// The column index refers to the view. Converting it to the model index keeps each
			// arrow with its column after columns are dragged.
			int modelColumn = table.convertColumnIndexToModel(column);
			// The icon is sized from the label's font size.
			label.setIcon(owner.getSortIcon(modelColumn, label.getFont().getSize()));
		}
		return c;
	}
}
