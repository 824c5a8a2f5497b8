package ts.gui.print;

import java.awt.event.ActionEvent;

import javax.swing.JTable;

import app.gui.GuiMessages;

/**
 * 
 * a handy action that operates on printing tables
 * 
 */
public class TablePrintAction extends PrintTableItem {


	/**
	 * constructor
	 * @param pTable
	 * @param pDialog
	 */

	public TablePrintAction(JTable pTable, java.awt.Component pDialog) {
		super(GuiMessages.getInstance().Get("&Print")+"...", TablePrinter.PRINT_ICON,pDialog,pTable);
	}

	/**
	 * constructor
	 * @param pTable
	 * @param pDialog
	 * @param pTitle
	 */

	public TablePrintAction(JTable pTable, java.awt.Component pDialog, String pTitle) {
		this(pTable, pDialog);
	    setTitle(pTitle);
	}
		
	/**
	 * constructor
	 * @param pTable
	 * @param pDialog
	 * @param pOptions
	 */

	public TablePrintAction(JTable pTable, java.awt.Component pDialog, HeaderProvider pOptions) {
		this(pTable, pDialog);
	    setOptions(pOptions);
	}





/* (non-Javadoc)
 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
 */
@Override
public void actionPerformed(ActionEvent e) {
    System.out.println("-----TablePrintAction.actionPerformed");
    // The busy check drops repeated clicks while a print task still runs; without an indicator
    // every click starts another task.
    if (getBusyIndicator() != null) {
        if (getBusyIndicator().isBusy()) return;
        getBusyIndicator().setBusy(true);
    }
    // Printing runs on a background task, and TablePrintTask clears the busy flag again in
    // onStart.
    new TablePrintTask(this).start();
}



}
