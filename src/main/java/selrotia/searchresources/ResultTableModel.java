package selrotia.searchresources;

import java.util.Date;

import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Base model that chooses column classes and renderers by column numbers taken from the table's
 * owner.
 */
class ResultTableModel extends ts.tables.table.BaseTableModel
{
    final ResourceTable2 table;

    ResultTableModel(ResourceTable2 table, TableModel model)
    {
        super(table,model);
        this.table = table;
    } // ResultTableModel
  
    @Override
    public Class getColumnClass( int col)
    {
        // Hier liegen die Eigenschaften der einzelnen Spalten.
        if( col == table.owner.sizeColumn)
        {
            // Spalte fuer Zahlen
            return Number.class;
        } // if Special logic
        if (col == table.owner.timeColumn)
        {
            // date
            return Date.class;
        } // if
        // Every column not listed above gets the class chosen by the base model.
        return super.getColumnClass( col);
    } // getColumnClass

    /** Den Zellrenderer für Eintrag, Zahl und Datum liefern.
    *   @param row Zeile in der die Zelle dargestellt werdern soll.
    *   @param column Spalte, in der die Zelle angezeigt werden soll.
    *   @return Renderer der Zelle.
    */
    @Override
    public TableCellRenderer getCellRenderer( int row, int column)
    {
        // The item column uses table.valueTextRenderer as its renderer. The number column uses the
        // size value renderer, and the date column uses the table's cell renderer.
        if( column == table.owner.nameColumn)
            return table.valueTextRenderer;
        if( column == table.owner.sizeColumn)
            return ResourceTable2.getSizeValueRenderer(table);
        if( column == table.owner.timeColumn)
            return ResourceTable2.getCellRenderer(table);
        return super.getCellRenderer( row, column);
    } // getCellRenderer

} // class ResultTableModel
