/*
 * Renders a cell holding CellData as the plain text that RTF_Util extracts from its RTF, centered,
 * on the cell's fill color; any other value renders empty.
 */
package selrotia.diag.graphedit.table_node1;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import selrotia.rtf.rtfeditor.RTF_Util;

/**
 * TableCellRenderer for the RTF-cells in the class NodeEditTable.
 */
class RtfCellRenderer 
extends DefaultTableCellRenderer {

	private Color cellBackground = null;
	private Color cellForeground = Color.BLACK;
	final NodeEditTable owner;

	public RtfCellRenderer(NodeEditTable owner_) {
		super();
		owner = owner_;
		setHorizontalAlignment(CENTER);
	}

	@Override
	public Component getTableCellRendererComponent(
		JTable table, 
		Object value, 
		boolean isSelected, 
		boolean hasFocus, 
		int row, 
		int column) {
		String text;
		if (value instanceof CellData) {
			CellData info = (CellData)value;
			String rtfText = info.text;
			text = RTF_Util.Instance().getTextAs(
				rtfText, true, false, "");
			// Set back-color to fill-color.
			Color fillColor = info.fillColor;
			// DefaultTableCellRenderer keeps this as the unselected background, and with null it
			// falls back to the table's own background, which is what cells without a fill color
			// get.
			setBackground(fillColor != null ? fillColor : cellBackground);
		}
		else {
			text = "";
			setBackground(cellBackground);
		}
		return super.getTableCellRendererComponent(
			table, text, isSelected, hasFocus, row, column);
	}
}
