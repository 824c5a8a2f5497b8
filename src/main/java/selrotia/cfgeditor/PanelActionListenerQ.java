package selrotia.cfgeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that tells the table manager to capture its current values.
 */
class PanelActionListenerQ
    implements ActionListener
{
    final AgkTableManager panel;

    PanelActionListenerQ(AgkTableManager tableManager)
    {
        panel = tableManager;
    }

    public void actionPerformed(ActionEvent e)
    {
        panel.captureValues();
    }
}
