package ts.tables.sshtable;

import java.util.ArrayList;

/**
 * One cell of a spreadsheet table: a plain value or a formula with its last result, an
 * evaluation error, and detail cells: the cells of the rows that were hidden (folded) into the
 * cell's row, which a copy of the table writes in extra lines below the cell.
 */
public class Cell
{
	/** Type of an empty cell */
	public static final int EMPTY = 0;
	/** Type of a cell holding a number */
	public static final int NUMBER = 1;
	/** Type of a formula cell */
	public static final int FORMULA = 2;
	/** Type of a cell holding any other value */
	public static final int TEXT = 3;

	private Object value;
	private Formula formula;
	private EvalException error;
	private Cell[] detailCells;

	public Cell() {
	}

	/**
	 * A copy of a cell, its detail and hidden cells copied too; null gives null.
	 */
	public static Cell copy(Cell cell) {
		if (cell == null) {
			return null;
		}
		Cell c = new Cell();
		// The value, formula and error objects are shared with the source. Only the detail cells
		// are copied as new cells.
		c.value = cell.value;
		c.formula = cell.formula;
		c.error = cell.error;
		c.detailCells = copyOf(cell.detailCells);
		return c;
	}

	/**
	 * Copies of the cells of an array; null gives null.
	 */
	public static Cell[] copyOf(Cell[] cells) {
		if (cells == null) {
			return null;
		}
		Cell[] rc = new Cell[cells.length];
		for (int i = 0; i < cells.length; i++) {
			// Each detail cell is copied with its own details. Null entries stay null.
			rc[i] = copy(cells[i]);
		}
		return rc;
	}

	// ----- value and formula ---------------

	/**
	 * The value; for a formula cell the last result, or the error of the last evaluation.
	 */
	public Object getValue() {
		// An error replaces the value only in a formula cell. A plain cell always returns its
		// value.
		if (formula != null && error != null) {
			return error;
		}
		return value;
	}

	/**
	 * Sets a plain value; a formula and its error are dropped.
	 */
	public void setValue(Object val) {
		this.value = val;
		this.formula = null;
		this.error = null;
	}

	/**
	 * Sets the result of the formula, keeping the formula.
	 */
	public void setCurrentValue(Object val) {
		this.value = val;
		this.error = null;
	}

	public Formula getFormula() {
		return formula;
	}

	/**
	 * Makes this a formula cell; the result is unknown until it is evaluated.
	 */
	public void setFormula(Formula f) {
		this.formula = f;
		this.value = null;
		// A formula that failed before brings its error along, so getValue shows that error
		// straight away.
		this.error = (f != null) ? f.getError() : null;
	}

	public boolean isFormula() {
		return formula != null;
	}

	public boolean hasFormula() {
		return formula != null;
	}

	public void setErrorMessage(EvalException ex) {
		this.error = ex;
	}

	public boolean hasError() {
		return error != null;
	}

	/**
	 * @return {@link #FORMULA}, {@link #NUMBER}, {@link #EMPTY} or {@link #TEXT}
	 */
	public int getType() {
		if (formula != null) {
			return FORMULA;
		}
		if (value instanceof Number) {
			return NUMBER;
		}
		// An empty string counts as empty, the same as null.
		if (value == null || "".equals(value)) {
			return EMPTY;
		}
		return TEXT;
	}

	/**
	 * Compares the values: numbers by size, other values by their text ignoring case. The sort
	 * turns the result round for a descending order, so only the empty cells are turned round
	 * here: they come last in either direction.
	 */
	public int compare(Cell other, boolean isAscending) {
		Object v1 = getValue();
		// A null other cell counts as empty.
		Object v2 = (other != null) ? other.getValue() : null;
		boolean e1 = v1 == null || "".equals(v1);
		boolean e2 = v2 == null || "".equals(v2);
		if (e1 || e2) {
			// Example: an empty cell against a filled one gives 1 when ascending, so it goes
			// after. When descending it gives -1, which the sort's reversal turns back to 1, so it
			// still goes after.
			int empty = (e1 == e2) ? 0 : (e1 ? 1 : -1);
			return isAscending ? empty : -empty;
		}
		int rc;
		if (v1 instanceof Number && v2 instanceof Number) {
			// Numbers of different classes compare by their double value. NaN sorts after every
			// other number.
			rc = Double.compare(((Number) v1).doubleValue(), ((Number) v2).doubleValue());
		} else {
			// A number against text compares as text, for example "10" against "9" by characters.
			rc = v1.toString().compareToIgnoreCase(v2.toString());
		}
		return rc;
	}

