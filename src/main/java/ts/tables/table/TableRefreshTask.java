/*
 * Fires an all-rows data change event on the owner's table model, then asks the owner to refresh.
 */
package ts.tables.table;

import javax.swing.event.TableModelEvent;

class TableRefreshTask implements Runnable
{
	final SortableTablePane owner;

	TableRefreshTask(final SortableTablePane _owner)
	{
		this.owner = _owner;
	}

	@Override
	public void run()
	{
		owner.getTableModel().fireTableChanged(new TableModelEvent(owner.getTableModel()));
		owner.refresh();
	}

}
