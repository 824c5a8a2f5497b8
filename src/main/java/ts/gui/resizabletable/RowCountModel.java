/*
 * Read-only one-column model for the row-number table whose row count tracks the owner's data
 * table; cell values come from RowNumberTable, not from here.
 */
package ts.gui.resizabletable;

import javax.swing.table.DefaultTableModel;

class RowCountModel extends DefaultTableModel {

	final ZoomableTable owner;
	RowCountModel(ZoomableTable owner) {
		super(0,1);
		this.owner = owner;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}

	@Override
	public int getRowCount() {
		return owner == null ? 0 : owner.dataTable.getRowCount();
	}

	@Override
	public Object getValueAt(int row, int column) {
		return null;
	}
};
