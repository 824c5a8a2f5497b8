package selrotia.prozessanalyse;

import ts.tables.table0.tablecellrenderer0.AbstractCellRenderer;

/**
 * Show the process name
 */

class ProcessNameCellRenderer extends AbstractCellRenderer {

    public ProcessNameCellRenderer() {
    }

    /**
     * Tooltip is text of renderer component
     */
    @Override
    public String getToolTipText() {
	// The tooltip is the text of the last rendered cell.
	return getText();
    }

    /**
     * Create text to render with CellRenderer
     */
    @Override
    public String formatValue(Object value) {
	// Returns null when the row has no PROZESS.NAME entry.
	ProzessRow row = (ProzessRow) value;
	Object col = ProzessRow.getValue(row, "PROZESS.NAME");
	return (col != null) ? col.toString() : null;
    }

}
