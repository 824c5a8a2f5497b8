/*
 * Menu item that copies the new value of any "enabled" property change it hears (name matched
 * ignoring case) onto itself, ignoring every other property.
 */
package app.gui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JMenuItem;

/**
 * <p>Title: EnabledSyncMenuItem
 */
class EnabledSyncMenuItem extends JMenuItem implements PropertyChangeListener {
	//Overrides
	@Override
	public void propertyChange(PropertyChangeEvent e)
	{
		if (e == null)
			return;
		if (!"enabled".equalsIgnoreCase(e.getPropertyName()))
			return;
		this.setEnabled(((Boolean)e.getNewValue()).booleanValue());
	}
}
