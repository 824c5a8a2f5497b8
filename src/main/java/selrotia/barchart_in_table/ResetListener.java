/*
 * Button handler that starts the owner's calculation again, just as the refresh button's handler
 * does.
 */
package selrotia.barchart_in_table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetListener implements ActionListener {
	
	final ThroughputTimePane owner;
	
	ResetListener(ThroughputTimePane owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent ev) {
		this.owner.startCalculation();
	}
}
