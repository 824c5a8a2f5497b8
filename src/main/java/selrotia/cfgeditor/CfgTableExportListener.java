/*
 * Action listener that saves the manager's table as a neutral file through
 * TableUtil.saveAsNeutralFile each time it fires, with fixed flags and a null argument.
 */
package selrotia.cfgeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import lorravan.gui.common.functable.TableUtil;

class CfgTableExportListener implements ActionListener {
    final AgkTableManager panel;

    CfgTableExportListener(AgkTableManager tableManager) {
        panel = tableManager;
    }

    public void actionPerformed(ActionEvent e) {
        TableUtil.saveAsNeutralFile(panel.table, true, null, false);
    }
}
