/*
 * A background task for cascading row selection. compute registers the task as the filter model's
 * last filter, runs the owner's cascading filter over the table for key, and gives the resulting
 * rows to the model. onStart clears the model's refreshing flag and its last-filter reference.
 */
package ts.tables.tablerowfilter;

import javax.swing.JTable;

import app.gui.BackgroundTask;

class RowSelectTask extends BackgroundTask
{
  final JTable table;
  final Object key;
  final CascadingTableRowFilterPane owner;

  RowSelectTask(CascadingTableRowFilterPane owner,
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
    owner.filterModel.setLastFilter(this);
    int[] rows = owner.applyCascFilter(table, key);
    owner.filterModel.setRows(rows);
    return null;
  }

  @Override
  public void onStart()
  {
    owner.filterModel.setRefreshing(false);
    owner.filterModel.setLastFilter(null);
  }
}
