package ts.tables;

/**
 * Sort settings kept by a table header: whether sorting is on, and the sort column and
 * direction.
 */
public interface TableSettings
{
public boolean isSortingEnabled();

public void setSortingEnabled(boolean enabled);

/** The sorted model column, -1 if none. */
public int getSortColumn();

/**
 * Takes a model column index, -1 for none, as getSortColumn returns it.
 */
public void setSortColumn(int column);

public boolean isSortAscending();

public void setSortAscending(boolean ascending);
}
