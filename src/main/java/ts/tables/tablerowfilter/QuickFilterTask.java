/*
 * A background task for a quick filter on the owner FilterPanel. compute registers the task as the
 * owner's last filter, gets the matching rows of the table for key through filterRows, and passes
 * them to setRows. onStart clears the owner's refreshing flag and its last-filter reference. The
 * println calls only trace these two steps.
 */
package ts.tables.tablerowfilter;

import javax.swing.JTable;

import app.gui.BackgroundTask;

class QuickFilterTask extends BackgroundTask
{
  final JTable table;
  final Object key;
  final FilterPanel owner;

  QuickFilterTask(FilterPanel owner,
    JTable table, Object key)
  {
    super();
    this.owner = owner;
    this.table = table;
    this.key = key;
  }
  @Override
  public Object compute()
  {
    System.out.println("-----quickfilteraction.2a");
    owner.lastFilter = this;
    int[] rows = owner.filterRows(table, key);
    owner.setRows(rows);
    return null;
  }

  @Override
  public void onStart()
  {
    owner.setRefreshing(false);
    owner.lastFilter = null;
    System.out.println("-----quickfilteraction.2b");

  }
}
