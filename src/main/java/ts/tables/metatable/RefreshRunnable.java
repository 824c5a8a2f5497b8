/*
 * Runs the pane's work on the caller's thread with this map, after setting NOTHREAD and removing
 * IGNORESTOP in the caller's own map.
 */
package ts.tables.metatable;

import java.util.Map;

class RefreshRunnable implements Runnable {
	final Map params;
	final AttributiveTableComponent pane;

	RefreshRunnable(AttributiveTableComponent pane, Map map) {
		this.pane = pane;
		params = map;
	}

	@Override
	public void run() {
		params.put("NOTHREAD", "t");
		params.remove("IGNORESTOP");
		pane.runWork(params);
	}
}
