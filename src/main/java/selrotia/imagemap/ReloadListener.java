/*
 * Rebuilds the tree pane's contents when its reload button fires, after logging the action to
 * standard output.
 */
package selrotia.imagemap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadListener implements ActionListener {
	final ImageMapCheckBoxPane treePane;
	
	ReloadListener(ImageMapCheckBoxPane treepane) {
		this.treePane = treepane;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		System.out.println("ImageMap_CheckBoxTree_Pane.init().new ActionListener() {...}.actionPerformed() reload");
		treePane.reloadTree();
	}
}
