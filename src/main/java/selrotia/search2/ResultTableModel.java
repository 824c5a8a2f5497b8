/*
 * Read-only table model over a list of row objects. Subclasses decide how a row splits into
 * columns, while the mutators here change the list and fire the matching table events so that
 * views and sorters follow. Changing the public rows list directly fires no event.
 */
package selrotia.search2;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public abstract class ResultTableModel extends AbstractTableModel
{

	protected String[] columnNames;

	public List<Object> rows = new ArrayList<Object>();


	public ResultTableModel( String[] columnNames )
	{
		this.columnNames = columnNames;
	}


	@Override
	public abstract Class<?> getColumnClass( int columnIndex );


	@Override
	public boolean isCellEditable( int rowIndex, int columnIndex )
	{
		return false;
	}


	@Override
	public int getRowCount()
	{
		return rows.size();
	}


	@Override
	public int getColumnCount()
	{
		return columnNames.length;
	}


	@Override
	public abstract Object getValueAt( int rowIndex, int columnIndex );


	/**
	 * Does nothing, which matches isCellEditable returning false for every cell.
	 */
	@Override
	public void setValueAt( Object value, int rowIndex, int columnIndex )
	{
	}

	
	@Override
	public String getColumnName( int column )
	{
		return this.columnNames[column];
	}
	
	
	public void clearRows()
	{
		// An empty list returns without any event. Otherwise, for example, clearing 4 rows fires
		// one deletion covering indices 0 to 3.
		if ( rows.size() < 1 )
		{
			return;
		}

		int end = rows.size() - 1;
		if ( end < 0 )
		{
			end = 0;
		}
		int start = 0;

		rows.clear();

		fireTableRowsDeleted( start, end );
	}


	public void setRows( List rows )
	{
		this.rows.clear();

		// A null argument counts as an empty list; the elements are added to this model's own list
		// before the single data-changed event.
		if ( rows != null )
		{
			this.rows.addAll( rows );
		}

		fireTableDataChanged();
	}


	public void addRow( Object entry )
	{
		if ( entry == null )
		{
			return;
		}

		rows.add( entry );
		// For example, adding to 3 rows puts the entry at index 3, and only that index is reported
		// as inserted.
		int last = rows.size() - 1;

		fireTableRowsInserted( last, last );
	}


	/**
	 * Removes the row at position 'index'. 
	 */
	public void removeRow( int index )
	{
		int n = getRowCount();
		if ( n <= 0 )
		{
			return;
		}

		// Indices at or beyond the row count are ignored.
		if ( index < n )
		{
			rows.remove( index );
			fireTableRowsDeleted( index, index );
		}
	}
	
}
