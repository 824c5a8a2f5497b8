package ts.tables.sshtable;

/**
 * Address of one cell of a spreadsheet table: row and column, both counted from 0. Ordered by
 * row, then column.
 */
public class CellRef implements Comparable
{
	private int row;
	private int column;

	public CellRef(int row, int column) {
		this.row = row;
		this.column = column;
	}

	public int getRow() {
		return row;
	}

	public int getColumn() {
		return column;
	}

	public int compareTo(Object o) {
		CellRef other = (CellRef) o;
		if (row != other.row) {
			return row < other.row ? -1 : 1;
		}
		return column < other.column ? -1 : (column == other.column ? 0 : 1);
	}

	public boolean equals(Object o) {
		return (o instanceof CellRef) && ((CellRef) o).row == row && ((CellRef) o).column == column;
	}

	public int hashCode() {
		// Equal refs hash alike, as equals requires. Different refs can collide, for example (0,
		// 31) and (1, 0).
		return row * 31 + column;
	}

	/** The address in spreadsheet form, such as "B3" for row 2, column 1. */
	public String toString() {
		// Rows are written from 1, so row 0 is shown as "1".
		return ColumnLabel.getLabel(column) + (row + 1);
	}
}
