/*
 * Toggles the expansion of a result tree row on a double click; presses outside any row are
 * ignored, and a single click or a third click does nothing.
 */
package selrotia.cfg_search_and_replace;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

class ResultTreeMouseListener extends MouseAdapter {
	final CfgSearchReplacePane panel;
	final JTree tree;

	ResultTreeMouseListener(CfgSearchReplacePane panel, JTree tree) {
		this.panel = panel;
		this.tree = tree;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		int selRow = tree.getRowForLocation(e.getX(), e.getY());
		if (selRow < 0) {
			return;
		}
		TreePath selPath = tree.getPathForLocation(e.getX(), e.getY());

		if (e.getClickCount() != 1 && e.getClickCount() == 2) { // double click
			System.out.println("CfgSearchReplace_Pane mousePressed() 222");

			if (tree.isExpanded(selRow)) {
				tree.collapseRow(selRow);
			} else {
				tree.expandRow(selRow);
			}
		}
	}
}
