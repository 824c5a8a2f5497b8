package ts.gui.tablelayout2;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.LayoutManager2;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Layout manager that puts components into the cells of a grid of columns and rows.
 * <p>
 * Each column width and row height is a size spec: 1 and more are pixels, a value between 0 and 1
 * is that part of the space the container has, -1 (fill) shares what is left equally with the
 * other fill columns, -2 takes the preferred and -3 the minimum size of the components in it.
 * <p>
 * A component covers the cell at column and row and may span more cells to the right and down.
 * Its constraint string is "col row [colSpan rowSpan] [H V]": H is L, C, R or F (fill) and V is
 * T, C, B or F; without it the component fills its cells. A cell outside the grid extends the
 * grid by preferred-size columns or rows.
 * <p>
 * The static helpers take the container first. The helpers that append a column or a row return
 * the new count, so count - 1 is the index of the column or row just added.
 */
public class TableLayout implements LayoutManager2
{
	/**
	 * Size specs below 1. sizes() compares them exactly, and treats specs between -1.5 and 1 other
	 * than 0 as fill or part tracks.
	 */
	private static final double FILL = -1.0;
	private static final double PREFERRED = -2.0;
	private static final double MINIMUM = -3.0;

	/**
	 * Modes of sizes(): LAYOUT shares the container's space; PREF_SIZE and MIN_SIZE size tracks
	 * from their components.
	 */
	private static final int LAYOUT = 0;
	private static final int PREF_SIZE = 1;
	private static final int MIN_SIZE = 2;

	private double[] columns = new double[0];
	private double[] rows = new double[0];
	private int hGap;
	private int vGap;
	private int border;
	/** SwingConstants values: where the grid sits when it is smaller than the container. */
	private int horizontalAlignment = SwingConstants.LEFT;
	private int verticalAlignment = SwingConstants.TOP;
	/** Alignment used by components added without one. */
	private String defaultAlign = "F F";

	/** Cells of the components, in the order they were added. */
	private final Map<Component, Cell> cells = new LinkedHashMap<Component, Cell>();

	/**
	 * Place of one component in the grid.
	 */
	private static final class Cell
	{
		/**
		 * parse keeps column and row at 0 or more and spans at 1 or more. deleteRow shifts and
		 * shrinks them.
		 */
		int column;
		int row;
		int colSpan = 1;
		int rowSpan = 1;
		/**
		 * Upper-case letters. Across, F fills, C centres and R right-aligns; down, F, C and B do
		 * the same. Any other letter places the component at the left or top at its preferred
		 * size.
		 */
		char hAlign;
		char vAlign;
	}

	public TableLayout()
	{
	}

	// ---------------------------------------------------------------- grid specs

	/**
	 * Sets the column widths and row heights; null stands for none.
	 */
	public void setSizes(double[] columnSizes, double[] rowSizes)
	{
		// The arrays are copied, so later changes to the caller's arrays do not reach the layout.
		// extendToCells grows them again over components already placed outside.
		columns = (columnSizes != null) ? columnSizes.clone() : new double[0];
		rows = (rowSizes != null) ? rowSizes.clone() : new double[0];
		extendToCells();
	}

	public void setColumnsAndRows(double[] columnSizes, double[] rowSizes)
	{
		setSizes(columnSizes, rowSizes);
	}

	/**
	 * Same as setSizes: the first array holds the columns.
	 */
	public void setRowsAndColumns(double[] columnSizes, double[] rowSizes)
	{
		setSizes(columnSizes, rowSizes);
	}

	public void setLayoutSize(double[] columnSizes, double[] rowSizes)
	{
		setSizes(columnSizes, rowSizes);
	}

	public void setLayoutSpecs(double[] columnSizes, double[] rowSizes)
	{
		setSizes(columnSizes, rowSizes);
	}

	public void setSize(double[] columnSizes, double[] rowSizes)
	{
		setSizes(columnSizes, rowSizes);
	}

	/**
	 * Sets the number of columns; new columns take their preferred width.
	 */
	public void setColumnCount(int count)
	{
		// Shrinking drops the last columns. Components left in them keep their cells but are not
		// laid out.
		columns = resize(columns, count);
	}

	public void setColumns(int count)
	{
		setColumnCount(count);
	}

	/**
	 * Sets the number of rows; new rows take their preferred height.
	 */
	public void setRowCount(int count)
	{
		rows = resize(rows, count);
	}

