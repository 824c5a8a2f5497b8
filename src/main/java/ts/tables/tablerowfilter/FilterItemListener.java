/*
 * Records each newly selected pattern at the top of the owning panel's history model, so the
 * pattern combo lists recent entries first.
 */
package ts.tables.tablerowfilter;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class FilterItemListener implements ItemListener {
    
    final FilterPanel filter;
    
    FilterItemListener(FilterPanel owner) {
	this.filter = owner;
    }
    
    public void itemStateChanged(ItemEvent e) {
	String item = (String)e.getItem();
	if (e.getStateChange() == ItemEvent.SELECTED) {
	    // Known patterns keep their place; a new one that makes 26 entries with maxHistory 25
	    // evicts the last.
	    int hmi = filter.historyModel.getIndexOf(item);
	    if (hmi < 0) {
		filter.historyModel.insertElementAt(item, 0);
		int itemCount = filter.historyModel.getSize();
		if (itemCount > filter.maxHistory) {
		    filter.historyModel.removeElementAt(itemCount - 1);
		}
	    }
	}
    }
}
