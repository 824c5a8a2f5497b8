/*
 * Runs filtering again whenever the combo box fires an action, passing the filter model's current
 * table and no hidden-column value to applyFilter.
 */
package ts.tables.tablerowfilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

class FilterComboListener implements ActionListener {
	
	final CascadingTableRowFilterPane pane;

	FilterComboListener(CascadingTableRowFilterPane pane)
	  {
		this.pane = pane; 
	  }

	public void actionPerformed(ActionEvent e)
	  { 
		JTable table = this.pane.filterModel.getTable();
		this.pane.applyFilter(table, null);
	  }
}
