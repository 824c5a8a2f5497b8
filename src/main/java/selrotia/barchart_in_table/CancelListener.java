/*
 * Button handler that sets the static TimeConversion.cancelled flag, which the calculation loops
 * check so they can stop early.
 */
package selrotia.barchart_in_table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {
	
	final ThroughputTimePane owner;
	
	CancelListener(ThroughputTimePane owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent ev) {
		TimeConversion.cancelled = true;
	}
}
