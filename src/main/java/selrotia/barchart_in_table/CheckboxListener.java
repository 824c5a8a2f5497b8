/*
 * Switches the owner between percent and absolute display from the checkbox's selected state,
 * first stopping any table edit before the mode changes.
 */
package selrotia.barchart_in_table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

import ts.tables.table.TableUtils;

class CheckboxListener implements ActionListener {
	
	final ThroughputTimePane owner;
	
	CheckboxListener(ThroughputTimePane owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		TableUtils.stopEditing(this.owner.table);
		
		AbstractButton btn = (AbstractButton)e.getSource();
		boolean selected = btn.isSelected();
		this.owner.setPercentMode(selected);
	}
}
