/*
 * Window listener for the progress dialog. Closing the window counts as pressing cancel, and the
 * pane's initial value is selected on the first activation only.
 */
package ts.gui.progressmonitor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * 对话框窗口监听器
 */
class DialogWindowListener extends WindowAdapter {
    boolean            activated = false;

    final ProgressOptionPane pane;

    DialogWindowListener(ProgressOptionPane pane) {
        this.pane = pane;
    }

    @Override
    public void windowClosing(WindowEvent we) {
        // Storing the cancel text as the value makes ProgressMonitorCore.isCanceled return true.
        pane.setValue(pane.monitor.cancelOptions[0]);
    }

    @Override
    public void windowActivated(WindowEvent we) {
        // The flag stops later activations from repeating the selection.
        if (!activated) {
            pane.selectInitialValue();
            activated = true;
        }
    }
}
