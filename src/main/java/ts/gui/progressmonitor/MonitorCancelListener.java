/*
 * On each timer tick, checks the javax.swing ProgressMonitor. Once the user has cancelled it, the
 * listener cancels the timer's SwingWorker without interrupting its thread and stops the timer.
 */
package ts.gui.progressmonitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 监控器取消监听器
 *
 */
class MonitorCancelListener implements ActionListener {

    final MonitorCancelTimer monitorCancelTimer;

    MonitorCancelListener(MonitorCancelTimer monitorCancelTimer) {
        this.monitorCancelTimer = monitorCancelTimer;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // A null monitor makes every tick a no-op, and the timer is left running.
        if (this.monitorCancelTimer.monitor != null) {
            if (this.monitorCancelTimer.monitor.isCanceled()) {
                System.out.println("TsCancelTimer.canceled.");
                this.monitorCancelTimer.worker.cancel(false);
                this.monitorCancelTimer.stop();
            }
        }
    }

}
