/*
 * Cancels the owner's selection dialog: its option pane value becomes CLOSED_OPTION, then the
 * dialog is hidden.
 */
package selrotia.diag.graphedit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class CancelListener implements ActionListener {
	final FileSelectPane owner;

	CancelListener(FileSelectPane owner) {
		this.owner = owner;
	}

	/**
	 * Gibt das Ergebnis der Auswahl aus.
	 */
	public void actionPerformed(ActionEvent e) {
		owner.optionPane.setValue(JOptionPane.CLOSED_OPTION);
		owner.dialog.setVisible(false);
	}
}
