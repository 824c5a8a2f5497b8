package ts.tables.table;

import javax.swing.JTable;
import javax.swing.table.DefaultTableColumnModel;

/**
* BaseColumnModel.
*
*/
class BaseColumnModel extends DefaultTableColumnModel
{
    final BaseTableModel table;

    BaseColumnModel(final BaseTableModel t)
    {
        super();
        this.table = t;
    }

    //--- Overridden Utilities---------------------------------------------------------------------------------------
    /** In AUTO_RESIZE_NEXT_COLUMN mode, an X in the last 5 pixels of the columns or behind them gives no column. */
	public int getColumnIndexAtX(final int x)
	{
		// This only happens in AUTO_RESIZE_NEXT_COLUMN mode!! If resize mode is different, return standard impl.!!
		if (this.table.getAutoResizeMode() == JTable.AUTO_RESIZE_NEXT_COLUMN && x > getTotalColumnWidth() - 5)
		{
			return -1;
		}
		else
		{
			return super.getColumnIndexAtX(x);
		}
	}
}//BaseColumnModel
