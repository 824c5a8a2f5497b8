/*
 * Header mouse listener that changes the sort order of the clicked column on the owning
 * SortableTableModel. A left click steps the order forward and Shift steps it back; without Ctrl,
 * clearSortKeys is called first.
 */
package selrotia.barchart_in_table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

class HeaderSortListener extends MouseAdapter {
	@Override
	public void mouseClicked(MouseEvent e) {
		if (!SwingUtilities.isLeftMouseButton(e)) {
			return;
		}

		JTableHeader tmpTableHeader = ((JTableHeader) e.getSource());
		TableColumnModel tmpColumnModel = tmpTableHeader.getColumnModel();
		int viewColumnIndex = tmpColumnModel.getColumnIndexAtX(e.getX());
		int modelColumnIndex = tmpColumnModel.getColumn(viewColumnIndex).getModelIndex();

		if (modelColumnIndex == -1) {
			return;
		}

		// The status is read before clearSortKeys, so the next value is derived from the status
		// the column had before the clear.
		int sortStatus = owner.getSortOrder(modelColumnIndex);

		if (!e.isControlDown()) {
			owner.clearSortKeys();
		}

		sortStatus += (e.isShiftDown() ? -1 : 1);
		// Example: a plain click on 1 gives 2, and (2+4)%3-1 = -1. Shift on -1 gives -2, and
		// (-2+4)%3-1 = 1.
		sortStatus = (sortStatus + 4) % 3 - 1; // cycle through -1 | 0 | 1

		owner.setSortOrder(modelColumnIndex, sortStatus);
	}

	HeaderSortListener(SortableTableModel owner) {
		this.owner = owner;
	}

	final SortableTableModel owner;
}
