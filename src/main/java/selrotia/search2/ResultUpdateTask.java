/*
 * Puts a finished result list into the pane's table, shows the table's row count in the status,
 * and enables the clear button again; these are Swing component calls.
 */
package selrotia.search2;

import java.util.List;

class ResultUpdateTask implements Runnable {
	final List rows;
	final AbstractSearchPane owner;

	ResultUpdateTask(AbstractSearchPane owner, List rows) {
		this.owner = owner;
		this.rows = rows;
	}

	public void run() {
		owner.resultTable.model.setRows(rows);
		// The count is read from the table after setRows, so it matches what the table shows.
		int entries = owner.resultTable.getRowCount();
		owner.updateStatus(entries);
		owner.clearButton.setEnabled(true);
	}
}
