/*
 * Copies the table's selected rows into its MultiSelectTable owner once a selection change
 * settles, skipping events that arrive while the owner is updating.
 */
package ts.tables.table;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionRowsListener implements ListSelectionListener
{
	final MultiSelectTable owner;

	SelectionRowsListener(final MultiSelectTable _owner)
	{
		owner = _owner;
	}

	@Override
	public void valueChanged(final ListSelectionEvent celt)
	{
		if (celt.getValueIsAdjusting())
		{
			return;
		}

		if (owner.updating)
		{
			return;
		}

		owner.setSelectedIndices(owner.getTable().getSelectedRows());
	}

}
