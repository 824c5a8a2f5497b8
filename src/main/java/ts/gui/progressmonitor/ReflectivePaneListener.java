/*
 * Close listener installed by ReflectiveProgressMonitor in place of the JDK pane's own listeners.
 * A "value" or "inputValue" change fired by its pane hides and disposes the dialog, unless the new
 * value is the integer CLOSED_OPTION, which leaves the dialog open.
 */
package ts.gui.progressmonitor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * 反射面板监听器
 *
 */
class ReflectivePaneListener implements PropertyChangeListener {
    final JDialog                    dialog;
    final JOptionPane                pane;
    final ReflectiveProgressMonitor  monitor;

    ReflectivePaneListener(ReflectiveProgressMonitor monitor, JDialog dialog, JOptionPane pane) {
        super();
        this.monitor = monitor;
        this.dialog = dialog;
        this.pane = pane;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // While the dialog is hidden, events have no effect, so changes made during or after
        // disposal are ignored.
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

        // Only changes from the owning pane count. The cancel button sets the value to the cancel
        // text, which closes the dialog here.
        if (source == pane) { // 按钮被按下,或者结果已接收
            if (propname.equals("value") || propname.equals("inputValue")) {
                dialog.setVisible(false);
                dialog.dispose();
            }
        }
    }
}
