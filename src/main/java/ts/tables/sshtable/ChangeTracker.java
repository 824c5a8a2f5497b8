package ts.tables.sshtable;

import java.awt.datatransfer.StringSelection;

/**
 * Keeps count of the changes made to the model of a spreadsheet table (its dirty state) and
 * tells subclasses about them: {@link #beforeChange(SshTableModel)} when a change is recorded,
 * {@link #afterChange(SshTableModel)} when the changes are committed. With tracking on, each
 * recorded change is also logged.
 */
public class ChangeTracker
{
	/** Kind of a recorded change: cell content */
	public static final int CONTENT = 0;

	private boolean tracking;
	private boolean beforeEnabled = true;
	private boolean afterEnabled = true;
	private int changeCount;
	private SshTableModel lastModel;

	public void setTracking(boolean tracking) {
		this.tracking = tracking;
	}

	public boolean isTracking() {
		return tracking;
	}

	public boolean isBeforeEnabled() {
		return beforeEnabled;
	}

	public boolean isAfterEnabled() {
		return afterEnabled;
	}

	/**
	 * Called when a change is recorded, before the model is changed.
	 */
	public void beforeChange(SshTableModel model) {
	}

	/**
	 * Called when the recorded changes are committed.
	 */
	public void afterChange(SshTableModel model) {
	}

	/**
	 * Records a change of cell content.
	 */
	public void recordChange(SshTableModel model, CellRange range) {
		recordChange(model, range, CONTENT);
	}

	/**
	 * Records a change.
	 *
	 * @param kind {@link #CONTENT}, 1 rows inserted, 2 columns inserted, 3 rows removed, 4
	 *            columns removed
	 */
	public void recordChange(SshTableModel model, CellRange range, int kind) {
		if (tracking) {
			// changeCount + 1 is the number this change gets. The count is raised below.
			System.out.println("-----ChangeTracker.recordChange #" + (changeCount + 1) + " kind=" + kind + ", range=" + range);
		}
		// Subclasses are told before the count changes, so they still see the old count.
		beforeChange(model);
		changeCount++;
		// Kept so that commit can tell afterChange which model changed.
		lastModel = model;
	}

	/**
	 * Number of changes since the last clear.
	 */
	public int getChangeCount() {
		return changeCount;
	}

	public void setChangeCount(int count) {
		// Negative counts are clamped to 0.
		this.changeCount = (count < 0) ? 0 : count;
	}

	/**
	 * Counts the last changes as one.
	 */
	public void mergeLastChanges(int count) {
		if (count > 1) {
			// Example: 5 changes with the last 3 merged leave a count of 3.
			setChangeCount(changeCount - (count - 1));
		}
	}

	/**
	 * Ends a step of changes and tells {@link #afterChange(SshTableModel)}.
	 */
	public void commit() {
		// lastModel stays set after commit, so every commit until clearChanges calls afterChange
		// again. Before the first change it calls nothing.
		if (lastModel != null) {
			afterChange(lastModel);
		}
	}

	/**
	 * Forgets the changes: the model is clean again.
	 */
	public void clearChanges() {
		changeCount = 0;
		lastModel = null;
	}

	/**
	 * Copies the selected cells of the model's table to the clipboard, as tab separated text.
	 */
	public void copyToClipboard(SshTableModel model) {
		CellRange sel = (model != null && model.getOwner() != null) ? model.getOwner().getSelectionRange() : null;
		// Nothing is copied without a model, an owner table or a selection.
		if (sel != null) {
			StringSelection text = new StringSelection(model.rangeToString(sel));
			new AbstractTableOperations().getClipboard().setContents(text, text);
		}
	}

	/**
	 * Pastes the text of the clipboard into the model's table, from the first selected cell on,
	 * as far as the text and the table reach.
	 */
	public void pasteFromClipboard(SshTableModel model) {
		CellRange sel = (model != null && model.getOwner() != null) ? model.getOwner().getSelectionRange() : null;
		String text = (sel != null) ? new AbstractTableOperations().getClipboardText() : null;
		// The size counts lines in getRow and columns in getColumn. A null size stops the paste.
		CellRef size = (text != null) ? SshTableModel.measureText(text) : null;
		if (size == null) {
			return;
		}
		int r = sel.getStartRow();
		int c = sel.getStartColumn();
		// Clipped to the table. For example, in 10 rows, a 5-line paste at row 7 reaches only row
		// 9.
		CellRange target = new CellRange(r, Math.min(model.getRowCount() - 1, r + size.getRow() - 1), c,
				Math.min(model.getColumnCount() - 1, c + size.getColumn() - 1));
		// The change is recorded before the fill, so beforeChange sees the old content.
		recordChange(model, target);
		model.fillFromText(text, 0, 0, target, true);
		commit();
	}

	/**
	 * Moves the selected rows of the model's table one row up.
	 */
	public void moveUp(SshTableModel model) {
		moveRows(model, -1);
	}

	/**
	 * Moves the selected rows of the model's table one row down.
	 */
	public void moveDown(SshTableModel model) {
		moveRows(model, 1);
	}

	private void moveRows(SshTableModel model, int step) {
		SShTable table = (model != null) ? model.getOwner() : null;
		CellRange sel = (table != null) ? table.getSelectionRange() : null;
		if (sel == null) {
			return;
		}
		int first = sel.getStartRow();
		int last = sel.getEndRow();
		// A block at the top cannot move up and one at the bottom cannot move down. Nothing
		// changes then.
		if (first + step < 0 || last + step >= model.getRowCount()) {
			return;
		}
		// The changed rows are the block plus the row it swaps with, across all columns. Moving
		// rows 3 to 5 up marks rows 2 to 5.
		CellRange moved = new CellRange(Math.min(first, first + step), Math.max(last, last + step), 0,
				model.getColumnCount() - 1);
		recordChange(model, moved);
		model.moveRow(first, last, first + step);
		commit();
		// The selection follows the moved rows and keeps its columns.
		table.selectCellRange(new CellRange(first + step, last + step, sel.getStartColumn(), sel.getEndColumn()), false);
	}
}
