package selrotia.diag;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.gui.SwingUtils;

/**
 * ItemListener for the edge toggle button; stores its state and refreshes the desktop.
 */
class GraphToolBarEdgeListener implements ItemListener {

	final IconToggleButton checkBox;
	final GraphToolBar owner;


	GraphToolBarEdgeListener(GraphToolBar parent, IconToggleButton source) {
		this.owner = parent;
		this.checkBox = source;
	}


	@Override
	public void itemStateChanged(final ItemEvent e) {
		System.out.println("GraphToolBar2_Edge_itemStateChanged() edge");

		boolean nextState = checkBox.isSelected();

		// The toggle state goes onto the toolbar before the refresh, so the refreshed frames see
		// the new value.
		owner.ready = nextState;

		delayedRefresh();

	}

	/**
	 * refresh desktop after a short delay
	 */
	private void delayedRefresh() {
		// The refresh is queued for later rather than run inside the item event.
		SwingUtils.invokeLater(new DelayedRefreshTask(this));
	}

}
