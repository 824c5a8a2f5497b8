/*
 * Confirms a file choice in the owner's selection dialog. Only a selected node that does not allow
 * children, whose file is present and not excluded, sets YES_OPTION and hides the dialog; every
 * other case returns quietly and leaves the dialog open.
 */
package selrotia.diag.graphedit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

import selrotia.EytFiles;
import selrotia.filetreewalk.FileTreeView;

class SelectTreeNodeListener implements ActionListener {
	final FileSelectPane owner;

	SelectTreeNodeListener(FileSelectPane owner) {
		this.owner = owner;
	}

	/**
	 * Gibt das Ergebnis der Auswahl aus.
	 */
	public void actionPerformed(ActionEvent e) {
		FileTreeView t = owner.fileTree.getSelectedTree();
		if (t == null) {
			return;
		}
		DefaultMutableTreeNode n = (t != null ? t.getSelectedNode() : null);
		// Nodes that allow children cannot be chosen.
		if(n==null || n.getAllowsChildren()){
			return;
		}
		// Assigned before the checks below, so owner.selectedFile can hold an excluded file while
		// the dialog stays open.
		owner.selectedFile = t.getSelectedFile();
		System.out.println("PM_PK_P_T_B_Auswahl_Pane.actionPerformed() "
				+ owner.selectedFile);
		if (owner.selectedFile == null){
			return;
		}
		// Prüfen, ob die Datei ausgewählt werden darf.
		if(EytFiles.isExcludedFile(owner.selectedFile)){
			return;
		}
		owner.optionPane.setValue(JOptionPane.YES_OPTION);
		owner.dialog.setVisible(false);
	}
}
