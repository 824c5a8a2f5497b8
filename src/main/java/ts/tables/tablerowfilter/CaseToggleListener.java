/*
 * Action listener that copies the invert button's selected state into the owning panel's inverted
 * flag on each action event.
 */
package ts.tables.tablerowfilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CaseToggleListener implements ActionListener {
	CaseToggleListener(FilterPanel filterPanel) {
	    owner = filterPanel;
	}

	final FilterPanel owner;

	@Override
	public void actionPerformed(ActionEvent e) {
		if (owner.invertButton.isSelected())
			owner.inverted = true;
		else 
			owner.inverted = false;
	}
}
