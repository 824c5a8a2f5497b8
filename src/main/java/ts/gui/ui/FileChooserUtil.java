package ts.gui.ui;

import javax.swing.JFileChooser;
import javax.swing.plaf.FileChooserUI;
import javax.swing.plaf.basic.BasicFileChooserUI;

/**
 * Reads and writes the file name field of a file chooser.
 */
public final class FileChooserUtil {

	private FileChooserUtil() {
	}

	/**
	 * The text of the file name field, or ifEmpty when it is empty or the chooser's UI has none.
	 */
	public static String getFileNameText(JFileChooser chooser, String ifEmpty) {
		String text = null;
		FileChooserUI ui = (chooser != null) ? chooser.getUI() : null;
		// Only the basic UI family exposes the file name field; with any other UI, reading gives
		// ifEmpty and writing does nothing.
		if (ui instanceof BasicFileChooserUI)
			text = ((BasicFileChooserUI) ui).getFileName();
		return (text != null && text.length() > 0) ? text : ifEmpty;
	}

	public static void setFileNameText(JFileChooser chooser, String text) {
		FileChooserUI ui = (chooser != null) ? chooser.getUI() : null;
		if (ui instanceof BasicFileChooserUI)
			((BasicFileChooserUI) ui).setFileName(text);
	}

	public static void resetFileName(JFileChooser chooser) {
		// An empty string clears the field; getFileNameText then returns ifEmpty.
		setFileNameText(chooser, "");
	}
}
