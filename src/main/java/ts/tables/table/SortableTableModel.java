package ts.tables.table;

import java.util.List;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

/**
 * Table model that presents its rows in sorted order.
 * 
 * Verwaltet ein Index-Array ueber alle Indexe, welches gesetzt wird, wenn
 * Sortieranforderungen an die Tabelle gestellt werden.
 *
 */
@SuppressWarnings(
{ "unchecked" 
})
public class SortableTableModel extends DefaultTableModel implements SortableModel
{
	// access is enabled through multiple interface method's
    private int[] rowIndexes = new int[0];

    // Hilfsklasse
	private TableSorter sorter;

	// When false, row indices pass straight through to the data vector with no mapping.
	private boolean sortEnabled;
	public boolean sortLocked;
	// When set, these names take precedence over the columnIdentifiers for name lookups.
	private List headerNames;
	private JTable table;
	
	private ModelRowSorter multiSorter;
	private boolean headerVisible;
	
	public void setTable(final JTable t)
	{
		this.table = t;
	}

	/**
	 * Holds the original unmodified columnNames!
	 */
	public void setColumnNames(final Vector names)
	{
		this.headerNames = names;
	}

	/** a simpler implementation set's column names here */
	public void setColumnNames(final Object[] columnNames)
	{
		// switch to setColumnNames(Vector columnNames) !!
		this.setColumnNames(convertToVector(columnNames));
	}

	/**
	 * For a model even empty string is a column-name!
	 */
	public String columnNameOf(final int column)
	{
		// return column names from our headerNames instead!!
		String rc = "";
        
		if (this.headerNames != null)
		{
			final int cnt = this.headerNames.size();
			// Out-of-range indices and null entries give "", never null.
			if (column > -1 && column < cnt)
			{
				final Object o = this.headerNames.get(column);
				if (o != null)
				{
					rc = o.toString();
				}
			}
		}
		else
		{
			// Used only when no headerNames are set.
			final String superHeader = super.getColumnName(column);
			if (superHeader != null && superHeader.length() > 0)
			{
				rc = superHeader;
			}
		}

		return rc;
	}

	/**
	* Falls die columnNames gesetzt wurden, wird der Index zur übergebenen String buffer columnName geliefert.
	* Alternativ wird der Index in die Columnidentifiers geliefert, sollten diese gesetzt sein!
	* -1 wird geliefert wenn der colIndex nicht gefunden wurde, oder der Parameter columnName <blank> ist.
	*/
	public int columnIndexOf(final String columnName)
	{
		int rc = -1;

		if (columnName != null && columnName.length() > 0)
		{
			if (this.headerNames != null)
			{
				// Matching uses equals, so the exact case of the name is required.
				rc = this.headerNames.indexOf(columnName);
			}
			else if (this.columnIdentifiers != null)
			{
				rc = this.columnIdentifiers.indexOf(columnName);
			}
		}
		return rc;
	}

	/** Use our getColumnClass interface method in a way, we don't require to overwrite TableModel referenced methods */
	public Class getColumnClass(final int col)
	{
		return detectColumnClass(col);
	}

	/** Determines the column class from the value in the first row */
	public Class detectColumnClass(final int col)
	{
		// This reads row 0 through the sort mapping, so with sorting on it is the first shown row;
		// a null value falls back to the superclass.
		final Object o = this.getRowCount() > 0 ? this.getValueAt(0, col) : null;

		if (o != null)
		{
			return o.getClass();
		}
		else
		{
			return super.getColumnClass(col);
		}
	}

	/** @see isSortEnabled */
    public void setSortEnabled(final boolean b)
	{
		this.sortEnabled = b;
	}

	/** @see setSortEnabled */
    public boolean isSortEnabled()
	{
		return this.sortEnabled;
	}

