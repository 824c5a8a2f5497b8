/*
 * Handles OK in the check box tree dialog: it saves the check states with the flag given at
 * construction, records the expanded paths for the next opening, and hides the dialog.
 */
package selrotia.imagemap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.TreePath;

import app.gui.TreeUtil;

final class ConfirmListener implements ActionListener {
	final boolean checkedValue;
	
	ConfirmListener(boolean checkedvalue) {
		this.checkedValue = checkedvalue;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		System.out.println("ImageMap_CheckBoxTree_Pane_oked");
		ImageMapCheckBoxPane.panel.saveStatus(checkedValue);
		TreePath[] exppath = TreeUtil.getExpandedPaths(ImageMapCheckBoxPane.panel.tree);
		ImageMapCheckBoxPane.panel.selectedPaths = exppath;
		ImageMapCheckBoxPane.dialog.setVisible(false);
		// cancelled is set to false on this OK path.
		ImageMapCheckBoxPane.cancelled = false;
	}
}
