/*
 * Relays every change to a text document, whether an insertion, a removal or an attribute change,
 * as a property change fired on the stored component under the stored name. All three callbacks
 * send the same constant old and new values, so listeners cannot tell which kind of edit occurred.
 */
package app.util;

import javax.swing.JComponent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class DocumentChangeListener implements DocumentListener
{

    final JComponent component;
    final String propertyName;

    DocumentChangeListener(JComponent component, String propertyName)
    { this.component = component; this.propertyName = propertyName; }

    @Override
    public void removeUpdate(DocumentEvent e)
    {
        component.firePropertyChange(propertyName, '0', '1');
    }

    @Override
    public void insertUpdate(DocumentEvent e)
    {
        component.firePropertyChange(propertyName, '0', '1');
    }

    @Override
    public void changedUpdate(DocumentEvent e)
    {
        component.firePropertyChange(propertyName, '0', '1');
    }

}
