/*
 * Shows the standard page setup dialog with the print dialog's attributes, keeps the chosen
 * format, and repaints the preview.
 */
package selrotia.diag;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;

class PageSetupActionListener implements ActionListener {

	final PrintDialog owner;

	PageSetupActionListener(PrintDialog owner) {
		this.owner = owner;
	}


	@Override
	public void actionPerformed(ActionEvent event) {
		PageFormat result = PrinterJob.getPrinterJob().pageDialog(owner.printAttributes);
		// A null result means the dialog was cancelled, so the old format stays.
		if (result != null) {
			owner.pageFormat = result;
		}
		owner.preview.repaint();
	}

}
