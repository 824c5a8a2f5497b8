/*
 * Runnable that waits 111 milliseconds on the thread running it, then asks the main frame's
 * desktop pane to refresh all of its frames.
 */
package selrotia.diag;

import app.util.ThreadUtil;

import selrotia.Main_Frame;
import selrotia.SelroTiaDesktopPane;
import selrotia.SelroTiaProps;

/**
 * refresh desktop after a short delay
 */
class DelayedRefreshTask implements Runnable {

	final GraphToolBarEdgeListener listener;

	DelayedRefreshTask(GraphToolBarEdgeListener listener) {
		this.listener = listener;
	}


	@Override
	public void run() {
		ThreadUtil.sleep(111L);

		SelroTiaProps props = SelroTiaProps.Instance();
		Main_Frame mainFrame = props.getMainFrame();
		// A missing main frame or a frame without a view ends the task without refreshing
		// anything.
		SelroTiaDesktopPane deskPane = mainFrame != null ? mainFrame.getView() : null;
		if (deskPane != null) {
			deskPane.refreshAllFrames();
		}
	}

}
