package selrotia.diag.graphedit.table_node1;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

import app.util.StringUtil;

/**
 * Cell-renderer for "text"-cells (the node's text-value).
 * 
 */
class TextCellRenderer 
extends JTextField
implements TableCellRenderer {

	/**
	 * Background-color used for the cell.
	 */
	Color background;

	/**
	 * The table provides the column classification and the default border.
	 */
	final NodeEditTable owner;

	TextCellRenderer(NodeEditTable owner_, Color background_) {
		super();
		owner = owner_;
		background = background_;
	}

	/**
	 * Updates the cell's background with the "fillcolor" of the cell-data.
	 */
	void updateColor(Object value, int row, int column) {
		// Separator ("%") columns keep the previous background. The field is reused across cells,
		// so a color set for an earlier cell can carry over.
		if (owner.isEvenDataColumn(column))
			// No color on "%".
			return;
		// Set color to fillcolor.
		if (value instanceof CellData) {
			CellData info = (CellData)value;
			// A null fillColor resets the background, which then falls back to the table
			// background below.
			background = info.fillColor;
		}
	}

	/**
	 * Returns the component that will be used for rendering.
	 */
	@Override
	public Component getTableCellRendererComponent(
		JTable table, 
		Object value, 
		boolean isSelected, 
		boolean hasFocus, 
		int row, 
		int column) {
		// Set background-color to fillcolor if present.
		updateColor(value, row, column);
		if (isSelected) {
			super.setForeground(table.getSelectionForeground());
			super.setBackground(table.getSelectionBackground());
		}
		else {
			super.setForeground(table.getForeground());
			Color fallback = table.getBackground();
			super.setBackground(background != null ? background : fallback);
		}
		if (hasFocus) {
			setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
			// The focus colors override the fill color only for editable cells.
			if (table.isCellEditable(row, column)) {
				super.setForeground(UIManager.getColor(
					"Table.focusCellForeground"));
				super.setBackground(UIManager.getColor(
					"Table.focusCellBackground"));
			}
		}
		else {
			setBorder(owner.border);
		}
		String text = "";
		setText(text);
		if (value instanceof CellData) {
			CellData info = (CellData)value;
			setCellText(info, value, row, column);
		}
		else {
			CellData info = null;
			setCellText(info, value, row, column);
		}
		return this;
	}

	/**
	 * Sets the text when this component is being rendered for cell-
	 * rendering.
	 * Virtual function called by "getTableCellRendererComponent()".
	 */
	protected void setCellText(
		CellData info, 
		Object value, 
		int row, 
		int column) {
		// Data rows holding CellData show the separator position, not the text.
		if (row > 0 && info != null) {
			int sepPos = info.sepPos;
			setText(String.valueOf(sepPos));
		}
		else if (row == 0) {
			if (owner.isValueColumn(column)) {
				// Refreshes the shared static header info before its title is read.
				owner.updateHeaderInfo(column);
				setText(NodeEditTable.headerInfo.commonText);
			}
			else if (owner.isEvenDataColumn(column)) {
				owner.updateColumnInfo(column);
				setText(NodeEditTable.columnInfos.get(column).commonText);
			}
			else if (owner.isTrailingColumn(column)) {
				setText(
					StringUtil.toStringOrDefault(value, ""));
			}
			else {
				setText("");
			}
		}
		else {
			setText(StringUtil.toStringOrDefault(value, ""));
		}
	}
}
