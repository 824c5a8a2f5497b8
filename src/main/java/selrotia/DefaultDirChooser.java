/*
 * A file chooser that can be limited to directories. Its start directory comes from the CDir
 * property, or from the generated-document directory when that property is missing.
 */
package selrotia;

import ts.gui.filechooser.FileChooserBase;
import app.util.TsProperties;

/**
 * dir chooser
 */
class DefaultDirChooser extends FileChooserBase
{
	// reference to enclosing class instance
	final SelroTiaDesktopPane owner;



	DefaultDirChooser (SelroTiaDesktopPane o,
		boolean bDirsOnly)
	{
		super(bDirsOnly);

		this.owner = o;
	}



	/**
		sets file chooser properties
	*/
	@Override
	public void setProperties(TsProperties props)
	{
		String dir1;


		// With null properties the method returns before the superclass sees them, so the chooser
		// keeps its current state.
		if(props == null)
			return;

		super.setProperties(props);

		dir1 = props.getProperty("CDir", null);
		if(dir1 != null) {
			this.setCurrentDirectory(dir1);
		}
		else {
			// Used only when CDir is absent.
			final String dir = SelroTiaUtil.Instance().getGeneratedDocDir();
			this.setCurrentDirectory(dir);
		}
	}
}
