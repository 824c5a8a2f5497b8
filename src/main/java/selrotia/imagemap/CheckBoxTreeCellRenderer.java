/*
 * Draws every tree row with one shared TriStateCheckBox. Each call reconfigures that component
 * with the node's file name, check state and look-and-feel colours, then returns it, so the
 * component reflects only the most recent row.
 */
package selrotia.imagemap;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.io.File;

import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

/**
 * A renderer for the JTree that shows a tri-state checkbox for each node.
 */
class CheckBoxTreeCellRenderer implements TreeCellRenderer {
private TriStateCheckBox checkBox = new TriStateCheckBox();

private DefaultTreeCellRenderer defaultRenderer = new DefaultTreeCellRenderer();

// Colors
Color selectionBorderColor, selectionForeground, selectionBackground,
		textForeground, textBackground;

protected TriStateCheckBox getCheckBox() {
	return checkBox;
}
		
public CheckBoxTreeCellRenderer() {
	Font fontValue = UIManager.getFont("Tree.font");
	if (fontValue != null) {
		checkBox.setFont(fontValue);
	}
	// The key may be missing; null is treated as false.
	Boolean focusPainted = (Boolean) UIManager.get("Tree.drawsFocusBorderAroundIcon");
	checkBox.setFocusPainted(focusPainted != null && focusPainted);
	
	selectionBorderColor = UIManager.getColor("Tree.selectionBorderColor");
	selectionForeground = UIManager.getColor("Tree.selectionForeground");
	selectionBackground = UIManager.getColor("Tree.selectionBackground");
	textForeground = UIManager.getColor("Tree.textForeground");
	textBackground = UIManager.getColor("Tree.textBackground");
}

public Component getTreeCellRendererComponent(JTree tree, Object value,
		boolean selected, boolean expanded, boolean leaf, int row,
		boolean hasFocus) {
	String stringValue = tree.convertValueToText(value, selected, expanded, leaf, row, false);
	
	checkBox.setText(stringValue);
	checkBox.setSelected(false);
	checkBox.setEnabled(tree.isEnabled());

	// Selected rows use the tree's selection colours and other rows use its text colours.
	if (selected) {
		checkBox.setForeground(selectionForeground);
		checkBox.setBackground(selectionBackground);
	} else {
		checkBox.setForeground(textForeground);
		checkBox.setBackground(textBackground);
	}
	// The value must be a DefaultMutableTreeNode holding a FileNodeData, or the casts throw.
	DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode) value;
	Object obj = dmtn.getUserObject();
	FileNodeData filenodedata = (FileNodeData) obj;
	
	File file = filenodedata.getFile();
	String filename = filenodedata.getName();
	CheckState checkState = filenodedata.getState();

	// Stores the node's file on the component under "file", so code that receives the returned
	// component can recover which file it shows.
	checkBox.putClientProperty("file", file);
	checkBox.setText(filename);
	checkBox.setState(checkState);

	return checkBox;
}

}
