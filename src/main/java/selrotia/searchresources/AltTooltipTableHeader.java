/*
 * Supplies tooltips for the column headers of the table reached through the owning
 * ChainResultTableModel. It uses a fixed text from SearchResultsTable.refTooltips where one exists
 * and otherwise falls back to the column title.
 */
package selrotia.searchresources;

import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import ts.tables.table.TableUtils;

class AltTooltipTableHeader extends JTableHeader {
	
	final ChainResultTableModel owner;
	AltTooltipTableHeader(ChainResultTableModel _owner, TableColumnModel cm) {
		super(cm);
		owner = _owner;
	}

	@Override public String getToolTipText(MouseEvent e) {		
		JTable table = owner.owner.getTable();
		int col = table.columnAtPoint(e.getPoint());
		// columnAtPoint returns -1 when the pointer is over no column, so no tooltip is shown
		// there.
		if(col < 0) return null;
		String tt = TableUtils.getColumnTitle(table, col);
		// col is the view position, so only positions inside refTooltips get fixed text; with
		// three entries, position 4 keeps its title.
		if(col < SearchResultsTable.refTooltips.length) {
			tt = SearchResultsTable.refTooltips[col];
		}
		return tt;
    }	
	
}
