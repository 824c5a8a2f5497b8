package lorravan.gui.common.functable;

import java.io.File;
import java.util.List;

import javax.swing.JComponent;

import app.gui.GuiMessages;
import app.util.File_Util;
import app.util.IOUtil;
import app.util.MainArgs;
import app.util.StringUtil;

/**
* Funktionstabelle: Datei öffnen und speichern
*/
public class FileOp extends ts.tables.sshtable.FileOperations {

	/** open dialog
	*/
	private OpenFileDialog openDialog;

	/** save dialog
	 */
	SaveFileDialog saveDialog;

	/**
	* Datei per Dialog auswählen und in die Tabelle laden.
    * @param frameOwner 
    * @return geöffnete Datei (null bei Fehler oder Abbruch)
    */
	public File openFile (DependentCellsTable frameOwner)
	{
		File trgFile = null; 
		System.out.println ("-----BPK2FileOp.openFile()");
		if (frameOwner != null) {
			ts.tables.sshtable.SshTableModel ttModel = 
				frameOwner.getDataModel ();
			// A missing or busy model does not stop the open; both branches are empty.
			if (ttModel == null) {
			} else if (ttModel.getBusy()) {
			}
			boolean ret = false;
			String fname = null;
			File file = showOpenDialog (frameOwner);
			if (file != null) {
				fname = file.getPath ();
				// A path that does not name an existing file shows a message and returns null
				// before any load is tried.
				if (!File_Util.Instance().isFile (fname)) {
					ts.gui.window.DialogUtil.showMessages (frameOwner, new String[]{ 
								    GuiMessages.getInstance().Get ("&Datei_kann_nicht_geoeffnet_werden") 
								    , fname});					
					return trgFile;
				}
				ret = openTableFile (frameOwner, fname);
				// Cell formats, attributes and the selection are reset only after a successful
				// load.
				if (ret) {
					frameOwner.clearCellFormat ();
					frameOwner.refreshAttributes();
					frameOwner.selectCellRange (null, false);
					trgFile = file;
				}
				System.out.println ("-----BPK2FileOp_fname=" + fname + ", ret=" + ret);
			}
 		}
		return trgFile;
	}

	/**
	* show openDialog
    * @param frameOwner 
    * @return selFile, maybe null
    */
	public File showOpenDialog (JComponent frameOwner)
	{
		File retFile = null;
		// The dialog is set up once; filter, title and start directory apply only on the first
		// call, and later calls reuse it with its last state.
		if (openDialog == null) {
			// Dialog wird nur einmal erzeugt.
			openDialog = new OpenFileDialog (this, true);
			String[] fileExt = {"txt", "csv"};
			ts.gui.filechooser.ExtensionFileFilter fileInfo = 
				new ts.gui.filechooser.ExtensionFileFilter (fileExt);
			openDialog.addFileFilter (fileInfo); 
			// Only .txt and .csv can be chosen, because the accept-all filter is switched off.
			openDialog.setAcceptAllEnabled (false);
			openDialog.selectFilterAt (0);
			openDialog.setHelpId ("functable.FileOpen_Dlg");
			openDialog.setParentComponent (frameOwner);
			openDialog.setDialogTitle (FunctableMessages.getInstance().
						Get ("&OpenFile.Datei_oeffnen"));
			openDialog.setOkButtonText (FunctableMessages.getInstance().
						Get ("&OpenFile.Oeffnen"));
			openDialog.setDialogType (0);
			// Startverzeichnis: -sdir, sonst user.dir bzw. user.home
			String initDir = StringUtil.getSystemProperty ("user.dir", 
									StringUtil.getSystemProperty ("user.home", null));
			initDir = MainArgs.Instance().getParameterForArg ("-sdir", 
						initDir);
			openDialog.setCurrentDirectory (initDir);
		}
		openDialog.showDialog ();
		if (openDialog.isApproved ()) {
			String fname = openDialog.getSelectedFilePath (), dir = openDialog.getCurrentDirectoryPath (), fileStr = openDialog.getFileNameText (null);
			// When the chooser returns no selected path, the path is built from the current
			// directory and the typed name with "/".
			if (fname == null && (dir != null) && (dir.length() > 0) && (fileStr != null) && 
							(fileStr.length() > 0)) {
				fname = dir + "/" + fileStr;
			}
			if (fname != null && fname.length() > 0) {
				fname = File_Util.Instance().getCanonicalPath 
					(fname, true, 0);
				boolean isTxt = StringUtil.endsWith (fname, ".txt", true),
					isCsv = StringUtil.endsWith (fname, ".csv", true);
				// A name with no .txt or .csv ending gets ".txt" added, checked ignoring case, so
				// "data" becomes "data.txt" and "data.CSV" stays as it is.
				if (!isTxt && !isCsv) {
					fname = fname + ".txt";
				}
				retFile = new File (fname);
			}
		}
		return retFile;
	}

