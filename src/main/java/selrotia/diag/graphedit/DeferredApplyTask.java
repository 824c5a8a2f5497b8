package selrotia.diag.graphedit;

import java.util.Map;

import selrotia.MainFrameUtil;

class DeferredApplyTask implements Runnable {
	final Map m;
	final BasicNodeEditDlg owner;

	DeferredApplyTask(BasicNodeEditDlg owner, Map m) {
		this.owner = owner;
		this.m = m;

	}

	/**
	 * Loads the map into the panel, then clears the loaded flag and the main frame flag; run as a
	 * deferred task.
	 */
	public void run() {
		owner.editPanel.load(m);
		owner.mapLoaded = false;
		MainFrameUtil.setMainFrameFlag(false);
	}
}