	public int getColumnCount()
	{
		return columns.length;
	}

	public int getRowCount()
	{
		return rows.length;
	}

	/**
	 * Sets the height spec of one row.
	 */
	public void setRowHeight(int row, double height)
	{
		// Grows the grid with preferred rows up to the row. A negative row throws.
		if (row >= rows.length)
			rows = resize(rows, row + 1);
		rows[row] = height;
	}

	/**
	 * Appends a column and returns the new column count.
	 */
	public int insertColumn(double width)
	{
		columns = resize(columns, columns.length + 1);
		columns[columns.length - 1] = width;
		return columns.length;
	}

	/**
	 * Appends a row and returns the new row count.
	 */
	public int insertRow(double height)
	{
		rows = resize(rows, rows.length + 1);
		rows[rows.length - 1] = height;
		return rows.length;
	}

	/**
	 * Removes a row. Components in that row alone are removed from their container, those below
	 * move up one row.
	 */
	public void deleteRow(int row)
	{
		// Out-of-range rows are ignored.
		if (row < 0 || row >= rows.length)
			return;
		double[] newRows = new double[rows.length - 1];
		// Copies the specs before and after the row. With 4 rows, deleting row 1 keeps row 0, and
		// rows 2 and 3 become 1 and 2.
		System.arraycopy(rows, 0, newRows, 0, row);
		System.arraycopy(rows, row + 1, newRows, row, rows.length - row - 1);
		rows = newRows;
		List<Component> removed = new ArrayList<Component>();
		for (Iterator<Map.Entry<Component, Cell>> it = cells.entrySet().iterator(); it.hasNext();) {
			Map.Entry<Component, Cell> entry = it.next();
			Cell cell = entry.getValue();
			// Below the row, a component moves up. Covering the row, a single-row component goes
			// and a spanning one loses a row. Above it, nothing changes.
			if (cell.row > row)
				cell.row--;
			else if (cell.row + cell.rowSpan > row) {
				if (cell.rowSpan == 1) {
					it.remove();
					removed.add(entry.getKey());
				}
				else
					cell.rowSpan--;
			}
		}
		// Taken out of the container only after the loop, because Container.remove calls
		// removeLayoutComponent, which would change the map during iteration.
		for (Component comp : removed) {
			if (comp.getParent() != null)
				comp.getParent().remove(comp);
		}
	}

	/**
	 * Drops all columns and the cells of all components; the rows stay.
	 */
	public void clear()
	{
		// Components stay in the container. Without a cell they are neither laid out nor counted
		// in the size until added again.
		columns = new double[0];
		cells.clear();
	}

	// ---------------------------------------------------------------- gaps and alignment

	public void setHGap(int gap)
	{
		hGap = gap;
	}

	public int getHGap()
	{
		return hGap;
	}

	public void setVGap(int gap)
	{
		vGap = gap;
	}

	public int getVGap()
	{
		return vGap;
	}

	/**
	 * Sets the gap between columns and between rows.
	 */
	public void setGap(int gap)
	{
		hGap = gap;
		vGap = gap;
	}

	public void setColumnGap(int gap)
	{
		setHGap(gap);
	}

	public void setHorizontalGap(int gap)
	{
		setHGap(gap);
	}

	public void setColumnSpacing(int gap)
	{
		setHGap(gap);
	}

	public void setRowGap(int gap)
	{
		setVGap(gap);
	}

	public void setVerticalGap(int gap)
	{
		setVGap(gap);
	}

	public void setRowSpacing(int gap)
	{
		setVGap(gap);
	}

	/**
	 * Sets the empty space around the grid, inside the container's insets.
	 */
	public void setBorderSize(int size)
	{
		border = size;
	}

	public void setBorder(int size)
	{
		setBorderSize(size);
	}

	/**
	 * Where the grid sits when it does not fill the container: SwingConstants LEFT, CENTER, RIGHT
	 * across and TOP, CENTER, BOTTOM down.
	 */
	public void setAlignment(int align)
	{
		// TOP and BOTTOM set only the vertical alignment, CENTER sets both, and any other value
		// sets only the horizontal one.
		if (align == SwingConstants.TOP || align == SwingConstants.BOTTOM)
			verticalAlignment = align;
		else if (align == SwingConstants.CENTER) {
			horizontalAlignment = align;
			verticalAlignment = align;
		}
		else
			horizontalAlignment = align;
	}

	public void setHorizontalAlignment(int align)
	{
		horizontalAlignment = align;
	}

