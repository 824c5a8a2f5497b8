/*
 * Forwards an apply-button click to the pane, which filters the table held by its filter model,
 * passing no hidden-column value.
 */
package ts.tables.tablerowfilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

class ApplyButtonListener implements ActionListener {
	final CascadingTableRowFilterPane pane;

	ApplyButtonListener(CascadingTableRowFilterPane pane)
	  {
		this.pane = pane; 
	  }
	
    public void actionPerformed(ActionEvent e) {
    	JTable table = this.pane.filterModel.getTable();
// Anwenden des ausgewählten Filters
		this.pane.applyFilter(table, null);
    }
}
