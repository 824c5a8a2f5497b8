/*
 * Edits check box tree cells in place by reusing a check box renderer. A click starts editing only
 * over the check box icon. The renderer's component then serves as the editor, with an item
 * listener that holds this editor attached to it. notifyEditingStopped lets that listener end
 * editing, and the tree then reads back a FileNodeData built from the box's file and state.
 */
package selrotia.imagemap;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

class CheckBoxTreeCellEditor extends AbstractCellEditor implements TreeCellEditor {
	CheckBoxTreeCellRenderer renderer = new CheckBoxTreeCellRenderer();
	JTree tree;
	
	public CheckBoxTreeCellEditor(JTree tree) {
		this.tree = tree;
	}
	
	/**
	 * The value is rebuilt from the renderer's check box: the File stored in its "file" client
	 * property and its current tri-state.
	 */
	@Override
	public Object getCellEditorValue() {
		TriStateCheckBox checkbox = renderer.getCheckBox();
		File file = (File) checkbox.getClientProperty("file");
		CheckState state = checkbox.getState();
		return new FileNodeData(file, state);
	}
	
	@Override
	public boolean isCellEditable(EventObject event) {
	    if (event instanceof MouseEvent) {
	        Point mouseloc = ((MouseEvent) event).getPoint();
	        int row = tree.getRowForLocation(mouseloc.x, mouseloc.y);
	        TreeCellRenderer crend = tree.getCellRenderer();
	        // Row -1 means the click hit no row; without a renderer the cell cannot be laid out,
	        // so no editing starts.
	        if (row == -1 || crend == null)
	            return (false);
	        TreePath path = tree.getPathForRow(row);
	        Object cellval = path.getLastPathComponent();
	        // Rendering the cell prepares the renderer for this row; the returned component is
	        // only checked for being a JComponent.
	        Component comp = crend.getTreeCellRendererComponent(
	            tree, cellval, tree.isRowSelected(row), tree.isExpanded(row),
	            tree.getModel().isLeaf(cellval), row, true); 
	        if (comp instanceof JComponent) {
	        	// only clicks on the check box icon start editing
		        Rectangle pathBounds = tree.getPathBounds(path);
		        // Makes the click point relative to the cell's left and top edges.
		        mouseloc.translate(-pathBounds.x, -pathBounds.y);
		        int leftXPos = 0;
		        // The hot zone is the unknown icon's width plus 2 pixels; with a 13-pixel icon,
		        // for example, clicks at x 0 to 15 inside the cell start editing.
		        int rightXPos = leftXPos + TriStateCheckBox.unknownIcon.getIconWidth() + 2;
		        if (mouseloc.x <= rightXPos) 
		            return (true);
	        }
	    }
		return (false);
	}

	@Override
	public Component getTreeCellEditorComponent(JTree tree, Object value,
			boolean selected, boolean expanded, boolean leaf, int row) {
		// Selected and hasFocus are both passed as true, so the editor always looks like a
		// focused, selected cell.
		boolean force = true;
		Component c = renderer.getTreeCellRendererComponent(tree, value, force, expanded, leaf, row, force);
		CellEditorItemListener listener = new CellEditorItemListener(this);
		if (c instanceof JCheckBox) 
			((JCheckBox) c).addItemListener(listener);
		return(c);
	}
	
	/**
	 * Static bridge that lets the item listener reach the protected fireEditingStopped, after
	 * which the tree takes getCellEditorValue as the new node value.
	 */
	static void notifyEditingStopped(CheckBoxTreeCellEditor editor) {
		editor.fireEditingStopped();
	}
}