	public void setVerticalAlignment(int align)
	{
		verticalAlignment = align;
	}

	/**
	 * The sizes are worked out anew on each layout, so there is nothing to refresh.
	 */
	public void update()
	{
	}

	public void setAnchor(int align)
	{
		setAlignment(align);
	}

	/**
	 * How components added without an alignment fill their cells, as in GridBagConstraints:
	 * 0 none (centered), 1 both, 2 horizontal, 3 vertical.
	 */
	public void setFill(int fill)
	{
		// Affects only components added afterwards, since parse copies the letters into each cell.
		// Values other than 0, 2 and 3 fill both ways.
		switch (fill) {
		case 0:
			defaultAlign = "C C";
			break;
		case 2:
			defaultAlign = "F C";
			break;
		case 3:
			defaultAlign = "C F";
			break;
		default:
			defaultAlign = "F F";
		}
	}

	public void setMode(int mode)
	{
		setFill(mode);
	}

	// ---------------------------------------------------------------- LayoutManager2

	public void addLayoutComponent(String name, Component comp)
	{
		// The name is read as a constraint string.
		addLayoutComponent(comp, name);
	}

	public void addLayoutComponent(Component comp, Object constraints)
	{
		// A null or empty constraint puts the component at 0 0 with the default alignment. Adding
		// a component again replaces its cell.
		Cell cell = parse(constraints != null ? constraints.toString() : null);
		cells.put(comp, cell);
		extendToCells();
	}

	public void removeLayoutComponent(Component comp)
	{
		// The grid keeps its size when a component leaves.
		cells.remove(comp);
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		return layoutSize(parent, PREF_SIZE);
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return layoutSize(parent, MIN_SIZE);
	}

