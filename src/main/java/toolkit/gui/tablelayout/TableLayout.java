package toolkit.gui.tablelayout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.List;

/**
 * Layout manager that puts each component into a cell of a table. The cell is given as a string
 * when the component is added, "column row [colSpan [rowSpan]] [options]", for example
 * add("0 1 2 1 wW", label). The options are the letters of TableOpts: l, r, t and b fix the
 * component to the left, right, top or bottom of its cell, w and h keep its columns or rows at
 * their preferred size, W and H keep the component at its preferred width or height. A component
 * without l and r (or t and b) is centered, or fills the cell when it has no W (or H).
 * <p>
 * Columns and rows take the preferred size of their components; the space the container has
 * beyond that is shared among them (see TableVec.distribute) when fill columns or fill rows is on.
 */
public class TableLayout implements LayoutManager2
{
	private static final String version = "1.0";

	/**
	 * The components and their cells.
	 */
	TableLayoutInfo info = new TableLayoutInfo();

	/**
	 * Gap between columns and between rows.
	 */
	int hGap;

	int vGap;

	/**
	 * Empty space left and right of the table, and above and below it.
	 */
	int hMargin;

	int vMargin;

	private boolean fillColumns = true;

	private boolean fillRows = true;

	private boolean equalWidths;

	/**
	 * Components that get equal widths; null gives all of them equal widths.
	 */
	private List equalWidthComponents;

	/**
	 * Components that get equal heights; null for none.
	 */
	private List equalHeightComponents;

	public TableLayout()
	{
	}

	/**
	 * Puts the component into the container's cell at column and row with the options.
	 */
	public static void addComponent( Container container, int column, int row, String options, Component component )
	{
		// Builds the "column row options" string read by TableCell.
		container.add( component, column + " " + row + " " + ( options != null ? options : "" ) );
	}

	// Settings

	public void setGap( int gap )
	{
		hGap = gap;
		vGap = gap;
	}

	public void setSpacing( int gap )
	{
		setGap( gap );
	}

	public void setColumnGap( int gap )
	{
		hGap = gap;
	}

	public void setHorizontalGap( int gap )
	{
		setColumnGap( gap );
	}

	public void setRowGap( int gap )
	{
		vGap = gap;
	}

	public void setVerticalGap( int gap )
	{
		setRowGap( gap );
	}

	/**
	 * Sets the empty space around the table.
	 */
	public void setCellInset( int inset )
	{
		hMargin = inset;
		vMargin = inset;
	}

	/**
	 * With padding the space around the table is as wide as the gaps, without there is none.
	 */
	public void setPadding( boolean padding )
	{
		// Uses the gaps at the time of the call; a later setGap does not change the margins.
		hMargin = padding ? hGap : 0;
		vMargin = padding ? vGap : 0;
	}

	public void setLocalMargins( boolean margins )
	{
		setPadding( margins );
	}

	/**
	 * Whether the columns share the width of the container beyond their preferred widths.
	 */
	public void setFillColumns( boolean fill )
	{
		fillColumns = fill;
	}

	public void setFillHorizontal( boolean fill )
	{
		setFillColumns( fill );
	}

	public void setExpandColumns( boolean fill )
	{
		setFillColumns( fill );
	}

	/**
	 * Whether the rows share the height of the container beyond their preferred heights.
	 */
	public void setFillRows( boolean fill )
	{
		fillRows = fill;
	}

	public void setFillVertical( boolean fill )
	{
		setFillRows( fill );
	}

	public void setExpandRows( boolean fill )
	{
		setFillRows( fill );
	}

	/**
	 * Gives the equal width components (all, when none are set) the width of the widest of them.
	 */
	public void setEqualWidths( boolean equal )
	{
		equalWidths = equal;
	}

	public void setEqualWidthComponents( List components )
	{
		equalWidthComponents = components;
	}

	/**
	 * Gives the components the width of the widest of them.
	 */
	public void sameWidth( List components )
	{
		setEqualWidthComponents( components );
		setEqualWidths( true );
	}

	/**
	 * Gives the components the height of the highest of them.
	 */
	public void sameHeight( List components )
	{
		equalHeightComponents = components;
	}

	// Table

	public int getColumnCount()
	{
		return info.getColumnCount();
	}

	public int getRowCount()
	{
		return info.getRowCount();
	}

	/**
	 * The first free column: the column after the rightmost cell.
	 */
	public int nextColumn()
	{
		return info.getColumnCount();
	}

	/**
	 * The end of the columns that a spanning cell shares its width over.
	 */
	int getColumnEnd()
	{
		return info.getColumnCount();
	}

	/**
	 * Takes the minimum sizes and equal widths of all cells before the table is sized.
	 */
	private void measure()
	{
		int maxWidth = 0;
		int maxHeight = 0;
		for( int i = 0; i < info.size(); i++ )
		{
			TableCell cell = info.getConstraint( i );
			cell.measure();
			// Reset before preferredWidth is read, because that includes equalWidth; otherwise an
			// old maximum would keep the components wide after they shrink.
			cell.equalWidth = 0;
			cell.equalHeight = 0;
			if( isEqualWidth( cell.component ) )
				maxWidth = Math.max( maxWidth, cell.preferredWidth() );
			if( isEqualHeight( cell.component ) )
				maxHeight = Math.max( maxHeight, cell.preferredHeight() );
		}
		// A second pass, because the maximum is known only after all cells were measured.
		for( int i = 0; i < info.size(); i++ )
		{
			TableCell cell = info.getConstraint( i );
			if( isEqualWidth( cell.component ) )
				cell.equalWidth = maxWidth;
			if( isEqualHeight( cell.component ) )
				cell.equalHeight = maxHeight;
		}
	}

