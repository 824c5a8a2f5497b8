/*
 * Declares a per-cell selection test by row and column, plus a count.
 */
package ts.tables;

public interface TableSelection
{
public boolean isSelected(int irow, int iCol);

public int getCount();
}
