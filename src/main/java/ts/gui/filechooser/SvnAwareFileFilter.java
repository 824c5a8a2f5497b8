package ts.gui.filechooser;

import java.io.File;

import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicFileChooserUI;

/**
 * Accept-all filter that hides ".svn" entries in any letter case.
 */
public class SvnAwareFileFilter extends BasicFileChooserUI.AcceptAllFileFilter {

	final FileChooserUI2 ui;

	public SvnAwareFileFilter(FileChooserUI2 ui) {
		// The inner superclass needs the outer UI instance.
		ui.super();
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
		// Text looked up for the chooser's locale, so it follows locale changes.
		return UIManager.getString("FileChooser.acceptAllFileFilterText", FileChooserUI2.getFileChooser(ui).getLocale());
	} // getDescription
	
} // class SvnAwareFileFilter
