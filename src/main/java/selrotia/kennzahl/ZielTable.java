/*
 * Table for the selection dialog whose tooltips are produced per mouse position by TableUtils.
 */
package selrotia.kennzahl;

import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableModel;

import ts.tables.table.TableUtils;

class ZielTable extends JTable {
    final TablePanel owner;

    ZielTable(TablePanel owner, TableModel model) {
        super(model);
        this.owner = owner;
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        // Called by Swing for each hover; the text depends on the cell under the event's point.
        return TableUtils.getTooltipText(this, event);
    }
}
