/*
 * Shows 1-based row numbers, drawn with the header's default renderer so they look like header
 * cells. The number comes from the view row passed in, so numbering follows display order after
 * sorting.
 */
package ts.gui.resizabletable;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

public class RowNumberTable extends ResizableTable {
	
	public RowNumberTable(DefaultTableModel defautfTableModel) {
		super(defautfTableModel);
	}

	@Override
	public TableCellRenderer getCellRenderer(int row, int column) {
			return getTableHeader().getDefaultRenderer();
	}

	@Override
	public Object getValueAt(int row, int column) {
		return String.valueOf(row+1);
	}
}
