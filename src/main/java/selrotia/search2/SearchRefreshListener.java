/*
 * Button listener that disables the clear button and calls reset on the pane's controller;
 * ResultUpdateTask enables the button again when results arrive.
 */
package selrotia.search2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchRefreshListener implements ActionListener {
	final AbstractSearchPane owner;

	SearchRefreshListener(AbstractSearchPane owner) {
		this.owner = owner;
	}

	public void actionPerformed (ActionEvent e) {
		owner.clearButton.setEnabled(false);
		owner.controller.reset();
	}
}
