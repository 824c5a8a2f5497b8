/*
 * Table handler for the keyword search pane. A mouse event prints a trace line and builds a map
 * with CLOSEDLG set to false. The pane's applyParams gets that map first, and the same map then
 * goes to searchSettings.performAction.
 */
package selrotia.searchresources;

import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

class SearchKeywordsTableHandler
extends ResourceTable2 {
    final SearchKeywordsPane pane;

    SearchKeywordsTableHandler(SearchKeywordsPane searchKeywordsPane, AbstractTableHelper abstractTableHelper) {
        super(abstractTableHelper);
        this.pane = searchKeywordsPane;
    }

    @Override
    public void onMouse(MouseEvent mouseEvent) {
        System.out.println("SearchKeywords_Pane.init().new My_MTablePane() {...}.performTableDoubleClickAction()");
        Map hashMap = new HashMap();
        hashMap.put("CLOSEDLG", Boolean.FALSE);
        this.pane.applyParams(hashMap);
        this.pane.searchSettings.performAction(hashMap);
    }
}
