/*
 * Table handler for the usage process pane. It builds its table model as a ProcessResultTableModel
 * over the given definition, passing itself in. Any mouse event on the table makes the pane open
 * elements with a null argument. The constructor also stores a boolean renderer and a number
 * format renderer.
 */
package selrotia.searchresources;

import java.awt.event.MouseEvent;
import ts.tables.table.BaseTableModel;
import javax.swing.table.TableModel;
import ts.tables.table0.tablecellrenderer0.BooleanRenderer;
import ts.tables.table0.tablecellrenderer0.NumberFormatRenderer;

class RendererTableHandler
extends ResourceTable2 {
    final BooleanRenderer booleanRenderer;
    final NumberFormatRenderer headerRenderer;
    final UsageProcessPane pane;

    RendererTableHandler(UsageProcessPane usageProcessPane, UsageResourceTable usageResourceTable, BooleanRenderer booleanRenderer, NumberFormatRenderer numberFormatRenderer) {
        super(usageResourceTable);
        this.pane = usageProcessPane;
        this.booleanRenderer = booleanRenderer;
        this.headerRenderer = numberFormatRenderer;
    }

    @Override
    protected BaseTableModel createTable(TableModel definition) {
        return new ProcessResultTableModel(this, definition);
    }

    @Override
    public void onMouse(MouseEvent mouseEvent) {
        this.pane.openElements(null);
    }
}
