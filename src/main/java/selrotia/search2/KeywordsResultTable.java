package selrotia.search2;

import javax.swing.table.TableCellRenderer;

/**
 * Result table for keyword hits: columns 6 and 7 get primaryRenderer and secondaryRenderer, and
 * every other column gets the default JTable renderer.
 */
class KeywordsResultTable extends AbstractResultTable
{

	public KeywordsResultTable( ResultTableModel model )
	{
		super( model );
	}


	@Override
	public TableCellRenderer getCellRenderer( int row, int column )
	{
		if ( column == 6 )
		{
			return primaryRenderer;
		}
		if ( column == 7 )
		{
			return secondaryRenderer;
		}

		return super.getDefaultCellRenderer( row, column );
	}	
}
