/*
 * Scrollable, sortable single-selection table used as the content of the target selection dialog.
 * setupTable must run before table and model are used; it wires the model, the ZielTable, a row
 * sorter and a mouse listener together.
 */
package selrotia.kennzahl;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import app.gui.TSGuiUtil;
import ts.tables.table.ModelRowSorter;

import selrotia.SelroTiaProps;

class TablePanel extends JPanel {
    /**
     * Starts true; SelectTargetListener clears it after filling the rows, so it marks whether the
     * table has been loaded.
     */
    boolean sortEnabled = true;
    JTable table;
    KezaTableModel model;

    TablePanel() {
        super(new BorderLayout());
    }

    void setupTable(String[] headers) {
        this.model = new KezaTableModel(headers);
        this.table = new ZielTable(this, this.model);
        // Single selection means getSelectedRow gives the only chosen target.
        this.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // With auto-resize off, column widths stay as computed, and the scroll pane scrolls
        // horizontally when the columns are wider than the view.
        this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        ModelRowSorter rsv = new ModelRowSorter<>(this.model);
        this.table.setRowSorter(rsv);
        this.table.addMouseListener(new KezaTableMouseListener(this));
        JScrollPane scrollPane = new JScrollPane(this.table);
        scrollPane.setPreferredSize(new Dimension(500, 200));
        this.add(scrollPane, "Center");
        // Applies the TEXTFIELD.FONT property font to this panel and the components inside it.
        TSGuiUtil.setFontForClass(this, null, SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null), true);
    }
}
