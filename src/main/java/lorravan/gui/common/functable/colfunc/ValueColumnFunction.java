/*
 * Holds a column index, an offset fixed at 0 and a maxLength (default 20), and applies the
 * inherited integer test to that column.
 */
package lorravan.gui.common.functable.colfunc;

import javax.swing.table.TableModel;

public class ValueColumnFunction extends ColumnFunction {

	private int column = -1;

	private int offset = 0;

	private int maxLength = 20;



	
	public ValueColumnFunction( int column )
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


	public int getMaxLength() {
		return maxLength;
	}


	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}
	
	public int getOffset() {
		return offset;
	}
	
	/**
	 * Uses the stored column, so a column of -1 always yields false.
	 */
	public boolean isNumericInColumn( TableModel tableModel, int row )
	{
		return super.isNumericCell( tableModel, row, column );
	}

}
