/*
 * Computes row heights from the cell constraints in layout.info. The constructor sizes the records
 * array from the row count and calls computeSizes, which flags rows, sorts the constraints, sizes
 * single-row cells, spreads each spanning cell's shortfall over its rows, and saves the result as
 * prefValue. computeSize then adds gaps and margins.
 */
package toolkit.gui.tablelayout;

/**
 * This class specifies the maximum and minimum row sizing based on the
 * individual components cell specifications.
 */
class TableRow extends TableVec
{
	private static final String version = "1.0";

	public TableRow( TableLayout tableLayout )
	{

		super();

		layout = tableLayout;

		TableLayoutInfo layoutInfo = layout.info;
		// With no layout info or no rows, records stays unallocated and count stays 0, so
		// computeSize returns only the margin-based size.
		if( (TableLayoutInfo)null == layoutInfo )
			return;

		count = layoutInfo.getRowCount();
		if( 0 == count )
			return;

		records = new TableVecRec[count];
		for( int i = 0; i < count; i++ )
		{
			records[i] = new TableVecRec();
		}

		computeSizes();

		return;
	}

	//reset all the row sizes
	public void computeSizes()
	{
		TableLayoutInfo layoutInfo = layout.info;
		int constraint_count = layoutInfo.size();

		for( int ix = 0; ix < constraint_count; ix++ )
		{
			TableCell constraint = layoutInfo.getConstraint( ix );

			boolean set_max_height = constraint.opts.maxHeight;
			boolean set_min_height = constraint.opts.height;

			int south = constraint.row;
			int north = constraint.row + constraint.rowSpan;

			if( set_max_height )
			{
				for( int ivec = south; ivec < north; ivec++ )
				{
					records[ivec].options |= FLAG_ONE;
				}
			}

			if( set_min_height )
			{
				for( int ivec = south; ivec < north; ivec++ )
				{
					records[ivec].options |= FLAG_TWO;
				}
			}
		}

		// The spanning pass below adds to heights set by earlier constraints, so the order set
		// here affects the result.
		layoutInfo.sortRange( 0, constraint_count - 1, false );

		// all rows are zero size
		for( int i = 0; i < count; i++ )
		{
			records[i].value = 0;
		}

		for( int ix = 0; ix < constraint_count; ix++ )
		{
			TableCell constraint = layoutInfo.getConstraint( ix );

			if( 1 == constraint.rowSpan )
			{
				int h = constraint.preferredHeight();
				if( h > records[constraint.row].value )
					records[constraint.row].value = h;
			}
			else
			{
				int count_used = 0;
				// Counts the gaps inside the span, since they count toward the cell's height:
				// rowSpan 3 with vGap 5 starts at 10.
				int height_required = layout.vGap * ( constraint.rowSpan - 1 );

				int south = constraint.row;
				// Unlike TableCol, the span end is not clamped, so row + rowSpan must not exceed
				// count.
				int north = constraint.row + constraint.rowSpan;

				for( int i = south; i < north; i++ )
				{
					TableVecRec constraint2 = records[i];

					// cell may be expanded to larger size
					if( 0 == ( constraint2.options & FLAG_TWO ) )
						count_used++;

					height_required += constraint2.value;
				}

				int grouping;
				int cell_height;
				// no cells in constraints are expandable so assume all cells
				if( 0 == count_used )
				{
					grouping = constraint.rowSpan;
					cell_height = constraint.height;
				}
				else
				{
					grouping = count_used;
					cell_height = constraint.preferredHeight();
				}

				// if the cell requires more than the spanned rows provide
				if( height_required < cell_height )
				{
					int diff = cell_height - height_required;
					// Example: diff 7 over grouping 3 gives bump 2 and remainder 1, so the first
					// eligible row gains 3 and the next two gain 2.
					int bump = diff / grouping;
					int remainder = diff - ( bump * grouping );

					for( int i = south; i < north; i++ )
					{
						TableVecRec constraint2 = records[i];

						// cell not already given extra space for expanding
						// sizes
						if( 0 == count_used || 0 == ( constraint2.options & FLAG_TWO ) )
						{
							if( remainder != 0 )
							{
								constraint2.value += bump + 1;
								remainder--;
							}
							else
							{
								constraint2.value += bump;
							}
						}
					}
				}
			}
		}

		// keep the computed sizes as the preferred sizes
		for( int ix = 0; ix < count; ix++ )
		{
			records[ix].prefValue = records[ix].value;
		}

		return;
	}

	public int getPreferredSize()
	{
		return computeSize( TRUE_VALUE );
	}

	public int getMinimumSize()
	{
		return computeSize( FALSE_VALUE );
	}

	public int computeSize( boolean use_value )
	{

		final int initial_size = 0;
		final int the_gap = layout.vGap;

		// Starts at minus one gap because n rows have only n - 1 gaps between them. Two rows of 20
		// with vGap 5 and vMargin 3 give -5 + 6 + 25 + 25 = 51.
		int size = initial_size - the_gap + ( 2 * layout.vMargin );

		if( use_value )
		{
			for( int i = 0; i < count; i++ )
			{
				size += records[i].value + the_gap;
			}
		}
		else
		{
			for( int i = 0; i < count; i++ )
			{
				size += records[i].prefValue + the_gap;
			}
		}

		if( size > 0 )
			return size;
		else
			return 1;
	}

	public String toString()
	{
		return new String( "TableRow [" + super.toString() + " ] " );
	}
}

/* end of file */
