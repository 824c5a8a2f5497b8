package ts.tables.sshtable;

import java.util.Vector;

/**
 * The content of a range of cells, taken when the change is created and written back to a
 * place of the same size by {@link #applyAt(SshTableModel, CellRef)}; used to move and to
 * reorder blocks of cells.
 */
public class RangeChange
{
	private Cell[][] cells;
	private boolean relocate;

	/**
	 * @param model the table
	 * @param range the cells to take
	 * @param relocate true if the cells are moved, emptied at the range, with their formulas
	 *            moved along (a shift), false if they are copied unchanged (a reorder)
	 */
	public RangeChange(SshTableModel model, CellRange range, boolean relocate) {
		this.relocate = relocate;
		int rows = range.getRowSpan();
		int cols = range.getColumnSpan();
		cells = new Cell[rows][cols];
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				// The cell is copied before its place is emptied, so a relocate keeps the content.
				cells[r][c] = Cell.copy(model.cellAt(range.getFirstRow() + r, range.getFirstColumn() + c));
				if (relocate && cells[r][c] != null) {
					// Only cells that existed are replaced by an empty cell; null cells stay null.
					// No event is fired here.
					model.getDataVector().get(range.getFirstRow() + r).set(range.getFirstColumn() + c, new Cell());
				}
			}
		}
	}

	/**
	 * Writes the taken cells with their top left cell at the given place; cells that fall
	 * outside the table are left out.
	 */
	public void applyAt(SshTableModel model, CellRef topLeft) {
		Vector data = model.getDataVector();
		int rowCount = model.getRowCount();
		int colCount = model.getColumnCount();
		for (int r = 0; r < cells.length; r++) {
			int row = topLeft.getRow() + r;
			// Rows outside the table are skipped, so a block applied partly off the table writes
			// only the rows that fit.
			if (row < 0 || row >= rowCount) {
				continue;
			}
			Vector rowVector = (Vector) data.get(row);
			for (int c = 0; c < cells[r].length; c++) {
				int col = topLeft.getColumn() + c;
				if (col < 0 || col >= colCount) {
					continue;
				}
				// Copied again on each apply, so applying one change at several places gives
				// separate cells.
				Cell cell = Cell.copy(cells[r][c]);
				if (cell == null) {
					// A null source cell writes an empty cell, so it still overwrites the target.
					cell = new Cell();
				}
				if (relocate && cell.hasFormula()) {
					try {
						// The formula takes its new position. If that fails, the error stays on
						// the cell.
						cell.setFormula(new Formula(cell.getFormula(), row, col));
					} catch (EvalException ex) {
						cell.setErrorMessage(ex);
					}
				}
				rowVector.set(col, cell);
			}
		}
		model.fireTableDataChanged();
	}
}
