package selrotia.rtf.rtfeditor;

import javax.swing.Action;
import javax.swing.JMenuItem;

/**
 * A menu item subclass for the menus of the RTF editor.
 */
class RtfMenuItem extends JMenuItem {

	/**
	 * Text, icon and enabled state are taken from the Action.
	 */
	public RtfMenuItem(Action a) {
		super(a);
	} // RtfMenuItem()

	public RtfMenuItem(String s) {
		super(s);
	} // RtfMenuItem()

} // class RtfMenuItem
