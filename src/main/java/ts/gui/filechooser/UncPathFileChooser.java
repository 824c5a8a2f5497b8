/*
 * A path chooser whose dialog carries a checkbox above the chooser; the box is created once and
 * added to each new dialog, so its state carries over between showDialog calls.
 */
package ts.gui.filechooser;

import javax.swing.UIManager;

import app.gui.TSGuiUtil;

class UncPathFileChooser extends PathFileChooser {

	public javax.swing.JCheckBox uncCheckBox;

	private UncPathFileChooser() {
	}
	
	@Override
	protected void customizeDialog( javax.swing.JDialog dialog )
	{
		if (uncCheckBox == null)
		{
			uncCheckBox = new javax.swing.JCheckBox( "Als UNC-Pfad übernehmen/Prüfung auf UNC-Pfad" );
		}
		dialog.getContentPane().add( uncCheckBox, java.awt.BorderLayout.NORTH );
		TSGuiUtil.setFontForClass( dialog,  null, UIManager.getFont( "TextField.font" ), true );
	} // customizeDialog

} // class UncPathFileChooser
