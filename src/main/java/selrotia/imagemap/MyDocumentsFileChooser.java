/*
 * Directory chooser for the web server panel whose reset puts the user's My Documents folder into
 * the directory field, but only when no directory is set yet.
 */
package selrotia.imagemap;

import ts.gui.filechooser.FilePathPanel;
import app.util.StringUtil;
import app.util.Win_SpecialFolders;

class MyDocumentsFileChooser extends FilePathPanel {
	final WebServerPanel serverPane;
	
	MyDocumentsFileChooser(WebServerPanel serverPane, String title, String directory, String filter, String description, 
			boolean directoryListeditable, boolean showfiles) {
		super(title, directory, filter, description, directoryListeditable, showfiles);
		this.serverPane = serverPane;
	}

	@Override
	public void resetDirectory() {
		String dir = getDirectory();
		// A directory that is already set is kept; only a null or empty one is replaced.
		if (dir == null || dir.length() < 1) {
			String path = Win_SpecialFolders.getFolderPath("MyDocuments", ".");
			path = StringUtil.toString(path, true, "");
			directoryField.setText(path);
		}
	}
}
