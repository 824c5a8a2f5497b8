/*
 * Swing action that marks its busy indicator, if it has one, and starts a PrintPreviewDialogTask;
 * a trigger arriving while busy is ignored. It holds one PrintPreviewDialog, reachable only
 * through the static get and set accessors, so code in the package can store a dialog on the
 * action and reuse it.
 */
package ts.gui.print;

import java.awt.event.ActionEvent;

import javax.swing.JTable;

import app.gui.GuiMessages;

/**
 * 
 * a handy action that operates on printing tables
 * 
 */
public class TablePrintPreviewAction extends PrintTableItem {

	private PrintPreviewDialog previewDialog;
	
	/**
	 * constructor
	 * @param pTable
	 * @param pDialog
	 */

	public TablePrintPreviewAction(JTable pTable, java.awt.Component pDialog) {
		super(GuiMessages.getInstance().Get("&PrintPreview")+"...", TablePrinter.PRINT_PREVIEW_ICON,pDialog,pTable);
	}
	
	/**
	 * constructor
	 * @param pTable
	 * @param pDialog
	 * @param pTitle
	 */

	public TablePrintPreviewAction(JTable pTable, java.awt.Component pDialog, String pTitle) {
		this(pTable, pDialog);
		setTitle(pTitle);
	}

	/**
	 * constructor
	 * @param pTable
	 * @param pDialog
	 * @param pOptions
	 */

	public TablePrintPreviewAction(JTable pTable, java.awt.Component pDialog, HeaderProvider pOptions) {
		this(pTable, pDialog);
		setOptions(pOptions);
	}





/* (non-Javadoc)
 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
 */
@Override
public void actionPerformed(ActionEvent e) {
    System.out.println("-----TablePrintPreviewAction.actionPerformed");
    if (getBusyIndicator() != null) {
        // Checking and setting busy before the task starts keeps repeated clicks from starting
        // several preview tasks at once.
        if (getBusyIndicator().isBusy()) return;
        getBusyIndicator().setBusy(true);
    }
    new PrintPreviewDialogTask(this).start();
}

static PrintPreviewDialog getPreviewDialog(TablePrintPreviewAction pAction) {
	return pAction.previewDialog;
}

/**
 * Returns the dialog it stored so a caller can assign and use it in one expression.
 */
static PrintPreviewDialog setPreviewDialog(TablePrintPreviewAction pAction, PrintPreviewDialog pDialog) {
	pAction.previewDialog = pDialog;
	return pDialog;
}

}
