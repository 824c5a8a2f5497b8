/*
 * Passes each row-height slider value to the owner, which turns the 0 to 100 value into a row
 * height in pixels; a null event is ignored.
 */
package selrotia.wwmatrix;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RowHeightListener implements ChangeListener {
	final JSlider slider;
	final TableViewSettingsPanel panel;

	RowHeightListener(final TableViewSettingsPanel p, JSlider slider) {
		this.panel = p;
		this.slider = slider;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		if (e == null) {
			return;
		}
		int val = slider.getValue();
		panel.owner.applyRowHeight(val);
	}

}
