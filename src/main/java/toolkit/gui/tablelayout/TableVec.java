package toolkit.gui.tablelayout;

/**
 * This abstract class provides the basis for calculating the row and column
 * sequences for the table layout.
 */
abstract class TableVec
{
	private static final String version = "1.0";

	/**
	 * Flag used in the options field for rows or columns spanned by a cell
	 * with a maximum size option.
	 */
	static final int FLAG_ONE = 0x00000001;

	/**
	 * Flag used in the options field for rows or columns that are excluded from
	 * sharing extra space while other rows or columns can take it.
	 */
	static final int FLAG_TWO = 0x00000002;

	/**
	 * Flag used in the options field to indicate that the column or row has a
	 * known size and receives no additional space beyond its preferred size.
	 */
	static final int FLAG_FOUR = 0x00000004;

	/**
	 * Parameters passed into the computeSize() method.
	 */
	static final boolean TRUE_VALUE = true;

	/**
	 * Parameters passed into the computeSize() method.
	 */
	static final boolean FALSE_VALUE = false;

	/**
	 * An array of row or column specifications.
	 */
	TableVecRec[] records;

	/**
	 * A reference to the associated layout manager.
	 */
	TableLayout layout;

	/**
	 * The number of rows or columns in the layout.
	 */
	int count;

	//reset all the row or column sizes
    public abstract void computeSizes();

	public abstract int getPreferredSize();

	public abstract int getMinimumSize();

	public abstract int computeSize( boolean useValues );

	/**
	 * Only indices from 0 through count - 1 are accepted. Anything else throws
	 * ArrayIndexOutOfBoundsException before records is touched.
	 */
	public TableVecRec getRecord( int r )
	{
		if( r < 0 || r > count - 1 )
			throw new ArrayIndexOutOfBoundsException( r );
		else
			return records[r];
	}

