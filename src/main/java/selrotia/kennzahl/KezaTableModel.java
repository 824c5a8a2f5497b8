package selrotia.kennzahl;

import javax.swing.table.DefaultTableModel;

/**
 * Read-only rows of the goal selection table, one goal a row.
 */
class KezaTableModel extends DefaultTableModel {

    KezaTableModel(String[] headers) {
        super(headers, 0);
    }

    void clearRows() {
        setRowCount(0);
    }

    /**
     * No cell can be edited, so the table never starts an editor.
     */
    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