	/**
	* save tabledata unter fname (mit Dialog)
    * @param frameOwner 
    * @param fname: Vorgabe für den Dialog, kann null sein
    * @return true bei Erfolg
    */
	public boolean saveFile (DependentCellsTable frameOwner, String fname)
	{
		boolean ret = false;
		if (frameOwner != null) {
			// Nothing is written if the dialog is cancelled or yields no path; the method then
			// returns false.
			File file = showSaveDialog (frameOwner, fname);
			if (file != null) {
				fname = file.getPath ();
				ret = saveTableFile (frameOwner, fname);
			}
 		}
		return ret;
	}

	/**
	* show saveDialog
    * @param frameOwner 
    * @param fname: Vorgabe für den Dialog, kann null sein
    * @return selFile, maybe null
    */
	public File showSaveDialog (JComponent frameOwner, String fname)
	{
		File retFile = null;
		if (saveDialog == null) {
			// Like the open dialog, this is built once and bound to the frameOwner of the first
			// call.
			saveDialog = new SaveFileDialog (this, false, frameOwner);
			String[] fileExt = {"txt", "csv"};
			ts.gui.filechooser.ExtensionFileFilter fileInfo = 
				new ts.gui.filechooser.ExtensionFileFilter (fileExt);
			saveDialog.addFileFilter (fileInfo); 
			saveDialog.setAcceptAllEnabled (false);
			saveDialog.selectFilterAt (0);
			saveDialog.setHelpId ("functable.FileSave_Dlg");
			saveDialog.setParentComponent (frameOwner);
			saveDialog.setDialogTitle (FunctableMessages.getInstance().
						Get ("&SaveAsFile.Datei_speichen_unter"));
			saveDialog.setOkButtonText (FunctableMessages.getInstance().
						Get ("&SaveAsFile.Speichern"));
			saveDialog.setDialogType (1);
			// Startverzeichnis: -sdir, sonst user.dir bzw. user.home
			String initDir = StringUtil.getSystemProperty ("user.dir", 
									StringUtil.getSystemProperty ("user.home", null));
			initDir = MainArgs.Instance().getParameterForArg ("-sdir", 
						initDir);
			saveDialog.setCurrentDirectory (initDir);
		}
		// A name passed in is preset on every call; with null, the text from the last use of the
		// dialog stays.
		if (fname != null) { // fname als initiale Vorgabe für Dlg
			saveDialog.setFileNameText (fname);
		}
		saveDialog.showDialog ();
		if (saveDialog.isApproved ()) {
			// The chosen name is completed as in showOpenDialog, including the ".txt" default.
			String selName = saveDialog.getSelectedFilePath (), dir = saveDialog.getCurrentDirectoryPath (), fileStr = saveDialog.getFileNameText (null);
			if (selName == null && (dir != null) && (dir.length() > 0) && (fileStr != null) && 
							(fileStr.length() > 0)) {
				// an absolute name in the field (the file preset by the caller) is kept as is
				selName = saveDialog.getSelectedPath ();
			}
			if (selName != null && selName.length() > 0) {
				selName = File_Util.Instance().getCanonicalPath 
					(selName, true, 0);
				boolean isTxt = StringUtil.endsWith (selName, ".txt", true),
					isCsv = StringUtil.endsWith (selName, ".csv", true);
				if (!isTxt && !isCsv) {
					selName = selName + ".txt";
				}
				retFile = new File (selName);
			}
		}
		return retFile;
	}