	private boolean isEqualHeight( Component component )
	{
		// Without a list, no component gets an equal height.
		return equalHeightComponents != null && equalHeightComponents.contains( component );
	}

	private boolean isEqualWidth( Component component )
	{
		// With equal widths off, no component is widened; a null list includes every component.
		return equalWidths && ( equalWidthComponents == null || equalWidthComponents.contains( component ) );
	}

	// LayoutManager2

	public void addLayoutComponent( String name, Component comp )
	{
		// The name is the constraint string.
		info.add( new TableCell( comp, name ), comp );
	}

	public void addLayoutComponent( Component comp, Object constraints )
	{
		// Any constraint object is read through its toString.
		addLayoutComponent( constraints != null ? constraints.toString() : null, comp );
	}

	public void removeLayoutComponent( Component comp )
	{
		info.remove( comp );
	}

	public Dimension preferredLayoutSize( Container parent )
	{
		// Held so the components cannot change while they are measured.
		synchronized( parent.getTreeLock() )
		{
			measure();
			Insets in = parent.getInsets();
			// The container's insets are added to the table's own size.
			return new Dimension( new TableCol( this ).getPreferredSize() + in.left + in.right,
			                      new TableRow( this ).getPreferredSize() + in.top + in.bottom );
		}
	}

	public Dimension minimumLayoutSize( Container parent )
	{
		synchronized( parent.getTreeLock() )
		{
			measure();
			Insets in = parent.getInsets();
			return new Dimension( new TableCol( this ).getMinimumSize() + in.left + in.right,
			                      new TableRow( this ).getMinimumSize() + in.top + in.bottom );
		}
	}

	public Dimension maximumLayoutSize( Container target )
	{
		return new Dimension( Integer.MAX_VALUE, Integer.MAX_VALUE );
	}

	public float getLayoutAlignmentX( Container target )
	{
		return 0.5f;
	}

	public float getLayoutAlignmentY( Container target )
	{
		return 0.5f;
	}

	/**
	 * Nothing is cached; each sizing measures again.
	 */
	public void invalidateLayout( Container target )
	{
	}

	public void layoutContainer( Container parent )
	{
		synchronized( parent.getTreeLock() )
		{
			measure();
			TableCol cols = new TableCol( this );
			TableRow rows = new TableRow( this );
			// An empty table has nothing to place.
			if( cols.count == 0 || rows.count == 0 )
				return;

			Insets in = parent.getInsets();
			if( fillColumns )
				cols.distribute( parent.getWidth() - in.left - in.right - cols.getPreferredSize() );
			if( fillRows )
				rows.distribute( parent.getHeight() - in.top - in.bottom - rows.getPreferredSize() );
			// Offsets are set after distribute, because it changes the sizes.
			cols.assignOffsets( in.left + hMargin, hGap );
			rows.assignOffsets( in.top + vMargin, vGap );

			for( int i = 0; i < info.size(); i++ )
			{
				TableCell cell = info.getConstraint( i );
				Component comp = info.getComponent( i );
				Dimension pref = comp.getPreferredSize();

				int x = cols.getRecord( cell.column ).offset;
				int w = extent( cols, cell.column, cell.colSpan, hGap );
				// The width wanted is at least the equal width.
				int cw = place( w, Math.max( pref.width, cell.equalWidth ), cell.opts.left, cell.opts.right, cell.opts.maxWidth );
				// Fixed right only, so the component goes to the right edge. With w = 100 and cw =
				// 60, x moves by 40; centred, by 20.
				if( cell.opts.right && !cell.opts.left )
					x += w - cw;
				else if( cell.opts.left == cell.opts.right )
					x += ( w - cw ) / 2;

				int y = rows.getRecord( cell.row ).offset;
				int h = extent( rows, cell.row, cell.rowSpan, vGap );
				// The height follows the same rules as the width.
				int ch = place( h, Math.max( pref.height, cell.equalHeight ), cell.opts.top, cell.opts.bottom, cell.opts.maxHeight );
				if( cell.opts.bottom && !cell.opts.top )
					y += h - ch;
				else if( cell.opts.top == cell.opts.bottom )
					y += ( h - ch ) / 2;

				comp.setBounds( x, y, cw, ch );
			}
		}
	}

	/**
	 * Size of the component in a cell of the given size: the whole cell when it is fixed on both
	 * sides or on none without a maximum, else its preferred size up to the cell's.
	 */
	private static int place( int cell, int pref, boolean first, boolean second, boolean max )
	{
		// Fills the cell when it is fixed on both sides or on none and has no W or H. Example:
		// cell 100, preferred 60: "l" gives 60, no option gives 100, "W" gives 60.
		if( first == second && !max )
			return cell;
		// A preferred size larger than the cell is cut to the cell.
		return Math.min( pref, cell );
	}

	/**
	 * Size of span columns or rows from index on, with the gaps between them.
	 */
	private static int extent( TableVec vec, int index, int span, int gap )
	{
		int size = 0;
		// A span that reaches past the last column or row stops at the end of the table.
		int end = Math.min( index + span, vec.count );
		for( int i = index; i < end; i++ )
		{
			size += vec.getRecord( i ).value;
		}
		// One gap between each pair: widths 40, 50 and 60 with a gap of 5 give 160.
		return size + gap * ( end - index - 1 );
	}
}

/* end of file */
