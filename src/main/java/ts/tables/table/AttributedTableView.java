package ts.tables.table;

import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
* Korrespondierendes View Objekt zum model.
* Fuehrt interne Funktionen der Table rein.
*
*/
class AttributedTableView extends BaseTableModel
{
    final AttributedTable owner;

    protected AttributedTableView(final AttributedTable t, final TableModel m)
    {
        super(t, m);
        this.owner = t;
    }

    /**
     * Returns Attribute Renderer or (if no such Attribute exists) the default Renderer
     */
    public TableCellRenderer getCellRenderer(final int row, final int column)
    {
        // The owner's renderer serves as fallback and as the result when no attributes are set.
        if (this.owner.attributes != null)
        {
            // try to get the Renderer in Attributes Table
            final TableCellRenderer r = this.owner.attributes.getRenderer(row, column, this.owner.renderer);
            if (r != null)
            {
                return r;
            }
        }

        // the default Renderer is returned in any other case
        return this.owner.renderer;
    }

    /** Get ColumnClass */
    public Class getColumnClass(final int column)
    {
        // Indexes the owner's array without a bounds check.
        return this.owner.columnClasses[column];
    }
}//AttributedTableView
