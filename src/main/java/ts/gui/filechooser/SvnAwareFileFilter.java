/*
 * An accept-all filter that rejects null and hides entries named .svn in any letter case; its
 * description is the look and feel's accept-all text in the chooser's locale.
 */
package ts.gui.filechooser;

import java.io.File;

import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

public class SvnAwareFileFilter extends FileFilter {

	final FileChooserUI2 ui;

	public SvnAwareFileFilter(FileChooserUI2 ui) {
		this.ui = ui;
	} // Konstruktor

	@Override
	public boolean accept(File file) {
		if (file == null)
			return false;;
		if (".svn".equals(file.getName().toLowerCase()))
			return false;;
		return true;
	} // accept

	@Override
	public String getDescription() {
		return UIManager.getString("FileChooser.acceptAllFileFilterText", FileChooserUI2.getFileChooser(ui).getLocale());
	} // getDescription
	
} // class SvnAwareFileFilter
