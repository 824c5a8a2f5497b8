/*
 * Shows rows that the user cannot edit. Column 1 uses the renderer given at construction, and
 * every other column uses the JTable default renderer.
 */
package selrotia.turtlemodell;

import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

class ReadOnlyTable extends JTable {
    ReadOnlyTable(final TurtleModellSettingsPane pane, final Vector data, final Vector columns,
                  final DefaultTableCellRenderer renderer) {
        super(data, columns);
        this.pane = pane;
        cellRenderer = renderer;
    }

    @Override
    public boolean isCellEditable(final int row, final int column) {
        // Every cell refuses edits, whatever its row or column.
        return false;
    }

    @Override
    public TableCellRenderer getCellRenderer(final int row, final int column) {
        // Column 1 is a view column index, so if the user moves columns the special renderer
        // follows the position and not the data.
        if (column == 1) {
            return cellRenderer;
        } else {
            return super.getCellRenderer(row, column);
        }
    }

    final DefaultTableCellRenderer cellRenderer;
    final TurtleModellSettingsPane pane;
}