	/** set vector of rows */
	public void setRowData(final Vector rowData)
	{
		if (rowData == null)
		{
		    this.setNumRows(0);
		}
		else
		{
		    // The data vector is replaced by reference, not copied, so later changes to rowData
		    // reach the model.
		    this.dataVector = new Vector(0);
		    this.dataVector = rowData;
		    // For an empty vector the event range is 0 to -1.
		    this.newRowsAdded(new TableModelEvent(this, 0, this.getRowCount() - 1, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
		}
	}

	/**
     * Wrapper for all getDataVector like methods.
     * Return original model data vector!
	 */
	public Vector getDataVector()
	{
		return super.getDataVector();
	}

    //************* Editiermöglichkeiten ****************************************************************************
	/** wrapper to access sorted value at row + column */
	public Object getValueAt(final int row, final int column)
	{
		return this.getSortedValueAt(row, column);
	}

	/** get value at row + column, gives back a sorted value by taking care of current sort order */
	public Object getSortedValueAt(final int row, final int column)
	{
		if (row >= 0 && column >= 0)
		{
			// A negative row or column gives null rather than throwing.
			if (this.sortEnabled == false)
			{
				return super.getValueAt(row, column);
			}
			else
			{
				// A row beyond the index array maps to -1 and gives null.
				final int mappedRow = this.toModelRow(row);

				if (mappedRow > -1)
				{
					return super.getValueAt(mappedRow, column);
				}
			}
			return null;
		}
		return null;
	}
	
    public void setValueAt(final Object aValue, final int row, final int column)
	{
		if (this.sortEnabled == false)
		{
			super.setValueAt(aValue, row, column);
		}
		else
		{
			// A write to an unmapped row is dropped with a message only.
			final int mappedRow = this.toModelRow(row);
			if (mappedRow > -1)
			{
				super.setValueAt(aValue, mappedRow, column);
			}
			else
			{
				// todo: pass exception
				System.err.println("ERROR: SortableTableModel.setValueAt");
			}
		}
	}
	
	/** Rows converted to view indices (based on current sortIndexes) */
	public int[] toViewIndexes(final int[] arModelRows)
	{
		try
		{
			this.ensureSortIndexes();
	
			final int[] arRet = new int[arModelRows.length];

			for (int i = 0; i < arModelRows.length; i++)
			{
				// The inner loop has no break, so the last matching position wins; an unmatched
				// model row gives view index 0.
				for (int j = 0; j < this.rowIndexes.length; j++)
				{
					if (arModelRows[i] == this.rowIndexes[j])
					{
						arRet[i] = j;
					}
				}
			}

			return arRet;
		}
		catch (final Exception e)
		{
			// Any failure, including a null argument, gives an empty array instead of throwing.
			return new int[0];
		}
	}
	
    /** Row converted to view index (based on current sortIndexes) */
	public int toViewRow(final int modelRow)
	{
		int viewRow = -1;
		
		this.ensureSortIndexes();

		// Unlike toViewIndexes this stops at the first match and gives -1 when there is none.
		for (int j = 0; j < this.rowIndexes.length; j++)
		{
			if (modelRow == this.rowIndexes[j])
			{
				viewRow = j;
				break;
			}
		}

		return viewRow;
	}
    
    /** Row converted to model row, using current sortIndexes! */
	public int toModelRow(final int row)
	{
		this.ensureSortIndexes();
		final int max = this.rowIndexes.length;

		// Only the upper bound is checked; a negative row throws ArrayIndexOutOfBoundsException.
		if(max > 0 && row < max)
        {
		  return this.rowIndexes[row];
        }
        else
        {
            return -1;
        }
	}

	/** Returns a shifted indexArray. Removed model row from it and adjust all indexes following it. */
	public int[] removeIndexAndShift(final int[] ar, final int arIndex, final int modelIndex) // function to remove indizie (rowindexes)
	{
		// Example: ar={2,0,3,1}, arIndex=2, modelIndex=3 gives {2,0,1}; entries above the removed
		// model row drop by one to stay contiguous.
		final int orgRowCnt = ar != null ? ar.length : 0;

		// do nothing if no data
		if (orgRowCnt < 1) return ar;
        // do nothing if invalid index provided
		if (arIndex < 0) return ar;
        // no change if index to remove is outside array, so it cannot be removed!
		if (arIndex >= orgRowCnt) return ar;
        
		int i, j;

		// shrink array
		final int[] rowIndLoc = new int[orgRowCnt - 1];
       
        // remove modelIndex from rowIndex + decrement every value greater than removed
		for (i = 0, j = 0; i < orgRowCnt; i++)
		{
			if (i != arIndex)
			{
				int v = ar[i];
				if (v > modelIndex)
				{
					v--;
				}
				rowIndLoc[j] = v;
				j++;
			}
		}

		return rowIndLoc;
	}
    
    // ------- Row Index Utilities ---------------------------------------------------------------------------------------
	/**
     * Make sure we have a valid index array.
     </p>Compares array.length with actual row count, and rebuilds it in model order if they differ. */
	public int[] ensureSortIndexes()
	{
		final int rowCnt = this.getRowCount();
		// Only the length is checked, so an array of the right length with stale contents is kept
		// as it is.
		if (this.rowIndexes != null && this.rowIndexes.length == rowCnt)
		{
			return this.rowIndexes;
		}

		// After a row count change any sort order is lost and rows show in model order.
		this.rowIndexes = new int[rowCnt];
		for (int i = 0; i < rowCnt; i++)
		{
			this.rowIndexes[i] = i;
		}

		return this.rowIndexes;
	}

	/** Clears the internal indexArray */
	public void clearSortIndexes()
	{
		// A null array makes the next ensureSortIndexes rebuild the identity order.
		this.rowIndexes = null;
	}

	/** Sets the internal indexArray from an external array (argument). */
	public void setSortIndexes(final int[] arIndex)
	{
		// The array is stored by reference; its length must equal the row count or the next ensure
		// call discards it.
		this.rowIndexes = arIndex;
	}

	/** Retourniert den internen Indizie-Array. Dieser enthaelt nach dem Sort die richtige
	* Sortierreihenfolge, d.h. es ist ein Feld das alle Indizie enthaelt und angezeigt
	* werden muss!
	*/
	public int[] getSortIndexes()
	{
		return this.rowIndexes;
	}

	/**
	* Sort table ascending or descending on specific column,
	* unless sorting is locked.
	*/
	public void sortByColumn(final int col, final boolean desc)
	{
		if (isSortEnabled())
		{
			// The sorter is created lazily on first use and bound to whatever table is set at that
			// time.
			if (this.sorter == null)
			{
				this.sorter = new TableSorter(this);
				this.sorter.setTable(this.table);
			}
			
			// With sortLocked set the sorter is still created, but no sort is run.
			if (!this.sortLocked)
			{
				this.sorter.sort(col, desc);
			}
		}
	}

    // multi column sort, gets some distinct columns to sort by, with a sort direction for every column
	public void sortByColumns(final int[] sortCols, final boolean[] sortAsc)
	{
		// do only sort if sorting is enabled at all
		if (!isSortEnabled()) return;
		
        // create multi-sorter if not already there!
		if(this.multiSorter == null)
        {
          this.multiSorter = new ModelRowSorter();
        }

		final int rowCnt = this.getRowCount();
        
        // reset sortIndexes before they are recalculated
        this.clearSortIndexes();
		
        // create new sort indexes here
        this.ensureSortIndexes();

        // forward setting sort cols to multiSorter
		this.multiSorter.setModel(this);
		this.multiSorter.setSortColumns(sortCols, sortAsc);
 
        // store the sorted indexes
		this.setSortIndexes(multiSorter.getSortedIndexes());
	}

	/** 
	* Appends int array to array, returns resultArray.
	*/
	private int[] concat(final int[] in1, final int[] in2)
	{
		final int len1 = in1.length;
		final int len2 = in2.length;
		final int[] out = new int[len1 + len2];
		int i;
        
		for (i = 0; i < len1; i++)
		{
			out[i] = in1[i];
		}

		for (i = len1; i < len1 + len2; i++)
		{
			out[i] = in2[i - len1];
		}

		return out;
	}

	/** 
	* Removes an entry at iIndex, shrinks array.
	*/
	private int[] removeAt(final int[] arData, final int iIndex)
	{
		final int len = arData.length;
		final int[] out = new int[len - 1];
		int i;
       
		for (i = 0; i < iIndex; i++)
		{
			out[i] = arData[i];
		}

		if (iIndex != len-1)
		{
			for (i = iIndex+1; i < len; i++)
			{
				out[i - 1] = arData[i - 1];
			}
		}

		return out;
	}

	/** 
	* Appends int array w/ one value.
	*/
	private int[] append(final int[] arInd, final int iInd)
	{
		final int n = arInd.length;
		final int[] array = new int[n + 1];
        
		for (int i = 0; i < n; i++)
		{
			array[i] = arInd[i];
		}

		array[array.length - 1] = iInd;
		return array;
	}
    
	/**
	 * Notifies all registered TableModelListeners.
	 *
	 */
	public void fireTableChangedEvent(final TableChangeEvent e)
	{
		// Guaranteed to return a non-null reference
		final Object[] listeners = this.listenerList.getListenerList();
		
        // Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length-2; i>=0; i-=2)
		{
			if (listeners[i] == TableModelListener.class)
			{
				((TableModelListener)listeners[i+1]).tableChanged(e);
			}
		}
	}
	
	/** Resets the row indexes to model order, so the sorter reads the unsorted rows. */
	public void prepareSort()
	{
		this.clearSortIndexes();
		this.ensureSortIndexes();
	}

	/** @see SortableModel#getRowIndexes() */
	public int[] getRowIndexes()
	{
		return this.ensureSortIndexes();
	}

	/** Takes the sorted indexes and tells the view. */
	public void setRowIndexes(final int[] indexes)
	{
		this.setSortIndexes(indexes);
		this.fireTableDataChanged();
	}

	/** Map from view rows to model rows. */
	public int[] getRowMap()
	{
		return this.ensureSortIndexes();
	}

	/** Rows converted to model rows (based on current sortIndexes). */
	public int[] toModelRows(final int[] rows)
	{
		final int[] arRet = new int[rows.length];
		for (int i = 0; i < rows.length; i++)
		{
			arRet[i] = this.toModelRow(rows[i]);
		}
		return arRet;
	}

	public void setHeaderVisible(boolean bol) {
		headerVisible = bol;
	}
	
	public boolean isHeaderVisible() {
		return headerVisible;
	}

}// END class SortableTableModel
