/*
 * Action listener that runs the table manager's exportAgk each time it fires and keeps only a
 * reference to that manager.
 */
package selrotia.cfgeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportAgkListener implements ActionListener
{
    final AgkTableManager panel;

    ExportAgkListener(AgkTableManager tableManager)
    {
        panel = tableManager;
    }

    public void actionPerformed(ActionEvent e)
    {
        panel.exportAgk();
    }
}
