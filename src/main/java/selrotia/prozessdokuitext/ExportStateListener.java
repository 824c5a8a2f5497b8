package selrotia.prozessdokuitext;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import app.gui.GuiMessages;
import app.gui.ActionTimer;
import ts.gui.progressmonitor.ReflectiveProgressMonitor;
import app.util.StringUtil;
import app.util.ThreadUtil;

/** Listener for progress iTextExport */
final class ExportStateListener implements PropertyChangeListener {
		final ReflectiveProgressMonitor m_monitor;
		final ExportWorker m_worker;
		/**
		 * Holds this listener itself, so it can unregister from the worker.
		 */
		final PropertyChangeListener[] m_handler;
		final ActionTimer m_thread;
		final Component m_parent;
		final JFrame m_frame;
		final String m_startPath; // optional path for logfile from source filePath.
		
		ExportStateListener(ReflectiveProgressMonitor monitor,
				ExportWorker worker, PropertyChangeListener[] stateHandler,
				ActionTimer justStartedThread, Component errorDialogParent, JFrame frame,
				String startPath) {
			this.m_monitor = monitor;
			this.m_worker= worker;
			this.m_handler = stateHandler;
			this.m_thread = justStartedThread;
			this.m_parent = errorDialogParent;
			this.m_frame = frame;
			this.m_startPath = startPath;
		}
		
		/** Receives the state changes of the SwingWorker,
		 * closes the monitor when done or canceled and shows the results.
		 */
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			// Events other than "state", such as progress, go through and do nothing, because
			// show_result stays false.
			if (evt == null)
				return;
			Object source = evt.getSource();
			String prop_name = evt.getPropertyName();
			Object prop_value = evt.getNewValue();
			System.out.println("do_ProzessDokuExport.propertyChange() " + prop_name + " : " + prop_value);
			boolean show_result= false; // shows results exactly if set
			// Progress Status OK
			if ("state".equals(prop_name)) {
				String pr_state = StringUtil.toString(prop_value, true, "");
				boolean m_started = pr_state.equals(SwingWorker.StateValue.STARTED.toString());
				boolean m_done = pr_state.equals(SwingWorker.StateValue.DONE.toString());				
				boolean m_canceled = m_monitor.isCanceled();
				boolean w_canceled = m_worker.isCancelled();
				boolean w_done= m_worker.isDone();
				System.out.println("bbbbb m_started=" + m_started + ", m_done=" + m_done + ", m_canceled=" + m_canceled + ""
						+ ", w_done=" + w_done + ", w_canceled=" + w_canceled);
				// Vielleicht möglich, dass Auftrag fertig ist, aber noch immer ein re-queue kommt?
				if (m_started && !w_done && !m_canceled && !w_canceled && !w_done) {
					m_monitor.setProgress(1); // just display begin
					System.out.println("Prozessdoku_Export_Util.propertyChange es geht weiter");
					return;
				} // mon_started
				// Any end condition, from either the monitor or the worker, closes the monitor and
				// goes on to the result handling.
				if (m_canceled || m_done || w_canceled || w_done) {
					m_monitor.close();
					show_result = true;  // remove listener and show the results.
				}
			} // state_property			
			System.out.println("propertyChange2222: showResult=" + show_result);
			if (show_result) {
				// MEMO: ALWAYS REMOVE THE LISTENER or we get caught in INFINITIV LOOP.
				m_worker.removePropertyChangeListener(m_handler[0]);
				m_thread.stop(); // always stop the poller.
				boolean w_canceled = m_worker.isCancelled();
                int size_r = 0;
                if (m_worker.results != null) {
                    size_r = m_worker.results.size();
                }
                // wait up to 12 * 120 ms for the first result
				for (int i=0; i<12; i++) {
					ThreadUtil.sleep(120L);
                    int now_size= 0;
                    if (m_worker.results != null) {
                        now_size = m_worker.results.size();
                    }
                    if (now_size > 0) {
						break;				// no need to wait more.
					}
				}
                size_r = 0;
                if (m_worker.results != null) {
                    size_r = m_worker.results.size();
                }
				System.out.println("wwwwwwwwww size=" + size_r + ", w_canceled=" + w_canceled);
				// A cancelled run with no results also ends up here and gets the "Keine Prozesse
				// gefunden" message.
				if (size_r < 1) {
					String mes = "Keine Prozesse gefunden";
					String err_title = GuiMessages.getInstance().Get("&Info");
					JOptionPane.showMessageDialog(m_parent, mes, err_title, JOptionPane.INFORMATION_MESSAGE, null);
					return;
				}
                List <ExportResult> resList = m_worker.results;
                // The newest entry becomes the last result, whether it succeeded or not.
                ProzessDokuExport.lastResult= (size_r > 0)? resList.get(size_r-1): null;
				boolean fail_found = false;
				for (int i=0; i<size_r; i++) {
					if (!resList.get(i).success) {
						fail_found = true;
						break;
					}
				}
				System.out.println("fail_found=" + fail_found + ", resList.size=" + size_r);
				// The result list is shown only on some failure or a cancel; a fully successful
				// run opens the last file directly.
				if (fail_found || w_canceled) {
					if (ProzessDokuExport.resultDialog == null)
						ProzessDokuExport.resultDialog = new ProzessdokuExportPanel();
					ProzessDokuExport.resultDialog.showDialog(m_frame, m_startPath, resList);
				}
				else { // only when all succeeded
					ExportResult lastResult = ProzessDokuExport.lastResult;
					if (lastResult != null && lastResult.success && lastResult.file != null)
						ProzessDokuExport.openLastResult();
				}
			} // showResult
		} // propertyChange
	} // class ExportStateListener
