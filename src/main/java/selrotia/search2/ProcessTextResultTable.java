/*
 * Result table for process-text hits: columns 5 and 6 get primaryRenderer and secondaryRenderer,
 * and any other column gets the default JTable renderer.
 */
package selrotia.search2;

import javax.swing.table.TableCellRenderer;

class ProcessTextResultTable extends AbstractResultTable
{

	public ProcessTextResultTable( ResultTableModel model )
	{
		super( model );
	}


	@Override
	public TableCellRenderer getCellRenderer( int row, int column )
	{
		if ( column == 5 )
		{
			return primaryRenderer;
		}
		if ( column == 6 )
		{
			return secondaryRenderer;
		}

		return super.getDefaultCellRenderer( row, column );
	}		
	
}
