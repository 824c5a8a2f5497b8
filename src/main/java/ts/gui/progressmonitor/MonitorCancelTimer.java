/*
 * Repeating timer that ties a javax.swing.ProgressMonitor to a SwingWorker. Its
 * MonitorCancelListener polls the monitor and cancels the worker when the user cancels.
 */
package ts.gui.progressmonitor;

import javax.swing.ProgressMonitor;
import javax.swing.SwingWorker;

import app.gui.ActionTimer;

/**
 * 监视器取消定时器.
 *
 */
public class MonitorCancelTimer extends ActionTimer {

    SwingWorker        worker;
    
    ProgressMonitor monitor;

    public MonitorCancelTimer(int delay, ProgressMonitor monitor, SwingWorker worker) {
        super(delay, null);
        this.monitor = monitor;
        this.worker = worker;

        setInitialDelay(10);
        setRepeats(true);
        setCoalesce(false);

        // The listener reads the monitor and worker from this timer's package-private fields.
        addActionListener(new MonitorCancelListener(this));
    }

}
