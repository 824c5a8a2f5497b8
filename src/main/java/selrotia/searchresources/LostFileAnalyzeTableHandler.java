/*
 * Table handler for the lost file analysis pane. A mouse event on the table prints a trace line
 * and passes a fresh map holding CLOSEDLG set to false to the pane model's performAction.
 */
package selrotia.searchresources;

import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

class LostFileAnalyzeTableHandler
extends ResourceTable2 {
    final LostFileAnalyzePane pane;

    LostFileAnalyzeTableHandler(LostFileAnalyzePane lostFileAnalyzePane, AbstractTableHelper abstractTableHelper) {
        super(abstractTableHelper);
        this.pane = lostFileAnalyzePane;
    }

    @Override
    public void onMouse(MouseEvent mouseEvent) {
        System.out.println("LostFileAnalyze_Pane.init().new My_MTablePane() {...}.performTableDoubleClickAction()");
        Map hashMap = new HashMap();
        hashMap.put("CLOSEDLG", Boolean.FALSE);
        this.pane.model.performAction(hashMap);
    }
}
