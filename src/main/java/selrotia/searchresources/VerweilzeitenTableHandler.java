/*
 * Table handler for the dwell time pane. A mouse event on the table prints a trace line and passes
 * a fresh map with CLOSEDLG set to false to the pane model's performAction.
 */
package selrotia.searchresources;

import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

class VerweilzeitenTableHandler
extends ResourceTable2 {
    final DwellTimePane pane;

    VerweilzeitenTableHandler(DwellTimePane dwellTimePane, AbstractTableHelper abstractTableHelper) {
        super(abstractTableHelper);
        this.pane = dwellTimePane;
    }

    @Override
    public void onMouse(MouseEvent mouseEvent) {
        System.out.println("VerweilzeitenUebersicht_Pane.init().new My_MTablePane() {...}.performTableDoubleClickAction()");
        Map hashMap = new HashMap();
        hashMap.put("CLOSEDLG", Boolean.FALSE);
        this.pane.model.performAction(hashMap);
    }
}
