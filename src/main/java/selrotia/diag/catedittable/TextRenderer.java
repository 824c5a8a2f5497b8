/*
 * Table cell renderer that shows the first string of a CellData cell in a read-only text field,
 * using the table's selection colours for selected cells and its normal colours otherwise.
 */
package selrotia.diag.catedittable;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;

/**
 * renderer for free text cells.<br>
 * Shows values[0] of the CellData.
 */
class TextRenderer extends JTextField implements TableCellRenderer
{
	final CategoryEditTable owner;

	TextRenderer(CategoryEditTable owner)
	{
		super();
		this.owner = owner;
		// Opaque, so the background colour set for each cell is actually painted.
		setOpaque(true);
		setEditable(false);
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column)
	{
		if (isSelected)
		{
			super.setForeground(table.getSelectionForeground());
			super.setBackground(table.getSelectionBackground());
		}
		else
		{
			super.setForeground(table.getForeground());
			super.setBackground(table.getBackground());
		}
		String sval = value != null ? ((CellData) value).values[0] : null;
		// The single renderer instance is reused for every cell, so the text is reset on each
		// call; a null cell or a null first value shows as empty.
		super.setText(sval != null ? sval : "");
		return this;
	}
}
