/*
 * Labels header cells: trailing columns show Text-n, even data columns show %, all others nothing,
 * centered, and TextCellRenderer's setCellText then places the chosen text.
 */
package selrotia.diag.graphedit.table_node1;

import java.awt.Color;

import javax.swing.SwingConstants;

/**
 * Cell-renderer for header-cells.
 * 
 */
class HeaderCellRenderer 
extends TextCellRenderer {

	final NodeEditTable owner3;

	/**
	 * Creates the cell-renderer.
	 */
	HeaderCellRenderer(NodeEditTable owner2_, Color background_) {
		super(owner2_, background_);
		owner3 = owner2_;
		int hAlign = SwingConstants.CENTER;
		setHorizontalAlignment(hAlign);
	}

	@Override
	protected void setCellText(
		CellData info, 
		Object value, 
		int row, 
		int column) {
		String text;
		if (owner3.isTrailingColumn(column)) {
			// Numbering starts at 1 at getDataColumnStart(), so that column shows Text-1 and the
			// next one Text-2.
			int dataColumn = column - owner3.getDataColumnStart() + 1; 
			text = "Text-" + dataColumn;
		}
		else if (owner3.isEvenDataColumn(column)) {
			text = "%";
		}
		else {
			text = "";
		}
		super.setCellText(info, text, row, column);
	}
}
