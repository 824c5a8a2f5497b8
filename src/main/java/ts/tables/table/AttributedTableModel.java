/*
 * Sortable model whose column classes come from the owning table's columnClasses array rather than
 * from detecting the first row's values.
 */
package ts.tables.table;

/**
* Modell Objekt der View!
*
*/
class AttributedTableModel extends SortableTableModel
{
    final AttributedTable owner;

    AttributedTableModel(final AttributedTable t)
    {
        super();
        this.owner = t;
    }

    /** Get ColumnClass */
    public Class getColumnClass(final int column)
    {
        return owner.columnClasses[column];
    }
}//AttributedTableModel
