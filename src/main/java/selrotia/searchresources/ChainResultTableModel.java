/*
 * Supplies the column types and cell renderers for the process usage table. Column indices come
 * from the controller of the panel that owns the table, and renderers come from the table itself.
 * The count columns report Number and are drawn with the table's count renderer. The any-reference
 * column is drawn with its icon renderer. Every other column falls back to ResultTableModel, which
 * handles the name, size and time columns.
 */
package selrotia.searchresources;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import ts.tables.table0.tablecellrenderer0.AbstractCellRenderer;

/**
* Table model for the process usage table.
*/
class ChainResultTableModel extends ResultTableModel
{
    /**
     * Same object as the table handed to super, kept under its concrete type to reach its panel
     * and its two renderers.
     */
    final ProcessUsageTable owner;

    ChainResultTableModel(ProcessUsageTable table, TableModel model)
    {
        super(table, model);
        this.owner= table;
    } // ChainResultTableModel
  
    @Override
    public Class getColumnClass( int col)
    {
        // Hier liegen die Eigenschaften der einzelnen Spalten.
        if( col == this.owner.panel.controller.numRefPmColumn)
        {
            // Anzahl
            return java.lang.Number.class;
        } // if Special logic
        if( col == this.owner.panel.controller.numRefPkColumn)
        {
            // Anzahl
            return java.lang.Number.class;
        } // if Special logic
        if( col == this.owner.panel.controller.numRefVpColumn)
        {
            // Anzahl
            return java.lang.Number.class;
        } // if Special logic
        return super.getColumnClass( col);
    } // getColumnClass

    @Override
    public TableCellRenderer getCellRenderer( int row, int column)
    {
        // Stays null when the column is none of the special ones, so the base model chooses the
        // renderer.
        AbstractCellRenderer result= null;

        if( column == this.owner.panel.controller.anyRefColumn)
        {
            result= this.owner.iconRenderer;
        } else
        if( column == this.owner.panel.controller.numRefPmColumn)
        {
            result= this.owner.textRenderer;
        } else
        if( column == this.owner.panel.controller.numRefPkColumn)
        {
            result= this.owner.textRenderer;
        } else
        if( column == this.owner.panel.controller.numRefVpColumn)
        {
            result= this.owner.textRenderer;
        } // else special
        // Wert vorhanden?
        if( result != null)
        {
            return result;
        } // if result
        // Unmatched columns, including name, size and time, get their renderer from
        // ResultTableModel.
        return super.getCellRenderer( row, column);
    } // getCellRenderer

    /** tooltip header */
    @Override
    protected JTableHeader createDefaultTableHeader() 
    {
        return new AltTooltipTableHeader( this, columnModel);
    } // createDefaultTableHeader

} // class ChainResultTableModel
