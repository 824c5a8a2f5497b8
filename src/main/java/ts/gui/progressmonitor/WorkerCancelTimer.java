/*
 * Repeating timer that links a ProgressMonitorCore dialog to a SwingWorker. Its
 * WorkerCancelListener checks the monitor on each tick and, when the user cancels, cancels the
 * worker with or without interruption.
 */
package ts.gui.progressmonitor;

import javax.swing.SwingWorker;

import app.gui.ActionTimer;

/**
 * Worker取消定时器.
 *
 */
public class WorkerCancelTimer extends ActionTimer {

    SwingWorker        worker;
    
    ProgressMonitorCore monitor;

    public WorkerCancelTimer(int delay, ProgressMonitorCore monitor, SwingWorker worker, boolean mayInterrupt) {
        super(delay, null);
        this.monitor = monitor;
        this.worker = worker;

        setInitialDelay(10);
        setRepeats(true);
        setCoalesce(false);

        // The mayInterrupt choice is fixed here and passed to the listener, which hands it to
        // SwingWorker.cancel.
        addActionListener(new WorkerCancelListener(this, mayInterrupt));
    }

}
