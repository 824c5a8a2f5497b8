/*
 * Action listener that, on any action event, calls setVisible(false) on the dialog given to its
 * constructor.
 */
package ts.gui.window;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

	class DialogCloser implements ActionListener {
		final CloseableDialog dialog; 
		
		DialogCloser(CloseableDialog dlg) {
			dialog = dlg; 
		}
		
		@Override
		public final void actionPerformed(ActionEvent e) {
			dialog.setVisible(false);
		}			
		
	}
