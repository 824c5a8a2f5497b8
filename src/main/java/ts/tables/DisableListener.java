package ts.tables;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Sets the check box of every column of the pane's list to false. */
class DisableListener implements ActionListener
{
	final ColumnChooserPane pane;

	DisableListener(ColumnChooserPane pane)
	{
		this.pane = pane;
	}

	public void actionPerformed(ActionEvent e)
	{
		// Without a column list there is nothing to uncheck, so the click does nothing.
		if (pane.columnList != null)
		{
			pane.columnList.setAllChecked(false);
		}
	}
}
