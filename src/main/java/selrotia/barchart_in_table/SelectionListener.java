/*
 * Refreshes the owner's summary on every table selection change; the event is checked only for
 * null, so adjusting events trigger updates too.
 */
package selrotia.barchart_in_table;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionListener implements ListSelectionListener {
	
	final ThroughputTimePane owner;
	
	SelectionListener(ThroughputTimePane owner) {
		super();
		this.owner = owner;
	}
	
	@SuppressWarnings("unused")
	@Override
	public void valueChanged(ListSelectionEvent e) {
		if (e != null) {
			this.owner.updateSummary();
			int i = 0;
		}
	}

}
