/*
 * Action listener that opens a neutral file into the table manager's table through
 * TableUtil.openNeutralFile each time it fires.
 */
package selrotia.cfgeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import lorravan.gui.common.functable.TableUtil;

class NeutralOpenListener
    implements ActionListener
{
    final AgkTableManager panel;

    NeutralOpenListener(AgkTableManager tableManager)
    {
        panel = tableManager;
    }

    public void actionPerformed(ActionEvent e)
    {
        TableUtil.openNeutralFile(panel.table, true, null);
    }
}
