package ts.winutil;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

/**
 * Collects the system information of this machine (see {@link Win32SystemInfo}) and copies it
 * to the clipboard or shows it in a dialog.
 */
public final class SysInfoTool
{
	/**
	 * Only static entry points; no instance is ever made.
	 */
	private SysInfoTool() {
	}

	/**
	 * The system information; with the compact argument without white space.
	 *
	 * @param args command line arguments, may be null
	 * @return String
	 */
	static String collect(String[] args) {
		String info = new Win32SystemInfo().getInfo(null);
		// The compact form is chosen by the arguments alone. Without that argument the text comes
		// back exactly as collected.
		return VbsInfoProvider.hasCompactArg(args) ? VbsInfoProvider.stripWhitespace(info) : info;
	}

	/**
	 * Copies the system information to the clipboard.
	 *
	 * @param args command line arguments, may be null
	 */
	public static void runCopy(String[] args) {
		String info = collect(args);
		StringSelection selection = new StringSelection(info);
		// The selection is also its own clipboard owner, so losing the clipboard to another
		// program needs no further handling.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
	}

	/**
	 * Shows the system information in a dialog.
	 *
	 * @param args command line arguments, may be null
	 */
	public static void runText(String[] args) {
		VbsInfoProvider.showTextDialog(collect(args), "System Info");
	}
}
