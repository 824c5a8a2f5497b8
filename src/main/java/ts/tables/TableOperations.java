package ts.tables;

import javax.swing.JTable;

/**
 * A table component that sorts its table by one column.
 */
public interface TableOperations
{
public JTable getTable();

public boolean isHeaderVisible();

public boolean isSortable();

/** Direction of the sort, true for ascending. */
public boolean isSortAscending();

/** The sorted model column, -1 if none. */
public int getSortColumn();

public void setSortColumn(int column);

public void setSortAscending(boolean ascending);

/** Sorts by the sort column and direction that are set. */
public void applySort();
}
