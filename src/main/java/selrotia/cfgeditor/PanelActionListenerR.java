package selrotia.cfgeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that has the table-actions controller update its state from the manager's table.
 */
class PanelActionListenerR
    implements ActionListener
{
    final AgkTableManager panel;

    PanelActionListenerR(AgkTableManager cfgedittablemanager)
    {
        panel = cfgedittablemanager;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        panel.tableActions.getController().update(panel.table);
    }
}
