/*
 * Renders a numeric table cell with the inherited number formatting and adds
 * ProcessUsagePanel.successIcon when the count is positive.
 */
package selrotia.searchresources;

import java.awt.Component;

import javax.swing.JTable;

import ts.tables.table0.tablecellrenderer0.NumberFormatRenderer;

class CountIconRenderer extends NumberFormatRenderer {

	final ProcessUsagePanel owner;
	CountIconRenderer(ProcessUsagePanel _owner, String format) {
		super(format);
		owner = _owner;
	}
	
	@Override public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
		// The super call formats the text first, and the icon is then set on the same returned
		// component.
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		
		// The cast expects an Integer or null; any other cell type throws ClassCastException.
		Integer count = (Integer)value;
		
		if(count != null && count > 0) {
			this.setIcon(ProcessUsagePanel.successIcon);
		} else {
			this.setIcon(null);
		}
		
		return this;
	}
	
}
