/*
 * Relays each change of a spinner model's value as a property change fired on the spinner under
 * the stored name; the old and new values differ, so every change is delivered.
 */
package app.util;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SpinnerChangeListener implements ChangeListener
{

    final JSpinner spinner;
    final String propertyName;

    SpinnerChangeListener(JSpinner spinner, String propertyName)
    { this.spinner = spinner; this.propertyName = propertyName; }

    @Override
    public void stateChanged(ChangeEvent e)
    {
        spinner.firePropertyChange(propertyName, '0', '1');
    }

}
