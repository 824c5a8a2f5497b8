/*
 * Table handler for the input/output check pane. Any mouse event on the table prints a trace line
 * and calls the pane model's performAction with a new map whose only entry sets CLOSEDLG to false.
 */
package selrotia.searchresources;

import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

class InputOutputCheckTableHandler
extends ResourceTable2 {
    final InputOutputCheckPane pane;

    InputOutputCheckTableHandler(InputOutputCheckPane inputOutputCheckPane, AbstractTableHelper inputOutputTableHelper) {
        super(inputOutputTableHelper);
        this.pane = inputOutputCheckPane;
    }

    @Override
    public void onMouse(MouseEvent mouseEvent) {
        System.out.println("InputOutputCheck_Pane.init().new My_MTablePane() {...}.performTableDoubleClickAction()");
        Map hashMap = new HashMap();
        hashMap.put("CLOSEDLG", Boolean.FALSE);
        this.pane.model.performAction(hashMap);
    }
}
