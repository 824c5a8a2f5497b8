/*
 * Mirrors a checkbox onto JTable.setCellSelectionEnabled; in Swing that call also sets both the
 * row and the column selection flags of the table.
 */
package selrotia.export_excel;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class CellSelectionListener implements ChangeListener {
    final JCheckBox checkBox;
    final JTable table;


    CellSelectionListener(JCheckBox checkBox, JTable table) {
        this.checkBox = checkBox;
        this.table = table;
    }


    @Override
    public void stateChanged(ChangeEvent ev) {
        // Checkbox change events also fire on rollover and press, so the current state is reread
        // and reapplied each time.
        boolean selected = checkBox.isSelected();
        table.setCellSelectionEnabled(selected); 
    }
}
