package ts.tables.table;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Korrespondierendes View Objekt zum Model.
 * Fuehrt interne Funktionen der Table rein.
 */
public class AttributeTableView extends BaseTableModel
{
    final AttributeTablePane owner;

    /**
     * The pane's attributes are stored as a client property so renderers can reach them.
     */
    protected AttributeTableView(final AttributeTablePane a, final TableModel m)
    {
        super(a, m);
        this.owner = a;
        this.putClientProperty("TABLEATTRIBUTES", a.attributes);
    }

    /**
     * Returns Attribute Renderer or (if no such Attribute exists) the default Renderer
     */
    public TableCellRenderer getCellRenderer(final int row, final int column)
    {
        // The header renderer is passed as the fallback and is also returned when no attribute
        // renderer matches.
        if (this.owner.attributes != null)
        {
            // try to get the Renderer in Attributes Table
            final TableCellRenderer r = owner.attributes.getRenderer(row, column, owner.headerRenderer);

            if (r != null)
            {
                return r;
            }
        }

        // the default Renderer is returned in any other case
        return this.owner.headerRenderer;
    }

    /** Is Cell Editable when Attributes Table returns Editable */
    public boolean isCellEditable(final int row, final int column)
    {
        if (this.owner.attributes != null)
        {
            // When attributes exist they alone decide editability; otherwise nothing is editable.
            return this.owner.attributes.isEditable(row, column);
        }

        return false;
    }

    /** Returns custom (Attribute-) Editor or (if no such Attribute exists) the default Editor */
    public TableCellEditor getCellEditor(final int row, final int column)
    {
        if (this.owner.attributes != null)
        {
            // try to get the Editor in Attributes Table
            final TableCellEditor r = this.owner.attributes.getEditor(row, column, (TableCellEditor) null);

            if (r != null)
            {
                return r;
            }
        }

        // the default Editor is returned in any other case
        return super.getCellEditor(row, column);
    }

    /** Get ColumnClass */
    public Class getColumnClass(final int column)
    {
        // The column index is used directly on the pane's array; an out-of-range column throws.
        return this.owner.columnClasses[column];
    }
}//AttributeTableView
