/*
 * Table model whose columns all report TableRowFilter as their class, which JTable consults when
 * choosing renderers and editors.
 */
package ts.tables.tablerowfilter;

import ts.tables.table.BaseTableModel;

class FilterColumnModel extends BaseTableModel {
	final RowRenderHost owner;

	FilterColumnModel(RowRenderHost rowRenderHost) {
	    owner = rowRenderHost;
	}

	@Override
	public Class getColumnClass(int columnIndex) {
		return TableRowFilter.class; 
	}
}
