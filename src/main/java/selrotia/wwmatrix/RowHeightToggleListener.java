/*
 * Enables the owner's row-height slider only while the toggle is selected; while disabled, that
 * slider follows the column-width slider's value.
 */
package selrotia.wwmatrix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToggleButton;

class RowHeightToggleListener implements ActionListener {

	final JToggleButton toggle;
	final TableViewSettingsPanel panel;

	RowHeightToggleListener(final TableViewSettingsPanel p, JToggleButton toggle) {
		panel = p;
		this.toggle = toggle;

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		boolean isDocked = toggle.isSelected();
		panel.owner.rowHeightSlider.setEnabled(isDocked);
	}

}
