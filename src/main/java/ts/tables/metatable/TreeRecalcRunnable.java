/*
 * Recalculates all rows of the owner of the given RecalcAllTreeRowsTask, then after half a second
 * hides its progress dialog, raises the stop flag and repaints.
 */
package ts.tables.metatable;

import app.util.ThreadUtil;

class TreeRecalcRunnable implements Runnable { 

			final RecalcAllTreeRowsTask worker;

			TreeRecalcRunnable(RecalcAllTreeRowsTask dwerf) {
				worker = dwerf;
			}

			@Override
			public void run() { 
				worker.owner.clearStopRequest();
				worker.owner.recalcAllTableRows();

				ThreadUtil.sleep(500L);
				worker.owner.progressWindow.setVisible(false);
				worker.owner.requestStop();
				worker.owner.repaintTable();
			}
		}
