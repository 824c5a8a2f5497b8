/*
 * Plain table owned by a ListTransferPanel that can report the values in its first column.
 */
package ts.tables.table;

import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

class ListTransferTable extends JTable
{
    final ListTransferPanel owner;

    /*-----------------------------------------------------------------
    * Constructor
    *-----------------------------------------------------------------*/
    public ListTransferTable(final ListTransferPanel f)
    {
        super();
        this.owner = f;
    }

    /**
     * Collects column 0 of each row in index order, and an empty table gives an empty list.
     */
    public ArrayList getFirstColumnValues()
    {
        final ArrayList alRes = new ArrayList();
        final int iCountRows = getRowCount();
        // The model must be a DefaultTableModel, or this cast throws ClassCastException.
        final DefaultTableModel dtm = (DefaultTableModel) getModel();
        for (int i = 0; i < iCountRows; i++)
        {
            alRes.add(dtm.getValueAt(i, 0));
        }
        return alRes;
    }
}
