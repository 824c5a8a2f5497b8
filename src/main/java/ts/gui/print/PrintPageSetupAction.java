package ts.gui.print;

import java.awt.event.ActionEvent;

import app.gui.GuiMessages;

/**
 * 
 * a common handler for the page setup of tables
 * 
 */
public class PrintPageSetupAction extends BusyAction {

/**
 * constructor
 * @param pDialog
 */

public PrintPageSetupAction(java.awt.Component pDialog) {
	super(GuiMessages.getInstance().Get("&PrintPageSetup")+"...", TablePrinter.PAGE_SETUP_ICON,pDialog);
}


/* (non-Javadoc)
 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
 */
@Override
public void actionPerformed(ActionEvent e) {
    System.out.println("-----PrintPageSetupAction.actionPerformed");
    if (getBusyIndicator()!= null) {
        // Page setup is ignored while busy; PrintPageSetupTask clears the flag when it finishes,
        // even if the dialog was cancelled.
        if (getBusyIndicator().isBusy()) return;
        getBusyIndicator().setBusy(true);
    }
    new PrintPageSetupTask(this).start();
}
}
