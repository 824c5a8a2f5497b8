/*
 * Base for the column functions: tests whether a cell's text parses as an integer, and finds the
 * first such row in a column. Both use one flag array per instance, which NumberUtil.parseInt
 * fills on each call.
 */
package lorravan.gui.common.functable.colfunc;

import javax.swing.table.TableModel;

import app.util.NumberUtil;

abstract public class ColumnFunction {

	// Merker fuer Zahlumwandlung
	private boolean numericFlag[] = new boolean[1];

	protected ColumnFunction()
	{
	}


	/**
	 * A null model, a negative column or a null cell value gives false; otherwise the answer is
	 * whatever numericFlag holds after parsing the value's toString.
	 */
	public boolean isNumericCell( TableModel tableModel, int row, int column )
	{
		boolean isNumeric = false;

		if( tableModel != null && column > -1 ) {
			Object obj = tableModel.getValueAt( row, column );
	
			if( obj != null ) {
				NumberUtil.parseInt( obj.toString(), -1, numericFlag );
				if( numericFlag[ 0 ] ) {
					isNumeric = true;
				}
			}
		}
		return isNumeric;
	}

	// erste Zeile ab startRow mit Zahl in column, sonst defaultValue
	public int findNumericRow( TableModel tableModel, int startRow, int defaultValue, int column )
	{
		// A negative column skips the scan and returns defaultValue; e.g. startRow 3 with the
		// first integer cell at row 5 returns 5.
		int rowReturn = defaultValue;

		if( column > -1 ) {

			int rowDim = tableModel.getRowCount( );

			for( int row = startRow; row < rowDim; row++ ) {

				if( isNumericCell( tableModel, row, column ) ) {
					rowReturn = row;
					break;

				}
			}
		}

		return rowReturn;
	}

}
