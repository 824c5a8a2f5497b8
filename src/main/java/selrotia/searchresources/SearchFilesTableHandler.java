/*
 * Table handler for the file search pane. Any mouse event on the table prints a trace line and
 * calls the pane's searchModel.performAction with a new map holding only CLOSEDLG set to false.
 */
package selrotia.searchresources;

import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

class SearchFilesTableHandler
extends ResourceTable2 {
    final SearchFilesPane pane;

    SearchFilesTableHandler(SearchFilesPane searchFilesPane, AbstractTableHelper abstractTableHelper) {
        super(abstractTableHelper);
        this.pane = searchFilesPane;
    }

    @Override
    public void onMouse(MouseEvent mouseEvent) {
        System.out.println("SearchFiles_Pane.init().new My_MTablePane() {...}.performTableDoubleClickAction()");
        Map hashMap = new HashMap();
        hashMap.put("CLOSEDLG", Boolean.FALSE);
        this.pane.searchModel.performAction(hashMap);
    }
}
