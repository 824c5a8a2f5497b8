/*
 * Enables the owner's first-column-width slider only while the toggle is selected; while that
 * slider is disabled, the header-height listener sets its value instead.
 */
package selrotia.wwmatrix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToggleButton;

class ColumnWidthToggleListener implements ActionListener {

	final JToggleButton toggle;
	final TableViewSettingsPanel panel;

	ColumnWidthToggleListener(final TableViewSettingsPanel p, JToggleButton toggle) {
		panel = p;
		this.toggle = toggle;

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		boolean isDocked = toggle.isSelected();
		panel.owner.firstColumnWidthSlider.setEnabled(isDocked);
	}

}
