/*
 * Relays each action event as a property change fired on the stored component under the stored
 * name.
 */
package app.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

final class ButtonActionListener implements ActionListener
{

    final JComponent component;
    final String propertyName;

    ButtonActionListener(JComponent component, String propertyName)
    { this.component = component; this.propertyName = propertyName; }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // The old and new values differ, so no event is dropped as unchanged.
        component.firePropertyChange(propertyName, '0', '1');
    }

}