	public Dimension maximumLayoutSize(Container target)
	{
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public float getLayoutAlignmentX(Container target)
	{
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container target)
	{
		return 0.5f;
	}

	public void invalidateLayout(Container target)
	{
	}

	public void layoutContainer(Container parent)
	{
		// Holds the tree lock so the children do not change during the layout.
		synchronized (parent.getTreeLock()) {
			Insets in = parent.getInsets();
			// Space inside the insets and the border on both sides. A tiny container can make it
			// negative, and then fill and part tracks get nothing.
			int width = parent.getWidth() - in.left - in.right - 2 * border;
			int height = parent.getHeight() - in.top - in.bottom - 2 * border;
			int[] colSizes = sizes(columns, true, width, LAYOUT);
			int[] rowSizes = sizes(rows, false, height, LAYOUT);
			// x[i] is the left edge of column i. With left inset 2, border 3, no shift, widths 50
			// and 40 and gap 5, the edges are 5 and 60.
			int[] x = offsets(colSizes, hGap, in.left + border + shift(colSizes, hGap, width, true));
			int[] y = offsets(rowSizes, vGap, in.top + border + shift(rowSizes, vGap, height, false));

			for (Map.Entry<Component, Cell> entry : cells.entrySet()) {
				Component comp = entry.getKey();
				Cell cell = entry.getValue();
				// Cells beyond a grid shrunk by setColumnCount or setRowCount are skipped, and
				// their components keep their last bounds.
				if (cell.column >= colSizes.length || cell.row >= rowSizes.length)
					continue;
				int cellW = span(colSizes, cell.column, cell.colSpan, hGap);
				int cellH = span(rowSizes, cell.row, cell.rowSpan, vGap);
				Dimension pref = comp.getPreferredSize();
				// Without F, the preferred size is used, cut to the cell.
				int w = (cell.hAlign == 'F') ? cellW : Math.min(pref.width, cellW);
				int h = (cell.vAlign == 'F') ? cellH : Math.min(pref.height, cellH);
				int cx = x[cell.column];
				// For a cell 100 wide and a preferred width of 60, C starts 20 in from the left
				// and R starts 40 in.
				if (cell.hAlign == 'C')
					cx += (cellW - w) / 2;
				else if (cell.hAlign == 'R')
					cx += cellW - w;
				int cy = y[cell.row];
				if (cell.vAlign == 'C')
					cy += (cellH - h) / 2;
				else if (cell.vAlign == 'B')
					cy += cellH - h;
				comp.setBounds(cx, cy, w, h);
			}
		}
	}

	// ---------------------------------------------------------------- computing sizes

	private Dimension layoutSize(Container parent, int mode)
	{
		synchronized (parent.getTreeLock()) {
			Insets in = parent.getInsets();
			// Space 0, so fill and part tracks take their components' size. With columns 100 and
			// 50, gap 10, border 5 and no insets, the width is 170.
			int w = total(sizes(columns, true, 0, mode), hGap);
			int h = total(sizes(rows, false, 0, mode), vGap);
			return new Dimension(w + in.left + in.right + 2 * border, h + in.top + in.bottom + 2 * border);
		}
	}

	/**
	 * Pixel sizes of the columns (horizontal) or rows. For LAYOUT the fill and part specs share
	 * the given space; for PREF_SIZE and MIN_SIZE they take the size of their components.
	 */
	private int[] sizes(double[] specs, boolean horizontal, int space, int mode)
	{
		int n = specs.length;
		int gap = horizontal ? hGap : vGap;
		// Sizes start at 0. A 0 spec stays 0 in every mode.
		int[] size = new int[n];
		int[] pref = new int[n];
		int[] min = new int[n];

		// components in one track
		for (Map.Entry<Component, Cell> entry : cells.entrySet()) {
			Component comp = entry.getKey();
			Cell cell = entry.getValue();
			int index = horizontal ? cell.column : cell.row;
			int count = horizontal ? cell.colSpan : cell.rowSpan;
			// Only visible components in a single track count here; spanning ones are added after
			// the tracks are sized. Hidden components add nothing, so a preferred track holding
			// only hidden ones is 0.
			if (!comp.isVisible() || count != 1 || index >= n)
				continue;
			pref[index] = Math.max(pref[index], extent(comp.getPreferredSize(), horizontal));
			min[index] = Math.max(min[index], extent(comp.getMinimumSize(), horizontal));
		}

		for (int i = 0; i < n; i++) {
			double spec = specs[i];
			// Pixel specs are cut to int, so 12.7 gives 12.
			if (spec >= 1.0)
				size[i] = (int) spec;
			else if (spec == MINIMUM)
				size[i] = min[i];
			else if (spec == PREFERRED)
				size[i] = (mode == MIN_SIZE) ? min[i] : pref[i];
			else if (mode == PREF_SIZE && spec != 0.0)
				size[i] = pref[i];
			else if (mode == MIN_SIZE && spec != 0.0)
				size[i] = min[i];
		}

		// components over several tracks widen the last fill or part track they cover (which
		// get the free space anyway when laid out), else the last preferred or minimum track
		for (Map.Entry<Component, Cell> entry : cells.entrySet()) {
			Component comp = entry.getKey();
			Cell cell = entry.getValue();
			int index = horizontal ? cell.column : cell.row;
			int count = horizontal ? cell.colSpan : cell.rowSpan;
			if (!comp.isVisible() || count == 1 || index >= n)
				continue;
			// A span past the grid's end counts only the tracks inside it.
			int end = Math.min(index + count, n);
			int need = extent((mode == MIN_SIZE) ? comp.getMinimumSize() : comp.getPreferredSize(), horizontal);
			// What the covered tracks and the gaps between them already give.
			int have = span(size, index, end - index, gap);
			int widen = -1;
			for (int i = end - 1; i >= index && widen < 0; i--) {
				if (specs[i] > -1.5 && specs[i] < 1.0 && specs[i] != 0.0)
					widen = i;
			}
			// When laying out, a component over a fill or part track changes nothing, since that
			// track gets the free space. For the preferred and minimum size that track is widened
			// instead, so the container asks for enough room.
			if (widen >= 0 && mode == LAYOUT)
				continue;
			// Otherwise the last preferred or minimum track is widened. Over pixel tracks alone,
			// nothing is widened.
			for (int i = end - 1; i >= index && widen < 0; i--) {
				if (specs[i] == PREFERRED || specs[i] == MINIMUM)
					widen = i;
			}
			// A need of 120 over preferred tracks of 40 and 50 with gap 10 has 100, so the last
			// track grows by 20 to 70.
			if (widen >= 0 && have < need)
				size[widen] += need - have;
		}

		if (mode == LAYOUT) {
			// Space left after the fixed tracks and gaps, never negative.
			int free = space - total(size, gap);
			if (free < 0)
				free = 0;
			int rest = free;
			int fills = 0;
			for (int i = 0; i < n; i++) {
				double spec = specs[i];
				if (spec > 0.0 && spec < 1.0) {
					// Parts are of the free space, not of the whole: free 200 and spec 0.25 give
					// 50. Parts summing past 1 leave nothing for fills.
					size[i] = (int) (spec * free);
					rest -= size[i];
				}
				else if (spec == FILL)
					fills++;
			}
			// The rest is shared among the fills, with later ones taking the remainder: a rest of
			// 100 over three fills gives 33, 33 and 34.
			for (int i = 0; i < n && fills > 0 && rest > 0; i++) {
				if (specs[i] == FILL) {
					int share = rest / fills;
					size[i] = share;
					rest -= share;
					fills--;
				}
			}
		}
		return size;
	}

	/**
	 * Offset that places the grid in the container by the alignment, when it is smaller.
	 */
	private int shift(int[] sizes, int gap, int space, boolean horizontal)
	{
		int free = space - total(sizes, gap);
		int alignment = horizontal ? horizontalAlignment : verticalAlignment;
		// Only a grid smaller than the space moves. A larger one starts at the near edge and is
		// cut at the far one.
		if (free <= 0)
			return 0;
		if (alignment == SwingConstants.CENTER)
			return free / 2;
		// RIGHT across and BOTTOM down push the grid to the far edge. Any other value but CENTER
		// keeps it at the near edge.
		if (alignment == (horizontal ? SwingConstants.RIGHT : SwingConstants.BOTTOM))
			return free;
		return 0;
	}

	private static int extent(Dimension d, boolean horizontal)
	{
		return horizontal ? d.width : d.height;
	}

	private static int total(int[] sizes, int gap)
	{
		return span(sizes, 0, sizes.length, gap);
	}

	/**
	 * Size of count tracks from index on, with the gaps between them.
	 */
	private static int span(int[] sizes, int index, int count, int gap)
	{
		// Tracks past the end are ignored, and count 0 gives 0. For sizes 30, 40 and 50 with gap
		// 5, index 1 and count 2 give 40 + 50 + 5 = 95.
		int end = Math.min(index + count, sizes.length);
		int sum = 0;
		for (int i = index; i < end; i++)
			sum += sizes[i];
		if (end > index)
			sum += gap * (end - index - 1);
		return sum;
	}

	private static int[] offsets(int[] sizes, int gap, int start)
	{
		int[] offset = new int[sizes.length];
		int pos = start;
		for (int i = 0; i < sizes.length; i++) {
			offset[i] = pos;
			pos += sizes[i] + gap;
		}
		return offset;
	}

	private static double[] resize(double[] specs, int count)
	{
		// A negative count gives an empty grid. Kept tracks keep their specs, and new ones are
		// PREFERRED.
		if (count < 0)
			count = 0;
		double[] result = new double[count];
		for (int i = 0; i < count; i++)
			result[i] = (i < specs.length) ? specs[i] : PREFERRED;
		return result;
	}

	/**
	 * Adds preferred-size columns and rows so that every cell lies in the grid.
	 */
	private void extendToCells()
	{
		// Only grows the grid, never shrinks it.
		for (Cell cell : cells.values()) {
			if (cell.column + cell.colSpan > columns.length)
				columns = resize(columns, cell.column + cell.colSpan);
			if (cell.row + cell.rowSpan > rows.length)
				rows = resize(rows, cell.row + cell.rowSpan);
		}
	}

	/**
	 * Reads "col row [colSpan rowSpan] [H V]"; numbers and letters may also be separated by commas.
	 */
	private Cell parse(String constraint)
	{
		Cell cell = new Cell();
		// Column 0, row 0, one cell each way unless given.
		int[] numbers = { 0, 0, 1, 1 };
		int count = 0;
		String align = "";
		if (constraint != null) {
			StringTokenizer tokens = new StringTokenizer(constraint, " ,\t");
			while (tokens.hasMoreTokens()) {
				String token = tokens.nextToken();
				// StringTokenizer returns no empty tokens, so the first character always exists.
				char first = token.charAt(0);
				// Up to four numbers are read, in the order column, row, column span, row span.
				if ((Character.isDigit(first) || first == '-') && count < numbers.length) {
					try {
						numbers[count++] = Integer.parseInt(token);
					}
					catch (NumberFormatException e) {
						// A token such as "-" or "3x" takes no number slot.
						count--;
					}
				}
				else
					align += Character.toUpperCase(first);
			}
		}
		// With no letters, both come from defaultAlign, whose letters sit at 0 and 2. With one
		// letter, it sets H and V comes from the default. Letters past the second are ignored.
		if (align.length() == 0)
			align = defaultAlign.charAt(0) + "" + defaultAlign.charAt(2);
		else if (align.length() == 1)
			align += defaultAlign.charAt(2);
		// Negative positions become 0, and spans below 1 become 1.
		cell.column = Math.max(0, numbers[0]);
		cell.row = Math.max(0, numbers[1]);
		cell.colSpan = Math.max(1, numbers[2]);
		cell.rowSpan = Math.max(1, numbers[3]);
		cell.hAlign = align.charAt(0);
		cell.vAlign = align.charAt(1);
		return cell;
	}

	// ---------------------------------------------------------------- static helpers

	/**
	 * The TableLayout of the container; a container without one gets a new one.
	 */
	private static TableLayout layoutOf(Container container)
	{
		// Queries also install a TableLayout, replacing any other layout manager of the container.
		LayoutManager layout = container.getLayout();
		if (layout instanceof TableLayout)
			return (TableLayout) layout;
		TableLayout tableLayout = new TableLayout();
		container.setLayout(tableLayout);
		return tableLayout;
	}

	/**
	 * The TableLayout that the component lays out its children with, or null.
	 */
	public static TableLayout findEntry(Component component)
	{
		if (component instanceof Container && ((Container) component).getLayout() instanceof TableLayout)
			return (TableLayout) ((Container) component).getLayout();
		return null;
	}

	/**
	 * The constraint string of a cell, for addWithConstraint.
	 */
	public static String createConstraint(int column, int row, int colSpan, int rowSpan, String align)
	{
		String constraint = column + " " + row + " " + colSpan + " " + rowSpan;
		// A blank alignment is left out, so parse uses the default.
		if (align != null && align.trim().length() > 0)
			constraint += " " + align;
		return constraint;
	}

	public static void addWithConstraint(Container container, String constraint, Component component)
	{
		// Installed before add, so Container.add hands the constraint to this layout.
		layoutOf(container);
		container.add(component, constraint);
	}

	/**
	 * Puts the component into the cell at column and row, spanning colSpan columns and rowSpan
	 * rows, aligned by align ("H V", null fills the cells).
	 */
	public static void addComponent(Container container, int column, int row, int colSpan, int rowSpan, String align,
	                                Component component)
	{
		addWithConstraint(container, createConstraint(column, row, colSpan, rowSpan, align), component);
	}

	public static void addComponent(Container container, int column, int row, String align, Component component)
	{
		addComponent(container, column, row, 1, 1, align, component);
	}

	public static void add(Container container, int column, int row, int colSpan, int rowSpan, String align,
	                       Component component)
	{
		addComponent(container, column, row, colSpan, rowSpan, align, component);
	}

	public static void add(Container container, int column, int row, String align, Component component)
	{
		addComponent(container, column, row, 1, 1, align, component);
	}

	public static void addCell(Container container, int column, int row, int colSpan, int rowSpan, String align,
	                           Component component)
	{
		addComponent(container, column, row, colSpan, rowSpan, align, component);
	}

	public static void addCell(Container container, int column, int row, String align, Component component)
	{
		addComponent(container, column, row, 1, 1, align, component);
	}

	public static void addAt(Container container, int column, int row, String align, Component component)
	{
		addComponent(container, column, row, 1, 1, align, component);
	}

	public static void place(Container container, int column, int row, String align, Component component)
	{
		addComponent(container, column, row, 1, 1, align, component);
	}

	public static void addCellSpan(Container container, int column, int row, int colSpan, int rowSpan, String align,
	                               Component component)
	{
		addComponent(container, column, row, colSpan, rowSpan, align, component);
	}

	public static void addComponentSpan(Container container, int column, int row, int colSpan, int rowSpan,
	                                    String align, Component component)
	{
		addComponent(container, column, row, colSpan, rowSpan, align, component);
	}

	public static void addSpanned(Container container, int column, int row, int colSpan, int rowSpan, String align,
	                              Component component)
	{
		addComponent(container, column, row, colSpan, rowSpan, align, component);
	}

	public static void addSpannedCell(Container container, int column, int row, int colSpan, int rowSpan,
	                                  String align, Component component)
	{
		addComponent(container, column, row, colSpan, rowSpan, align, component);
	}

	public static void addSpanningCell(Container container, int column, int row, int colSpan, int rowSpan,
	                                   String align, Component component)
	{
		addComponent(container, column, row, colSpan, rowSpan, align, component);
	}

	public static void addSpanningComponent(Container container, int column, int row, int colSpan, int rowSpan,
	                                        String align, Component component)
	{
		addComponent(container, column, row, colSpan, rowSpan, align, component);
	}

	public static void addToLayout(Container container, int column, int row, int colSpan, int rowSpan, String align,
	                               Component component)
	{
		addComponent(container, column, row, colSpan, rowSpan, align, component);
	}

	public static void addToContainer(Container container, int column, int row, int colSpan, int rowSpan,
	                                  String align, Component component)
	{
		addComponent(container, column, row, colSpan, rowSpan, align, component);
	}

	// ---- appending columns

	/**
	 * Appends a column of the given width spec and returns the new column count.
	 */
	public static int addColumn(Container container, double width)
	{
		// Invalidated so the next validation lays the container out with the new column.
		int count = layoutOf(container).insertColumn(width);
		container.invalidate();
		return count;
	}

	public static int appendColumn(Container container, double width)
	{
		return addColumn(container, width);
	}

	/**
	 * Appends a column of the given width spec and puts the component into it at the row.
	 * Returns the new column count.
	 */
	public static int addColumn(Container container, int row, double width, String align, Component component)
	{
		int count = addColumn(container, width);
		// count - 1 is the column just appended.
		addComponent(container, count - 1, row, 1, 1, align, component);
		return count;
	}

	public static int addComponent(Container container, int row, double width, String align, Component component)
	{
		return addColumn(container, row, width, align, component);
	}

	public static int add(Container container, int row, double width, String align, Component component)
	{
		return addColumn(container, row, width, align, component);
	}

	public static int addCell(Container container, int row, double width, String align, Component component)
	{
		return addColumn(container, row, width, align, component);
	}

	public static int append(Container container, int row, double width, String align, Component component)
	{
		return addColumn(container, row, width, align, component);
	}

	public static int appendCell(Container container, int row, double width, String align, Component component)
	{
		return addColumn(container, row, width, align, component);
	}

	public static int appendComponent(Container container, int row, double width, String align, Component component)
	{
		return addColumn(container, row, width, align, component);
	}

	public static int addToLayout(Container container, int row, double width, String align, Component component)
	{
		return addColumn(container, row, width, align, component);
	}

	/**
	 * Appends a column whose width is the weight (a part of the container's width) for the
	 * component.
	 */
	public static int addWeightedComponent(Container container, int row, double weight, String align,
	                                       Component component)
	{
		// A weight between 0 and 1 is a part of the free space; 1 or more is read as pixels.
		return addColumn(container, row, weight, align, component);
	}

	// ---- appending rows

	/**
	 * Appends a row of the given height spec and returns the new row count.
	 */
	public static int addRow(Container container, double height)
	{
		int count = layoutOf(container).insertRow(height);
		container.invalidate();
		return count;
	}

	public static int appendRow(Container container, double height)
	{
		return addRow(container, height);
	}

	public static int nextRow(Container container, double height)
	{
		return addRow(container, height);
	}

	/**
	 * Appends a row of the given height spec and puts the component into it at the column,
	 * spanning colSpan columns. Returns the new row count.
	 */
	public static int addRow(Container container, int column, double height, String align, int colSpan,
	                         Component component)
	{
		int count = addRow(container, height);
		// count - 1 is the row just appended.
		addComponent(container, column, count - 1, colSpan, 1, align, component);
		return count;
	}

	public static int addRow(Container container, int column, double height, String align, Component component)
	{
		return addRow(container, column, height, align, 1, component);
	}

	public static int addInNewRow(Container container, int column, double height, String align, Component component)
	{
		return addRow(container, column, height, align, 1, component);
	}

	public static int addRowComponent(Container container, int column, double height, String align,
	                                  Component component)
	{
		return addRow(container, column, height, align, 1, component);
	}

	public static int addComponentWithSize(Container container, int column, double height, String align,
	                                       Component component)
	{
		return addRow(container, column, height, align, 1, component);
	}

	public static int addRowSpanned(Container container, int column, double height, String align, int colSpan,
	                                Component component)
	{
		return addRow(container, column, height, align, colSpan, component);
	}

	public static int addInNewRowAligned(Container container, int column, double height, String align, int colSpan,
	                                     Component component)
	{
		return addRow(container, column, height, align, colSpan, component);
	}

	public static int addSpanningRow(Container container, int column, double height, String align, int colSpan,
	                                 Component component)
	{
		return addRow(container, column, height, align, colSpan, component);
	}

	public static int appendRow(Container container, int column, double height, String align, int colSpan,
	                            Component component)
	{
		return addRow(container, column, height, align, colSpan, component);
	}

	/**
	 * Removes a row of the container's layout.
	 */
	public static void removeRow(Container container, int row)
	{
		// An out-of-range row leaves the layout as it was, but the container is still invalidated.
		layoutOf(container).deleteRow(row);
		container.invalidate();
	}

	/**
	 * Drops the columns and the component cells of the container's layout.
	 */
	public static void clearConstraints(Container container)
	{
		layoutOf(container).clear();
		container.invalidate();
	}

	// ---- queries

	public static int getRowCount(Container container)
	{
		return layoutOf(container).getRowCount();
	}

	public static int getColumnCount(Container container)
	{
		return layoutOf(container).getColumnCount();
	}

	public static int countColumns(Container container)
	{
		return getColumnCount(container);
	}

	/**
	 * The row that the component was put into, 0 when it is not in the layout.
	 */
	static int rowOf(Container container, Component component)
	{
		Cell cell = layoutOf(container).cells.get(component);
		// Row 0 for an unknown component looks the same as a component in row 0.
		return (cell != null) ? cell.row : 0;
	}

	public static int getHGap(Container container)
	{
		return layoutOf(container).getHGap();
	}

	/**
	 * Reads a size spec: a number, or FILL, PREFERRED or MINIMUM (also their first letter);
	 * anything else gives defaultSize.
	 */
	public static double parseSize(String text, double defaultSize)
	{
		if (text == null)
			return defaultSize;
		String s = text.trim().toUpperCase();
		if (s.length() == 0)
			return defaultSize;
		// Any prefix matches, case-insensitively after trimming, so "F", "pref" and "M" all work.
		// Words are checked before numbers.
		if ("FILL".startsWith(s))
			return FILL;
		if ("PREFERRED".startsWith(s))
			return PREFERRED;
		if ("MINIMUM".startsWith(s))
			return MINIMUM;
		try {
			return Double.parseDouble(s);
		}
		catch (NumberFormatException e) {
			return defaultSize;
		}
	}

	// ---- setting up containers

	/**
	 * Gives the container a new TableLayout with the column and row specs and gaps.
	 */
	public static TableLayout setColumnsAndRows(Container container, double[] columnSizes, double[] rowSizes,
	                                            int hGap, int vGap)
	{
		// A new layout each time, so components already in the container have no cells in it.
		TableLayout layout = new TableLayout();
		layout.setHGap(hGap);
		layout.setVGap(vGap);
		layout.setSizes(columnSizes, rowSizes);
		container.setLayout(layout);
		return layout;
	}

	public static TableLayout init(Container container, double[] columnSizes, double[] rowSizes, int hGap, int vGap)
	{
		return setColumnsAndRows(container, columnSizes, rowSizes, hGap, vGap);
	}

	public static TableLayout install(Container container, double[] columnSizes, double[] rowSizes, int hGap,
	                                  int vGap)
	{
		return setColumnsAndRows(container, columnSizes, rowSizes, hGap, vGap);
	}

	public static TableLayout setup(Container container, double[] columnSizes, double[] rowSizes, int hGap, int vGap)
	{
		return setColumnsAndRows(container, columnSizes, rowSizes, hGap, vGap);
	}

	/**
	 * A new panel with a TableLayout of the column and row specs; a null hGap takes vGap for both.
	 */
	public static JPanel createPanel(double[] columnSizes, double[] rowSizes, Integer hGap, int vGap)
	{
		JPanel panel = new JPanel(null);
		// A null hGap makes both gaps vGap.
		setColumnsAndRows(panel, columnSizes, rowSizes, (hGap != null) ? hGap.intValue() : vGap, vGap);
		return panel;
	}

	public static JPanel createGridPanel(double[] columnSizes, double[] rowSizes, int hGap, int vGap)
	{
		return createPanel(columnSizes, rowSizes, Integer.valueOf(hGap), vGap);
	}

	/**
	 * Like createPanel, with the row gap first.
	 */
	public static JPanel create(double[] columnSizes, double[] rowSizes, int vGap, int hGap)
	{
		// The arguments are swapped into createPanel's order.
		return createPanel(columnSizes, rowSizes, Integer.valueOf(hGap), vGap);
	}
}
