package app.gui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JCheckBoxMenuItem;

/**
 * Check box menu item that follows the enabled state of the action it listens to, like
 * EnabledSyncMenuItem.
 */
class ActionCheckBoxMenuItem extends JCheckBoxMenuItem implements PropertyChangeListener {
	/**
	 * Only a change of the action's "enabled" property matters; the name is compared ignoring
	 * case.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent e)
	{
		if (e == null)
			return;
		if (!"enabled".equalsIgnoreCase(e.getPropertyName()))
			return;
		// Any new value other than Boolean.TRUE disables the item, null included.
		this.setEnabled(Boolean.TRUE.equals(e.getNewValue()));
	}
}
