/*
 * Holds one row or column's current size, preferred size, start offset and FLAG bit options, all
 * zero when created.
 */
package toolkit.gui.tablelayout;

class TableVecRec
{

	private static final String version = "1.0";

	int value;
	int prefValue;
	int offset;
	int options;

	public TableVecRec()
	{
		offset = prefValue = options = value = 0;
		return;
	}

	public String toString()
	{
		return new String( "TableVecRec [options " + options + " value " + value + " pref_value " + prefValue + " offset " + offset + "]" );
	}
}

/* end of file */
