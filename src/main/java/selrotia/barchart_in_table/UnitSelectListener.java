/*
 * Passes the unit chosen in the combo box to the owner; the cast requires the combo to hold only
 * TimeUnit2 items.
 */
package selrotia.barchart_in_table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UnitSelectListener implements ActionListener {
	
	final ThroughputTimePane owner;
	
	UnitSelectListener(ThroughputTimePane owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		TimeUnit2 unit = (TimeUnit2)this.owner.unitCombo.getSelectedItem();
		this.owner.setUnit(unit);
	}
}
