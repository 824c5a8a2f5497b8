/*
 * A table model that keeps real data only in the owner's value column, one CellData per row. A
 * Boolean "is id" column, column 4 or column 2 in mode 3, is read from and written through to that
 * CellData's isId flag. Other columns read as null, and writes are ignored unless the owner has
 * edit buttons.
 */
package selrotia.diag.catedittable;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import app.util.BooleanUtil;

/**
 * model for editing table.
 */
class EditTableModel extends DefaultTableModel
{
	final CategoryEditTable owner;
	
	/**
	 * ct
	 * @param owner
	 * @param columnCount
	 */
	public EditTableModel(CategoryEditTable owner, int columnCount)
	{
		// Starts with zero rows; rows are added by the owning table.
		super(0, columnCount);
		this.owner = owner;
	}
	
	/** get the key value */
	public String getKey()
	{ return owner.propertyName; }
	
	/* (non-Javadoc)
	 * @see javax.swing.table.AbstractTableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int row, int column)
	{
		Object value = null;
		
		// get from data vector
		if (column == owner.valueColumn)
		{
			Vector lrow = this.getDataVector().get(row);
			value = lrow.get(column);
		}
		else if (column == 4 || (owner.mode == 3 && column == 2))
		{
			CellData cell = (CellData) getValueAt(row, owner.valueColumn);
			value = (cell.isId) ? Boolean.TRUE : Boolean.FALSE;
		}
			
		return value;
	}

	/**
	 * set the value of a cell
	 */
	public void setValueAt(Object aValue, int row, int column)
	{
		// Without edit buttons, the table is effectively read-only: writes are dropped and no
		// update event is fired.
		if (!owner.withButtons) return;
		
		// update data vector
		if (column == owner.valueColumn)
		{
			Vector rowData = this.getDataVector().get(row);
			// A null write clears both slots of the existing cell instead of removing it, so the
			// flag column can still read isId.
			if (aValue != null)
			{
				rowData.set(column, (CellData)aValue);
			}
			else
			{
				CellData cell = (CellData) rowData.get(column);
				if (cell != null)
				{
					cell.values[0] = null;
					cell.values[1] = null;
				}
			}
		}
		else if (column == 4 || (owner.mode == 3 && column == 2))
		{
			CellData cell = (CellData) getValueAt(row, owner.valueColumn);
			// Values that BooleanUtil cannot read as a boolean default to false.
			cell.isId = BooleanUtil.booleanValue(aValue, false);
		}
		
		// Negative indices skip the event.
		if (row > -1 && column > -1) fireTableCellUpdated(row, column);
	}
	
	/**
	 * get information if a cell is editable
	 */
	public boolean isCellEditable(int row, int column)
	{ return true; }
	
	/* (non-Javadoc)
	 * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
	 */
	public Class getColumnClass(int columnIndex)
	{
		// Column classes mirror getValueAt, so JTable picks the CellData renderers and a checkbox
		// for the flag column.
		if (columnIndex == owner.valueColumn)
		{ return CellData.class; }
		else if (columnIndex == 4 || (owner.mode == 3 && columnIndex == 2))
		{ return Boolean.class; }
		else
		{ return Object.class; }
	}
}
