package ts.tables.table;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * The source table shows up/down arrow icons in its second column.
 *
 */
class ListSourceTable extends JTable
{
    private TableCellRenderer renderer;
    final ListTransferPanel owner;

    /*-----------------------------------------------------------------
    * Constructor
    *-----------------------------------------------------------------*/
    public ListSourceTable(final ListTransferPanel f)
    {
        // The renderer is created once and shared by every cell of column 1.
        super();

        this.owner = f;
        this.renderer = new ArrowRenderer(f);
    }

    /**
     * Uses the arrow renderer for column 1, the standard renderer otherwise
     */
    public TableCellRenderer getCellRenderer(final int row, final int column)
    {
        // we use our own renderers here...
        if (column == 1)
        {
            // Column 1 holds the arrow icons; all other columns use the class-based default.
            return this.renderer;
        }

        // ...or some standard renderer as fallback
        return super.getCellRenderer(row, column);
    }

    /**
     * Returns the standard editor
     */
    public TableCellEditor getCellEditor(final int row, final int column)
    {
        return super.getCellEditor(row, column);
    }
}//ListSourceTable
