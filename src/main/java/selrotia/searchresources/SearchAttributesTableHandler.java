/*
 * Table handler for the search attributes pane. A mouse event prints a trace line and builds a map
 * with CLOSEDLG set to false. The map goes first to the pane's handleParams and then, as the same
 * object, to the controller's performAction, which sees any entries handleParams leaves.
 */
package selrotia.searchresources;

import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

class SearchAttributesTableHandler
extends ResourceTable2 {
    final SearchAttributesPane pane;

    SearchAttributesTableHandler(SearchAttributesPane searchAttributesPane, AbstractTableHelper abstractTableHelper) {
        super(abstractTableHelper);
        this.pane = searchAttributesPane;
    }

    @Override
    public void onMouse(MouseEvent mouseEvent) {
        System.out.println("SearchAttributes_Pane.init().new My_MTablePane() {...}.performTableDoubleClickAction()");
        Map hashMap = new HashMap();
        hashMap.put("CLOSEDLG", Boolean.FALSE);
        this.pane.handleParams(hashMap);
        this.pane.controller.performAction(hashMap);
    }
}
