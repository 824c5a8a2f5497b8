/*
 * Table for ProcessUsagePanel that holds the two renderers the panel builds: yes/no icons for the
 * any-reference column and a count renderer for the number columns. It installs
 * ChainResultTableModel, which reads these renderers back through the table reference.
 */
package selrotia.searchresources;

import java.awt.event.MouseEvent;

import ts.tables.table0.tablecellrenderer0.BooleanRenderer;
import ts.tables.table0.tablecellrenderer0.NumberFormatRenderer;

/**
* Concrete table for pane ProcessUsagePanel
*/
@SuppressWarnings("serial")
class ProcessUsageTable extends ResourceTable2
{
    final BooleanRenderer iconRenderer;
    final NumberFormatRenderer textRenderer;
    final ProcessUsagePanel panel;

    ProcessUsageTable(ProcessUsagePanel panel,SearchResultsTable controller
    , BooleanRenderer iconRenderer, NumberFormatRenderer textRenderer)
    {
        super( controller);
        this.panel= panel;
        this.iconRenderer= iconRenderer;
        this.textRenderer= textRenderer;
    } // ProcessUsageTable


    @Override
    public void onMouse (MouseEvent e)
    {
        // Opens the largest reference set of each selected row, or the process itself when all
        // sets are empty; ties keep the earlier set.
        this.panel.openElements(null);
    } // onMouse

    /** Create model for this table
    * @param model table model
    */
    @Override
    protected ts.tables.table.BaseTableModel createTable(javax.swing.table.TableModel model)
    {
        return new ChainResultTableModel( this, model);
    } // createTable
  
} // class ProcessUsageTable
