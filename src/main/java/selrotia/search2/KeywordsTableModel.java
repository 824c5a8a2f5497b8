/*
 * Maps each KeywordEntry row onto eight columns in the order of the column names. Columns 6 and 7
 * both return entry.file and report File as their class, so the table's two renderers receive the
 * same File object.
 */
package selrotia.search2;

import java.io.File;

class KeywordsTableModel extends ResultTableModel
{

	KeywordsTableModel( String[] columnNames )
	{
		super( columnNames );
	}


	@Override
	public Class<?> getColumnClass( int columnIndex )
	{
		if ( columnIndex == 6 )
		{
			return File.class;
		}
		if ( columnIndex == 7 )
		{
			return File.class;
		}
		
		return String.class;
	}

	
	@Override
	public Object getValueAt( int rowIndex, int columnIndex )
	{
		Object ret = null;
		
		// Out-of-range rows return null instead of throwing, and unknown columns fall through to
		// null as well.
		if ( rowIndex < 0 || rowIndex >= getRowCount() )
		{
			return ret;
		}
		
		KeywordEntry entry = (KeywordEntry) rows.get( rowIndex );
		switch ( columnIndex )
		{
			case 0:
				ret = entry.text;
				break;
			case 1:
				ret = entry.allText;
				break;				
			case 2:
				ret = entry.processName;
				break;
			case 3:
				ret = entry.pow;
				break;
			case 4:
				ret = entry.path;
				break;
			case 5:
				ret = entry.author;
				break;
			case 6:
				ret = entry.file;
				break;
			case 7:
				ret = entry.file;
				break;				
			default:
				break;
		}
		
		return ret;
	}

}
