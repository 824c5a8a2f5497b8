package ts.tables.sshtable;

import javax.swing.table.TableModel;

/**
 * A rectangular block of cells, given by its first and last row and its first and last column
 * (all inclusive, counted from 0).
 */
public class CellRange
{
	private int startRow;
	private int endRow;
	private int startColumn;
	private int endColumn;

	public CellRange(int startRow, int endRow, int startColumn, int endColumn) {
		this.startRow = startRow;
		this.endRow = endRow;
		this.startColumn = startColumn;
		this.endColumn = endColumn;
	}

	/**
	 * The block from the lowest to the highest of the given rows and columns, as a table
	 * returns them for its selection (sorted).
	 */
	public CellRange(int[] rows, int[] columns) {
		// Only the first and last entries count. Both arrays must be non-empty and sorted. Gaps
		// are filled, so rows {1, 4} give rows 1 to 4.
		this(rows[0], rows[rows.length - 1], columns[0], columns[columns.length - 1]);
	}

	/**
	 * Tells whether a block lies inside the model and is not reversed.
	 */
	public static boolean isValid(TableModel model, int startRow, int endRow, int startColumn, int endColumn) {
		// The bounds are inclusive. With 5 rows, endRow can be at most 4.
		return model != null && startRow >= 0 && startRow <= endRow && endRow < model.getRowCount()
			&& startColumn >= 0 && startColumn <= endColumn && endColumn < model.getColumnCount();
	}

	public int getStartRow() {
		return startRow;
	}

	public void setStartRow(int startRow) {
		this.startRow = startRow;
	}

	public int getEndRow() {
		return endRow;
	}

	public void setEndRow(int endRow) {
		this.endRow = endRow;
	}

	public int getStartColumn() {
		return startColumn;
	}

	public int getStartCol() {
		return startColumn;
	}

	public int getEndColumn() {
		return endColumn;
	}

	public int getRow() {
		return startRow;
	}

	public int getColumn() {
		return startColumn;
	}

	public int getFirstRow() {
		return startRow;
	}

	public int getLastRow() {
		return endRow;
	}

	public int getFirstColumn() {
		return startColumn;
	}

	public int getLastColumn() {
		return endColumn;
	}

	public int getRowSpan() {
		// Inclusive bounds, so rows 2 to 4 give a span of 3.
		return endRow - startRow + 1;
	}

	public int getColumnSpan() {
		return endColumn - startColumn + 1;
	}

	public CellRef getTopLeft() {
		return new CellRef(startRow, startColumn);
	}

	public String toString() {
		// Example: rows 0 to 2 and columns 0 to 1 give "A1:B3".
		return new CellRef(startRow, startColumn) + ":" + new CellRef(endRow, endColumn);
	}
}
