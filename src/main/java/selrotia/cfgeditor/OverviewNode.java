/*
 * Tree node of the overview that displays its label and falls back to the default node text when
 * no label is set.
 */
package selrotia.cfgeditor;

import javax.swing.tree.DefaultMutableTreeNode;

class OverviewNode extends DefaultMutableTreeNode {
    private String label;
    final CfgOverviewFrame owner;

	OverviewNode(CfgOverviewFrame cfgOverviewFrame) {
		super();
		owner = cfgOverviewFrame;
	}

    void setLabel(String str) {
        label = str;
    }

    public String toString() {
        return label != null ? label : super.toString();
    }
}
