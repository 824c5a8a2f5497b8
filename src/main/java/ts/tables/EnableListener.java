package ts.tables;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Sets the check box of every column of the pane's list to true. */
class EnableListener implements ActionListener
{
	final ColumnChooserPane pane;

	EnableListener(ColumnChooserPane pane)
	{
		this.pane = pane;
	}

	public void actionPerformed(ActionEvent e)
	{
		// Without a column list there is nothing to check, so the click does nothing.
		if (pane.columnList != null)
		{
			pane.columnList.setAllChecked(true);
		}
	}
}
