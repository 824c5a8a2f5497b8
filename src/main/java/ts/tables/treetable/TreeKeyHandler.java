/*
 * Handles three Shift key combinations on the tree table by running the action the embedded tree
 * binds to that keystroke, then setting the table's row selection itself. Key code 0x0a runs the
 * action and then restores the row that was selected before. Codes 0x27 and 0x25 step the
 * selection forward or backward. They run the tree action instead of moving only when the node is
 * collapsed (0x27) or expanded (0x25).
 */
package ts.tables.treetable;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;
import javax.swing.tree.TreePath;

class TreeKeyHandler extends KeyAdapter
{
	final TreeTable owner;
	TreeKeyHandler(TreeTable owner) {
		this.owner = owner;
	}
	public void keyPressed(KeyEvent e)
	{
		KeyStroke ks = KeyStroke.getKeyStrokeForEvent(e);
		int code = ks.getKeyCode();
		int mods = ks.getModifiers();
		if (code == 0x0a && e.isShiftDown())
		{
			// While a cell is being edited, the event is consumed and nothing else happens.
			if(owner.isEditing())
			{
				e.consume();
				return;
			}
			// If the tree binds no action to the Shift keystroke, the lookup is retried with the
			// same key code and no modifiers.
			ActionListener backspace = owner.getTree().getActionForKeyStroke(ks);
			if (backspace == null)
			{
				KeyEvent keyEvent = new KeyEvent(e.getComponent(), e.getID(), e.getWhen(), 0, e.getKeyCode(), KeyEvent.CHAR_UNDEFINED);
				ks = KeyStroke.getKeyStrokeForEvent(keyEvent);
				backspace = owner.getTree().getActionForKeyStroke(ks);
			}
			if (backspace != null)
			{
				// The lowest selected row is saved before the tree action runs and reselected
				// afterwards; with no selection it is -1, setRowSelectionInterval throws, and the
				// exception is ignored.
				int selected = owner.getSelectionModel().getMinSelectionIndex();
				backspace.actionPerformed(new ActionEvent(owner.getTree(), ActionEvent.ACTION_FIRST, ""));
				e.consume();
				try
				{
					owner.setRowSelectionInterval(selected,selected);
				}
				catch(Exception exception)
				{
				}
				
			}
		}
		else if (code == 0x27 && e.isShiftDown())
		{
			ActionListener backspace = owner.getTree().getActionForKeyStroke(ks);
			if (backspace == null)
			{
				KeyEvent keyEvent = new KeyEvent(e.getComponent(), e.getID(), e.getWhen(), 0, e.getKeyCode(), KeyEvent.CHAR_UNDEFINED);
				ks = KeyStroke.getKeyStrokeForEvent(keyEvent);
				backspace = owner.getTree().getActionForKeyStroke(ks);
			}
			if (backspace != null)
			{
				int selected = owner.getSelectionModel().getMinSelectionIndex();
				TreePath treePath = owner.getTree().getPathForRow(selected);
				
				// A leaf or an expanded node moves the selection down one row (row 3 becomes 4);
				// only a collapsed node runs the tree action and keeps the row.
				if(owner.getTree().getModel().isLeaf(treePath.getLastPathComponent()))
					selected += 1;
				else if(!owner.getTree().isExpanded(selected))
					backspace.actionPerformed(new ActionEvent(owner.getTree(), ActionEvent.ACTION_FIRST, ""));
				else
					selected += 1;
				e.consume();
				
				try
				{
					owner.setRowSelectionInterval(selected,selected);
					// The new row's cell in column 0 is scrolled into view; a row past the end
					// makes setRowSelectionInterval throw, which is ignored, so neither selection
					// nor scroll changes.
					Rectangle rect = owner.getCellRect(selected, 0, true);
					owner.scrollRectToVisible(rect);
				}
				catch(Exception exception)
				{
				}
			}
		}
		else if (code == 0x25 && e.isShiftDown())
		{
			ActionListener backspace = owner.getTree().getActionForKeyStroke(ks);
			if (backspace == null)
			{
				KeyEvent keyEvent = new KeyEvent(e.getComponent(), e.getID(), e.getWhen(), 0, e.getKeyCode(), KeyEvent.CHAR_UNDEFINED);
				ks = KeyStroke.getKeyStrokeForEvent(keyEvent);
				backspace = owner.getTree().getActionForKeyStroke(ks);
			}
			if (backspace != null)
			{
				int selected = owner.getSelectionModel().getMinSelectionIndex();
				TreePath treePath = owner.getTree().getPathForRow(selected);
				
				// Mirrors the forward case: a leaf or a collapsed node moves up one row, and only
				// an expanded node runs the tree action; at row 0 the target -1 is rejected and
				// ignored.
				if(owner.getTree().getModel().isLeaf(treePath.getLastPathComponent()))
					selected -= 1;
				else if(owner.getTree().isExpanded(selected))
					backspace.actionPerformed(new ActionEvent(owner.getTree(), ActionEvent.ACTION_FIRST, ""));
				else
					selected -= 1;
				e.consume();
				
				try
				{
					owner.setRowSelectionInterval(selected,selected);
					Rectangle rect = owner.getCellRect(selected, 0, true);
					owner.scrollRectToVisible(rect);
				}
				catch(Exception exception)
				{
				}
			}
		}
	}
}
