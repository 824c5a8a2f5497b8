/*
 * Exports the given map through PdfProcessChainExporter in mode 2 on its own thread and prints the
 * page count. It opens xy.pdf in the browser only when at least one page was exported.
 */
package selrotia;

import java.util.Map;

import app.util.BrowserLauncher;

import selrotia.reportitext.export_pkbild.PdfProcessChainExporter;

class PdfExportTask implements Runnable
{

	final Map map;
	final Main_Frame mf;

	PdfExportTask(Main_Frame mf, Map map)
	{
		this.mf = mf;
		this.map = map;
	}

	@Override
	public void run()
	{
		PdfProcessChainExporter exporter = new PdfProcessChainExporter();
		int mode = 2;
		int pageCount = exporter.exportPages(map, mode);
		System.out.println("pagecount=" + pageCount);

		if (pageCount > 0)
		{
			BrowserLauncher.openInBrowser("xy.pdf");
		}
	}
}
