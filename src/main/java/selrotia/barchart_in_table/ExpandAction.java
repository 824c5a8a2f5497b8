/*
 * Menu action that asks the owning pane to mark the nodes of the selected rows in the graph;
 * CollapseAction passes false instead.
 */
package selrotia.barchart_in_table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Markiert die Knoten der markierten Zeilen im Prozess. */
class ExpandAction extends AbstractAction {

	final ThroughputTimePane owner;

	ExpandAction(ThroughputTimePane owner, String label) {
		super(label);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.markSelectedNodesInGraph(true);
	}
}
