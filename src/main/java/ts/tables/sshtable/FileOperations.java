package ts.tables.sshtable;

import app.util.IOUtil;

/**
 * Reads the content of a spreadsheet table from a text file: one line a row, the columns
 * separated by tabs.
 */
public class FileOperations extends AbstractTableOperations {

	/**
	 * Recreates the model of the table with rowCount rows (columns and headers stay) and fills
	 * it from the file.
	 *
	 * @param openTable the table
	 * @param onlyName the name of the file without its path, the new title of the table
	 * @param rowCount the number of lines of the file
	 * @param fname the file
	 * @return true if the file was read
	 */
	public boolean openTableModelData(SShTable openTable, String onlyName, int rowCount, String fname) {
		// The rows are resized first. If reading the file fails after that, the table keeps the
		// new row count.
		if (openTable == null || !openTable.resizeRows(rowCount)) {
			return false;
		}
		String text = IOUtil.Instance().readTextFile(fname, 1);
		SshTableModel model = openTable.getDataModel();
		if (text == null || model == null) {
			return false;
		}
		// Fills rows 0 to rowCount - 1 in every column. For example, 10 lines give rows 0 to 9.
		model.fillFromText(text, 0, 0, new CellRange(0, rowCount - 1, 0, model.getColumnCount() - 1), false);
		// The title and the load notice come only after the fill.
		openTable.onTitleChanged(onlyName);
		openTable.onDataLoaded();
		return true;
	}
}
