/*
 * Table handler for the category analysis pane. A mouse event on the table prints a trace line and
 * asks the pane's controller to perform its action with a parameter map holding only CLOSEDLG set
 * to false.
 */
package selrotia.searchresources;

import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

class CategoryAnalyzeTableHandler
extends ResourceTable2 {
    final CategoryAnalyzePane pane;

    CategoryAnalyzeTableHandler(CategoryAnalyzePane categoryAnalyzePane, AbstractTableHelper abstractTableHelper) {
        super(abstractTableHelper);
        this.pane = categoryAnalyzePane;
    }

    @Override
    public void onMouse(MouseEvent mouseEvent) {
        System.out.println("CategoryAnalyze_Pane.init().new My_MTablePane() {...}.performTableDoubleClickAction()");
        Map hashMap = new HashMap();
        hashMap.put("CLOSEDLG", Boolean.FALSE);
        this.pane.controller.performAction(hashMap);
    }
}
