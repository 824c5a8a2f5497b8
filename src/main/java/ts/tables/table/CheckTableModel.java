package ts.tables.table;

import javax.swing.table.DefaultTableModel;

/**
 * CheckTableModel
 * Checkboxes in the 2nd column
 * 
 */
class CheckTableModel  extends DefaultTableModel
{
    final ListTransferPanel owner;
    
	public CheckTableModel(final ListTransferPanel f,final Object[][] aObjeRows, final Object[] aObjeColumnNames)
	{
		super(aObjeRows, aObjeColumnNames);
        this.owner = f;
	}
	
	public CheckTableModel(final ListTransferPanel f,final Object[] columnNames, final int rowCount) 
	{
		super(columnNames, rowCount);
        this.owner = f;
	}

	/**
	 * Make only the checkboxes editable
	 * @see TableModel#isCellEditable(int, int)
	 */
	public boolean isCellEditable(int row, int column)
	{
		// Only the checkbox column 1 can be edited.
		return column == 1;
	}

	/**
	 * This gives us always a checkbox!!!
	 * @see DefaultTableModel#getColumnClass(int)
	 */
	public Class getColumnClass(int columnIndex)
	{
		if (columnIndex == 1)
		{
			// Returning Boolean makes JTable use its checkbox renderer and editor for column 1.
			return Boolean.class;
		}
		else
		{
			return super.getColumnClass(columnIndex);
		}
	}
}//CheckTableModel
