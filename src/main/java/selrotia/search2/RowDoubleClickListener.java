/*
 * Mouse listener for a result table that opens the currently selected rows through the owner on a
 * double click, passing null as params.
 */
package selrotia.search2;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

class RowDoubleClickListener extends MouseAdapter {
	final AbstractResultTable owner;
	RowDoubleClickListener(AbstractResultTable owner) {
		this.owner = owner;
	}

	public void mousePressed (MouseEvent e) {
		Point local_point = e.getPoint();
		JTable table = (JTable)e.getSource();
		int row = table.rowAtPoint(local_point);
		int clicks = e.getClickCount();
		// Only a click count of exactly two opens rows, so the third press of a triple click does
		// nothing.
		if (clicks==2) {
			owner.openSelectedRows(null);
		}
	}
}