	/**
	 * A positive diff adds space and a negative diff removes it, and zero returns immediately.
	 * Each phase first moves every record toward its prefValue and only afterwards goes past it.
	 * Shares are proportional to prefValue, and any share that rounds to zero becomes 1 so the
	 * loops still make progress. For example, 10 spread over prefValues 30 and 70 gives 3 and 7.
	 */
	public void distribute( int diff )
	{

		if( 0 == diff )
			return;

		int flex_total = 0;
		int flex_count = 0;
		int pref_total = 0;
		int min_total = 0;
		int min_count = 0;
		int prefered_count = 0;

		for( int i = 0; i < count; i++ )
		{
			TableVecRec rec = records[i];

			pref_total += rec.prefValue;
			if( diff > 0 )
			{
				// an area that is allowed to take extra space
				if( 0 == ( rec.options & FLAG_TWO ) )
				{
					flex_count++;
					flex_total += rec.prefValue;
				}
				// still below its preferred size
				if( rec.value < rec.prefValue )
					prefered_count++;
			}
			else if( rec.value > rec.prefValue )
			{
				min_count++;
				min_total += rec.prefValue;
			}
		}

		if( diff > 0 )
		// expanding
		{

			int original_diff = diff;

			// first grow every record up to its preferred size
			boolean need_another_loop = true;
			while( need_another_loop )
			{

				need_another_loop = false;

				for( int i = 0; i < count; i++ )
				{

					TableVecRec rec = records[i];

					if( rec.value < rec.prefValue )
					{

						int delta;
						if( 0 == pref_total )
						{
							// When every prefValue is zero, the space is split evenly among the
							// records that are below their preferred size. If there are none, it
							// is split among all records.
							delta = original_diff / ( prefered_count != 0 ? prefered_count : count );
						}
						else
						{
							delta = ( original_diff * rec.prefValue ) / pref_total;
						}

						if( 0 == delta )
							delta = 1;
						else if( diff < delta )
							delta = diff;

						// A record is never grown past prefValue in this phase. Reaching it
						// exactly ends that record's part in the loop, and need_another_loop stays
						// false.
						if( rec.value + delta < rec.prefValue )
						{
							rec.value += delta;
							need_another_loop = true;

						}
						else
						{
							delta = rec.prefValue - rec.value;
							rec.value = rec.prefValue;
						}

						diff -= delta;
						if( diff <= 0 )
							return;

					}
				} // end of check all columns
				original_diff = diff;
			}

			// When every record is excluded by FLAG_TWO, all records share the extra space, so the
			// proportional base becomes pref_total.
			if( 0 == flex_count )
				flex_total = pref_total;

			do
			{

				int size_flex = 0;

				for( int i = 0; i < count; i++ )
				{

					TableVecRec rec = records[i];

					// A record flagged FLAG_FOUR takes no extra space. Once every record has that
					// flag, the loop stops even if diff is left over.
					boolean is_sized_know = ( FLAG_FOUR == ( rec.options & FLAG_FOUR ) );
					if( is_sized_know )
					{
						size_flex++;
					}
					else if( 0 == flex_count || 0 == ( rec.options & FLAG_TWO ) )
					{

						int delta;
						if( 0 == flex_total )
						{
							delta = original_diff / ( flex_count != 0 ? flex_count : count );
						}
						else
						{
							delta = ( original_diff * rec.prefValue ) / flex_total;
						}

						if( 0 == delta )
							delta = 1;
						else if( diff < delta )
							delta = diff;

						rec.value += delta;

						diff -= delta;
						if( diff <= 0 )
							return;
					}
				}

				original_diff = diff;

				// stop once every record has a known size
				if( size_flex == count )
					return;
			}
			while( true );

		} // end of expanding to larger value
		else
		// shrink to smaller value
		{

			// From here on, diff and original_diff hold the amount to remove as a positive number.
			int original_diff = -diff;
			diff = original_diff;

			// first shrink every record down to its preferred size
			boolean did_change = true;
			while( did_change )
			{

				did_change = false;

				for( int i = 0; i < count; i++ )
				{

					TableVecRec rec = records[i];

					if( rec.value > rec.prefValue )
					{

						int delta;
						if( 0 == min_total )
						{
							delta = original_diff / ( min_count != 0 ? min_count : count );
						}
						else
						{
							delta = ( original_diff * rec.prefValue ) / min_total;
						}

						if( 0 == delta )
							delta = 1;
						else if( diff < delta )
							delta = diff;

						if( rec.value - delta < rec.prefValue )
						{
							delta = rec.value - rec.prefValue;
							rec.value = rec.prefValue;
						}
						else
						{
							rec.value -= delta;
							did_change = true;
						}

						diff -= delta;
						if( diff <= 0 )
							return;

					}
				} // end of check all columns

				original_diff = diff;

			} // end of shrinking size check

			do
			{

				boolean value_change = false;

				for( int i = 0; i < count; i++ )
				{

					TableVecRec rec = records[i];

					int delta;
					if( 0 == pref_total )
					{
						delta = original_diff / count;
					}
					else
					{
						delta = ( original_diff * rec.prefValue ) / pref_total;
					}

					if( 0 == delta )
						delta = 1;
					else if( diff < delta )
						delta = diff;

					// In the second shrinking phase a record is never reduced below 1, so leftover
					// diff may remain when every record has reached 1.
					if( delta < rec.value )
					{
						rec.value -= delta;
						value_change = true;
					}
					else
					{
						delta = rec.value - 1;
						rec.value = 1;
					}

					diff -= delta;
					if( diff <= 0 )
						return;

				} // end of check all columns

				original_diff = diff;

				if( !value_change )
					return;

			}
			while( true );
		}

	} // end of routine

	/**
	 * The diff parameter is the starting offset. Each record then begins gap pixels after the
	 * previous one ends, so with diff 5, gap 2 and values 10 and 20, the offsets are 5 and 17.
	 */
	public void assignOffsets( int diff, int gap )
	{

		int location = diff;

		for( int i = 0; i < count; i++ )
		{
			records[i].offset = location;
			location += records[i].value + gap;
		}
	}

	public String toString()
	{
		String result = new String( "TableVec [ size " + count );

		for( int i = 0; i < count; i++ )
		{
			result += "\n" + records[i].toString();
		}

		return result + " ]";
	}
}

/* end of file */
