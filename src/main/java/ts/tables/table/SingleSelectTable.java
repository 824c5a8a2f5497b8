/*
 * Sortable table pane that limits selection to at most one row. setupSelection installs a
 * SortSelectionModel in single-selection mode with a SingleSelectionListener. getSelectedRow,
 * selectRow and addRowToSelection return -1 or do nothing when the selection model is in another
 * mode. getSelectedRow maps the selected index through the model's row map, and selectRow converts
 * its argument with toModelRows when the header is visible. moveRowDown and moveRowUp build on
 * getSelectedRow.
 */
package ts.tables.table;

import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 *	Single selection allows to select no or one row.
 */
public class SingleSelectTable extends SortableTablePane
{
	/**
	 * Set through setSelectedRow and put back to -1 by resetSelection.
	 */
	protected int selectedRow = -1;

	protected SingleSelectTable(boolean sortable)
	{
		super(sortable);
	}

	public SingleSelectTable(Object[] columnNames, boolean sortable)
	{
		super(columnNames, sortable);
	}

	public SingleSelectTable(Vector columnNames, boolean sortable)
	{
		super(columnNames, sortable);
	}

	@Override
	protected void setupSelection()
	{
		// asign selection model
		SortSelectionModel ssm = new SortSelectionModel(this);
		table.setSelectionModel(ssm);
		ListSelectionModel lsm = table.getSelectionModel();
		lsm.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		lsm.addListSelectionListener(new SingleSelectionListener(this,lsm));
	}

	public void setSelectedRow(int row)
	{
		this.selectedRow = row;
	}

	@Override
	public void clearRows()
	{
		super.clearRows();
		// After the rows are cleared, both selectedRow and the table selection return to none.
		resetSelection();
	}

	/**
	 *	Returns the selected row in single selection mode.
	 *	Returns -1 if no row is selected.
	 */
	public int getSelectedRow()
	{
		ListSelectionModel selModel = getTable().getSelectionModel();

		if (selModel==null || selModel.getSelectionMode()!=ListSelectionModel.SINGLE_SELECTION)
			return -1;

		int min = selModel.getMinSelectionIndex();
		int max = selModel.getMaxSelectionIndex();

		if (min==-1 || max==-1)
			return -1;
		else if (min!=max)
		{
			// More than one selected index is collapsed to the lowest, and this call returns -1.
			// Example: min 2 and max 5 leave only row 2 selected.
			selModel.setSelectionInterval(min,min);
			return -1;
		}
		else if (selModel.isSelectedIndex(min))
		{
			int overMapped = -1;
			int[] map = model.getRowMap();
			// A null map, or an index beyond its length, is caught and leaves the result at -1.
			try
			{
				overMapped = map[min];
			}
			catch (Exception e)
			{
				// we can ignore exception here
			}
			return overMapped;
		}
		else
			return -1;
	}

	/**
	 *	Selects a row in single selection mode. 
	 */
	public void selectRow(int row)
	{
		ListSelectionModel selModel = getTable().getSelectionModel();
		if (selModel==null || selModel.getSelectionMode()!=ListSelectionModel.SINGLE_SELECTION)
			return;
		// Out-of-range rows are clamped to the last row. Example: 10 with 4 rows becomes 3. An
		// empty model gives -1, and the method returns.
		if (row>=model.getRowCount()) row = model.getRowCount()-1;
		if (row<0) return;
		// Without a visible header, the row is selected directly by its index.
		if (! this.isHeaderVisible())
		{
			getTable().setRowSelectionInterval(row, row);
			return;
		}
		int[] overMapped = model.toModelRows(new int[] {row});
		if (overMapped.length==0)
			return;
		else
			selModel.addSelectionInterval(overMapped[0],overMapped[0]);
	}
	public void addRowToSelection(int row)
	{
		ListSelectionModel selModel = getTable().getSelectionModel();
		if (selModel==null || selModel.getSelectionMode()!=ListSelectionModel.SINGLE_SELECTION)
			return;
		// Clamps against getTableModel and selects the row unmapped, unlike selectRow.
		if (row>=getTableModel().getRowCount()) row = getTableModel().getRowCount()-1;
		if (row<0) return;
		selModel.addSelectionInterval(row,row);
	}

	/**
	 *	Deselects all rows.
	 */
	public void resetSelection()
	{
		selectedRow = -1;
		if ( getTable() != null )
			getTable().clearSelection();
	}

	/**
	 *	Moves the selected row one position down.
	 */
	public void moveRowDown()
	{
		// src is the mapped row from getSelectedRow; -1 means there is nothing to move.
		int src = getSelectedRow();
		if (src<0) return;

		int max = getTableModel().getRowCount()-1;

		int tar = src+1;
		if (tar>max) return;

		// Moves that single row. Example with 5 rows: src 3 moves to 4, while src 4 exceeds max
		// and stops above. The selection and scroll position then follow the moved row.
		getTableModel().moveRow(src,src,tar);
		
		JTable table = this.getTable();
		table.getSelectionModel().setSelectionInterval(tar,tar);
		table.scrollRectToVisible(table.getCellRect(tar,0, true));
	}

	/**
	 *	Moves the selected row one position up.
	 */
	public void moveRowUp()
	{
		int src = getSelectedRow();
		if (src<0) return;

		int tar = src-1;
		if (tar<0) return;
		
		// Row 0 has no row above it, so the move only happens for src of at least 1.
		getTableModel().moveRow(src,src,tar);

		JTable table = this.getTable();
		table.getSelectionModel().setSelectionInterval(tar,tar);
		table.scrollRectToVisible(table.getCellRect(tar,0, true));
	}
}
