/*
 * Renders each page of the owning dialog's Printable into a full-size white RGB image on a
 * background task and adds each as a PagePreviewPanel to a fresh PreviewPageFlowPanel installed in
 * the dialog's scroll pane. The loop stops at the first index the Printable reports as not
 * existing, when the dialog's cancelled2 flag is set, or past page 36 once free memory is no
 * longer above the threshold; the dialog's current zoom is then applied. onStart clears the
 * dialog's busy state.
 */
package ts.gui.print;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import app.gui.BackgroundTask;
import app.util.TsGC_Util;

/**
 * an updater thread
 * 
 */
class PreviewRenderTask extends BackgroundTask {

	final PrintPreviewDialog owner; // subject to mutual cross reference
	
	/**
	 * constructor
	 */
	PreviewRenderTask(PrintPreviewDialog pOwner) {
		super();
		owner = pOwner;
	}
	
	/**
	 * asynchronously render the preview pages
	 * @return null if failed
	 */
	@Override
	public Object compute() {
		owner.setBusy(true);
		PrinterJob printJob = PrinterJob.getPrinterJob();
		if (printJob == null) {
			return null;
		}
		PageFormat pageFormat = PrintManager.getInstance().getPageFormat(printJob);
		// A zero dimension would mean zero-sized images, so the task gives up before touching the
		// panel.
		if (pageFormat.getHeight() == 0 || pageFormat.getWidth() == 0) {
			System.err.println("Unable to determine default page size");
			return null;
		}
		// store the page size
		owner.pageWidth = (int)pageFormat.getWidth();
		owner.pageHeight = (int)pageFormat.getHeight();
		// At zoom 100 the panels start at page size; updateZoom then applies the percentage chosen
		// in the combo.
		int zoom = 100;
		int scaleWidth = owner.pageWidth*zoom/100;
		int scaleHeight = owner.pageHeight*zoom/100;
		int pageIndex = 0;
		try {
			owner.pagesPanel = new PreviewPageFlowPanel(owner,null);
	  		owner.scrollPane.setViewportView(owner.pagesPanel);
			while (!owner.cancelled2) {
				BufferedImage bi = new BufferedImage(owner.pageWidth, owner.pageHeight, BufferedImage.TYPE_INT_RGB);
				Graphics g = bi.getGraphics();
				g.setColor(Color.WHITE);
				g.fillRect(0, 0, owner.pageWidth, owner.pageHeight); 
				int result = owner.printable.print(g, pageFormat, pageIndex);
				if (result != Printable.PAGE_EXISTS) {
					break;
				}
				// stop when memory runs low
				if (pageIndex > 35) {
					System.out.println(TsGC_Util.gcText());
					if (!TsGC_Util.hasFreeMemoryAbove(15)) {
						break;
					}
				}
				PagePreviewPanel panel = new PagePreviewPanel(owner,scaleWidth,scaleHeight,bi);
				owner.pagesPanel.add(panel);
				pageIndex++;
			}
			owner.updateZoom();
		} catch (PrinterException pe) {
			pe.printStackTrace();
			System.err.println("Printing error: "+pe);
		}
		// this is returned even after a PrinterException, so a failed render shows as a partial or
		// empty preview, not a null result.
		return this;
	}
	
	@Override
	public void onStart() {
	  	owner.setBusy(false);
	}





}
