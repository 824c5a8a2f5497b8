/*
 * Action listener that triggers the table manager's captureValues on each activation and keeps
 * only that manager.
 */
package selrotia.cfgeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyRowsAsAgListener
    implements ActionListener
{
    final AgkTableManager panel;

    CopyRowsAsAgListener(AgkTableManager tableManager)
    {
        panel = tableManager;
    }

    public void actionPerformed(ActionEvent e)
    {
        panel.captureValues();
    }
}
