package selrotia.searchresources;

import java.io.File;

import ts.tables.table0.tablecellrenderer0.ToStringRenderer;
import app.util.BooleanUtil;
import app.util.File_Util;

/**
 * Wandelt eine Dateigröße (File) in ein Stringformat um oder erzeugt eine leere Zelle
 */
public class FileSizeRenderer extends ToStringRenderer {
	
	@Override public String formatValue(final Object value) {
		// When size display is disabled every cell, including empty ones, shows a dash and no file
		// is touched.
		if(BooleanUtil.isTrue(File_Util.fileSizeDisabled)) {
			return "-";
		} else {
			if(value == null) return "";
			// Values must be File instances; the size is read from the file each time the cell is
			// rendered.
			File f = (File)value;
			return File_Util.formatFileSize(File_Util.Instance().getFileSizeBytes(f), "");
		}
	}
	
}
