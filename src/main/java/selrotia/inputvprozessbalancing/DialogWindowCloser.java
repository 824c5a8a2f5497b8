package selrotia.inputvprozessbalancing;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing via the window frame is ignored while a run is active.
 */
class DialogWindowCloser extends WindowAdapter
{
	final InputBalancingPane dialog;	// Zugriff für umschlossene Klasse(n)
	
	
	DialogWindowCloser(InputBalancingPane dialog)
	{
		this.dialog = dialog;	// für umschlossene Klasse
	}


	// Schließt den Dialog, sofern er nicht gerade beschäftigt ist:
	//
	@Override
	public void windowClosing(WindowEvent e) 
	{
		// While busy, closing is refused so the task does not log into a hidden window.
		if(dialog.glassPane.isBusy() == true)	return; // blockiere ganzen Dialog ab
		dialog.hideWindow();
	}	
	

}
