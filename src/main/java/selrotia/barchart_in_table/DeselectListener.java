/*
 * Clears the pane selection and marks all graph nodes with (false, false). Without a graph it does
 * nothing, and an empty table shows the no-process error.
 */
package selrotia.barchart_in_table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeselectListener implements ActionListener {
	
	final ThroughputTimePane owner;
	
	DeselectListener(ThroughputTimePane owner) {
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
		
		if (ctx.pane != null) {
			ctx.pane.clearSelection();
			this.owner.markAllNodesInGraph(false, false);
		}
	}
}
