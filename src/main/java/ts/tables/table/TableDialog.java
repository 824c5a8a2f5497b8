package ts.tables.table;

import java.awt.Dialog;
import java.awt.Frame;

import ts.gui.window.DialogWithHelp;

/**
 * The dialog of a {@link TableSortWindow}: OK takes the sort order over and closes it.
 */
class TableDialog extends DialogWithHelp
{
	final TableSortWindow owner;

	TableDialog(final TableSortWindow owner, final Frame frame)
	{
		super(frame);
		this.owner = owner;
	}

	TableDialog(final TableSortWindow owner, final Dialog dialog)
	{
		super(dialog);
		this.owner = owner;
	}

	@Override
	public void onOk()
	{
		commitChanges();
		setVisible(false);
	}

	/** The dialog can be closed once it is not shown any more, confirmed or cancelled. */
	public boolean canClose()
	{
		return !isVisible();
	}
}
