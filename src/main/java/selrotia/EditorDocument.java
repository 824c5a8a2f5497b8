/*
 * Contract for an open editor document: its modified and read-only state, file path, title, an
 * integer state, its internal frame and a frame-type string; it also receives undoable-edit
 * events.
 */
package selrotia;

import javax.swing.JInternalFrame;
import javax.swing.event.UndoableEditListener;

public interface EditorDocument extends UndoableEditListener
{
	public boolean  isModified();
	public String getFilePath();
	public void   setFilePath(String newFilePath);
	public String getTitle();
	public void   setState(int state);
	public int    getState();
	public JInternalFrame getFrame();
    public boolean isReadOnly();
	public String getFrameType();
}
