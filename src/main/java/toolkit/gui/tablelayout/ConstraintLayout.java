package toolkit.gui.tablelayout;

/**
 * TableLayout for a row of components that are added one after the other: nextIndex gives the
 * column for the next one.
 */
public class ConstraintLayout extends TableLayout
{
	private static final String version = "1.0";

	public ConstraintLayout()
	{
		super();
	}

	/**
	 * The first free column.
	 */
	public int nextIndex()
	{
		// The column count, that is, the column after the rightmost cell.
		return nextColumn();
	}
}

/* end of file */
