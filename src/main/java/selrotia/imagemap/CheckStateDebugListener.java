/*
 * Debug action that prints the stored check state of a fixed file path, then of the file behind
 * the tree's current selection. Both lookups use the pane's display mode.
 */
package selrotia.imagemap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

class CheckStateDebugListener implements ActionListener {

final ImageMapCheckBoxPane pane;

CheckStateDebugListener(ImageMapCheckBoxPane pane) {
	this.pane = pane;
}

public void actionPerformed(ActionEvent e) {

File fileOrDir = new File("C:\\TS\\ET\\PRJ\\ProjektNeu\\BILDER\\bulbico32.eyt");
CheckState fileOrDirState = CheckState.queryCheckState(fileOrDir.getPath(), pane.displayMode);
System.out.println("isFileOrDirStateChecked: " + fileOrDir + ": " + fileOrDirState);

TreePath selPath = pane.tree.getSelectionPath();
// With no selection, only the fixed path's state is printed.
if (selPath == null) return;
DefaultMutableTreeNode node = (DefaultMutableTreeNode) selPath.getLastPathComponent();
Object obj = node.getUserObject();
FileNodeData nodeData = (FileNodeData) obj;
File curr = nodeData.getFile();
fileOrDirState = CheckState.queryCheckState(curr.getPath(), pane.displayMode);
System.out.println("isFileOrDirStateChecked: " + curr + ": " + fileOrDirState);
}
}
