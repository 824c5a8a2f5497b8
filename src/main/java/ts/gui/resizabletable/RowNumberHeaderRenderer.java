package ts.gui.resizabletable;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Renders the header and the cells of the row number table alike: centred text on the header
 * background, with the header's border and font.
 */
class RowNumberHeaderRenderer extends DefaultTableCellRenderer {
	final ZoomableTable owner;

	RowNumberHeaderRenderer(ZoomableTable owner) {
		this.owner = owner;
		setHorizontalAlignment(SwingConstants.CENTER);
		setOpaque(true);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		// Selection and focus are passed as false, so row numbers never take the selected or
		// focused look.
		super.getTableCellRendererComponent(table, value, false, false, row, column);
		JTableHeader header = (table != null) ? table.getTableHeader() : null;
		if (header != null) {
			Color bg = header.getBackground();
			setBackground(bg != null ? bg : UIManager.getColor("TableHeader.background"));
			setForeground(header.getForeground());
			setFont(header.getFont());
		}
		// Set after the superclass call, which resets the border on every call.
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		return this;
	}
}
