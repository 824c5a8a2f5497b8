package selrotia;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import app.gui.CursorUtil;

/** 
 * Mouse adapter to turn off the wait cursor of the main frame.
 */
final class MainFrameMouseAdapter extends MouseAdapter
{
	
	final Main_Frame mainFrame;
	
	/** 
	 * Stores a reference to the main Frame.
	 */
	MainFrameMouseAdapter(Main_Frame mainFrame)
	{
		this.mainFrame = mainFrame;
	}
	
	/** 
	 * Turn off busy cursor when entering the mainframe.
	 */
	@Override
	public void mouseEntered(MouseEvent e)
	{
		// Any mouse entry clears the wait cursor, even while work is still running.
		CursorUtil.hideWaitCursor(mainFrame.mainWindow);
	}
}
