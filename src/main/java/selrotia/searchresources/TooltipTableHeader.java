/*
 * Supplies tooltips for the column headers of the table reached through the owning
 * ProcessResultTableModel. It takes the fixed texts from UsageResourceTable.toolTips and falls
 * back to the column title.
 */
package selrotia.searchresources;

import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import ts.tables.table.TableUtils;

/**
 * Liest einen Tooltip für den Spaltenkopf statisch vorgegeben als String aus der Tabelle aus 
 */
class TooltipTableHeader extends JTableHeader {
	
	final ProcessResultTableModel owner;
	TooltipTableHeader(ProcessResultTableModel _owner, TableColumnModel cm) {
		super(cm);
		owner = _owner;
	}
	@Override public String getToolTipText(MouseEvent e) {		
		JTable table = owner.owner.getTable();
		int col = table.columnAtPoint(e.getPoint());
		// columnAtPoint gives -1 outside every column, and returning null then suppresses the
		// tooltip.
		if(col < 0) return null;
		String tt = TableUtils.getColumnTitle(table, col);
		// col is the view position, so a position beyond the end of toolTips keeps the plain
		// column title.
		if(col < UsageResourceTable.toolTips.length) {
			tt = UsageResourceTable.toolTips[col];
		}
		return tt;
    }	
	
}
