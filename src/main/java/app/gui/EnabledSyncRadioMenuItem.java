/*
 * Radio menu item that copies another component's enabled state when registered as that
 * component's listener and an enabled change fires.
 */
package app.gui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JRadioButtonMenuItem;

class EnabledSyncRadioMenuItem extends JRadioButtonMenuItem implements PropertyChangeListener {
	@Override
	public void propertyChange(PropertyChangeEvent evt) {

		if (evt != null && "enabled".equalsIgnoreCase(evt.getPropertyName())) {
			this.setEnabled((Boolean)evt.getNewValue() );
		}

	}
}
