/*
 * Sortable model whose column classes come from the owning pane's columnClasses array rather than
 * from detecting the first row's values.
 */
package ts.tables.table;

/**
 * Modell Objekt der View!
 *
 */
class AttributeTableModel extends SortableTableModel
{
    final AttributeTablePane owner;

    AttributeTableModel(final AttributeTablePane a)
    {
        super();
        this.owner = a;
    }

    /** Get ColumnClass */
    public Class getColumnClass(final int column)
    {
        return owner.columnClasses[column];
    }
}//AttributeTableModel
