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
			index = append ? range.getLastRow() : range.getFirstRow();
		}
		return operations.insertEmptyCells(table, count, index, !append, true);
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
			table.getDataModel().fireTableDataChanged();
		}
	}
}
