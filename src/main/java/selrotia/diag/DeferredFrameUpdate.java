/*
 * Runnable that rechecks whether the held graph frame's file may be edited, calling FileEditInfo
 * with the frame and both flags true.
 */
package selrotia.diag;

import selrotia.FileEditInfo;

class DeferredFrameUpdate implements Runnable {

	final GraphInternalFrame frame;

	DeferredFrameUpdate(GraphInternalFrame frame) {
		this.frame = frame;
	}


	@Override
	public void run() {
		FileEditInfo.checkFileEditable(frame, null, true, true);
	}

}
