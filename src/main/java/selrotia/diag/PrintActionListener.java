/*
 * Hides the dialog, gives a printer job the book from createBook, and prints with the shared
 * attributes only if the user confirms the system print dialog; printer errors appear in a message
 * box.
 */
package selrotia.diag;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JOptionPane;

class PrintActionListener implements ActionListener {

	final PrintDialog dialog;

	PrintActionListener(PrintDialog dialog) {
		this.dialog = dialog;
	}


	@Override
	public void actionPerformed(ActionEvent event) {
		try {
			dialog.setVisible(false);
			PrinterJob printJob = PrinterJob.getPrinterJob();
			printJob.setPageable(dialog.createBook());

			if (printJob.printDialog(dialog.printAttributes)) {
				// validatePage returns a copy of the format adjusted to the selected printer,
				// stored back before printing.
				dialog.pageFormat = printJob.validatePage(dialog.pageFormat);
				printJob.print(dialog.printAttributes);
			}
		} catch (PrinterException e) {
			JOptionPane.showMessageDialog(dialog, e);
		}
	}

}
