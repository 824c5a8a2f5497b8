package ts.tables.metatable;

import java.util.Map;

import app.util.ThreadUtil;

class QueuedRefreshRunnable implements Runnable {

	final AttributiveTableComponent pane;

	QueuedRefreshRunnable (AttributiveTableComponent pane) { 
		this.pane = pane;
	}

	@Override
	public void run()	 {
		//	wait until the running worker has stopped
		while(ThreadUtil.isAlive(pane.workerThread) ) {
			pane.requestStop();
			ThreadUtil.sleep(100L);
		}

		//	only the last queued request is run
		Object lasti;
		lasti = pane.pendingMaps.size() > 0 ? pane.pendingMaps.lastElement() : null;

		pane.pendingMaps.clear();

		if (lasti != null) {
			Map map = (Map)lasti;
			pane.runWork(map);
		}
	}

}
