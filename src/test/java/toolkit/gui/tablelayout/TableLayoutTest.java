package toolkit.gui.tablelayout;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Arrays;

import javax.swing.Box;
import javax.swing.JPanel;

import org.junit.Test;

public class TableLayoutTest
{
	private static Box.Filler box(int width, int height)
	{
		Dimension d = new Dimension(width, height);
		// Minimum, preferred and maximum are all width by height.
		return new Box.Filler(d, d, d);
	}

	/**
	 * A form added with constraint strings: the label column keeps its width ("w"), the field
	 * column takes the extra width and what the spanning title needs beyond the columns, and the
	 * options place each component in its cell.
	 */
	@Test
	public void placesComponentsByConstraintStrings()
	{
		JPanel panel = new JPanel();
		TableLayout layout = new TableLayout();
		layout.setGap(4);
		layout.setFillRows(false);
		panel.setLayout(layout);
		Box.Filler title = box(70, 10);
		Box.Filler label = box(20, 10);
		Box.Filler field = box(30, 16);
		Box.Filler button = box(12, 12);
		// The constraint is column, row, options. "0 0 2 1" makes the title span two columns and
		// one row.
		panel.add("0 1 wW", label);
		panel.add("1 1 ", field);
		panel.add("0 2 rW", button);
		panel.add("0 0 2 1", title);
		// Column 1 is the highest in use, so the next column is 2. Rows 0 to 2 make three rows.
		assertEquals(2, layout.nextColumn());
		assertEquals(3, layout.getRowCount());

		// title over both columns: 20 + 4 + 46; rows 10 + 4 + 16 + 4 + 12
		assertEquals(new Dimension(70, 46), panel.getPreferredSize());

		// The label column keeps 20, so with the 4 gap the field column gets 124 - 24 = 100.
		// setFillRows(false) keeps the rows at 10, 16 and 12, at y 0, 14 and 34, although the
		// panel is 60 high. The button is right-aligned in the 20-wide label column, so x = 20 -
		// 12 = 8.
		panel.setSize(124, 60);
		panel.doLayout();
		assertEquals(new Rectangle(0, 0, 124, 10), title.getBounds());
		assertEquals(new Rectangle(0, 14, 20, 16), label.getBounds());
		assertEquals(new Rectangle(24, 14, 100, 16), field.getBounds());
		assertEquals(new Rectangle(8, 34, 12, 12), button.getBounds());
	}

	/**
	 * A spanning title added before the cells below it is still sized after them, so it only adds
	 * what the columns lack.
	 */
	@Test
	public void sizesSpanningCellAfterSingleCells()
	{
		JPanel panel = new JPanel();
		TableLayout layout = new TableLayout();
		layout.setGap(4);
		panel.setLayout(layout);
		panel.add("0 0 2 1", box(70, 10));
		panel.add("0 1 w", box(20, 10));
		// Height 30 is the title row 10, gap 4 and the field row 16.
		panel.add("1 1", box(30, 16));

		// 20 + 4 + 46, not the title's 70 laid onto the field column before the label came in
		assertEquals(new Dimension(70, 30), panel.getPreferredSize());
	}

	/**
	 * Components in a row, added by the static helper at the next column, with equal widths.
	 */
	@Test
	public void addsAtNextColumnWithEqualWidths()
	{
		JPanel panel = new JPanel();
		ConstraintLayout layout = new ConstraintLayout();
		panel.setLayout(layout);
		// Preferred widths are 10 and 30. sameWidth raises both to 30, so the row is 60 wide.
		Box.Filler small = new Box.Filler(new Dimension(0, 10), new Dimension(10, 10), new Dimension(100, 10));
		Box.Filler wide = new Box.Filler(new Dimension(0, 10), new Dimension(30, 10), new Dimension(100, 10));
		// nextIndex places each component in the next free column of row 0.
		ConstraintLayout.addComponent(panel, layout.nextIndex(), 0, "wW", small);
		ConstraintLayout.addComponent(panel, layout.nextIndex(), 0, "wW", wide);
		layout.sameWidth(Arrays.asList(small, wide));

		assertEquals(new Dimension(60, 10), panel.getPreferredSize());
		panel.setSize(60, 10);
		panel.doLayout();
		assertEquals(new Rectangle(0, 0, 30, 10), small.getBounds());
		assertEquals(new Rectangle(30, 0, 30, 10), wide.getBounds());
	}
}
