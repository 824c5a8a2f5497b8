/*
 * Applies a slider's value as the table's row height while the slider moves.
 */
package selrotia.export_excel;

import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class RowHeightSliderListener implements ChangeListener {
    final JSlider slider;
    final int minHeight;
    final JTable table;


    RowHeightSliderListener(JSlider slider, int minHeight, JTable table) {
        this.slider = slider;
        this.minHeight = minHeight;
        this.table = table;
    }


    @Override
    public void stateChanged(ChangeEvent ev) {
        int row_height = slider.getValue();
        // Values below minHeight, the table's initial row height in showTable, are ignored so that
        // rows never shrink below their starting height.
        if (row_height < minHeight) return;
        table.setRowHeight(row_height);
    }
}
