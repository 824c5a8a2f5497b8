package selrotia.diag.graphedit.table_node1;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

import app.util.BooleanUtil;

/**
 * Renders CellData.sameSepPos as a centered checkbox; a null value shows as unchecked.
 */
class TableCellCheckBoxRenderer extends JCheckBox implements TableCellRenderer {

	private static final Border emptyBorder = new EmptyBorder(1, 1, 1, 1);

	public TableCellCheckBoxRenderer() {
		super();
		this.setHorizontalAlignment(SwingConstants.CENTER);
		// allow the background to be visible
		setBorder(null);
		// don't allow filled in checkbox
		setBorderPainted(false);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		Component comp = this;
		if (isSelected) {
			// if selected use the same background as the selected rows in the
			// table
			comp.setForeground(table.getSelectionForeground());
			super.setBackground(table.getSelectionBackground());
		} else {
			// the table cell is not selected, use the table background
			// keeps the background coloring that is used to alternate rows
			comp.setForeground(table.getForeground());
			// Unselected cells use the table's shared cell background instead of the table's own
			// background.
			comp.setBackground(NodeEditTable.DEFAULT_BACKGROUND);
		}
		// set the checkbox checked value
		setSelected(BooleanUtil.booleanOrDefault(((CellData) value).sameSepPos, false));
		
		// drawing border
		if (hasFocus) {
			// show the focus color for the checkbox if it has focus
			setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
		} else {
			// needed to indent the left side
			setBorder(emptyBorder);
		}
		return comp;
	}

}
