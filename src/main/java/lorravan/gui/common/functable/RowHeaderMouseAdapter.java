/*
 * Handles clicks on the row header of a DependentCellsTable. For a row that isRowFormatted, a
 * click that the header renderer reports as over its selection area calls the table actions'
 * hideRow, unless the constructor flag is set. Observers are then notified with an
 * "ARBEITSGAENGE_TOGGLED" message carrying COUNT, ROW and MUBPK_FLAG. For an unformatted row that
 * has errors, the click passes that row to hideRows. Handled clicks are consumed and all others go
 * to the superclass handler; the other mouse methods only delegate.
 */
package lorravan.gui.common.functable;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Map;
import java.util.Observer;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

import ts.tables.TableSelection;
import ts.tables.sshtable.HeaderMouseHandler;
import ts.tables.sshtable.SshTableModel;
import app.util.ObservableNotifier;

/**
 * Mouse handler of the row header: toggles work steps or errors of a row.
 *
 */
public class RowHeaderMouseAdapter
    extends HeaderMouseHandler {

    public RowHeaderMouseAdapter(JPopupMenu popupMenu, boolean mubpkFlag) {
        super(popupMenu, false);
        this.m_mubpkFlag = mubpkFlag;
        return;
    }

    private Point m_lastPoint = new Point();
    /**
     * When true, hideRow is skipped, count stays 0 and observers are still notified with
     * MUBPK_FLAG true.
     */
    private boolean m_mubpkFlag;

    /**
     * Observers added through addObserver receive the toggle messages built in mouseClicked.
     */
    private ObservableNotifier m_notifier = new ObservableNotifier();
    public void addObserver(Observer aObserver) {
        m_notifier.addObserver(aObserver);
        return;
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        // Unlike the column header adapter, events that are already consumed are still processed
        // here.
        if (event == null)
            return;
        boolean consumeFlag = false;

        // find row
        m_lastPoint.move(event.getX(), event.getY());
        JTable table = getHeaderTable(event);
        // -1 when the header has no table or the point lies below the last row.
        int row = (table != null) ? table.rowAtPoint(m_lastPoint) : -1;

        if (row > -1) {
            System.out.println("BpU_RowHeaderMouseAdapter.mouseClicked() row=" +
                               row);

            // Clicks on tables of any other type skip all handling and reach the superclass.
            if (table instanceof DependentCellsTable) {
                DependentCellsTable bpk2Table = (DependentCellsTable) table;
                SshTableModel model = bpk2Table.getDataModel();

                if (model != null) {

                    // isRowFormatted is false when the table has no attributes or level function,
                    // so such rows only take the error branch.
                    if (bpk2Table.isRowFormatted(row)) {
                        JTableHeader header = bpk2Table.getRowHeader();

                        if (header != null) {
                            TableCellRenderer renderer = header.
                                getDefaultRenderer();

                            // The renderer's isSelected is queried with the click x and 0 as its
                            // second argument.
                            if (renderer instanceof TableSelection) {
                                TableSelection selection = (TableSelection)
                                    renderer;

                                // Testet ob Klick ueber Checkbox geht
                                if (selection.isSelected(event.getX(), 0)) {
                                    int count = 0;
                                    // Example: with the flag off, hideRow returning 2 gives count
                                    // 2 and a notification with COUNT 2, while hideRow returning 0
                                    // sends no notification but still consumes the click. With the
                                    // flag on, count 0 and MUBPK_FLAG true are always sent.
                                    if (!m_mubpkFlag)
                                        count = ServiceRegistry.getInstance().
                                            getTableActions().hideRow(
                                            bpk2Table, row);

                                    boolean mubpkFlag = false;
                                    if ( (count == 0) && m_mubpkFlag)
                                        mubpkFlag = true;
                                    System.out.println(
                                        "BpU_RowHeaderMouseAdapter.mouseClicked() " +
                                        "count=" + count +
                                        ", m_mubpkFlag=" + m_mubpkFlag);

                                    if ( (count != 0) || mubpkFlag) {

                                        // notify observers
                                        Map map = ObservableNotifier.
                                            createMessage(this,
                                            "ARBEITSGAENGE_TOGGLED");
                                        // count, row and the flag are autoboxed into the message
                                        // map.
                                        map.put("COUNT", count);
                                        map.put("ROW", row);
                                        selection.getCount();
                                        map.put("MUBPK_FLAG", mubpkFlag);

                                        m_notifier.notifyWithMap(map);
                                    } // if
                                    // Set whenever the selection-area test passes, whether or not
                                    // observers were notified.
                                    consumeFlag = true;
                                } // if
                            } // if
                        } // if

                    } else {

                        // An unformatted row without errors leaves consumeFlag false, so the click
                        // reaches the superclass.
                        if (model.rowHasErrors(row)) {
                            int[] rows = {
                                row};
                            ServiceRegistry.getInstance().getTableActions().
                                hideRows(bpk2Table, rows, false, true);
                            consumeFlag = true;
                        } // if
                    } // if
                } // if
            } // if
        } // if

        if (consumeFlag) {
            event.consume();
        } else {
            // This also receives clicks on formatted rows that miss the selection area.
            super.mouseClicked(event);
        } // if
        return;
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        super.mouseReleased(event);
        return;
    }

    @Override
    public void mouseDragged(MouseEvent event) {
        super.mouseDragged(event);
        return;
    }

    @Override
    public void mouseEntered(MouseEvent event) {
        super.mouseEntered(event);
        return;
    }

    @Override
    public void mouseExited(MouseEvent event) {
        super.mouseExited(event);
        return;
    }

    @Override
    public void mouseMoved(MouseEvent event) {
        super.mouseMoved(event);
        return;
    }

    @Override
    public void mousePressed(MouseEvent event) {
        super.mousePressed(event);
        return;
    }
}
