/*
 * Button handler that starts the owner's calculation again, just as the reset button's handler
 * does.
 */
package selrotia.barchart_in_table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener implements ActionListener {
	
	final ThroughputTimePane owner;
	
	RefreshListener(ThroughputTimePane owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.owner.startCalculation();
	}
}
