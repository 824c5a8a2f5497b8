/*
 * Clears the pane selection, sets every entry of the table model's selected list to false, then
 * marks all graph nodes with (true, true). It does nothing without a graph and shows an error when
 * the table has no rows.
 */
package selrotia.barchart_in_table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearSelectionListener implements ActionListener {
	
	final ThroughputTimePane owner;
	
	ClearSelectionListener(ThroughputTimePane owner) {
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
			// rows is reused here for the size of the selected list, not the row-number count.
			rows = this.owner.tableModel.selected.size(); 
			for (int i=0; i<rows; i++) {
				this.owner.tableModel.selected.set(i, Boolean.FALSE);
			}
			
			this.owner.markAllNodesInGraph(true, true);
		}
	}// actionPerformed
}
