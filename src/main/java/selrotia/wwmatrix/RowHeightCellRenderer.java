/*
 * Renders list cells as table-header-styled labels whose height copies the table row at the same
 * index, so a JList beside the table can act as a row header.
 */
package selrotia.wwmatrix;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;

class RowHeightCellRenderer extends JLabel implements ListCellRenderer
{
	private JTable table;

	RowHeightCellRenderer(JTable table)
	{
		this.table = table;
		JTableHeader header = this.table.getTableHeader();
		setOpaque(true);
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		setHorizontalAlignment(LEFT);
		setForeground(header.getForeground());
		setBackground(header.getBackground());
		setFont(header.getFont());
		setDoubleBuffered(true);
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		String str;
		if (value == null)
		{
			str = "";
		}
		else
		{
			str = value.toString();
		}
		setText(str);
		// Clearing the preferred size first lets the label report the width its new text needs.
		setPreferredSize(null);
		double width = getPreferredSize().getWidth();

		int height = table.getRowHeight(index);
		setPreferredSize(new Dimension((int) width, height));
		// Announcing a cellRenderer change makes the standard list UI recompute its cached cell
		// sizes.
		list.firePropertyChange("cellRenderer", 0, 1);
		return this;
	}
}
