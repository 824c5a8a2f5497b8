package selrotia.barchart_in_table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Hebt die Markierung der Knoten der markierten Zeilen im Prozess auf. */
class CollapseAction extends AbstractAction {

	final ThroughputTimePane owner;

	CollapseAction(ThroughputTimePane owner, String label) {
		super(label);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Passing false clears the marks that ExpandAction sets with true.
		owner.markSelectedNodesInGraph(false);
	}
}
