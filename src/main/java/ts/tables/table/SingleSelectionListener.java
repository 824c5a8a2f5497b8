package ts.tables.table;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Reports the single selected row to the owner, or -1 when the selection is empty or holds more
 * than one row.
 */
class SingleSelectionListener implements ListSelectionListener
{
	final ListSelectionModel selectionModel;
	final SingleSelectTable owner;

	SingleSelectionListener(final SingleSelectTable _owner, final ListSelectionModel _selectionModel)
	{
		this.owner = _owner;
		this.selectionModel = _selectionModel;
	}

	@Override
	public void valueChanged(final ListSelectionEvent celt)
	{
		// Intermediate events fired while the selection is still adjusting are skipped.
		if (celt.getValueIsAdjusting())
		{
			return;
		}

		if (owner.updating)
		{
			// selection events fired while the table is updating are ignored
			return;
		}

		if (selectionModel.isSelectionEmpty())
		{
			owner.setSelectedRow(-1);
		}
		else
		{
			final int min = selectionModel.getMinSelectionIndex();
			final int max = selectionModel.getMaxSelectionIndex();
			// min equal to max means exactly one row is selected.
			if (min == max && min != -1 && max != -1)
			{
				owner.setSelectedRow(min);
			}
			else
			{
				// more than one row is selected, which counts as "nothing selected"
				owner.setSelectedRow(-1);
			}
		}
	}

}
