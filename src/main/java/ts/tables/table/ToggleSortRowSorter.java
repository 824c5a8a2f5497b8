/*
 * Row sorter whose header clicks cycle a column through ascending, descending and unsorted,
 * checking only the primary sort key.
 */
package ts.tables.table;

import java.util.List;

import javax.swing.SortOrder;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class ToggleSortRowSorter<M extends TableModel> extends TableRowSorter
{
    public ToggleSortRowSorter()
    {
        this(null);
    }

    public ToggleSortRowSorter(TableModel model)
    {
        super(model);
    }

    public void toggleSortOrder(final int column)
    {
        final List sortKeys = this.getSortKeys();

        // Three states for the column header sort direction.
        // If currently descending, reset to unsorted
        if (sortKeys != null && sortKeys.size() > 0 && ((SortKey) sortKeys.get(0)).getColumn() == column && (((SortKey) sortKeys.get(0)).getSortOrder() == SortOrder.DESCENDING))
        {
            // For example, a click on column 2 while it is primary-descending clears every sort
            // key, secondary ones included, so rows return to model order.
            this.setSortKeys(null);
            return;
        }
        else
        {
            // Any other case uses TableRowSorter's toggle, which makes the column primary
            // ascending or flips it to descending.
            super.toggleSortOrder(column);
        }
    }

    /**
     * Clears sorting whenever the primary key is descending, whatever its column, and leaves an
     * ascending or empty sort unchanged.
     */
    public void clearDescendingSort()
    {
        final List sortKeys = this.getSortKeys();

        // If currently descending, reset to unsorted
        if (sortKeys != null && sortKeys.size() > 0 && (((SortKey) sortKeys.get(0)).getSortOrder() == SortOrder.DESCENDING))
        {
            this.setSortKeys(null);
            return;
        }
    }
}// ToggleSortRowSorter
