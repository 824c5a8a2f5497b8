package toolkit.gui.tablelayout;

import java.awt.Component;
import java.util.StringTokenizer;

/**
 * Constraint of one component in the table: its cell, how many columns and rows it spans and its
 * options (see TableOpts). It is read from a string "column row [colSpan [rowSpan]] [options]",
 * for example "0 1 2 1 wW".
 */
class TableCell
{
	private static final String version = "1.0";

	Component component;

	int column;

	int row;

	/**
	 * Number of columns spanned; colSpan always holds the same value.
	 */
	int columnSpan = 1;

	int colSpan = 1;

	int rowSpan = 1;

	TableOpts opts;

	/**
	 * Minimum width and height of the component, taken by TableLayout before each sizing.
	 */
	int width;

	int height;

	/**
	 * Width that the component is widened to when the layout gives some components equal widths;
	 * 0 for none.
	 */
	int equalWidth;

	/**
	 * Height that the component is raised to when the layout gives some components equal
	 * heights; 0 for none.
	 */
	int equalHeight;

	public TableCell( Component component, String constraint )
	{
		this.component = component;

		// Defaults are column 0, row 0 and one cell in each direction, so a null or empty
		// constraint gives cell "0 0".
		int[] numbers = { 0, 0, 1, 1 };
		int count = 0;
		String options = "";

		StringTokenizer tokens = new StringTokenizer( constraint != null ? constraint : "" );
		while( tokens.hasMoreTokens() )
		{
			String token = tokens.nextToken();
			// Only the first four tokens starting with a digit are numbers; later ones go to
			// options. A token such as "2x" makes parseInt throw.
			if( count < numbers.length && Character.isDigit( token.charAt( 0 ) ) )
			{
				numbers[count++] = Integer.parseInt( token );
			}
			else
			{
				// Option tokens are joined without spaces, so "w W" gives "wW".
				options += token;
			}
		}

		// For "0 1 2 1 wW": column 0, row 1, colSpan 2, rowSpan 1, options "wW".
		column = numbers[0];
		row = numbers[1];
		// A span of 0 or less becomes 1. Both span fields get the same value.
		columnSpan = colSpan = Math.max( 1, numbers[2] );
		rowSpan = Math.max( 1, numbers[3] );
		opts = new TableOpts( options );
	}

	/**
	 * Takes the current minimum size of the component.
	 */
	void measure()
	{
		// Called by TableLayout before every sizing, so size changes in the component take effect.
		width = component.getMinimumSize().width;
		height = component.getMinimumSize().height;
	}

	/**
	 * Preferred width of the component, 0 while it is hidden.
	 */
	public int preferredWidth()
	{
		if( !component.isVisible() )
			return 0;
		// equalWidth can only widen the component, never make it narrower than its preferred
		// width.
		return Math.max( component.getPreferredSize().width, equalWidth );
	}

	public int preferredHeight()
	{
		if( !component.isVisible() )
			return 0;
		return Math.max( component.getPreferredSize().height, equalHeight );
	}

	/**
	 * Orders by row, then by column.
	 */
	static int compareByPosition( TableCell a, TableCell b )
	{
		if( a.row != b.row )
			return a.row - b.row;
		// Subtraction is enough because rows and columns are small.
		return a.column - b.column;
	}

	/**
	 * Orders cells that span fewer cells first, then by position.
	 */
	static int compareBySize( TableCell a, TableCell b )
	{
		// Compares the areas: a 2x1 cell (2) comes before a 2x2 cell (4).
		int size = a.colSpan * a.rowSpan - b.colSpan * b.rowSpan;
		if( size != 0 )
			return size;
		return compareByPosition( a, b );
	}

	public String toString()
	{
		return "TableCell [column " + column + " row " + row + " colSpan " + colSpan + " rowSpan " + rowSpan + " " + opts + "]";
	}
}

/* end of file */
