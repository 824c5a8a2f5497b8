package ts.gui.windowpane;

import javax.swing.JComponent;

/**
 * WindowPane of a work space: the table on top, the info panel below.
 */
public class WorkspacePane extends WindowPane {

	public void setContent(JComponent main, String infoTitle, JComponent info) {
		// Another name for addContent.
		addContent(main, infoTitle, info);
	}
}