	// ----- detail cells ---------------

	public Cell[] getDetailCells() {
		return detailCells;
	}

	public void setDetailCells(Cell[] cells) {
		this.detailCells = cells;
	}

	/**
	 * Same array as the detail cells and the hidden cells. Setting either one replaces both.
	 */
	public Cell[] getChildren() {
		return detailCells;
	}

	/**
	 * The detail cell at an index, null if there is none.
	 */
	public Cell getChild(int index) {
		return (detailCells != null && index > -1 && index < detailCells.length) ? detailCells[index] : null;
	}

	/**
	 * The detail cells; with recursive, each one followed by its own details.
	 */
	public ArrayList<Cell> getDetailList(boolean recursive) {
		ArrayList<Cell> list = new ArrayList<Cell>();
		if (detailCells != null) {
			for (int i = 0; i < detailCells.length; i++) {
				list.add(detailCells[i]);
				if (recursive && detailCells[i] != null) {
					// The order is depth first. For example, details [a, b] where a has [x] give
					// [a, x, b].
					list.addAll(detailCells[i].getDetailList(true));
				}
			}
		}
		return list;
	}

	public ArrayList<Cell> getChildList(boolean recursive) {
		return getDetailList(recursive);
	}

	/**
	 * Number of lines the detail cells take below the cell; with includeDetailCount the lines of
	 * their own details are counted too.
	 */
	public int getDetailHeight(boolean includeDetailCount) {
		if (detailCells == null) {
			return 0;
		}
		// Example: two details, the first holding one of its own, give 2 without the count and 3
		// with it.
		return includeDetailCount ? getDetailList(true).size() : detailCells.length;
	}

	// ----- hidden cells: the detail cells seen as folded rows ---------------

	public Cell[] getHiddenCells() {
		return detailCells;
	}

	public void setHiddenCells(Cell[] cells) {
		this.detailCells = cells;
	}

	/**
	 * Appends cells to the hidden cells.
	 */
	public void addHiddenCells(Cell[] cells) {
		if (cells == null) {
			return;
		}
		if (detailCells == null) {
			// With no earlier cells, the given array is kept as it is, without being copied.
			detailCells = cells;
			return;
		}
		// Old cells come first, then the new ones. For example, 2 + 3 cells give an array of 5.
		Cell[] all = new Cell[detailCells.length + cells.length];
		System.arraycopy(detailCells, 0, all, 0, detailCells.length);
		System.arraycopy(cells, 0, all, detailCells.length, cells.length);
		detailCells = all;
	}

	/**
	 * Tells whether rows are hidden in this cell.
	 */
	public boolean isHidden() {
		// An empty array hides no rows and shows no plus sign.
		return detailCells != null && detailCells.length > 0;
	}

	/**
	 * A cell with hidden rows shows a plus sign before its value.
	 */
	public boolean hasPlusSign() {
		return isHidden();
	}

	/**
	 * Number of hidden cells; with recursive, the cells hidden in those are counted too.
	 */
	public int getHiddenCount(boolean recursive) {
		return getDetailHeight(recursive);
	}

	/**
	 * Describes the detail cells, such as "details=2 [a, b]"; null if there are none.
	 */
	public String getInfo(boolean recursive) {
		ArrayList<Cell> list = getDetailList(recursive);
		if (list.isEmpty()) {
			return null;
		}
		return "details=" + list.size() + " " + list;
	}

	public String toString() {
		Object v = getValue();
		// A formula cell with an error shows the error's text.
		return (v != null) ? v.toString() : "";
	}
}
