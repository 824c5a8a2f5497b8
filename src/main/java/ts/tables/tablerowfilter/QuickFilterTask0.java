/*
 * Runnable that refilters the owner panel's table in a fixed order: it marks the panel refreshing,
 * clears the current filter, filters the rows with the argument, stores them, ends refreshing and
 * resets lastFilter.
 */
package ts.tables.tablerowfilter;

import javax.swing.JTable;

class QuickFilterTask0 implements Runnable {
	final FilterPanel owner;
	final JTable table;
	final Object argument;

	QuickFilterTask0(FilterPanel filterPanel, JTable table, Object argument) {
	    owner = filterPanel;
	    this.table = table;
	    this.argument = argument;
	}

	@Override
	public void run() {
		System.out.println("-----quickfilteraction.0a");
		owner.setRefreshing(true);
		owner.clearFilter();
		int[] rows = owner.filterRows(table,argument);
		owner.setRows(rows);
		owner.setRefreshing(false);
		owner.lastFilter = null;
		System.out.println("-----quickfilteraction.0b");
	}
}
