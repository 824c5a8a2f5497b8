/*
 * Runs the owning panel's filter on its table, with no data context, when the pattern editor fires
 * an action while it has keyboard focus.
 */
package ts.tables.tablerowfilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

class EditorActionListener implements ActionListener {

    final FilterPanel filter;

    EditorActionListener(FilterPanel owner) {
	this.filter = owner;
    }

    public void actionPerformed(ActionEvent evt) {
	
	if (evt == null||evt.getSource() == null) {
	    return;
	}
	
 	if (!((JTextField)evt.getSource()).hasFocus()) {
	    return;
	}

	filter.runFilter(filter.table, null);
    }
}
