/*
 * Table handler for the lost id analysis pane. A mouse event on the table prints a trace line and
 * has the pane's controller perform its action with a map holding only CLOSEDLG set to false.
 */
package selrotia.searchresources;

import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

class LostIdAnalyzeTableHandler
extends ResourceTable2 {
    final LostIdAnalyzePane pane;

    LostIdAnalyzeTableHandler(LostIdAnalyzePane lostIdAnalyzePane, AbstractTableHelper abstractTableHelper) {
        super(abstractTableHelper);
        this.pane = lostIdAnalyzePane;
    }

    @Override
    public void onMouse(MouseEvent mouseEvent) {
        System.out.println("LostIdAnalyze_Pane.init().new My_MTablePane() {...}.performTableDoubleClickAction()");
        Map hashMap = new HashMap();
        hashMap.put("CLOSEDLG", Boolean.FALSE);
        this.pane.controller.performAction(hashMap);
    }
}
