/*
 * Action listener that runs the owning filter panel's quick filter on every action event, and
 * keeps no other state.
 */
package ts.tables.tablerowfilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyFilterListener implements ActionListener {
	ApplyFilterListener(FilterPanel filterPanel) {
	    owner = filterPanel;
	}

	final FilterPanel owner;

	@Override
	public void actionPerformed(ActionEvent e) {
		{
		    owner.quickFilter();
		}
	} 
}
