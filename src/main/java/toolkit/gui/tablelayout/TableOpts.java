package toolkit.gui.tablelayout;

/**
 * This class provides a way to retrieve the attributes from each component in
 * the layout that are specified when the component was added to the table.
 */
class TableOpts
{
	private static final String version = "1.0";

	/**
	 * True if the left side of the component should be located at the left of
	 * the column in which the cell resides.
	 */
	boolean left;

	/**
	 * True if the right side of the component should be located at the right of
	 * the column in which the cell resides.
	 */
	boolean right;

	/**
	 * True if the top of the component should be located at the top of the row
	 * in which the component resides.
	 */
	boolean top;

	/**
	 * True if the bottom of the component should be located at the bottom of the
	 * row in which the component resides.
	 */
	boolean bottom;

	/**
	 * True if the columns spanned by the component are excluded from sharing
	 * extra width.
	 */
	boolean width;

	/**
	 * True if the rows spanned by the component are excluded from sharing
	 * extra height.
	 */
	boolean height;

	/**
	 * True if the component is to have a maximum imposed on the width.
	 */
	boolean maxWidth;

	/**
	 * True if the component is to have a maximum imposed on the height.
	 */
	boolean maxHeight;

	public TableOpts()
	{
		left = right = top = bottom = width = height = maxWidth = maxHeight = false;
	}

	/**
	 * Each option is one case-sensitive letter and may appear anywhere in any order, so "lrW" and
	 * "Wrl" give the same result. Lowercase w and h exclude spanned tracks from extra space, while
	 * uppercase W and H mark a maximum. Letters that are not recognised are ignored, an empty
	 * string sets every flag false, and a null string throws NullPointerException.
	 */
	public TableOpts(String options)
	{

		if( options.indexOf( 'l' ) > -1 )
		{
			left = true;
		}
		else
		{
			left = false;
		}

		if( options.indexOf( 'r' ) > -1 )
		{
			right = true;
		}
		else
		{
			right = false;
		}

		if( options.indexOf( 't' ) > -1 )
		{
			top = true;
		}
		else
		{
			top = false;
		}

		if( options.indexOf( 'b' ) > -1 )
		{
			bottom = true;
		}
		else
		{
			bottom = false;
		}

		if( options.indexOf( 'w' ) > -1 )
		{
			width = true;
		}
		else
		{
			width = false;
		}

		if( options.indexOf( 'h' ) > -1 )
		{
			height = true;
		}
		else
		{
			height = false;
		}

		if( options.indexOf( 'W' ) > -1 )
		{
			maxWidth = true;
		}
		else
		{
			maxWidth = false;
		}

		if( options.indexOf( 'H' ) > -1 )
		{
			maxHeight = true;
		}
		else
		{
			maxHeight = false;
		}
	}

	/**
	 * Builds a fresh instance and copies all eight flags. Because every field is a primitive
	 * boolean, the copy shares no state with the original.
	 */
	public Object clone()
	{
		TableOpts topts = new TableOpts();

		topts.right = right;
		topts.left = left;
		topts.bottom = bottom;
		topts.top = top;
		topts.width = width;
		topts.height = height;
		topts.maxWidth = maxWidth;
		topts.maxHeight = maxHeight;

		return topts;
	}

	public String toString()
	{
		// The fields are printed in the order r l b t w h W H, which differs from the order in
		// which they are declared.
		return new String( "TableOpts [" + " r " + right + " l " + left + " b " + bottom + " t " + top + " w " + width + " h " + height + " W " + maxWidth + " H " + maxHeight + "]" );
	}
}

/* end of file */
