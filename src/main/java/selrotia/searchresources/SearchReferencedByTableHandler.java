/*
 * Table handler for the referenced-by search pane. A mouse event prints a trace line and creates a
 * map with CLOSEDLG set to false. The pane's fillInitialSelection gets that map before the same
 * object is handed to the result controller's performAction.
 */
package selrotia.searchresources;

import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

class SearchReferencedByTableHandler
extends ResourceTable2 {
    final ReferencedByPane pane;

    SearchReferencedByTableHandler(ReferencedByPane referencedByPane, AbstractTableHelper abstractTableHelper) {
        super(abstractTableHelper);
        this.pane = referencedByPane;
    }

    @Override
    public void onMouse(MouseEvent mouseEvent) {
        System.out.println("SearchReferencedBy_Pane.init().new My_MTablePane() {...}.performTableDoubleClickAction()");
        Map hashMap = new HashMap();
        hashMap.put("CLOSEDLG", Boolean.FALSE);
        this.pane.fillInitialSelection(hashMap);
        this.pane.resultController.performAction(hashMap);
    }
}
