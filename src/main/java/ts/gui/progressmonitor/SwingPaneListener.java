/*
 * Close listener that SwingProgressMonitor adds to its ProgressOptionPane. A "value" or
 * "inputValue" change fired by that pane hides and disposes the dialog, except when the new value
 * is the integer CLOSED_OPTION, which leaves the dialog open.
 */
package ts.gui.progressmonitor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Swing 面板监听器
 *
 */
class SwingPaneListener implements PropertyChangeListener {
    final JDialog                dialog;
    final JOptionPane            pane;
    final SwingProgressMonitor   monitor;

    SwingPaneListener(SwingProgressMonitor monitor, JDialog dialog, JOptionPane pane) {
        super();
        this.monitor = monitor;
        this.dialog = dialog;
        this.pane = pane;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Once the dialog is hidden, further changes are ignored.
        if (!dialog.isVisible()) {
            return;
        }
        Object source = evt.getSource();
        String propname = evt.getPropertyName();

        Object oldvalue = evt.getOldValue();
        Object newvalue = evt.getNewValue();

        // 新值为 -1 时不关闭对话框
        if (newvalue instanceof Integer && ((Integer) newvalue).intValue() == JOptionPane.CLOSED_OPTION) {
            return;
        }

        // Only the owning pane's changes count. Pressing cancel stores the cancel text as the
        // value and closes the dialog, while ProgressMonitorCore.isCanceled still reports the
        // cancel.
        if (source == pane) {
            if (propname.equals("value") || propname.equals("inputValue")) {
                dialog.setVisible(false);
                dialog.dispose();
            }
        }
    }
}
