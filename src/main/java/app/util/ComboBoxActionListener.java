/*
 * Relays each combo box action event as a property change fired on the stored component under the
 * stored name. The value pair is constant, so listeners learn only that an action happened, not
 * which item was chosen.
 */
package app.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

final class ComboBoxActionListener implements ActionListener
{

    final JComponent component;
    final String propertyName;

    ComboBoxActionListener(JComponent component, String propertyName)
    { this.component = component; this.propertyName = propertyName; }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        //NOTE no oppose value on the second action
        component.firePropertyChange(propertyName, '0', '1');
    }

}
