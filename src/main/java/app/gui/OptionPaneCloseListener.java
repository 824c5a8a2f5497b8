package app.gui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Hides the dialog once the pane's value is set, but only when a close condition is present and
 * agrees.
 */
public class OptionPaneCloseListener implements PropertyChangeListener
{
    private JOptionPane optionPane; // that fires the event
    private JDialog dialog;         // in which optionPane shows
    private CloseCondition condition;

    public OptionPaneCloseListener( final JOptionPane optionPane, final JDialog dialog, final CloseCondition cond )
    {
        super();
        this.optionPane = optionPane;
        this.dialog = dialog;
        this.condition = cond;
    }

    @Override
    public void propertyChange( final PropertyChangeEvent evt )
    {
        if ( evt == null )
        {
            return;
        }

        if ( dialog == null )
        {
            return;
        }
        // Let's check if we are allowed to close the dialog
        if ( condition == null )
        {
            return;
        }
        else
        if ( !condition.isCloseAllowed() )
        {
            return;
        }

        evt.getNewValue();

        if ((!dialog.isVisible()) || (evt.getSource() != optionPane) || (evt.getPropertyName() == null) || (!evt.getPropertyName().equals(JOptionPane.VALUE_PROPERTY)))
            return;
        // UNINITIALIZED_VALUE is the reset that happens when the pane is shown, not a button
        // press.
        if ((evt.getNewValue() == JOptionPane.UNINITIALIZED_VALUE))
            return;

        // We get here only if a value was really set on the option pane,
        // so the dialog can be hidden
        dialog.setVisible( false );
    }
}
