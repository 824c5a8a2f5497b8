package selrotia.export_excel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

import app.gui.TSGuiUtil;

/**
 * MouseListener for a JTable. When the table is double-clicked, the selected EYTs are opened.
 * Popup trigger on a single click: popup menu
 */
class TableMouseListener extends MouseAdapter {
    final JsonTable table;


    TableMouseListener(JsonTable table) {
        super();
        this.table = table;
    }


    @Override
    public void mousePressed(MouseEvent event) {
        JTable tabl = (JTable) event.getSource();
        int row = tabl.rowAtPoint(event.getPoint());
        int cc = event.getClickCount();
        boolean popt = TSGuiUtil.isPopupEvent(event);

        System.out.println("CreateJTableFromJSONObject01.mousePressed(): row=" + row + ", cc=" + cc + ", popt=" + popt);
        // Consuming the event keeps other mouse listeners on the table from acting on this press
        // as well.
        event.consume();

        // A popup trigger only counts on a single click; a double click that is also a popup
        // trigger does neither action.
        if (cc == 1 && popt) {
            table.popupMenu.show(event.getComponent(), event.getX(), event.getY());
        } else if (cc == 2 && !popt) {
            table.openSelectedGraphs(tabl);
        }
    }
}
