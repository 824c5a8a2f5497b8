/*
 * Handles the delete key on a FileTreeView: it reads the tree's TREE_ID1 client property and, when
 * StringUtil turns it into non-empty text, sends that text plus ".LOESCHEN" to the main frame's
 * check method.
 */
package selrotia.filetreewalk;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import app.util.StringUtil;

import selrotia.Main_Frame;
import selrotia.SelroTiaProps;

class DeleteKeyAction extends AbstractAction {
	final FileTreeView tree;
	
	DeleteKeyAction(FileTreeView tree) {
		this.tree = tree;
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		Object clientProperty1 = tree.getClientProperty("TREE_ID1");
		System.out.println("FTW_Tree.FTW_Tree on_del_pressed pressed: " + clientProperty1);
		String cmd = StringUtil.toString(clientProperty1, true, "");
		if ((cmd != null) && (cmd.length() > 0)) {
			String cmd2 = cmd + ".LOESCHEN";
			Main_Frame mf = SelroTiaProps.Instance().getMainFrame();
			// No command is sent while the application has no main frame.
			if (mf != null) {
				mf.check(cmd2, null);
			}
		}
	}
}
