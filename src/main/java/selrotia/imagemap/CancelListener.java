/*
 * Handles Cancel in the check box tree dialog: it hides the dialog without saving check states but
 * still records the expanded paths for the next opening.
 */
package selrotia.imagemap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.gui.TreeUtil;

final class CancelListener implements ActionListener {
	
	@Override
	public void actionPerformed(ActionEvent e) {
		System.out.println("ImageMap_CheckBoxTree_Pane_canceled");
		ImageMapCheckBoxPane.panel.selectedPaths = TreeUtil.getExpandedPaths(ImageMapCheckBoxPane.panel.tree);
		ImageMapCheckBoxPane.dialog.setVisible(false);
	}
}
