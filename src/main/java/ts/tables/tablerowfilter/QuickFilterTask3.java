/*
 * Runnable that reruns the owner panel's filter: refreshing is switched on, the old filter
 * cleared, matching rows computed from table and argument and stored, then refreshing ends and
 * lastFilter is reset.
 */
package ts.tables.tablerowfilter;

import javax.swing.JTable;

class QuickFilterTask3 implements Runnable {
final FilterPanel owner;
final JTable table;
final Object argument;

QuickFilterTask3(FilterPanel filterPanel, JTable table, Object argument) {
    owner = filterPanel;
    this.table = table;
    this.argument = argument;
}

@Override
public void run() {
	System.out.println("-----quickfilteraction.3a");
	owner.setRefreshing(true);
	owner.clearFilter();
	int[] rows = owner.filterRows(table, argument);
	owner.setRows(rows);
	owner.setRefreshing(false);
	owner.lastFilter = null;
	System.out.println("-----quickfilteraction.3b");
}
}
