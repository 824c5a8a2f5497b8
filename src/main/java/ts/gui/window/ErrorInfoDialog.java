/*
 * InfoDialog variant that, after the inherited content is built, replaces the information icon
 * with the error icon and the title with a localized Error title.
 */
package ts.gui.window;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.Icon;

import app.gui.IconCache;
import app.gui.GuiMessages;

public class ErrorInfoDialog extends InfoDialog {
	public ErrorInfoDialog(Frame wnd, String[] messages) {
		super(wnd, messages, null);
	}
	public ErrorInfoDialog(Dialog wnd, String[] messages) {
		super(wnd, messages, null);
	}
	public ErrorInfoDialog(Frame wnd, String message) {
		super(wnd, message);
	}
	public ErrorInfoDialog(Dialog wnd, String message) {
		super(wnd, message);
	}
	public void buildContent2()	{
		// Super runs first so that its Info title and icon are the ones overwritten.
		super.buildContent2();
		Icon errorIcon = IconCache.getInstance().getIcon2("OptionPane.errorIcon");
		setIcon(errorIcon);
		setTitle(GuiMessages.getInstance().Get("&Error"));
	}
}
