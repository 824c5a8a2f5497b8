/*
 * Runnable that loads the stored parameter map into the owner's edit panel, then clears the
 * owner's mapLoaded flag and the main frame flag.
 */
package selrotia.diag.graphedit;

import java.util.Map;

import selrotia.MainFrameUtil;

class DeferredApplyTask implements Runnable {
	final Map params;
	final BasicNodeEditDlg owner;

	DeferredApplyTask(BasicNodeEditDlg owner, Map params) {
		this.owner = owner;
		this.params = params;

	}

	public void run() {
		owner.editPanel.load(params);
		owner.mapLoaded = false;
		MainFrameUtil.setMainFrameFlag(false);
	}
}
