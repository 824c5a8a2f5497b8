package ts.tables.sshtable;

/**
 * Creates, inserts and removes the rows of a spreadsheet table, and resets its view; the edits
 * run through {@link TableEditOperations} and are recorded by the table's change tracker.
 */
public class TableFactory {
	private final TableEditOperations operations = new TableEditOperations();

	/**
	 * Removes rows.
	 *
	 * @param range the rows to remove, null for the selected rows
	 * @param all true removes all rows
	 * @return the removed range, or null
	 */
	public CellRange removeRows(SShTable table, CellRange range, boolean isRowBased, boolean all) {
		return operations.removeCellRange(table, range, isRowBased, all);
	}

	/** Appends count rows. */
	public CellRange addRows(SShTable table, int count, boolean isRowBased) {
		return operations.addRows(table, count, isRowBased);
	}

	/** Creates count rows at the end of the table. */
	public CellRange createRows(SShTable table, int count, boolean isRowBased) {
		return addRows(table, count, isRowBased);
	}

	/**
	 * Inserts empty rows at the selected rows, or at index.
	 *
	 * @param count the number of rows, negative for the number of selected rows
	 * @param index the row to insert at, negative for the selection
	 * @param append true inserts after the rows, false before them
	 */
	public CellRange insertRows(SShTable table, CellRange range, int count, int index, boolean append) {
		if (range != null) {
			count = range.getRowSpan();
			// A given range overrides count and index.
			index = append ? range.getLastRow() : range.getFirstRow();
		}
		return operations.insertEmptyCells(table, count, index, !append, true);
	}

	/**
	 * Inserts copies of the selected rows, or of all rows, with their cells.
	 *
	 * @param count the number of copies; at least one is made
	 * @param index the row to insert at, negative for beside the copied rows
	 * @param all true copies all rows
	 * @param append true inserts after the rows, false before them
	 * @return the range of the copies, or null when there is nothing to copy
	 */
	public CellRange duplicateRows(SShTable table, int count, int index, boolean all, boolean append) {
		SshTableModel model = (table != null) ? table.getDataModel() : null;
		if (model == null || model.getColumnCount() < 1) {
			return null;
		}
		int[] rows = all ? null : table.getSelectedRows();
		// With all, the selection is ignored. Without a selection, first is -1 and nothing is
		// copied.
		int first = all ? 0 : (rows != null && rows.length > 0) ? rows[0] : -1;
		int last = all ? model.getRowCount() - 1 : (rows != null && rows.length > 0) ? rows[rows.length - 1] : -1;
		// An empty table with all gives last = -1, and null is returned.
		if (first < 0 || last < first) {
			return null;
		}
		// The cells are taken before the insert, which may shift the copied rows.
		RangeChange block = new RangeChange(model, new CellRange(first, last, 0, model.getColumnCount() - 1), false);
		int span = last - first + 1;
		// At least one copy is made, even for a count of 0 or below.
		int copies = Math.max(count, 1);
		int at = (index >= 0) ? index : (append ? last : first);
		int endRow = model.getRowCount() - 1;
		// the data row of the first copy, as the insert places it
		int start = (append || at > endRow) ? Math.min(at, endRow) + 1 : at;
		CellRange inserted = operations.insertEmptyCells(table, span * copies, at, !append, true);
		if (inserted != null) {
			for (int i = 0; i < copies; i++) {
				// Each copy takes span rows. For example, two copies of 2 rows starting at 4 land
				// at rows 4 and 6.
				block.applyAt(model, new CellRef(start + i * span, 0));
			}
			model.fireTableDataChanged();
		}
		return inserted;
	}

	/** Takes the rows as they are now as the table's unchanged state. */
	public void initRows(SShTable table) {
		if (table != null) {
			table.refreshHelper();
		}
	}

	/**
	 * Shows the rows in the order of the model again: the sort column becomes sortColumn (-1 for
	 * none) and the selection is cleared.
	 */
	public void resetView(SShTable table, int sortColumn, boolean ascending) {
		if (table == null) {
			return;
		}
		if (table.getSorter() != null) {
			table.getSorter().setSortColumn(sortColumn);
			table.getSorter().setSortAscending(ascending);
		}
		table.clearSelection();
		if (table.getDataModel() != null) {
			// The data change event makes the view read all rows again.
			table.getDataModel().fireTableDataChanged();
		}
	}
}
