/*
 * Table handler for the symbol check pane. Any mouse event on the table prints a trace line and
 * calls the pane model's performAction with a new map holding only CLOSEDLG set to false.
 */
package selrotia.searchresources;

import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

class SymbolCheckTableHandler
extends ResourceTable2 {
    final SymbolCheckPane pane;

    SymbolCheckTableHandler(SymbolCheckPane symbolCheckPane, AbstractTableHelper abstractTableHelper) {
        super(abstractTableHelper);
        this.pane = symbolCheckPane;
    }

    @Override
    public void onMouse(MouseEvent mouseEvent) {
        System.out.println("SymbolCheck_Pane.init().new My_MTablePane() {...}.performTableDoubleClickAction()");
        Map hashMap = new HashMap();
        hashMap.put("CLOSEDLG", Boolean.FALSE);
        this.pane.model.performAction(hashMap);
    }
}
