/*
 * Applies header-height slider moves to the given table's header through the owner.
 */
package selrotia.wwmatrix;

import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class HeaderHeightListener implements ChangeListener {
	final JSlider slider;
	final JTable table;
	final TableViewSettingsPanel panel;

	HeaderHeightListener(final TableViewSettingsPanel p, JSlider slider, JTable table) {
		this.panel = p;
		this.slider = slider;
		this.table = table;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		if (e == null) {
			return;
		}
		int val = slider.getValue();
		panel.owner.applyHeaderHeight(table, val);

		// While disabled, the first-column-width slider is kept at this slider's value;
		// JSlider.setValue notifies that slider's own change listeners when the value changes.
		if (!panel.owner.firstColumnWidthSlider.isEnabled()) {
			panel.owner.firstColumnWidthSlider.setValue(val);
		}

	}

}
