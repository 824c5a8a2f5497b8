/*
 * A basic file chooser UI that keeps its chooser and holds a filter hiding .svn entries; the
 * filter reads the chooser's locale back through the static getter.
 */
package ts.gui.filechooser;

import javax.swing.JFileChooser;
import javax.swing.plaf.basic.BasicFileChooserUI;

class FileChooserUI2 extends BasicFileChooserUI
{
	/**
	 * Built during field initialisation, before the constructor sets fileChooser; the filter reads
	 * that field only later, in getDescription.
	 */
	private SvnAwareFileFilter acceptAllFilter = new SvnAwareFileFilter( this );

	private JFileChooser fileChooser;

	public FileChooserUI2( JFileChooser filechooser )
	{
		super( filechooser );
		fileChooser = filechooser;
	}

	SvnAwareFileFilter getAcceptAllFilter() {
		return acceptAllFilter;
	} // getAcceptAllFilter

	static JFileChooser getFileChooser(FileChooserUI2 ui ) {
		return ui.fileChooser;
	} // getFileChooser

} // class FileChooserUI2
