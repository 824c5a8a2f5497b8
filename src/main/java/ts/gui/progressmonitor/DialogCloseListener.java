/*
 * Closes the progress dialog when its ProgressOptionPane reports a choice. Any "value" or
 * "inputValue" change fired by that pane hides and disposes the dialog, including the change made
 * when the window is closed.
 */
package ts.gui.progressmonitor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;

/**
 * 对话框窗口关闭监听器
 *
 */
class DialogCloseListener implements PropertyChangeListener {
    final JDialog        dialog;
    final ProgressOptionPane pane;

    DialogCloseListener(ProgressOptionPane pane, JDialog dialog) {
        this.pane = pane;
        this.dialog = dialog;
    }

    @Override
    public void propertyChange(PropertyChangeEvent pce) {

        // Events that arrive while the dialog is hidden do nothing, so late changes after dispose
        // are ignored.
        if (!dialog.isVisible()) {
            return;
        }

        Object source = pce.getSource();
        String propname = pce.getPropertyName();

        if (source == pane) {
            if (propname.equals("value") || propname.equals("inputValue")) {
                dialog.setVisible(false);
                dialog.dispose();
            }
        }
    }
}
