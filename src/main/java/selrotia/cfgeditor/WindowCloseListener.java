/*
 * Sends the main window's close button to CFGE_Frame.confirmExit, which asks before the
 * application exits.
 */
package selrotia.cfgeditor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseListener extends WindowAdapter {

		final CFGE_Frame frame;

		WindowCloseListener(CFGE_Frame main){
			this.frame = main;
		}

		@Override
		public void windowClosing(WindowEvent e) {
			frame.confirmExit();
		}
	}