	/**
	* Inhalt/TableModel einer Tabelle aus Datei öffnen, die Spaltenbreiten bleiben erhalten.
    * @param openTable
    * @param onlyName: tab name
    * @param rowCount
    * @param fname: Datei
    * @return ok
    */
	@Override
	public boolean openTableModelData (ts.tables.sshtable.SShTable openTable, 
		String onlyName, int rowCount, String fname)
	{
		System.out.println("-----BPK2FileOp.openTableModelData() rowcount=" + rowCount + ", fname=" + fname);
		boolean ret = false;
		// A null name, a negative rowCount or a model without columns skips loading and returns
		// false.
		if (openTable != null && onlyName != null && rowCount > -1) {
			ts.tables.sshtable.SshTableModel ttModel = openTable.getDataModel ();
			if (ttModel != null && 
					ttModel.getColumnCount() > 0) { // Datei öffnen
				// Column widths are saved before the load and put back only if it succeeds, so a
				// failed load does not restore them.
				List colWidths = ts.tables.table.TableUtils.getColumnWidths (openTable);
				ret = super.openTableModelData (openTable, onlyName, rowCount, fname);
				if (ret) {
					ts.tables.table.TableUtils.applyColumnWidths (openTable, colWidths); // set ColumnWidths
				}
			}
		}
		return ret;
	}


	/**
	* Tabelle neu aufbauen: eine Spalte je Name, die Zeilen aus den Attributen der Tabelle.
    * @param table
    * @param columnNames: Spaltennamen (Kopfzeile)
    * @param keepHeader: Spalten ohne Namen behalten ihren Kopf
    * @return false ohne Tabelle oder Spalten
    */
	public boolean setupTable (DependentCellsTable table, Object[] columnNames, boolean keepHeader)
	{
		if (table == null || columnNames == null || columnNames.length < 1)
			return false;
		ts.tables.attribtable.BasicTableAttributes attribs = table.getTableAttributes ();
		int rows = (attribs != null) ? attribs.getRowCount () : 0;
		table.newTableModel (rows, columnNames.length);
		table.setColumnHeaders (columnNames, true, keepHeader);
		return true;
	}

	/**
	* Tabelle auf die Vorgaben ihrer Attribute zurücksetzen: Spalten und Zeilenzahl neu, Inhalte leer.
    * @param table
    * @return das neue Tabellenmodell, null ohne Tabelle oder Attribute
    */
	public Object loadDefaults (DependentCellsTable table)
	{
		ColumnFuncAttributes attribs = (table != null) ? table.getAttributes () : null;
		if (attribs == null || !setupTable (table, attribs.getRowValues (), false))
			return null;
		table.refreshAttributes ();
		return table.getDataModel ();
	}

	public boolean setModel (DependentCellsTable table, Object[] columnNames, boolean keepHeader)
	{
		return setupTable (table, columnNames, keepHeader);
	}

	/**
	* Datei fname in die Tabelle laden (ohne Dialog).
    * @return true bei Erfolg
    */
	public boolean openTableFile (DependentCellsTable table, String fname)
	{
		int[] rows = new int[1];
		if (table == null || IOUtil.Instance().readTextFileWithLineCount (fname, null, rows, 0) == null)
			return false;
		return openTableModelData (table, new File (fname).getName (), rows[0], fname);
	}

	public boolean loadFile (DependentCellsTable table, String fname)
	{
		return openTableFile (table, fname);
	}

	/**
	* Datei laden: mit fname direkt, sonst per Dialog.
    * @return true bei Erfolg
    */
	public boolean open (DependentCellsTable table, String fname)
	{
		if (fname != null)
			return openTableFile (table, fname);
		return openFile (table) != null;
	}

	/**
	* Tabelleninhalt als Text (Zeilen, Spalten durch Tab getrennt).
    */
	public String toText (ts.tables.sshtable.SshTableModel model)
	{
		return (model != null) ? model.toExportString () : null;
	}

	/**
	* Text in die Datei fname schreiben.
    * @param encoding: null für die Vorgabe der Plattform
    * @return true bei Erfolg
    */
	public boolean writeText (String encoding, String fname, String text)
	{
		if (fname == null || text == null)
			return false;
		return IOUtil.Instance().writeTextFile (text, fname, encoding, 1);
	}

	/**
	* Tabelleninhalt in die Datei fname schreiben.
    * @return true bei Erfolg
    */
	public boolean saveTableFile (DependentCellsTable table, String fname)
	{
		return table != null && writeText (null, fname, toText (table.getDataModel ()));
	}
}
