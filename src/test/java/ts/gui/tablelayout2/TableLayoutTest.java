package ts.gui.tablelayout2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.Box;
import javax.swing.JPanel;

import org.junit.Test;

public class TableLayoutTest
{
	private static Box.Filler box(int width, int height)
	{
		Dimension d = new Dimension(width, height);
		return new Box.Filler(d, d, d);
	}

	/**
	 * A form built the way the dialogs build it: preferred, fill and preferred columns, rows
	 * appended one by one, a spanning title, aligned cells and a fill row.
	 */
	@Test
	public void placesComponentsInTheirCells()
	{
		// -2.0 is a preferred-size column and -1.0 a fill column. The gaps are 5 between columns
		// and 4 between rows.
		JPanel panel = TableLayout.createPanel(new double[] { -2.0, -1.0, -2.0 }, new double[] {}, 5, 4);
		// addRow returns the row count after appending, so the new row's index is row - 1.
		int row = TableLayout.addRow(panel, -2.0);
		assertEquals(1, row);
		Box.Filler title = box(50, 10);
		// "C C" centres the title: (200 - 50) / 2 = 75.
		TableLayout.addComponent(panel, 0, row - 1, 3, 1, "C C", title);
		row = TableLayout.addRow(panel, -2.0);
		Box.Filler label = box(30, 10);
		Box.Filler field = box(40, 20);
		Box.Filler button = box(20, 20);
		// "L C" puts the label left and centres it in the 20-high row: 14 + (20 - 10) / 2 = 19.
		TableLayout.addCell(panel, 0, row - 1, "L C", label);
		TableLayout.addCell(panel, 1, row - 1, null, field);
		TableLayout.addCell(panel, 2, row - 1, null, button);
		Box.Filler area = box(10, 10);
		// A fill row spanning all three columns. It takes the height left over: 100 - 38 = 62.
		TableLayout.addRow(panel, 0, -1.0, null, 3, area);

		// preferred: 30 + 5 + 40 + 5 + 20 wide, 10 + 4 + 20 + 4 + 10 high
		assertEquals(new Dimension(100, 48), panel.getPreferredSize());

		// The fill column gets 200 - 30 - 5 - 20 - 5 = 140, so the button starts at 35 + 140 + 5 =
		// 180.
		panel.setSize(200, 100);
		panel.doLayout();
		assertEquals(new Rectangle(75, 0, 50, 10), title.getBounds());
		assertEquals(new Rectangle(0, 19, 30, 10), label.getBounds());
		assertEquals(new Rectangle(35, 14, 140, 20), field.getBounds());
		assertEquals(new Rectangle(180, 14, 20, 20), button.getBounds());
		assertEquals(new Rectangle(0, 38, 200, 62), area.getBounds());

		// a removed row takes its components with it, the rows below move up
		TableLayout.removeRow(panel, 1);
		panel.doLayout();
		assertEquals(2, TableLayout.getRowCount(panel));
		assertNull(field.getParent());
		// With the middle row gone, the area moves to 14 and fills 100 - 14 = 86.
		assertEquals(new Rectangle(0, 14, 200, 86), area.getBounds());
	}

	/**
	 * Columns appended along a row, with part sizes sharing the width and a cell beyond the grid
	 * extending it.
	 */
	@Test
	public void appendsColumnsWithPartSizes()
	{
		JPanel panel = new JPanel(null);
		// No columns yet, one preferred row, and no gaps.
		TableLayout.init(panel, null, new double[] { -2.0 }, 0, 0);
		Box.Filler a = box(10, 10);
		Box.Filler b = box(10, 10);
		// Returns the column count after appending. The weights 0.25 and 0.75 split 100 into 25
		// and 75.
		assertEquals(1, TableLayout.addWeightedComponent(panel, 0, 0.25, null, a));
		assertEquals(2, TableLayout.addWeightedComponent(panel, 0, 0.75, "R B", b));
		Box.Filler below = box(10, 10);
		// Row 1 lies beyond the grid and adds a second row. Column 0 gives the component width 25.
		TableLayout.addComponent(panel, 0, 1, null, below);
		assertEquals(2, TableLayout.getRowCount(panel));

		panel.setSize(100, 30);
		panel.doLayout();
		assertEquals(new Rectangle(0, 0, 25, 10), a.getBounds());
		// "R B" aligns right and bottom. x = 25 + 75 - 10 = 90, and y stays 0 because the row is
		// 10 high.
		assertEquals(new Rectangle(90, 0, 10, 10), b.getBounds());
		assertEquals(new Rectangle(0, 10, 25, 10), below.getBounds());
	}
}
