/*
 * Treats the window's close box like the pane's Close button: marks the pane closed and hides its
 * dialog.
 */
package ts.gui.print;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class PreviewWindowListener extends WindowAdapter {

	final BookPreviewPane pane;
	
	PreviewWindowListener(BookPreviewPane pane) {
		super();
		this.pane = pane;
	}
	
    @Override
    public void windowClosing(WindowEvent e)
    {
      pane.closed = true;
      pane.dialog.setVisible(false);
    }
    
}
