package lorravan.gui.common.functable;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import ts.gui.icon.PaintIcon;
import ts.gui.icon.TriangleArrowIcon;
import ts.tables.attribtable.AttributeHeaderRenderer;

/**
 * Column-header renderer of a SortableColumnHeader: the column name with an arrow at its right
 * end that shows the sort column and direction. The arrow area is where a click sorts.
 */
public class HeaderRenderer extends AttributeHeaderRenderer
{
	private SortableColumnHeader header;
	private Icon ascIcon, descIcon, noSortIcon;
	private int iconSize = 12;

	public HeaderRenderer(SortableColumnHeader header)
	{
		super();
		this.header = header;
		refresh();
	}

	/**
	 * Sizes the sort icons to the header font; call it after the header font has been set.
	 */
	public void refresh()
	{
		// The icon size is the font height minus 2, at least 8; e.g. a font height of 16 gives 14.
		// Without a header or font it stays 12.
		int size = 12;
		if (header != null && header.getFont() != null)
			size = header.getFontMetrics(header.getFont()).getHeight() - 2;
		if (size < 8)
			size = 8;
		iconSize = size;
		ascIcon = new TriangleArrowIcon(iconSize, SwingConstants.NORTH, false, true);
		descIcon = new TriangleArrowIcon(iconSize, SwingConstants.SOUTH, false, true);
		noSortIcon = new PaintIcon(iconSize);
		DefaultTableCellRenderer renderer = getRenderer();
		// The text sits left of the icon, so the arrow is at the right end where hitTest looks for
		// it.
		renderer.setHorizontalTextPosition(SwingConstants.LEFT);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int column)
	{
		Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
			row, column);
		if (c instanceof JLabel)
		{
			Icon icon = noSortIcon;
			if (header != null && header.isSortingEnabled() && table != null
				&& column == header.getSortColumn())
				icon = header.isSortAscending() ? ascIcon : descIcon;
			((JLabel) c).setIcon(icon);
		}
		return c;
	}

	/**
	 * True when x (header coordinates) lies in the sort area of the column in view
	 * coordinates: the icon at the right end of its header cell.
	 */
	public boolean hitTest(int x, int column)
	{
		if (header == null || column < 0)
			return false;
		Rectangle r = header.getHeaderRect(column);
		// The sort area is the icon plus 4 px at the right edge; e.g. r.x 100, width 80, icon 12
		// gives x from 164 to 179.
		return x >= r.x + r.width - iconSize - 4 && x < r.x + r.width;
	}
}
