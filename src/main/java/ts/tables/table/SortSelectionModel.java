package ts.tables.table;

import javax.swing.DefaultListSelectionModel;

/**
 * Row selection model of a {@link SortableTablePane}: a selection change that the pane makes
 * itself while it sorts or reloads (its updating flag is set) is not passed on to the listeners.
 */
class SortSelectionModel extends DefaultListSelectionModel
{
	final SortableTablePane owner;

	SortSelectionModel(final SortableTablePane owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	protected void fireValueChanged(final int firstIndex, final int lastIndex, final boolean isAdjusting)
	{
		if (!this.owner.updating)
		{
			super.fireValueChanged(firstIndex, lastIndex, isAdjusting);
		}
	}
}
