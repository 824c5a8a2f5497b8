/*
 * Action listener that calls refresh on its CfgToolPanel each time it fires and holds no state
 * beyond that panel.
 */
package selrotia.cfgeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CfgToolRefreshListener implements ActionListener {
    final CfgToolPanel toolPanel;

    CfgToolRefreshListener(CfgToolPanel cFGE_Tool_Panel) {
        toolPanel = cFGE_Tool_Panel;
    }

    public void actionPerformed(ActionEvent e) {
        toolPanel.refresh();
    }
}
