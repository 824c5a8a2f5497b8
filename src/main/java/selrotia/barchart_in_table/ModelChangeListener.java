package selrotia.barchart_in_table;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Passes changes of the wrapped model on to the listeners of the SortableTableModel. The sort
 * order is dropped first; while sorting, row indices of the event no longer match the view, so
 * all data is reported as changed.
 */
class ModelChangeListener implements TableModelListener {
	final SortableTableModel owner;

	ModelChangeListener(SortableTableModel owner) {
		this.owner = owner;
	}

	public void tableChanged(TableModelEvent e) {
		owner.invalidate();
		// A header row event means the columns changed, so it is passed on as a full structure
		// change.
		if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
			owner.fireTableStructureChanged();
			return;
		}
		if (!owner.isSorting()) {
			// Without sorting, rows map one to one. The event is passed on with the same range,
			// and the owner becomes its source.
			owner.fireTableChanged(new TableModelEvent(owner, e.getFirstRow(), e.getLastRow(),
				e.getColumn(), e.getType()));
			return;
		}
		owner.fireTableDataChanged();
	}
}
