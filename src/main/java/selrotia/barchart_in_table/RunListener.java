/*
 * Marks all graph nodes with the flags (true, false) when a graph is loaded and the table has
 * rows; otherwise it returns or shows the no-process error.
 */
package selrotia.barchart_in_table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunListener implements ActionListener {
	
	final ThroughputTimePane owner;
	
	RunListener(ThroughputTimePane owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		AnalysisContext ctx = this.owner.getGraphContext();
		if (ctx.graph == null) return;
		int rows = this.owner.tableModel.rowNumbers.size();
		if (rows < 1) {
			this.owner.showNoProcessError();
			return;
		}

		this.owner.markAllNodesInGraph(true, false);
		
	}// actionPerformed
}
