package selrotia.searchresources;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import ts.tables.table0.tablecellrenderer0.AbstractCellRenderer;

/**
* Table model with two number columns and a tooltip header.
*/
class ProcessResultTableModel extends ResultTableModel
{
    /**
     * The same table passed to super, kept under its narrower type to reach the pane and its
     * renderers.
     */
    final RendererTableHandler owner;

    ProcessResultTableModel(RendererTableHandler table, TableModel model)
    {
        super( table, model);
        this.owner = table;
    } // ProcessResultTableModel
  
    @Override
    public Class getColumnClass( int col)
    {
        // ===========================
        // change layout of some columns
        // ===========================
        
        if( col == this.owner.pane.filter.numRefPmColumn)
        {
            return java.lang.Number.class;
        } // if Special logic
        if( col == this.owner.pane.filter.numRefVpColumn)
        {
            return java.lang.Number.class;
        } // if Special logic
        return super.getColumnClass( col);
    } // getColumnClass

    @Override
    public TableCellRenderer getCellRenderer( int row, int column)
    {
        AbstractCellRenderer result= null;

        // The any-reference column uses the boolean renderer, and both count columns use headerRenderer.
        if( column == this.owner.pane.filter.anyRefColumn)
        {
            result= this.owner.booleanRenderer;
        } else
        if( column == this.owner.pane.filter.numRefPmColumn)
        {
            result= this.owner.headerRenderer;
        } else
        if( column == this.owner.pane.filter.numRefVpColumn)
        {
            result= this.owner.headerRenderer;
        } // else special
        // Wert vorhanden?
        if( result != null)
        {
            return result;
        } // if result
        return super.getCellRenderer( row, column);
    } // getCellRenderer

    /** tooltip header */
    @Override
    protected JTableHeader createDefaultTableHeader() 
    {
        // Called while the table is being built, so it runs before this subclass's fields are set
        // and must not use them.
        return new TooltipTableHeader( this, columnModel);
    } // createDefaultTableHeader

} // class ProcessResultTableModel
