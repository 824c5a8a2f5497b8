/*
 * Gives table edit operations shared access to the system clipboard and a way to bind keyboard
 * shortcuts to a JTable. Clipboard text is accepted only when SshTableModel.measureText reports at
 * least one row and one column for it. registerAction asks getKeyStroke for the binding, which
 * returns null here, so shortcuts are only registered by subclasses that override getKeyStroke.
 */
package ts.tables.sshtable;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

public class AbstractTableOperations {

	/**
	 * Filled lazily by getClipboard; the clipboard methods always read it through that getter.
	 */
	private Clipboard clipboard;

	public AbstractTableOperations() {
		super();
	} // ()

	/**
	 * Only msg is printed; the component, category, source and operation arguments are ignored.
	 */
	public void logMessage(Component component, String kat, String srcMsg, String operation, String msg) {
		System.out.println(msg);
	} // ()

	/**
	 * The width holds the row count and the height the column count from measureText; the result
	 * is null when either count is not positive, when the clipboard holds no string, or when
	 * reading fails.
	 */
	public Dimension getClipboardSize() {
		Dimension size = null;
		try {
			Transferable ts = getClipboard().getContents(this);
			String text = (String) ts.getTransferData(DataFlavor.stringFlavor);
			CellRef ref = SshTableModel.measureText(text);
			if (ref != null) {
				int w = ref.getRow();
				if (w > 0) {
					int h = ref.getColumn();
					if (h > 0) {
						size = new Dimension(w, h);
					}
				}
			}

		} catch (Exception e) {
			System.err.println("ERR_82669745815_catched: " + e.toString());
		}
		return size;
	} // ()

	/**
	 * Uses the same size check as getClipboardSize but returns the text itself, so null means
	 * there is no usable tabular text.
	 */
	public String getClipboardText() {
		String text = null;
		try {
			Transferable ts = getClipboard().getContents(this);
			String transferText = (String) ts.getTransferData(DataFlavor.stringFlavor);
			CellRef ref = SshTableModel.measureText(transferText);
			if (ref != null && ref.getRow() > 0 && ref.getColumn() > 0) {
				text = transferText;
			}
		} catch (Exception e) {
			System.err.println("ERR_82669745815a_catched: " + e.toString());
		}
		return text;
	} // ()

	public Clipboard getClipboard() {
		if (clipboard == null) {
			clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		}
		return clipboard;
	} // ()

	/**
	 * Binds listener for while the table has focus, with opKey as the action command; a null
	 * argument, an empty key or an unmapped key does nothing.
	 */
	public void registerAction(JTable table, ActionListener listener, String opKey) {
		if (table != null) {
			if (listener != null) {
				if (opKey != null && opKey.length() > 0) {
					KeyStroke ks = getKeyStroke(opKey);
					if (ks != null) {
						table.registerKeyboardAction(listener, opKey, ks, JComponent.WHEN_FOCUSED);
					}
				}
			}
		}
	} // ()

	public KeyStroke getKeyStroke(String opKey) {
		return null;
	} // ()
} // class
