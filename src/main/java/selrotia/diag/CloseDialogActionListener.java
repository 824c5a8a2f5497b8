/*
 * Hides the owning print dialog by making it invisible when an action fires; the dialog is not
 * disposed here.
 */
package selrotia.diag;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseDialogActionListener implements ActionListener {

	final PrintDialog owner;

	CloseDialogActionListener(PrintDialog owner) {
		this.owner = owner;
	}


	@Override
	public void actionPerformed(ActionEvent event) {
		owner.setVisible(false);
	}

}
