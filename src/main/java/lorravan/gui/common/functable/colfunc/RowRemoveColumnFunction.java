/*
 * Deletes every row of an SShTable whose cell in the configured column matches a given text,
 * removing each matching row across all model columns.
 */
package lorravan.gui.common.functable.colfunc;

import ts.tables.sshtable.Cell;
import ts.tables.sshtable.CellRange;
import ts.tables.sshtable.SShTable;
import ts.tables.sshtable.SshTableModel;
import app.util.StringUtil;

public class RowRemoveColumnFunction extends ColumnFunction {
	

	private int column = -1;

	
	
	public RowRemoveColumnFunction( int column )
	{
		this.column = column;
	}
		

	@Override
	public String toString( )
	{
		String s = super.toString( );
		s += " col=" + column;

		return s;
	}


	public int getColumn() {
		return column;
	}


	//sucht alle Zeilen mit dem gegebenen Inhalt in der Spalte column und loescht sie

	public void removeRows( SShTable table, String removeValue )
	{
		// A null table, a null or empty removeValue, a null model or a column outside
		// 0..columnCount-1 leaves the table untouched.
		if( table != null && removeValue != null && removeValue.length() > 0 ) {
			int startColumn = 0;
			int endColumn = -1;

			SshTableModel tableModel = table.getDataModel( );

			if( tableModel != null ) {
				int colDim = tableModel.getColumnCount( );

				if( column > -1 && column < colDim ) {
					int rowDim = tableModel.getRowCount( );

					// Each removal spans columns 0 to the last column, so the whole row goes.
					endColumn = tableModel.getColumnCount( ) - 1;

					for( int row = 0; row < rowDim; row++ ) {
						Cell cell = tableModel.cellAt( row, column );

						if( cell != null ) {
							if( StringUtil.equals( removeValue, cell.toString( ), false ) ) {
								// loeschen
								CellRange cellRange = new CellRange( row, row, startColumn, endColumn );
								// After removal the next row has moved into this index, so row and
								// rowDim are both decremented; e.g. rows 2 and 3 matching: row 2
								// is removed, old row 3 becomes row 2 and is tested next.
								tableModel.removeRows( cellRange );

								// Wegen Loeschen:
								row--;
								rowDim--;
							}
						}
					}
				}
			}
		}
	}

}
