/*
 * JOptionPane used as the body of the ProgressMonitorCore dialog, with the monitor's cancel text
 * as its single option. createDialog builds a non-modal JDialog owned by the parent component's
 * window and centres it on the parent. It wires DialogWindowListener and DialogCloseListener, so
 * closing the window or pressing cancel records the cancel value and hides the dialog.
 */
package ts.gui.progressmonitor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import ts.gui.window.WindowUtil;

/**
 * 进度选择面板
 */
public class ProgressOptionPane extends JOptionPane {
    final ProgressMonitorCore   monitor;

    ProgressOptionPane(ProgressMonitorCore monitor, Object msgs) {
        // Passing cancelOptions as the option list makes the cancel text the only button; pressing
        // it stores that text as the pane's value.
        super(msgs, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION, null, monitor.cancelOptions, null);
        this.monitor = monitor;
    }

    @Override
    public int getMaxCharactersPerLineCount() {
        // JOptionPane wraps long string messages at this many characters per line.
        return 60;
    }

    @Override
    public JDialog createDialog(Component parentComponent, String title) {
        Window window = WindowUtil.getWindow(parentComponent);
        JDialog dialog;
        // The dialog is owned by the parent's window: a Frame is used directly, and any other
        // window is cast to Dialog.
        if (window instanceof Frame) {
            dialog = new JDialog((Frame) window, title, false);
        }
        else {
            dialog = new JDialog((Dialog) window, title, false);
        }
        if (window == WindowUtil.getDefaultFrame()) {
        }
        
        Container container = dialog.getContentPane();
        container.setLayout(new BorderLayout());
        container.add(this, BorderLayout.CENTER);
        dialog.pack();
        dialog.setLocationRelativeTo(parentComponent);
        dialog.addWindowListener(new DialogWindowListener(this));
        // The close listener is registered on this pane, so it only reacts to this pane's value
        // changes.
        addPropertyChangeListener(new DialogCloseListener(this, dialog));
        return dialog;
    }
    
}
