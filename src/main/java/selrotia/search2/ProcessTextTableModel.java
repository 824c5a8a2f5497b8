/*
 * Maps each TextEntry row onto seven columns in the order of the column names. Columns 5 and 6
 * both return entry.file and report File as their class, so the table's two renderers receive the
 * same File object.
 */
package selrotia.search2;

import java.io.File;

class ProcessTextTableModel extends ResultTableModel
{

	ProcessTextTableModel( String[] columnNames )
	{
		super( columnNames );
	}


	@Override
	public Class<?> getColumnClass( int columnIndex )
	{
		if ( columnIndex == 5 )
		{
			return File.class;
		}
		if ( columnIndex == 6 )
		{
			return File.class;
		}
		
		return String.class;
	}

	
	@Override
	public Object getValueAt( int rowIndex, int columnIndex )
	{
		Object ret = null;
		
		// Rows outside the list return null, and column numbers above 6 also give null.
		if ( rowIndex < 0 || rowIndex >= getRowCount() )
		{
			return ret;
		}
		
		TextEntry entry = (TextEntry) rows.get( rowIndex );
		switch ( columnIndex )
		{
			case 0:
				ret = entry.text;
				break;
			case 1:
				ret = entry.processName;
				break;
			case 2:
				ret = entry.pow;
				break;
			case 3:
				ret = entry.path;
				break;
			case 4:
				ret = entry.author;
				break;
			case 5:
				ret = entry.file;
				break;
			case 6:
				ret = entry.file;
				break;				
			default:
				break;
		}
		
		return ret;
	}

}
