package toolkit.gui.tablelayout;

/**
 * This class provides the column specifications for the table.
 */
public class TableCol extends TableVec
{

	private static final String version = "1.0";

	/**
	 * When there is no info or there are zero columns, records stays null and count stays 0, so
	 * the later methods see an empty vector.
	 */
	public TableCol( TableLayout tableLayout )
	{

		super();

		layout = tableLayout;

		TableLayoutInfo layoutInfo = layout.info;
		if( (TableLayoutInfo)null == layoutInfo )
			return;

		count = layoutInfo.getColumnCount();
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

	//reset all the column sizes
	public void computeSizes()
	{
		// Option flags are only ever ORed in, never cleared, so calling this again keeps the flags
		// from earlier calls.
		TableLayoutInfo layoutInfo = layout.info;
		int constraint_count = layoutInfo.size();

		for( int ix = 0; ix < constraint_count; ix++ )
		{
			TableCell constraint = layoutInfo.getConstraint( ix );

			boolean set_max_width = constraint.opts.maxWidth;
			boolean set_min_width = constraint.opts.width;

			int south = constraint.column;
			int north = constraint.column + constraint.colSpan;

			if( set_max_width )
			{
				for( int ivec = south; ivec < north; ivec++ )
				{
					records[ivec].options |= FLAG_ONE;
				}
			}

			if( set_min_width )
			{
				for( int ivec = south; ivec < north; ivec++ )
				{
					records[ivec].options |= FLAG_TWO;
				}
			}
		}

		// The constraints are sorted by size before sizing, as in TableRow: the pass over spanning
		// cells adds to columns that were already sized, so single cells must come first.
		layoutInfo.sortRange( 0, constraint_count - 1, false );

		// all columns are zero size
		for( int i = 0; i < count; i++ )
		{
			records[i].value = 0;
		}

		for( int ix = 0; ix < constraint_count; ix++ )
		{
			TableCell constraint = layoutInfo.getConstraint( ix );

			if( 1 == constraint.colSpan )
			{
				int w = constraint.preferredWidth();
				if( w > records[constraint.column].value )
					records[constraint.column].value = w;
			}
			else
			{
				int count_used = 0;
				// Gaps inside the span count toward the width it provides. For example, three
				// columns of 10 with hGap 5 provide 40.
				int width_required = layout.hGap * ( constraint.colSpan - 1 );

				int south = constraint.column;
				int north = constraint.column + constraint.colSpan;

				// The span's end is clamped to getColumnEnd when it goes past it. TableRow
				// does no such clamp.
				int end_of_cols = layout.getColumnEnd();
				if( end_of_cols < north )
					north = end_of_cols;

				for( int i = south; i < north; i++ )
				{
					TableVecRec constraint2 = records[i];

					// cell may be expanded to larger size
					if( 0 == ( constraint2.options & FLAG_TWO ) )
						++count_used;

					width_required += constraint2.value;
				}

				int grouping;
				int cell_width;

				// When every spanned column is FLAG_TWO, the shortfall is spread over all of them,
				// using constraint.width in place of the preferred width.
				if( 0 == count_used )
				{
					grouping = constraint.colSpan;
					cell_width = constraint.width;
				}
				else
				{
					grouping = count_used;
					cell_width = constraint.preferredWidth();
				}

				if( width_required < cell_width )
				{
					int diff = cell_width - width_required;
					int bump = diff / grouping;
					// The remainder goes one unit at a time to the first eligible columns. For
					// example, 10 over 3 columns gives 4, 3 and 3.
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
			TableVecRec rec = records[ix];
			rec.prefValue = rec.value;
		}

		return;
	}

	/**
	 * Compute the preferred column specification size from the current
	 * column values.
	 */
	public int getPreferredSize()
	{
		return computeSize( TRUE_VALUE );
	}

	public int getMinimumSize()
	{
		return computeSize( FALSE_VALUE );
	}

	/**
	 * Compute the actual column specification size. It will either the minimum
	 * or required size based on a parameter.
	 * @return int The computed size.
	 * @param use_value {@link #TRUE_VALUE} to use the space used values, {@link #FALSE_VALUE} to use the preferred values.
	 */
	public int computeSize( boolean use_value )
	{

		final int initial_size = 0;
		final int the_gap = layout.hGap;

		// Starting at minus one gap accounts for there being n - 1 gaps between n columns. For
		// example, 2 columns of 10 with gap 5 and margin 3 give 31.
		int size = initial_size - the_gap + ( 2 * layout.hMargin );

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

		// The result is never less than 1.
		if( size > 0 )
			return size;
		else
			return 1;
	}

	public String toString()
	{
		return new String( "TableCol [" + super.toString() + " ] " );
	}

	/**
	 * A negative column marks every column FLAG_FOUR. An index of count or more is ignored, and so
	 * is a call made while there are no records.
	 */
	public void markExpand( int column )
	{
		if( null == records )
			return;
		if( count <= 0 )
			return;

		// mark all as knowns
		if( column < 0 )
		{
			for( int i = 0; i < count; i++ )
			{
				records[i].options |= FLAG_FOUR;
			}
		}
		else if( column <= -1 || column >= count )
		{
			return;
		}
		else
		// just one column is flagged as known
		{
			records[column].options |= FLAG_FOUR;
		}
	}
}

/* end of file */
