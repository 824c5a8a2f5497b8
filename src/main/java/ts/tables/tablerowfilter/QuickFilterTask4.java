/*
 * Runnable that filters the owner panel's table again: inside a refreshing phase it clears the old
 * filter, computes and stores the matching rows for the argument, then resets lastFilter
 * afterwards.
 */
package ts.tables.tablerowfilter;

import javax.swing.JTable;

class QuickFilterTask4 implements Runnable {
final FilterPanel owner;
final Object argument;
final JTable table;

QuickFilterTask4(FilterPanel filterPanel, JTable table, Object argument) {
    owner = filterPanel;
    this.table = table;
    this.argument = argument;
}

@Override
public void run() {
	System.out.println("-----quickfilteraction.4a");
	owner.setRefreshing(true);
	owner.clearFilter();
	int[] rows = owner.filterRows(table, argument);
	owner.setRows(rows);
	owner.setRefreshing(false);
	owner.lastFilter = null;
	System.out.println("-----quickfilteraction.4b");
}
}
