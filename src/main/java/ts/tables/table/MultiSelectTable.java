/*
 * Sortable table pane that allows several row intervals to be selected. setupSelection installs a
 * SortSelectionModel in multiple-interval mode together with a SelectionRowsListener.
 * selectedIndices holds whatever was last passed to setSelectedIndices.
 */
package ts.tables.table;

import java.util.Vector;

import javax.swing.ListSelectionModel;

public class MultiSelectTable extends SortableTablePane
{
	/**
	 * Starts as an empty array rather than null.
	 */
	protected int[] selectedIndices = new int[0];

	protected MultiSelectTable(boolean sortable)
	{
		super(sortable);
	}

	public MultiSelectTable(Object[] columnNames, boolean sortable)
	{
		super(columnNames, sortable);
	}

	public MultiSelectTable(Vector columnNames, boolean sortable)
	{
		super(columnNames, sortable);
	}

	@Override
	protected void setupSelection()
	{
		SortSelectionModel ssm = new SortSelectionModel(this);
		table.setSelectionModel(ssm);
		ListSelectionModel lsm = table.getSelectionModel();
		lsm.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		lsm.addListSelectionListener(new SelectionRowsListener(this));
	}
	
	public void setSelectedIndices(int[] indices)
	{
		this.selectedIndices = indices;
	}
}
