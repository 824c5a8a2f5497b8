/*
 * Polls a ProgressMonitorCore on each tick of its WorkerCancelTimer. Once the monitor reports
 * cancellation, it cancels the timer's SwingWorker, interrupting the worker's thread only if
 * mayInterrupt is true, and stops the timer.
 */
package ts.gui.progressmonitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Worker 取消监听器
 *
 */
class WorkerCancelListener implements ActionListener {

    final WorkerCancelTimer workerCancelTimer;
    
    final boolean mayInterrupt;
    
    WorkerCancelListener(WorkerCancelTimer workerCancelTimer, boolean mayInterrupt) {
        this.workerCancelTimer = workerCancelTimer;
        this.mayInterrupt = mayInterrupt;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // A null monitor leaves every tick without effect.
        if (this.workerCancelTimer.monitor != null) {
            if (this.workerCancelTimer.monitor.isCanceled()) {
                System.out.println("TsCancelTimer3.canceled. mayInterruptIfRunning=" + this.mayInterrupt);
                this.workerCancelTimer.worker.cancel(this.mayInterrupt);
                this.workerCancelTimer.stop();
            }
        }
    }

}
