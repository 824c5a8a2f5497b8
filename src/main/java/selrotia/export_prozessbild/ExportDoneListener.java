/*
 * Mouse listener on the export result list. On a double or triple click it takes the clicked
 * entry's path, joins it with the directory stored as the DIR client property of the dialog's
 * directory label, and opens the file if it exists. If any piece is missing, the handler returns
 * without doing anything.
 */
package selrotia.export_prozessbild;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JList;

import app.util.File_Util;
import app.util.FileOpener;

class ExportDoneListener extends MouseAdapter {
	final ExportResultDialog owner;
	
	ExportDoneListener(ExportResultDialog owner0) {
		super();
		this.owner = owner0;
	}

	public void mouseClicked(MouseEvent ev) {
		JList resultList = (JList)ev.getSource();
		if (ev.getClickCount() != 2 && ev.getClickCount() != 3) {
			return;
		}
		Point pt = ev.getPoint();
		int index = resultList.locationToIndex(pt);
		ExportResult elem = (ExportResult)owner.resultModel.get(index);
		if (elem == null) {
			return;
		}
		
		System.out.println("SelroTia_Export_Util.showExportDoneDlg: " + elem);
		
		String directory = (String)owner.directoryLabel.getClientProperty("DIR");
		if (directory == null || directory.length() < 1) {
			return;
		}
		
		String path = elem.path;
		if (path == null || path.length() < 1) {
			return;
		}
		
		// Relative paths, which doExportImage stores in ExportResult.path, are joined with the
		// directory. Absolute paths are used as they are.
		if (!File_Util.Instance().isAbsolutePath(path)) {
			path = directory + File.separator + path;
		}
		
		if (!File_Util.Instance().isFile(path)) {
			return;
		}

		FileOpener.open(new File(path));
	}

}
